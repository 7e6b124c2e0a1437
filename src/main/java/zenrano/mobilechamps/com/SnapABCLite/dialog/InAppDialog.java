/*
 * Shows a title-less dialog on a transparent window background whose rows each trigger an action:
 * one passes AppConstants.noLogoTag to the host's SelectionListener, one starts an email through
 * AppUtils with two string resources, and one opens the store. Every tap ends in dismiss(), so the
 * dialog closes after any choice.
 */
package zenrano.mobilechamps.com.SnapABCLite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;

public class InAppDialog extends Dialog implements android.view.View.OnClickListener{


	RelativeLayout noAdsLayout,noLogoLayout,feedbackLayout,moreAppsLayout;
	Button cancelButton;
	Context context;
	SelectionListener listener;
	
	
	public InAppDialog(Context context) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException here if the context passed in does not implement
		// SelectionListener.
		listener= (SelectionListener) context;
	}
	/**
	 * Implemented by the host context to receive the tag of the chosen option.
	 */
	public interface SelectionListener
	{
		public void select(String tag);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.second_no_logo:
			listener.select(AppConstants.noLogoTag);
			break;
		case R.id.third_no_logo:
			AppUtils.sendEmail(context, null, context.getResources().getString(R.string.email_feedback), context.getResources().getString(R.string.feedback_subject_name));
			break;
		case R.id.forth_no_logo:
			AppUtils.openStore(context);
			break;
		case R.id.cancel:
			dismiss();
			
		default:
			break;
		}
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView adds content.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_inapp_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// findViewById only finds these views after setContentView has inflated the layout.
		noAdsLayout = findViewById(R.id.first_no_ads);
		noAdsLayout.setOnClickListener(this);
		noLogoLayout = findViewById(R.id.second_no_logo);
		noLogoLayout.setOnClickListener(this);
		feedbackLayout = findViewById(R.id.third_no_logo);
		feedbackLayout.setOnClickListener(this);
		moreAppsLayout = findViewById(R.id.forth_no_logo);
		moreAppsLayout.setOnClickListener(this);
		cancelButton = findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		
		
	}


}
