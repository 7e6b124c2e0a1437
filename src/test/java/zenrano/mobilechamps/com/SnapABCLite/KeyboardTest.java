/*
 * Drives the glyph keyboard of StandAlonActivity through Robolectric. Each test builds a fresh
 * activity after AppHost.prepare() and taps KeyButton views by row and column in the pager's first
 * child. It then checks the result through textTokens, the EditText's ImageSpans and the font
 * list's check marks. Timed behaviour such as double taps and key repeat is driven by idling the
 * main looper for a set time, never by sleeping. The later tests call AppUtils and onItemCheck
 * directly to pin down page layout, row caching, the insertion rules and pack creation.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobilechamps.SnapABCLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.GoodsItem;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemData;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemPage;
import zenrano.mobilechamps.com.SnapABCLite.view.KeyButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	private StandAlonActivity stand;

	@Before
	public void setUp() {
		// Runs before the activity is built, so onCreate already sees whatever AppHost sets up;
		// moving it after setup() would let the activity start without it.
		AppHost.prepare();
		// setup() takes the activity through create, start and resume, so its views and pager
		// pages exist when the tests start tapping.
		stand = Robolectric.buildActivity(StandAlonActivity.class).setup().get();
	}

	/**
	 * Advances the main looper clock by the given time and runs every posted or delayed task that
	 * falls due; this is how the tests step past the double-tap window and the delete repeat
	 * delay.
	 */
	private static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static ViewPager pager(Activity activity) {
		return activity.findViewById(R.id.myviewpager);
	}

	/**
	 * Assumes the pager's child at index 0 is a LinearLayout whose children are the key rows, row
	 * 0 on top; a ClassCastException here means the page layout changed.
	 */
	private static LinearLayout row(Activity activity, int row) {
		return (LinearLayout) ((LinearLayout) pager(activity).getChildAt(0)).getChildAt(row);
	}

	private static KeyButton key(Activity activity, int row, int index) {
		return (KeyButton) row(activity, row).getChildAt(index);
	}

	private static void tap(Activity activity, int row, int index) {
		key(activity, row, index).performClick();
	}

	/**
	 * Sends one event at (1, 1) with downTime 0; the delete test pairs DOWN and UP through this to
	 * reach the key's touch handling, which performClick would bypass.
	 */
	private static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	/**
	 * Keeps the part before the first comma of each token, e.g. "f136cq.png,0.75" becomes
	 * "f136cq.png" and "\n,0.0" becomes "\n".
	 */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (String token : stand.textTokens)
			names.add(token.split(",")[0]);
		return names;
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading an on-screen child, so it works
	 * while the list is hidden; a visible checkbox marks the selected page.
	 */
	private boolean checked(int position) {
		ListView list = stand.findViewById(R.id.keyboardlist);
		return list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox).getVisibility() == View.VISIBLE;
	}

	@Test
	public void pagesSwipeAndFollowTheFontList() {
		ViewPager pager = pager(stand);
		assertEquals(15, pager.getAdapter().b());
		// Key counts per row, top to bottom; the other tests rely on these positions, e.g. (2, 0)
		// caps, (2, 8) delete, (3, 2) logo, (3, 3) space, (3, 4) return.
		int[] rowSizes = {10, 9, 9, 5};
		for (int row = 0; row < 4; row++)
			assertEquals(rowSizes[row], row(stand, row).getChildCount());
		assertTrue(checked(0));

		// A drag with DOWN at x 250 and MOVE and UP at x 50 is enough for the pager to settle on
		// page 1, and the font list check must move with it.
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			pager.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, action == MotionEvent.ACTION_DOWN ? 250 : 50, 5, 0));
		assertEquals(1, pager.getCurrentItem());
		assertTrue(checked(1));
		assertFalse(checked(0));

		// Page 12 is a premium entry in the font list: typing still works there, but its list row
		// stays unchecked.
		pager.setCurrentItem(12);
		tap(stand, 0, 0);
		assertEquals(Arrays.asList("f133cq.png"), names());
		assertFalse("a premium font is not marked", checked(12));
	}

	@Test
	public void glyphKeysTypeWithCapsSpaceLogoAndReturn() {
		EditText field = stand.findViewById(R.id.textflag);
		tap(stand, 3, 3); // space at the start is dropped
		tap(stand, 0, 0); // q, upper case at the start
		tap(stand, 0, 1); // w, lower case after one letter
		// Each glyph is shown as an ImageSpan in the field, while textTokens keeps the matching
		// file name and a number after the comma.
		assertEquals(2, field.getText().getSpans(0, field.length(), ImageSpan.class).length);
		assertEquals("f136cq.png,0.75", stand.textTokens.get(0));
		assertEquals(Arrays.asList("f136cq.png", "f136sw.png"), names());

		KeyButton caps = key(stand, 2, 0);
		caps.performClick(); // one tap: upper case for one letter
		tap(stand, 0, 2);
		tap(stand, 0, 3);
		// Waiting 400 ms puts the first caps tap outside the double-tap window, so the next two
		// taps count as a quick pair and lock upper case for t and y.
		wait(400);
		caps.performClick();
		caps.performClick(); // a quick second tap locks upper case
		tap(stand, 0, 4);
		tap(stand, 0, 5);
		assertEquals(Arrays.asList("f136ce.png", "f136sr.png", "f136ct.png", "f136cy.png"), names().subList(2, 6));

		tap(stand, 3, 3); // space
		tap(stand, 3, 4); // return
		// The wait keeps the two logo taps from pairing with the earlier space and return taps.
		wait(400);
		tap(stand, 3, 2); // logo key: a space
		tap(stand, 3, 2); // a quick second tap turns that space into ". "
		// Tokens 6 to 9 read space, newline, then "f136sp10.png" and a space: the second quick
		// logo tap changes the first space into that pair.
		assertEquals(Arrays.asList("t.png", "\n", "f136sp10.png", "t.png"), names().subList(6, 10));
		assertTrue(field.getText().toString().contains("\n"));
	}

	@Test
	public void deleteRemovesTheGlyphBeforeTheCursorAndRepeatsWhileHeld() {
		// Six letters from the top row give six tokens for delete to work on.
		for (int i = 0; i < 6; i++)
			tap(stand, 0, i);
		KeyButton delete = key(stand, 2, 8);
		touch(delete, MotionEvent.ACTION_DOWN);
		touch(delete, MotionEvent.ACTION_UP);
		// A press and quick release removes exactly one glyph: 6 becomes 5.
		assertEquals(5, stand.textTokens.size());
		touch(delete, MotionEvent.ACTION_DOWN);
		// Holding 1210 ms fires one repeat at 1000 ms and another at 1200 ms, so 5 drops to 3.
		wait(1000 + 200 + 10); // held: one after a second, then every 200 ms
		assertEquals(3, stand.textTokens.size());
		touch(delete, MotionEvent.ACTION_UP);
		assertEquals(2, stand.textTokens.size());
		// A further second with nothing removed shows the release stopped the repeat; field length
		// 2 shows spans and tokens stayed in step.
		wait(1000);
		assertEquals(2, stand.textTokens.size());
		assertEquals(2, ((EditText) stand.findViewById(R.id.textflag)).length());
	}

	@Test
	public void altAndSpecialKeysSwapTheRows() {
		tap(stand, 3, 0); // alt: numbers and the first special characters
		// Alt keeps a 10-key top row; (1, 0) then gives the first special glyph, and the third row
		// shrinks to 7 keys.
		assertEquals(10, row(stand, 0).getChildCount());
		tap(stand, 0, 0);
		tap(stand, 1, 0);
		assertEquals(Arrays.asList("f136n1.png", "f136sp0.png"), names());
		assertEquals(7, row(stand, 2).getChildCount());

		// From the alt page, (2, 0) switches to the shared special set, whose names carry no
		// "f136" prefix.
		tap(stand, 2, 0); // SPECIAL: the shared special characters
		tap(stand, 0, 0);
		tap(stand, 1, 9);
		assertEquals(Arrays.asList("sp15.png", "sp34.png"), names().subList(2, 4));

		// Alt pressed on the special page goes back to the letter keys.
		tap(stand, 3, 0); // alt again: the letters
		tap(stand, 0, 0);
		assertEquals("f136sq.png", names().get(4));
	}

	@Test
	public void fontListPicksAPage() {
		ListView list = stand.findViewById(R.id.keyboardlist);
		stand.findViewById(R.id.font_key).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		View free = list.getAdapter().getView(3, null, list);
		View premium = list.getAdapter().getView(12, null, list);
		assertEquals("f103", ((android.widget.TextView) free.findViewById(R.id.textview)).getText());
		assertEquals(View.INVISIBLE, free.findViewById(R.id.lock).getVisibility());
		assertEquals(View.VISIBLE, premium.findViewById(R.id.lock).getVisibility());

		// A premium row moves the pager but leaves the list open; a free row moves the pager and
		// hides the list and gets the check mark.
		premium.performClick();
		assertEquals(12, pager(stand).getCurrentItem());
		assertEquals(View.VISIBLE, list.getVisibility());
		free.performClick();
		assertEquals(3, pager(stand).getCurrentItem());
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(checked(3));
		tap(stand, 0, 0);
		// Position 3 is the "f103" entry, so the first key now types a glyph from that font.
		assertEquals("f103cq.png", names().get(0));
	}

	@Test
	public void emojiKeyboardTypesItsImagesAndKeyBringsFontsBack() {
		tap(stand, 3, 1); // EMOJI key
		ViewPager pager = pager(stand);
		// On the emoji keyboard the page count follows AppConstants.specialCodes and the top row
		// has 6 keys.
		assertEquals(AppConstants.specialCodes.length, pager.getAdapter().b());
		assertEquals(6, row(stand, 0).getChildCount());
		tap(stand, 0, 0);
		// Names change with page and key: page 0 key (0, 0) gives "b1e1.png", page 2 key (1, 5)
		// gives "b3e12.png".
		pager.setCurrentItem(2);
		tap(stand, 1, 5);
		assertEquals(Arrays.asList("b1e1.png", "b3e12.png"), names());

		// Both key and font_key bring back the 15 font pages; emoji switches back to the emoji
		// pages in between.
		stand.findViewById(R.id.key).performClick();
		assertEquals(15, pager.getAdapter().b());
		stand.findViewById(R.id.emoji).performClick();
		assertEquals(AppConstants.specialCodes.length, pager.getAdapter().b());
		stand.findViewById(R.id.font_key).performClick();
		assertEquals(15, pager.getAdapter().b());
	}

	@Test
	public void photoBoardEditorTakesGlyphsAndEmoji() throws Exception {
		PhotoBoardActivity board = Robolectric.buildActivity(PhotoBoardActivity.class,
				new Intent().putExtra("appid", "com.snapchat.android")).setup().get();
		AppHost.idle();
		tap(board, 0, 0);
		tap(board, 3, 3);
		tap(board, 0, 1);
		tap(board, 3, 1);
		tap(board, 0, 0);
		// stickerCodes keeps whole tokens with their numbers: the space, not leading here, is
		// "t.png,0.375", and the key after EMOJI gives "b1e1.png,1.0".
		assertEquals(Arrays.asList("f136cq.png,0.75", "t.png,0.375", "f136sw.png,0.75", "b1e1.png,1.0"), board.stickerCodes);
		assertEquals(4, ((EditText) board.findViewById(R.id.textflag)).length());
	}

	@Test
	public void keyPagesHaveTheirKeysInPlace() {
		List<GoodsItem> letters = AppUtils.getCapsStickerPages().get(0);
		List<GoodsItem> specials = AppUtils.getStickerPages().get(0);
		// Caps page 0 holds 43 keys in row order: index 9 ends the number row, index 29 is CAPS
		// with no name drawable, index 40 has a file drawable.
		assertEquals(15, AppUtils.getCapsStickerPages().size());
		assertEquals(43, letters.size());
		assertEquals("CAPS", letters.get(29).getName());
		assertEquals("f136n0.png", letters.get(9).getName());
		assertEquals(48, letters.get(10).getNameDrawable(stand).getIntrinsicWidth());
		assertNull(letters.get(29).getNameDrawable(stand));
		assertTrue(letters.get(40).getFileDrawable(stand) != null);
		// Special page 0 has 37 entries: SPECIAL at 10, then at 15 to 17 a font glyph, a plain "@"
		// name and an unprefixed shared glyph.
		assertEquals(37, specials.size());
		assertEquals("SPECIAL", specials.get(10).getName());
		assertEquals("f136sp14.png", specials.get(15).getName());
		assertEquals("@", specials.get(16).getName());
		assertEquals("sp15.png", specials.get(17).getName());
	}

	@Test
	public void cachedKeyRowKeepsItsFirstSize() {
		// The first call fixes the row for (3, "w") at 4 items named w3e1 to w3e4; asking again
		// with 9 still returns those 4, so the cache ignores a later size.
		List<GoodsItem> row = AppUtils.getCachedKeyRow(3, 4, "w");
		assertEquals(Arrays.asList("w3e1.png", "w3e4.png"), Arrays.asList(row.get(0).getName(), row.get(3).getName()));
		assertEquals(4, AppUtils.getCachedKeyRow(3, 9, "w").size());
	}

	@Test
	public void itemCheckRules() {
		EditText field = stand.findViewById(R.id.textflag);
		// True marks presses that change nothing here: a space at the start, and "@" (delete) with
		// the cursor at 0.
		assertTrue("leading space dropped", stand.onItemCheck(" ", " ", false, false));
		assertTrue("delete at 0 does nothing", stand.onItemCheck(" ", "@", false, false));
		stand.onItemCheck("a", "f136sa.png", false, false);
		stand.onItemCheck("b", "f136sb.png", false, false);
		// The third argument true makes "c" replace "b" rather than follow it, leaving a then c.
		stand.onItemCheck("c", "f136sc.png", true, false);
		assertEquals(Arrays.asList("f136sa.png", "f136sc.png"), names());
		stand.onItemCheck(" ", "\n", false, false);
		assertEquals("\n,0.0", stand.textTokens.get(2));
		// With the cursor after the first glyph, delete removes that glyph, "f136sa.png", not the
		// last one.
		field.setSelection(1);
		stand.onItemCheck(" ", "@", false, false);
		assertEquals(Arrays.asList("f136sc.png", "\n"), names());
		// A glyph file that cannot be found returns false and leaves the field at 2 characters.
		assertFalse("a missing glyph inserts nothing", stand.onItemCheck("x", "nothing.png", false, false));
		assertEquals(2, field.length());
	}

	@Test
	public void packIsCreatedAndCompletedInTableOrder() {
		// Given null, loadOrCreatePack builds all 15 items in table order, the last one premium.
		ItemPage pack = AppUtils.loadOrCreatePack(null, stand);
		assertEquals(15, pack.getItems().size());
		assertEquals("font01", pack.getItems().get(0).getName());
		assertTrue(pack.getItems().get(14).getPremium());

		// Keeping only items 0 and 2 and passing the pack back shows that missing items are filled
		// in, in the order of the fourth comma field of AppConstants.fontEntries.
		List<ItemData> stored = new ArrayList<ItemData>();
		stored.add(pack.getItems().get(0));
		stored.add(pack.getItems().get(2));
		pack.setItems(stored);
		pack = AppUtils.loadOrCreatePack(pack, stand);
		assertEquals(15, pack.getItems().size());
		for (int i = 0; i < 15; i++)
			assertEquals(AppConstants.fontEntries[i].split(",")[3], pack.getItems().get(i).getName());
		// The completed pack is also stored, since loadSerialized reads back all 15 items.
		assertEquals(15, ((ItemPage) AppUtils.loadSerialized(stand, ItemPage.class)).getItems().size());
	}
}
