/*
 * Builds the share keyboard's grid at run time. The first a inflates the layout and keeps its
 * root, and the second a adds one button for each entry of actions. The second a reads rootView,
 * which only the first sets, so it must run after it. A click sends SHAREKEYBOARD to the host
 * object returned by h(), with the action string and its index. labels and actions are read with
 * the same index, so both arrays must keep the same length and order.
 */
package zenrano.mobilechamps.com.SnapABCLite.fragment;

import android.os.Bundle;
import android.support.v4.a.k;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.KeyboardActionListener;

/**
 * The share keyboard: one button for each action that StandAlonActivity's RenderTask takes, "Save",
 * "More" or the package name of an app to send the picture to.
 */
public class ShareFragment extends k {

	static String[] labels = {"Save", "More", "WhatsApp", "Facebook", "Instagram", "Snapchat", "Gmail", "Messages"};
	static String[] actions = {"Save", "More", "com.whatsapp", "com.facebook.katana", "com.instagram.android",
			"com.snapchat.android", "com.google.android.gm", "com.android.mms"};
	GridLayout shareGrid;
	View rootView = null;

	public ShareFragment() {
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.share_keyboardlayout, container,
				false);
		return rootView;
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		shareGrid = rootView.findViewById(R.id.sharegrid);
		// The object that h() returns must implement KeyboardActionListener, or this cast throws
		// ClassCastException.
		final KeyboardActionListener listener = (KeyboardActionListener) h();
		for (int i = 0; i < actions.length; i++) {
			// Copied to a final local so that each click handler keeps its own index rather than
			// the loop's last value.
			final int position = i;
			Button button = new Button(h());
			button.setText(labels[i]);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// input is always null here; the action string and its position carry the
					// choice.
					listener.onKeyboardAction(AppConstants.KeyboardType.SHAREKEYBOARD, null, actions[position], position);
				}
			});
			// Four equal columns across the width, each word on one line.
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
					GridLayout.spec(GridLayout.UNDEFINED, 1f));
			// A width of 0 with a column weight of 1 shares the row's spare width out equally. The
			// zero minimum widths and zero side padding let a long word fit inside its column.
			params.width = 0;
			button.setMinWidth(0);
			button.setMinimumWidth(0);
			button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
			button.setAllCaps(false);
			shareGrid.addView(button, params);
		}
	}

}
