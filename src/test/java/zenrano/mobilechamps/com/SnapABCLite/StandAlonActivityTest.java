/*
 * Checks saving and sharing on StandAlonActivity, reached as the app reaches it: by clicking stand
 * on MainlaunchAct and building the activity from the started intent. Text is typed straight
 * through onItemCheck, then send opens the share keyboard and a labelled button is pressed. The
 * picture is rendered to pic.jpg in AppUtils.operationDir with a copy in appDir. CountingCanvas
 * shadows Canvas for the whole class, so its static counters see every drawBitmap call, and tests
 * reset them before the save they measure.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mobilechamps.SnapABCLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;
import zenrano.mobilechamps.com.SnapABCLite.view.ProgressDialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandAlonActivityTest.CountingCanvas.class)
public class StandAlonActivityTest {

	/** Robolectric's canvas, counting the images drawn and their lowest edge: the picture's glyphs show without pixels. */
	@Implements(Canvas.class)
	public static class CountingCanvas extends ShadowLegacyCanvas {
		/**
		 * Static so tests can read them without the shadow instance; nothing here clears them, so
		 * each reader resets the one it uses first.
		 */
		static int images, lowest;

		@Implementation
		@Override
		protected void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			images++;
			// Keeps the largest dst.bottom seen; super still runs so the usual shadow behaviour is
			// kept.
			lowest = Math.max(lowest, dst.bottom);
			super.drawBitmap(bitmap, src, dst, paint);
		}
	}

	private StandAlonActivity stand;

	@Before
	public void setUp() {
		AppHost.prepare();
		MainlaunchAct main = Robolectric.buildActivity(MainlaunchAct.class).setup().get();
		main.findViewById(R.id.stand).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		stand = Robolectric.buildActivity(StandAlonActivity.class, started).setup().get();
	}

	private void type(String... glyphs) {
		for (String glyph : glyphs)
			stand.onItemCheck("x", glyph, false, false);
	}

	/** Opens the share keyboard and presses its button with that label. */
	private void share(String label) {
		// send swaps the pager to share buttons. Every button whose text equals label is clicked,
		// then AppHost.idle lets the save or share work finish.
		stand.findViewById(R.id.send).performClick();
		ViewGroup buttons = (ViewGroup) ((ViewPager) stand.findViewById(R.id.myviewpager)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++)
			if (((Button) buttons.getChildAt(i)).getText().equals(label))
				buttons.getChildAt(i).performClick();
		AppHost.idle();
	}

	private static File picture() {
		return new File(AppUtils.operationDir, "pic.jpg");
	}

	@Test
	public void shareKeyboardNeedsText() {
		share("Save");
		// With no text, Save shows a toast and renders nothing; the share page still has its 8
		// buttons.
		assertEquals("Please input some text", ShadowToast.getTextOfLatestToast());
		assertFalse(picture().exists());
		assertEquals(8, ((ViewGroup) ((ViewPager) stand.findViewById(R.id.myviewpager)).getChildAt(0)).getChildCount());
	}

	@Test
	public void removeSendAndTheShareKeyboardShowWhole() {
		stand.findViewById(R.id.send).performClick();
		AppHost.idle();
		AppHost.showsWhole(stand.findViewById(R.id.remove));
		AppHost.showsWhole(stand.findViewById(R.id.send));
		ViewGroup buttons = (ViewGroup) ((ViewPager) stand.findViewById(R.id.myviewpager)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++)
			AppHost.showsWhole(buttons.getChildAt(i));
	}

	@Test
	public void saveRendersThePictureAndCopiesItIntoTheAppFolder() {
		type("f136cs.png", "f136sn.png", "f136sa.png", "f136sp.png");
		share("Save");
		// The progress dialog is gone by the end. The toast, one .jpg copy of the same length and
		// its media scan confirm the save.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("GIFs Saved.", ShadowToast.getTextOfLatestToast());
		File[] saved = AppUtils.appDir.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		assertEquals(picture().length(), saved[0].length());
		assertEquals(saved[0].getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Share To:Save"));
	}

	@Test
	public void moreOpensTheChooserAndAnAppGetsTheSendIntent() {
		type("f136ch.png", "f136si.png");
		// More wraps the send intent in ACTION_CHOOSER with pic.jpg as the stream; WhatsApp needs
		// its package installed and then sends straight to it.
		share("More");
		Intent chooser = shadowOf(stand).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(picture()), send.getParcelableExtra(Intent.EXTRA_STREAM));

		share("WhatsApp");
		assertEquals("Application not install in your device", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(stand).getNextStartedActivity());
		AppHost.install("com.whatsapp");
		share("WhatsApp");
		send = shadowOf(stand).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals(Uri.fromFile(picture()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(1).msg.contains("Share To:com.whatsapp"));

		AppHost.install("com.google.android.gm");
		share("Gmail");
		// Gmail uses email_subject, not the feedback subject used on the main screen.
		assertEquals(stand.getString(R.string.email_subject), shadowOf(stand).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void pictureSizeFollowsTheLineCount() {
		// Four glyphs on one line give a 320 × 140 picture.
		type("f136ca.png", "f136sb.png", "f136sc.png", "f136sd.png");
		share("Save");
		assertEquals(320, AppHost.size(picture())[0]);
		assertEquals(140, AppHost.size(picture())[1]);

		// A second line makes the size follow the field: lineWidth is the field width less 5 dp
		// each side, height is lineWidth × 0.502 plus twice the padding, e.g. a 300 px line gives
		// 150 plus padding.
		type("\n", "f136ce.png");
		share("Save");
		EditText field = stand.findViewById(R.id.textflag);
		float lineWidth = field.getWidth() - 2 * AppUtils.dpToPx(stand, 5);
		int padding = (int) AppUtils.dpToPx(stand, 5);
		assertEquals((int) lineWidth + 2 * padding, AppHost.size(picture())[0]);
		assertEquals((int) (lineWidth * (0.43f + 4 * 0.018f) + 2 * padding), AppHost.size(picture())[1]);
	}

	@Test
	public void lineThatFillsTheWidthIsDrawnWhereItWasMeasured() {
		// The newline forces the multi-line layout, then 13 letters, an emoji and one more letter
		// fill the line to just under its width.
		type("\n");
		for (int i = 0; i < 13; i++)
			type("f136ca.png");
		type("b1e1.png", "f136cb.png"); // ends 3 px short of the line width, inside the padding
		CountingCanvas.lowest = 0;
		share("Save");
		// If lowest stays within the height, no glyph was drawn below the picture's edge.
		assertTrue(CountingCanvas.lowest <= AppHost.size(picture())[1]);
	}

	private int imagesDrawnBySave() {
		CountingCanvas.images = 0;
		share("Save");
		return CountingCanvas.images;
	}

	@Test
	public void watermarkOnlyOnSeveralLinesUnlessBought() {
		type("f136ca.png", "f136sb.png", "f136sc.png", "f136sd.png");
		// One line draws only its 4 glyphs, and two lines add "CBApanS".length() images to the 5
		// glyphs. After setRated, the 6 glyphs are drawn alone.
		assertEquals(4, imagesDrawnBySave());
		type("\n", "f136ce.png");
		assertEquals(5 + "CBApanS".length(), imagesDrawnBySave());
		AppUtils.setRated(stand);
		type("f136sf.png");
		assertEquals(6, imagesDrawnBySave());
	}

	@Test
	public void removeStartsAgain() {
		type("f136ca.png", "\n");
		// remove clears the field and textTokens and sets the key tag to "0", so a later save is
		// refused as empty.
		stand.findViewById(R.id.remove).performClick();
		assertEquals(0, ((EditText) stand.findViewById(R.id.textflag)).length());
		assertTrue(stand.textTokens.isEmpty());
		assertEquals("0", stand.findViewById(R.id.key).getTag().toString());
		share("Save");
		assertEquals("Please input some text", ShadowToast.getTextOfLatestToast());
	}
}
