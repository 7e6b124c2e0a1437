/*
 * Test helpers that make the Robolectric host behave like a phone. prepare mounts external storage
 * and makes paused AsyncTasks run on the calling thread, and idle drains the main looper. install,
 * gallery and picture create launchable apps, a content provider and real image files. showsWhole
 * and size check what the app shows on screen or writes to disk. Tests call prepare in their
 * set-up before they build activities, so the executor and the storage state apply to everything
 * those activities start.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What belongs to the host and not to the app, set up the way a phone would have it: mounted
 * storage, installed apps, a gallery, picture files; and the main thread run to idle.
 */
public class AppHost {

	/** Storage mounted, and background tasks run where they are started. */
	public static void prepare() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runnable::run runs each task at once on the thread that calls execute, so its background
		// work is finished on return; work it posts back to the main thread still needs idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Inside Robolectric's default 320 x 470 px screen and, for a control with a word, at least as
	 * wide as the word on one line with its padding.
	 */
	public static void showsWhole(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		String name = view instanceof TextView ? ((TextView) view).getText().toString() : view.toString();
		// A 100 px wide view at x 250 would end at 350 and fail this check.
		assertTrue(name + " off the screen", at[0] >= 0 && at[0] + view.getWidth() <= 320 && at[1] >= 0 && at[1] + view.getHeight() <= 470);
		if (!(view instanceof TextView) || ((TextView) view).length() == 0)
			return;
		// UNSPECIFIED is 0, so passing it as a whole spec means unspecified mode with size 0,
		// which measures the word at its natural width.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertTrue(name + " cut", view.getMeasuredWidth() <= view.getWidth());
	}

	/** An app with a launcher activity, so that getLaunchIntentForPackage finds it. */
	public static void install(String packageName) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** A gallery answering the _data column of its one picture with that file's path. */
	public static Uri gallery(File picture) {
		// path is static, so each call replaces the file that every gallery query returns, and the
		// last call wins for all URIs.
		Gallery.path = picture.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// The URI is fixed; query ignores its path, projection and selection.
		return Uri.parse("content://gallery/images/1");
	}

	/** A real PNG of that size. */
	public static File picture(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		// ImageIO writes through the JVM rather than the Android shadows, so the file holds real
		// PNG bytes for BitmapFactory to decode. The result of mkdirs is not checked.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** The width and height of a picture file. */
	public static int[] size(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds fills only outWidth and outHeight and returns no bitmap; if decoding
		// fails, both are -1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		return new int[]{options.outWidth, options.outHeight};
	}

	public static File storage(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Always one row in one column, whatever the projection asks for.
			MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
			cursor.addRow(new Object[]{path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
