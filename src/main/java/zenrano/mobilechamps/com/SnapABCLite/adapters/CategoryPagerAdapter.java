/*
 * Pager adapter that picks a page count and a page fragment from keyboardType. The constructor
 * fixes count from sticker pages, emoji codes, the size of categories or 1. a(position) builds the
 * fragment for a page and passes its arguments in a Bundle. setBlack must be called before pages
 * are created, because shade is read only when a fragment is built.
 */
package zenrano.mobilechamps.com.SnapABCLite.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.k;
import android.support.v4.a.p;
import android.support.v4.a.u;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants.KeyboardType;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;
import zenrano.mobilechamps.com.SnapABCLite.fragment.BubbleFragment;
import zenrano.mobilechamps.com.SnapABCLite.fragment.KeyboardFragment;
import zenrano.mobilechamps.com.SnapABCLite.fragment.PagedKeyboardFragment;
import zenrano.mobilechamps.com.SnapABCLite.fragment.ShareFragment;

import java.util.List;

public class CategoryPagerAdapter extends u {
	private static int SUGGESTIONS_PER_PAGE = 6;
	private static int EMOJIS_PER_PAGE = 16;
	private static int CARD_EMOJIS_PER_PAGE = 11;
	private static int PAGE_GAP = 2;
	String shade;
	int spareCount = 0;
	int previousPageSize = 0;
	int pageOffset = 0;
	int lastPageForward = 0;
	int suggestionCount = 0;
	List<String> categories;
	Context context;
	int count;
	public KeyboardType keyboardType;
	String[] suggestions;

	/**
	 * For EMOJIKEYBOARD, count comes from AppConstants.specialCodes.length, yet a() reads
	 * categories.get(position). categories must therefore hold at least that many entries, or
	 * paging throws IndexOutOfBoundsException.
	 */
	public CategoryPagerAdapter(Context context, p fm, KeyboardType keyboardType, List<String> categories) {
		super(fm);
		this.categories = categories;
		this.context = context;
		this.keyboardType = keyboardType;

		switch (keyboardType) {
			case NORMALKEYBOARD:
				count = AppUtils.getCapsStickerPages().size();
				break;
			case GIFBACK:
				count = 1;
				break;
			case EMOJIKEYBOARD:
				count = AppConstants.specialCodes.length;
				break;
			case SUGGESTIONEMOJI:
				suggestionCount = categories.size();
				suggestions = new String[suggestionCount];
				suggestions = categories.toArray(suggestions);
				// Ceiling division: 14 suggestions give 14 / 6 = 2 with remainder 2, so count
				// becomes 3 pages.
				count = suggestionCount / SUGGESTIONS_PER_PAGE;
				count = suggestionCount % SUGGESTIONS_PER_PAGE == 0 ? count : count + 1;
				break;
			case SHAREKEYBOARD:
				count = 1;
				break;
			case BACKGROUND:
				count = 1;

				break;
			case CARDEMOJI:
				count = categories.size();
				break;
			default:
				break;

		}

	}

	@Override
	public k a(int position) {
		Bundle args;
		k fragment = null;
		args = new Bundle();
		switch (keyboardType) {
			case NORMALKEYBOARD:
				fragment = new PagedKeyboardFragment();
				args.putInt("postion", position);
				fragment.g(args);
				break;
			case EMOJIKEYBOARD:
				fragment = new KeyboardFragment();
				int pageno = position + 1;
				// Each page covers a slice starting at 16 × position. With count 4, position 1
				// gets 16 and 32. The last page gets lastPageForward instead of an end value.
				args.putInt("prevoius", EMOJIS_PER_PAGE * position);
				args.putInt("forward", pageno == count ? lastPageForward : pageno * EMOJIS_PER_PAGE);
				args.putString("Cat_number", this.categories.get(position));
				args.putString("Isblack", shade);
				fragment.g(args);
				break;
			case BACKGROUND:
				fragment = new BubbleFragment();
				break;
			case SHAREKEYBOARD:
				fragment = new ShareFragment();
				break;
			case CARDEMOJI:
				fragment = new KeyboardFragment();
				int page = position + 1;
				// Same slicing as EMOJIKEYBOARD with 11 per page: position 2 gets 22 and 33 unless
				// it is the last page.
				args.putInt("prevoius", CARD_EMOJIS_PER_PAGE * position);
				args.putInt("forward", page == count ? lastPageForward : page * CARD_EMOJIS_PER_PAGE);
				args.putString("Cat_number", this.categories.get(position));
				args.putString("Isblack", shade);
				fragment.g(args);
				break;

		}
		return fragment;
	}

	/**
	 * Returns the count fixed in the constructor. It does not follow later changes to categories.
	 */
	@Override
	public int b() {
		return count;
	}

	public void setBlack(String shade) {
		this.shade = shade;

	}

}
