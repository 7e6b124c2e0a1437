/*
 * Robolectric tests of the crop screen. A square crop of a picture picked from the main screen is
 * saved and opens the photo board, further pictures come from the gallery or the camera, and
 * BitmapLoadUtils scales and turns what it loads. A shadowed media scanner reports every scan as
 * complete at once, so code waiting on that callback carries on within the test.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.mobilechamps.SnapABCLite.R;
import com.naver.android.helloyako.imagecrop.b.BitmapLoadUtils;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CropActivityTest.CompletingScanner.class)
public class CropActivityTest {

	/** A media scanner that, like a phone's, reports each scan as complete. */
	@Implements(MediaScannerConnection.class)
	public static class CompletingScanner {
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback) {
			// Calls back at once, on the caller's thread, with a file URI for each path; mimeTypes
			// is ignored.
			for (String path : paths)
				callback.onScanCompleted(path, Uri.fromFile(new File(path)));
		}
	}

	private File wide;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		// 200 by 100, so a square crop of the shorter side is 100 by 100.
		wide = AppHost.picture(AppHost.storage("DCIM/wide.png"), 200, 100);
	}

	private static int[] shown(CropActivity crop) {
		// Reads the bitmap behind the crop view's drawable, so it reports the decoded size, not
		// the size of the view.
		Bitmap bitmap = ((BitmapDrawable) ((android.widget.ImageView) crop.findViewById(R.id.image)).getDrawable()).getBitmap();
		return new int[]{bitmap.getWidth(), bitmap.getHeight()};
	}

	@Test
	public void squareCropIsSavedAndOpensTheInstagramBoard() {
		MainlaunchAct main = Robolectric.buildActivity(MainlaunchAct.class).setup().get();
		main.findViewById(R.id.insta).performClick();
		// The gallery result goes to the main screen, which is expected to open the crop screen
		// with that picture.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, -1,
				new Intent().setData(AppHost.gallery(wide)));
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Shown at its full 200 px width, because a picture this small is not downsampled.
		assertEquals(200, shown(crop)[0]);

		crop.findViewById(R.id.crop_btn).performClick();
		AppHost.idle();
		File saved = AppHost.storage("LazyList/1.png");
		// The saved crop is 100 square, spanning the picture's whole height.
		assertEquals(100, AppHost.size(saved)[0]);
		assertEquals(100, AppHost.size(saved)[1]);
		Intent board = shadowOf(crop).getNextStartedActivity();
		assertEquals(PhotoBoardActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("com.instagram.android", board.getStringExtra("appid"));
	}

	@Test
	public void anotherPictureFromTheGalleryOrTheCamera() throws Exception {
		// Started directly with a filename extra, without going through the main screen.
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("filename", wide.getAbsolutePath())).setup().get();
		ShadowActivity shadow = shadowOf(crop);

		File tall = AppHost.picture(AppHost.storage("DCIM/tall.png"), 90, 300);
		crop.findViewById(R.id.gal).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(pick.intent, -1, new Intent().setData(AppHost.gallery(tall)));
		// Shown at its full 300 px height; the default crop of a 90 by 300 picture is square at
		// its 90 px width.
		assertEquals(300, shown(crop)[1]);
		assertEquals(90, ((ImageCropView) crop.findViewById(R.id.image)).getCroppedImage().getHeight());

		crop.findViewById(R.id.cam).performClick();
		ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The camera is told to write to this URI, so the test writes a 60 by 50 picture there
		// before answering.
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		AppHost.picture(new File(output.getPath()), 60, 50);
		// The result carries no intent, so the picture must be found at the output path.
		shadow.receiveResult(capture.intent, -1, null);
		assertEquals(60, shown(crop)[0]);

		crop.findViewById(R.id.gal).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, -1, new Intent().setData(AppHost.gallery(tall)));
		crop.findViewById(R.id.cam).performClick();
		// 0 is RESULT_CANCELED.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 0, null);
		assertEquals(90, shown(crop)[0]); // a cancelled capture keeps the picture shown
	}

	@Test
	public void loadingDownsamplesToFitAndTurnsByExif() throws Exception {
		File big = AppHost.picture(AppHost.storage("DCIM/big.png"), 2000, 1600);
		// Decoded at half size, 1000 by 800, even though that is still larger than the 320 by 470
		// bounds; the test pins this exact factor.
		Bitmap fitted = BitmapLoadUtils.decode(big.getAbsolutePath(), 320, 470);
		assertEquals(1000, fitted.getWidth());
		assertEquals(800, fitted.getHeight());

		File turned = AppHost.storage("DCIM/turned.jpg");
		// Written as JPEG because the orientation is kept in an EXIF tag, which ExifInterface can
		// write into a JPEG file.
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", turned);
		ExifInterface exif = new ExifInterface(turned.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Bitmap upright = BitmapLoadUtils.decode(turned.getAbsolutePath(), 320, 470);
		// The 90 degree tag swaps the sides: stored as 200 by 100, loaded as 100 by 200.
		assertEquals(100, upright.getWidth());
		assertEquals(200, upright.getHeight());
	}
}
