/*
 * Drives the launcher activity through Robolectric's lifecycle and prints what its screen offers.
 * start() asks the package manager which activity to start, so a new launcher in the manifest
 * needs no edit here. print() then walks the view tree from the window's decor view, depth first.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/**
 * The app's start under Robolectric (not a test: run it with -Dtest=StartApp). It resolves the
 * manifest's launcher intent, starts that activity with external storage mounted, and prints the
 * activity and the labels of its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Set before the build, so any storage check during setup finds storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// With no launcher activity the list is empty and get(0) throws IndexOutOfBoundsException;
		// with several, the first is taken.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		Class<?> start = Class.forName(found.get(0).activityInfo.name);
		// setup() runs create, start, postCreate, resume and visible, so the view tree below is
		// attached as on a real launch.
		Activity activity = Robolectric.buildActivity(start.asSubclass(Activity.class), launcher).setup().get();
		System.out.println("Opened: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof AnimationDrawable)
			System.out.println("Animated background running: " + ((AnimationDrawable) ((ImageView) view).getDrawable()).isRunning());
		// Buttons print their text. Other clickable views with a content description, such as
		// image buttons, print that description instead. The else keeps a Button that has both
		// from printing twice.
		if (view instanceof Button)
			System.out.println("Button: " + ((Button) view).getText());
		else if (view.isClickable() && view.getContentDescription() != null)
			System.out.println("Button: " + view.getContentDescription());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
