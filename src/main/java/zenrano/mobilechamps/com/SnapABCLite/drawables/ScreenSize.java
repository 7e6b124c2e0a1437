/*
 * Keeps the DisplayMetrics of the context's resources and returns their pixel width and height on
 * each call.
 */
package zenrano.mobilechamps.com.SnapABCLite.drawables;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The display's size in pixels.
 */
public class ScreenSize {

	private final DisplayMetrics metrics;

	public ScreenSize(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public int getWidth() {
		return metrics.widthPixels;
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
