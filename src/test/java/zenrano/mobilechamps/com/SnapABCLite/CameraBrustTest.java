/*
 * Robolectric tests of the CameraBrust screen, opened from the main screen's keyboard button. They
 * cover capture and gallery pick, which both save LazyList/1.png and open the photo board, along
 * with the choice of preview size, flash, camera flip, the resize crop and a camera held by
 * another app. setUp clears every camera, so a test that adds none runs with no camera at all. The
 * tests give the preview a surface themselves, through a proxy SurfaceHolder, before checking what
 * it does with the camera.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.mobilechamps.SnapABCLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Proxy;

import zenrano.mobilechamps.com.SnapABCLite.view.PunchholeCustomImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraBrustTest {

	@Before
	public void setUp() {
		AppHost.prepare();
		ShadowCamera.clearCameraInfo();
	}

	private static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		// Every camera added here reports an orientation of 90 degrees.
		info.orientation = 90;
		ShadowCamera.addCameraInfo(id, info);
	}

	/** The camera screen as the keyboard button opens it. */
	private static CameraBrust open() {
		MainlaunchAct main = Robolectric.buildActivity(MainlaunchAct.class).setup().get();
		main.findViewById(R.id.keyboard).performClick();
		// The activity is built from the intent that the main screen started, so it reads the
		// extras the button supplies.
		return Robolectric.buildActivity(CameraBrust.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The device gives the preview its surface, as a phone does once the view is shown. */
	private static void surfaceCreated(CameraBrust camera) {
		final Surface surface = new Surface();
		// The proxy answers getSurface with one real Surface and every other call with null. Calls
		// that return void or an object work; a call that returns a primitive would throw
		// NullPointerException on that null.
		camera.cameraView.holder = (SurfaceHolder) Proxy.newProxyInstance(CameraBrustTest.class.getClassLoader(),
				new Class[]{SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("getSurface") ? surface : null);
		camera.cameraView.surfaceCreated(camera.cameraView.holder);
	}

	@Test
	public void captureSavesTheFrameAndOpensThePhotoBoard() throws Exception {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		CameraBrust camera = open();
		FrameLayout preview = camera.findViewById(R.id.preview);
		assertSame(camera.cameraView, preview.getChildAt(0));
		surfaceCreated(camera);
		assertTrue(shadowOf(camera.cameraView.camera).isPreviewing());

		Camera.Size size = camera.cameraView.camera.getParameters().getPreviewSize();
		camera.findViewById(R.id.cam).performClick();
		// A frame of width × height × 3 / 2 bytes, the size of an NV21 preview frame; for a 640 by
		// 480 preview that is 460800 bytes.
		shadowOf(camera.cameraView.camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		// Work posted back to the main thread runs only when the looper is idled, so the saved
		// file and the next activity are checked after this call.
		AppHost.idle();
		byte[] saved = Files.readAllBytes(AppHost.storage("LazyList/1.png").toPath());
		// A PNG file starts with the byte 0x89 followed by the ASCII letters "PNG", so bytes 1 to
		// 3 identify the format.
		assertEquals("PNG", new String(saved, 1, 3, "US-ASCII"));
		Intent board = shadowOf(camera).getNextStartedActivity();
		assertEquals(PhotoBoardActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("com.snapchat.android", board.getStringExtra("appid"));
		assertTrue(camera.isFinishing());
	}

	@Test
	public void previewTakesTheSizeOfTheScreenOrTheFirstOne() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		CameraBrust camera = open();
		Camera.Parameters parameters = camera.cameraView.camera.getParameters();
		Camera.Size first = parameters.getSupportedPreviewSizes().get(0);
		surfaceCreated(camera);
		// No supported size matches the screen yet, so the first one is kept.
		assertEquals(first, camera.cameraView.camera.getParameters().getPreviewSize());

		shadowOf(parameters).addSupportedPreviewSize(470, 320); // the screen's sides, crossed
		camera.cameraView.camera.setParameters(parameters);
		surfaceCreated(camera);
		// After the new size is added and surfaceCreated runs again, the 470 by 320 size is picked
		// over the first one.
		assertEquals(470, camera.cameraView.camera.getParameters().getPreviewSize().width);
	}

	@Test
	public void galleryPictureGoesToThePhotoBoard() throws Exception {
		// Only 30 by 40, and the copy is compared by its byte length, so the picked file is
		// expected to be saved unchanged.
		File picked = AppHost.picture(AppHost.storage("DCIM/pick.png"), 30, 40);
		CameraBrust camera = open();
		camera.findViewById(R.id.gal).performClick();
		// -1 is RESULT_OK; the data URI points at the test gallery, which resolves it to the
		// file's path through the _data column.
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, -1,
				new Intent().setData(AppHost.gallery(picked)));
		assertEquals(picked.length(), AppHost.storage("LazyList/1.png").length());
		assertEquals("com.snapchat.android", shadowOf(camera).getNextStartedActivity().getStringExtra("appid"));
		assertTrue(camera.isFinishing());
	}

	@Test
	public void flashTurnsTheTorchOnAndOffWhereThereIsOne() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		CameraBrust camera = open();
		surfaceCreated(camera);
		String before = camera.cameraView.camera.getParameters().getFlashMode();
		camera.findViewById(R.id.flash).performClick();
		// Without the flash feature, the click leaves the mode as it was.
		assertEquals(before, camera.cameraView.camera.getParameters().getFlashMode());
		shadowOf(camera.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		camera.findViewById(R.id.flash).performClick();
		// The toggle's own state flips on every click, with or without a flash, which is why the
		// first click after the feature is declared sets "off" and the next sets "torch".
		assertEquals("off", camera.cameraView.camera.getParameters().getFlashMode());
		camera.findViewById(R.id.flash).performClick();
		assertEquals("torch", camera.cameraView.camera.getParameters().getFlashMode());
	}

	@Test
	public void togglesShowTheirWordsInEitherState() {
		CameraBrust camera = open();
		for (int id : new int[]{R.id.resize, R.id.flash, R.id.flip_cam}) {
			ToggleButton toggle = camera.findViewById(id);
			AppHost.showsWhole(toggle);
			// Both states are checked because a ToggleButton shows a different word when checked,
			// and either word must fit.
			toggle.setChecked(!toggle.isChecked());
			AppHost.showsWhole(toggle);
		}
	}

	@Test
	public void flipTakesTheOtherCameraOrToasts() {
		CameraBrust none = open();
		none.findViewById(R.id.flip_cam).performClick();
		// With no camera at all, flipping only shows a toast.
		assertEquals("Rear camera not found!!", ShadowToast.getTextOfLatestToast());

		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		CameraBrust one = open();
		// ShadowToast keeps the latest toast across activities, so it is reset here to show that
		// this click made the second toast.
		ShadowToast.reset();
		one.findViewById(R.id.flip_cam).performClick();
		assertEquals("Rear camera not found!!", ShadowToast.getTextOfLatestToast());
		// With only a back camera, the open camera is kept, not released.
		assertFalse(shadowOf(one.cameraView.camera).isReleased());

		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		CameraBrust camera = open();
		Camera back = camera.cameraView.camera;
		camera.findViewById(R.id.flip_cam).performClick();
		assertTrue(shadowOf(back).isReleased());
		// With a front camera present, the back camera is released and camera id 1 is opened.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void resizeSwitchesTheHoleAndTheCrop() {
		CameraBrust camera = open();
		PunchholeCustomImageView hole = camera.findViewById(R.id.punch_layer);
		assertEquals(0, hole.getOffset());
		Bitmap frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		Bitmap full = CameraBrust.rotateAndCrop(frame, 90);
		assertEquals(720, full.getWidth());
		// Without resize, the frame is only turned: 1280 by 720 at 90 degrees becomes 720 by 1280.
		assertEquals(1280, full.getHeight());

		camera.findViewById(R.id.resize).performClick();
		// After resize, the hole's offset is half the gap between a 4:3 height and the 320 px
		// width: (320 × 1.333 − 320) / 2 = 53.28, cut to 53.
		assertEquals((int) (.5f * (320 * 1.333f - 320)), hole.getOffset());
		// rotateAndCrop is static, yet its result changes after the click, so the resize choice
		// lives in static state rather than in this instance. The crop is now square at the
		// frame's shorter side, 720.
		Bitmap cropped = CameraBrust.rotateAndCrop(frame, 90);
		assertEquals(720, cropped.getWidth());
		assertEquals(720, cropped.getHeight());
	}

	/** A camera that another app holds. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open(int cameraId) {
			// Every attempt to open a camera throws, as the platform does when the camera service
			// refuses a connection.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCameraLeavesOnlyTheGalleryAndResize() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		CameraBrust camera = open();
		assertEquals("Camera not available", ShadowToast.getTextOfLatestToast());
		// The screen still opens: it shows a toast, adds no preview and disables the controls that
		// need a camera, while gallery and resize stay usable.
		assertEquals(0, ((FrameLayout) camera.findViewById(R.id.preview)).getChildCount());
		for (int id : new int[]{R.id.cam, R.id.flash, R.id.flip_cam})
			assertFalse(camera.findViewById(id).isEnabled());
		assertTrue(camera.findViewById(R.id.gal).isEnabled());
		assertTrue(camera.findViewById(R.id.resize).isEnabled());
	}
}
