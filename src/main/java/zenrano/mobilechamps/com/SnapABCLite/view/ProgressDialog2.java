/*
 * Shows a dialog without a title and with a transparent background, holding the circular progress
 * bar from its layout. onCreate starts the bar at 1. Each onSelected call sets the bar's progress
 * to the given index.
 */
package zenrano.mobilechamps.com.SnapABCLite.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.keyboard.SelectionListener;

import progressviews.CircleProgressBar;

public class ProgressDialog2 extends Dialog implements SelectionListener {

	Context context;
	CircleProgressBar progressBar;
	public ProgressDialog2(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onSelected(int index) {
		// progressBar is assigned only in onCreate, so calling this before the dialog is created
		// throws NullPointerException.
		progressBar.setProgress(index);
		progressBar.a(""+index, 30, Color.GRAY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(R.layout.progress_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		progressBar = findViewById(R.id.segment_bar);
		progressBar.setCircleViewPadding(2);
		progressBar.setRoundEdgeProgress(true);
		progressBar.setProgress(1f);
		progressBar.a( "1", 30, Color.GRAY);



	}
}
