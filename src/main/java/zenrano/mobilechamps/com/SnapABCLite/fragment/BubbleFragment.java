/*
 * Inflates the bubble keyboard layout and, once the view exists, fills its grid with a
 * BubbleColorAdapter built from h().
 */
package zenrano.mobilechamps.com.SnapABCLite.fragment;

import android.os.Bundle;
import android.support.v4.a.k;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.adapters.BubbleColorAdapter;

public class BubbleFragment extends k {

	GridView bubbleGrid;
	View rootView = null;
	BubbleColorAdapter bubbleAdapter;

	public BubbleFragment() {
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false returns the inflated tree without adding it to container.
		rootView = inflater.inflate(R.layout.bubble_keyboardlayout, container,
				false);
		return rootView;
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		// Reads from rootView, which the inflating a() sets, so that call must come first.
		bubbleGrid = rootView.findViewById(R.id.bubblegrid);
		bubbleAdapter = new BubbleColorAdapter(h());
		bubbleGrid.setAdapter(bubbleAdapter);

	}

}
