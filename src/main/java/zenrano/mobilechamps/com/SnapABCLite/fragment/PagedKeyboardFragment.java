/*
 * Builds one keyboard page for the position read from the bundle returned by g(), taking main keys
 * from the caps sticker pages and alternate keys from the sticker pages at that index. Four
 * horizontal rows are filled from fixed index ranges of the main list (10–19, 20–28, 29–37, 38–42)
 * and appended to keyRoot in that order; later updates reach them through those fields or by child
 * position. As the ShiftListener passed to every KeyButton it creates, it rebuilds rows with
 * fillRowWithOptions or fillRow, or just restyles them, when the special, alt or caps state
 * changes.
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
import zenrano.mobilechamps.com.SnapABCLite.view.KeyButton.KeyType;
import zenrano.mobilechamps.com.SnapABCLite.view.KeyButton.ShiftListener;

import java.util.List;

public class PagedKeyboardFragment extends k implements ShiftListener {

	LinearLayout keyRoot, topRow, bottomRow,middleRow,lowerRow;
	View rootView = null;
	ScreenSize metrics;
	int keyWidth, position;
	/**
	 * One tenth of the screen width is the base key size for every row.
	 */
	static int columnCount = 10;
	List<GoodsItem> keys,alternateKeys;

	public PagedKeyboardFragment() {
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
		keyRoot = rootView.findViewById(R.id.keyll);
		// The key is spelled postion; the main page at this index must hold at least 43 keys for
		// the ranges below.
		position = b.getInt("postion");
		keys = AppUtils.getCapsStickerPages().get(position);
		alternateKeys = AppUtils.getStickerPages().get(position);
		metrics = new ScreenSize(h());
		topRow = new LinearLayout(h());
		topRow.setOrientation(LinearLayout.HORIZONTAL);
		middleRow = new LinearLayout(h());
		middleRow.setOrientation(LinearLayout.HORIZONTAL);
		lowerRow = new LinearLayout(h());
		lowerRow.setOrientation(LinearLayout.HORIZONTAL);
		bottomRow = new LinearLayout(h());
		bottomRow.setOrientation(LinearLayout.HORIZONTAL);
		// Integer division, e.g. a width of 1080 gives keyWidth 108 and key height (int)(108 *
		// 1.4) = 151.
		keyWidth = metrics.getWidth() / columnCount;
		fillRowWithOptions(10, 20, keyWidth, 0, topRow,true, true , true);
		// Nine keys with the first one indented by half a key: 54 + 9 * 108 = 1026 of 1080 pixels.
		fillRowWithOptions(20, 29, keyWidth, (int) (keyWidth * 0.5), middleRow, true, true, true);
		fillRowWithOptions(29, 38, keyWidth, (int) (keyWidth * 1.5),
				lowerRow, true, true, true);
		fillRowWithOptions(38, 43, keyWidth, 0, bottomRow,true, true, true);

	}

	// Fills a row from the main key set; a new row is appended to the keyboard, an existing one is cleared first.
	private void fillRowWithOptions(int offset, int count, int keyWidth,
			int padding, LinearLayout layout,boolean shouldAdd , boolean upper , boolean toggled) {
		KeyButton button;
		int leftMargin;
		LinearLayout.LayoutParams layoutParams;
		if(!shouldAdd){
			layout.removeAllViews();
		}
		for (int index = offset; index < count; index++) {
			// Special keys are chosen by absolute index, so this only lays out correctly with the
			// ranges passed in a(). In the 38–43 row ALPHNUM, EMOJI, SPACE and RETURN take 1.25
			// widths and KEYLOGO five: 4 * 1.25 + 5 = 10 key widths.
			if (index == 42) {
				button = new KeyButton(h(), this);
				button.setKeyModel(keys.get(index));
				button.setKeyType(KeyType.RETURN);
				layoutParams = new LinearLayout.LayoutParams(
						(int) (keyWidth * 1.25f), (int) (keyWidth * 1.4f));
			} else if (index == 41) {
				button = new KeyButton(h(), this);
				button.setKeyModel(keys.get(index));
				button.setKeyType(KeyType.SPACE);
				layoutParams = new LinearLayout.LayoutParams(
						(int) (keyWidth * 1.25f), (int) (keyWidth * 1.4f));
			} else if(index==40){
				button = new KeyButton(h(), this);
				button.setKeyModel(keys.get(index));
				button.setKeyType(KeyType.KEYLOGO);
				layoutParams = new LinearLayout.LayoutParams(
						 keyWidth * 5 , (int) (keyWidth * 1.4f));
			}
			
			else if (index == 38) {
				button = new KeyButton(h(), this);
				
				button.setKeyModel(keys.get(index));
				button.setKeyType(KeyType.ALPHNUM);
				layoutParams = new LinearLayout.LayoutParams(
						(int) (keyWidth * 1.25f), (int) (keyWidth * 1.4f));
			} 
			else if (index == 39) {
				button = new KeyButton(h(), this);
				button.setKeyModel(keys.get(index));
				button.setKeyType(KeyType.EMOJI);
				layoutParams = new LinearLayout.LayoutParams(
						(int) (keyWidth * 1.25f), (int) (keyWidth * 1.4f));
			}
			
			else if (index == 37) {
				// DELETE (37) and CAPS (29) take the padding as their width, so in the 29–38 row
				// each is 1.5 widths and the seven keys between fill the rest: 1.5 + 7 + 1.5 = 10.
				button = new KeyButton(h(), this);
				button.setKeyType(KeyType.DELETE);
				button.setKeyModel(keys.get(index));
				layoutParams = new LinearLayout.LayoutParams(
						padding, (int) (keyWidth * 1.4f));
			} else if (index == 29) {
				button = new KeyButton(h(), this);
				button.setKeyType(KeyType.CAPS);
				button.setKeyModel(keys.get(index));
				layoutParams = new LinearLayout.LayoutParams(
						padding, (int) (keyWidth * 1.4f));
			} 
			else {
				button = new KeyButton(h(), this);
				button.setKeyModel(keys.get(index));
				// Only the first key of the range is indented, using padding as its left margin.
				leftMargin = index == offset ? padding : 0;
				(layoutParams = new LinearLayout.LayoutParams(keyWidth ,
						(int) (keyWidth * 1.4f))).setMargins(leftMargin, 0,
						0, 0);
			}
			if (button != null) {
				button.setLayoutParams(layoutParams);
				// upper and toggled set each key's initial state; a() passes true for both.
				button.setState(upper, toggled);
				layout.addView(button);
			}
		}


		// Rebuilt rows keep their place in keyRoot because they are only cleared, not re-added.
		if(shouldAdd){
			keyRoot.addView(layout);	
		}

	}

	// Refills a row from the alternate key set, giving each key the file name of the first main key.
	private void fillRow(int offset, int count, int keyWidth, int padding,
			LinearLayout layout) {
		layout.removeAllViews();
		// The file name of main key 0 is written onto each alternate key used, changing those
		// GoodsItem objects held in alternateKeys.
		String fileName = keys.get(0).getFileName();
		for (int index = offset; index < count; index++) {
			KeyButton button;
			int leftMargin;
			LinearLayout.LayoutParams layoutParams;
			// Index 16 becomes DELETE and index 10 SPECIAL, each 1.5 widths wide; in the 10–17
			// call index 10 is first, so it also gets the padding as left margin.
			if (index == 16) {
				button = new KeyButton(h(), this);
				alternateKeys.get(index).setFileName(fileName);
				button.setKeyModel(alternateKeys.get(index));
				button.setKeyType(KeyType.DELETE);
				leftMargin = index == offset ? padding : 0;
				(layoutParams = new LinearLayout.LayoutParams(
						(int) (keyWidth * 1.5f), (int) (keyWidth * 1.4f)))
						.setMargins(leftMargin, 0, 0, 0);
			} else if (index == 10) {
				button = new KeyButton(h(), this);
				alternateKeys.get(index).setFileName(fileName);
				button.setKeyModel(alternateKeys.get(index));
				button.setKeyType(KeyType.SPECIAL);
				leftMargin = index == offset ? padding : 0;
				(layoutParams = new LinearLayout.LayoutParams(
						(int) (keyWidth * 1.5f), (int) (keyWidth * 1.4f)))
						.setMargins(leftMargin, 0, 0, 0);

			} else {
				button = new KeyButton(h(), this);
				alternateKeys.get(index).setFileName(fileName);
				button.setKeyModel(alternateKeys.get(index));
				leftMargin = index == offset ? padding : 0;
				(layoutParams = new LinearLayout.LayoutParams(keyWidth ,
						(int) (keyWidth * 1.4f))).setMargins(leftMargin, 0,
						0, 0);
			}
			if (button != null) {
				button.setLayoutParams(layoutParams);
				layout.addView(button);
			}
		}
	}

	@Override
	public void onSpecialChanged(boolean special) {
		// Only rows 0 and 1 change. With special on they take main keys 0–9 and alternate keys
		// 0–9; otherwise they take alternate keys 17–26 and 27–36.
		if (special) {
			fillRowWithOptions(0, 10, keyWidth, 0, (LinearLayout) keyRoot.getChildAt(0),false , true , true);
			fillRow(0, 10, keyWidth, 0, (LinearLayout) keyRoot.getChildAt(1));
		} else {
			fillRow(17, 27, keyWidth, 0, (LinearLayout) keyRoot.getChildAt(0));
			fillRow(27, 37, keyWidth, 0, (LinearLayout) keyRoot.getChildAt(1));
		}
	}

	@Override
	public void onCapsChanged(boolean caps , boolean locked) {
		// Restyles the existing buttons of all four rows without rebuilding them.
		updateRowState(caps , locked , topRow);
		updateRowState(caps , locked , middleRow);
		updateRowState(caps , locked , lowerRow);
		updateRowState(caps , locked , bottomRow);
	}
	

	private void updateRowState(boolean caps,boolean locked,LinearLayout row){
		KeyButton button;
		for(int i=0;i<row.getChildCount();i++){
			// Every child of a row must be a KeyButton for this cast to succeed.
			button= (KeyButton) row.getChildAt(i);
			button.setState(caps, locked);
		}
	}

	@Override
	public void onAltChanged(boolean alt , boolean upper,boolean toggled) {
		// With alt on, all four rows are rebuilt from the ranges used in a() with the given upper
		// and toggled state.
		if (alt) {
			fillRowWithOptions(10, 20, keyWidth, 0, topRow , false, upper, toggled);
			fillRowWithOptions(20, 29, keyWidth, (int) (keyWidth * 0.5),
					middleRow, false, upper, toggled);
			fillRowWithOptions(29, 38, keyWidth, (int) (keyWidth * 1.5),
					lowerRow, false, upper, toggled);
			fillRowWithOptions(38, 43, keyWidth, 0, bottomRow, false, upper, toggled);

		} else {
			// Without alt, row 0 gets main keys 0–9, rows 1 and 2 get alternate keys 0–9 and
			// 10–16, and row 3 keeps its buttons.
			fillRowWithOptions(0, 10, keyWidth, 0, (LinearLayout) keyRoot.getChildAt(0),false ,upper, toggled);
			fillRow(0, 10, keyWidth, 0, (LinearLayout) keyRoot.getChildAt(1));
			// Passing keyWidth as padding indents the first key, index 10 SPECIAL, by one key
			// width.
			fillRow(10, 17, keyWidth, keyWidth,
					(LinearLayout) keyRoot.getChildAt(2));
			LinearLayout row = (LinearLayout) keyRoot.getChildAt(3);
			KeyButton button = (KeyButton) row.getChildAt(0);
			button.invalidate();
		}

	}

}
