/*
 * Clips everything the view draws to a rounded rectangle whose corner radius is a quarter of the
 * shorter side.
 */
package zenrano.mobilechamps.com.SnapABCLite.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose background and image are clipped to rounded corners.
 */
public class RoundedImageView extends ImageView {

	private final Path clip = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		// A 200 by 100 view gets a radius of 25.
		float radius = Math.min(getWidth(), getHeight()) * 0.25f;
		clip.reset();
		clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
		// Save and restore keep the clip away from whatever the canvas draws after this view.
		canvas.save();
		canvas.clipPath(clip);
		super.draw(canvas);
		canvas.restore();
	}
}
