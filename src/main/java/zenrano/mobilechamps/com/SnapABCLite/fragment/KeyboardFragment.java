/*
 * Builds a grid of key buttons for one category. It parses a comma-separated entry and an optional
 * shade from the bundle returned by g(), then fetches the cached key list from AppUtils. Keys are
 * laid out six to a row as squares one sixth of the screen width wide, and each row is a
 * horizontal LinearLayout appended to the keyll container.
 */
package zenrano.mobilechamps.com.SnapABCLite.fragment;

import android.os.Bundle;
import android.support.v4.a.k;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;
import zenrano.mobilechamps.com.SnapABCLite.drawables.ScreenSize;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.GoodsItem;
import zenrano.mobilechamps.com.SnapABCLite.view.KeyButton;

import java.util.List;

public class KeyboardFragment extends k {

	LinearLayout keyLayout;
	View rootView = null;
	ScreenSize metrics;
	int rowCount;
	static int keysPerRow = 6;
	List<GoodsItem> keys;

	public KeyboardFragment() {
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.keyboardlayout, container, false);
		return rootView;
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		Bundle b = g();
		keyLayout = rootView.findViewById(R.id.keyll);
		// Cat_number must hold at least two comma-separated integers; e.g. "3,1" yields category 3
		// and 1 as the second argument, while a missing entry or field throws.
		String categoryEntry = b.getString("Cat_number");
		String[] categoryFields = categoryEntry.split(",");
		int category = Integer.parseInt(categoryFields[0]);
		// Stays w when no Isblack entry is present.
		String shade="w";

		if(b.containsKey("Isblack")){

			shade=b.getString("Isblack");
		}
		keys = AppUtils.getCachedKeyRow(category,
				Integer.parseInt(categoryFields[1]),shade);
		int size = keys.size();
		// Ceiling division: 14 keys give 2 + 1 = 3 rows, 12 keys exactly 2.
		rowCount = ((size / keysPerRow) + (size % keysPerRow == 0 ? 0 : 1));

		metrics = new ScreenSize(h());
		int width = metrics.getWidth();
		int columnWidth = width / keysPerRow;
		int dividerWidth = (int) (0.008f * width);
		for (int row = 0; row < rowCount; row++) {
			int startIndex = row * keysPerRow;
			// On the last row endIndex can pass the list size and addKeysToRow skips those
			// indexes; e.g. with 14 keys, row 2 spans 12 to 18 but adds only 12 and 13.
			int endIndex = keysPerRow * (row + 1);
			LinearLayout layout = new LinearLayout(h());
			layout.setOrientation(LinearLayout.HORIZONTAL);

			addKeysToRow(startIndex, endIndex, columnWidth, dividerWidth,
					layout);
		}

	}

	private void addKeysToRow(int startIndex, int endIndex, int columnWidth,
			int dividerWidth, LinearLayout layout) {

		for (int index = startIndex; index < endIndex; index++) {
			KeyButton keyButton = new KeyButton(h(), null);

			if (keys.size() > index) {
				keyButton.setKeyModel(keys.get(index));
				keyButton.setIsGif(true);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						columnWidth, columnWidth);
				keyButton.updateKey();

				keyButton.setLayoutParams(layoutParams);
				layout.addView(keyButton);
			}
		}
		keyLayout.addView(layout);
	}

}
