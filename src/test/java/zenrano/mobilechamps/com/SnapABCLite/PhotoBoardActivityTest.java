/*
 * Opens PhotoBoardActivity with an appid and an optional filename and checks the photo board. It
 * covers the composed bitmap size per target app, the text background from the colour picker or
 * bubble keyboard, and the sticker laid out on done. It also covers saving and sharing the
 * rendered picture. Tests type through onItemCheck, press donebtn and then save_btn or snap_share,
 * calling AppHost.idle after each step so posted work finishes before the asserts. Saved output is
 * checked as pic.png in AppUtils.operationDir, as the single copy in AppUtils.appDir, and through
 * the media scan, toast and Analytics log line.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.mobilechamps.SnapABCLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.IconItem;
import zenrano.mobilechamps.com.SnapABCLite.view.GifStickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoBoardActivityTest {

	private File photo;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		// A 200×100 photo for boards given a filename, and a 100×200 one at LazyList/1.png, which
		// the test of a board without its photo deletes first.
		photo = AppHost.picture(AppHost.storage("DCIM/wide.png"), 200, 100);
		AppHost.picture(AppHost.storage("LazyList/1.png"), 100, 200);
	}

	/**
	 * filename is only added for a real file, so null opens a board with no picked picture.
	 */
	private static PhotoBoardActivity open(String appId, File file) {
		Intent intent = new Intent().putExtra("appid", appId);
		if (file != null)
			intent.putExtra("filename", file.getAbsolutePath());
		PhotoBoardActivity board = Robolectric.buildActivity(PhotoBoardActivity.class, intent).setup().get();
		AppHost.idle();
		return board;
	}

	/** The facebook board as the app reaches it: the face button and a picked picture. */
	private PhotoBoardActivity fromMainScreen() {
		// -1 is Activity.RESULT_OK; the intent main starts is handed to the board, so its extras
		// are exactly those the main screen sets.
		Uri picture = AppHost.gallery(photo);
		MainlaunchAct main = Robolectric.buildActivity(MainlaunchAct.class).setup().get();
		main.findViewById(R.id.face).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, -1, new Intent().setData(picture));
		PhotoBoardActivity board = Robolectric.buildActivity(PhotoBoardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		AppHost.idle();
		return board;
	}

	/**
	 * Each press inserts the same glyph as a plain insert, then donebtn turns the typed text into
	 * the sticker.
	 */
	private static void typeAndFinish(PhotoBoardActivity board, int glyphs) {
		for (int i = 0; i < glyphs; i++)
			board.onItemCheck("a", "f136sa.png", false, false);
		board.findViewById(R.id.donebtn).performClick();
		AppHost.idle();
	}

	/** Save, and the picture it renders. */
	private static File save(PhotoBoardActivity board) {
		board.findViewById(R.id.save_btn).performClick();
		AppHost.idle();
		// Returned whether or not the save wrote it; callers check exists() or the toast.
		return new File(AppUtils.operationDir, "pic.png");
	}

	private static int background(PhotoBoardActivity board) {
		return ((ColorDrawable) board.findViewById(R.id.textflag).getBackground()).getColor();
	}

	@Test
	public void photoIsSizedPerApp() {
		PhotoBoardActivity face = fromMainScreen();
		// Reached from the main screen with the 200×100 photo, the board is 320 wide and 1.1 × 320
		// = 352 high.
		assertEquals(320, face.composedBitmap.getWidth());
		assertEquals((int) (1.1f * 320), face.composedBitmap.getHeight());
		assertEquals(R.drawable.fb_icon, shadowOf(face.findViewById(R.id.snap_share).getBackground()).getCreatedFromResId());

		PhotoBoardActivity whatsapp = open("com.whatsapp", AppHost.storage("LazyList/1.png"));
		// The 100×200 picture gives 470 high; the board with no file is 320 high, shows
		// insta_container and hides close_btn; the last board is 320 × 470.
		assertEquals(470, whatsapp.composedBitmap.getHeight());
		assertEquals(R.drawable.whatsapp, shadowOf(whatsapp.findViewById(R.id.snap_share).getBackground()).getCreatedFromResId());

		PhotoBoardActivity insta = open("com.instagram.android", null);
		assertEquals(320, insta.composedBitmap.getHeight());
		assertEquals(View.VISIBLE, insta.findViewById(R.id.insta_container).getVisibility());
		assertEquals(View.GONE, insta.findViewById(R.id.close_btn).getVisibility());

		PhotoBoardActivity snap = open("com.snapchat.android", null);
		assertEquals(320, snap.composedBitmap.getWidth());
		assertEquals(470, snap.composedBitmap.getHeight());
	}

	@Test
	public void colourPickerSetsTheTextBackgroundWithAlpha() {
		PhotoBoardActivity board = open("com.facebook.katana", photo);
		// Negative leaves the colour as before; positive with the picker's starting choice gives
		// 0xCCFF0000, so the alpha byte 0xCC is applied.
		int before = background(board);
		board.findViewById(R.id.bg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		assertEquals(before, background(board));
		board.findViewById(R.id.bg).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose color", shadowOf(picker).getTitle());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals(0xCCFF0000, background(board));
	}

	@Test
	public void bubbleKeyboardSetsTheTextBackground() {
		PhotoBoardActivity board = open("com.facebook.katana", photo);
		board.findViewById(R.id.sample_bg).performClick();
		// The first pager child is a GridView with one swatch per entry of R.array.bubble, and
		// clicking swatch 3 applies colours[3] unchanged.
		GridView swatches = (GridView) ((ViewPager) board.findViewById(R.id.myviewpager)).getChildAt(0);
		int[] colours = board.getResources().getIntArray(R.array.bubble);
		assertEquals(colours.length, swatches.getAdapter().getCount());
		swatches.getAdapter().getView(3, null, swatches).findViewById(R.id.imageview).performClick();
		assertEquals(colours[3], background(board));
	}

	@Test
	public void doneLaysTheTextOutAsAMovableSticker() {
		PhotoBoardActivity board = open("com.facebook.katana", photo);
		// Done with 7 glyphs leaves one GifStickerView in frame1, hides bottam_layout, keeps 7
		// placedItems and as many backgroundItems as "CBApanS" has characters.
		typeAndFinish(board, 7);
		FrameLayout layers = board.findViewById(R.id.frame1);
		assertEquals(1, layers.getChildCount());
		assertEquals(View.GONE, board.findViewById(R.id.bottam_layout).getVisibility());
		assertEquals(7, board.placedItems.size());
		assertEquals("CBApanS".length(), board.backgroundItems.size());

		GifStickerView sticker = (GifStickerView) layers.getChildAt(0);
		// The asserted 30 and 50 equal the drag deltas from (10, 10) to (40, 60), so the sticker
		// starts at (0, 0) and follows the finger one to one.
		sticker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		sticker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 40, 60, 0));
		assertEquals(30, sticker.getX(), 0.01);
		assertEquals(50, sticker.getY(), 0.01);
	}

	@Test
	public void layoutWrapsRowsWithinTheFieldAndCentresThem() {
		PhotoBoardActivity board = open("com.facebook.katana", photo);
		typeAndFinish(board, 12);
		List<IconItem> items = board.placedItems;
		int fieldWidth = board.findViewById(R.id.textflag).getWidth();
		// Groups placed icons into rows by equal bounds.top. At each row end (i == size or a new
		// top) it checks the row is narrower than the field and centred on screenWidth / 2 within
		// 1 px. It also checks the next row starts exactly fontSizePx lower.
		int rowTop = items.get(0).icon.getBounds().top, rows = 1, first = 0;
		for (int i = 1; i <= items.size(); i++) {
			if (i < items.size() && items.get(i).icon.getBounds().top == rowTop)
				continue;
			Rect left = items.get(first).icon.getBounds(), right = items.get(i - 1).icon.getBounds();
			assertTrue(right.right - left.left < fieldWidth);
			assertEquals(board.screenWidth / 2f, (left.left + right.right) / 2f, 1f);
			if (i < items.size()) {
				assertEquals(rowTop + (int) board.fontSizePx, items.get(i).icon.getBounds().top);
				rowTop = items.get(i).icon.getBounds().top;
				rows++;
				first = i;
			}
		}
		// Twelve glyphs must wrap, or the loop never checks the step between rows.
		assertTrue(rows > 1);
	}

	@Test
	public void saveWritesThePictureAndItsCopy() {
		PhotoBoardActivity board = open("com.facebook.katana", photo);
		typeAndFinish(board, 3);
		File picture = save(board);
		// pic.png exists, and appDir holds one .png of the same length whose path went to the
		// media scanner; the toast and first Analytics line name the save.
		assertTrue(picture.exists());
		File[] saved = AppUtils.appDir.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		assertEquals(picture.length(), saved[0].length());
		assertEquals(saved[0].getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
		assertEquals("Snap  Saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Save To:facebook"));
	}

	@Test
	public void pictureThatCannotBeWrittenIsNotReportedSaved() {
		PhotoBoardActivity board = open("com.facebook.katana", photo);
		typeAndFinish(board, 3);
		// With a directory in pic.png's place, the error toast must show and no copy may reach
		// appDir.
		assertTrue(new File(AppUtils.operationDir, "pic.png").mkdirs()); // the picture cannot be written
		save(board);
		assertEquals("Could not create the image", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppUtils.appDir.listFiles().length);
	}

	@Test
	public void boardWithoutItsPhotoSavesTextOverThePlainBackground() {
		// With LazyList/1.png gone and invalid image data refused, the board has no photo, yet
		// saving still writes a 320 × 470 picture.
		AppHost.storage("LazyList/1.png").delete();
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a phone
		PhotoBoardActivity board = open("com.snapchat.android", null);
		typeAndFinish(board, 2);
		File picture = save(board);
		assertTrue(picture.exists());
		Bitmap saved = BitmapFactory.decodeFile(picture.getAbsolutePath());
		assertEquals(320, saved.getWidth());
		assertEquals(470, saved.getHeight());
		assertEquals(picture.length(), AppUtils.appDir.listFiles()[0].length());
	}

	@Test
	public void topRowShowsItsWordsWhole() {
		for (String app : new String[]{"com.facebook.katana", "com.whatsapp"}) {
			PhotoBoardActivity board = open(app, photo);
			// Checked for two apps, since the top row is set up per target.
			for (int button : new int[]{R.id.back_btn, R.id.save_btn, R.id.snap_share, R.id.close_btn})
				AppHost.showsWhole(board.findViewById(button));
		}
	}

	@Test
	public void shareSendsToTheTargetApp() {
		// Before the target package is installed, sharing only shows a toast. After install,
		// ACTION_SEND goes to that package as image/png with pic.png as its stream, and the second
		// Analytics line names the target.
		PhotoBoardActivity board = open("com.whatsapp", photo);
		typeAndFinish(board, 2);
		board.findViewById(R.id.snap_share).performClick();
		AppHost.idle();
		assertEquals("Application not install in your device", ShadowToast.getTextOfLatestToast());
		AppHost.install("com.whatsapp");
		board.findViewById(R.id.snap_share).performClick();
		AppHost.idle();
		Intent send = shadowOf(board).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(new File(AppUtils.operationDir, "pic.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(1).msg.contains("Share To:whatsapp"));
	}

	@Test
	public void backAndCloseReturnToTheMainScreen() {
		// A fresh board per button, so the first finish cannot affect the second; both buttons
		// start MainlaunchAct and finish the board.
		for (int button : new int[]{R.id.back_btn, R.id.close_btn}) {
			PhotoBoardActivity board = open("com.facebook.katana", photo);
			board.findViewById(button).performClick();
			assertEquals(MainlaunchAct.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
			assertTrue(board.isFinishing());
		}
	}
}
