/*
 * Shows a title-less rating prompt on a transparent window background with two tappable text
 * views. Tapping the open view sends the user to the store and records the dismissal through
 * AppUtils.setDismissed, and any tap closes the dialog.
 */
package zenrano.mobilechamps.com.SnapABCLite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;

public class RatingDialog extends Dialog implements android.view.View.OnClickListener  {

	Context context;
	TextView cancelView,openView;

	public RatingDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only this path calls setDismissed; a tap on the other view just falls through to
		// dismiss().
		case R.id.open:
			AppUtils.openStore(context);
			AppUtils.setDismissed(context);
			break;

		default:
			break;
		}
		dismiss();


	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_rating_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		cancelView = findViewById(R.id.cancle);
		cancelView.setOnClickListener(this);
		openView = findViewById(R.id.open);
		openView.setOnClickListener(this);

	}



}
