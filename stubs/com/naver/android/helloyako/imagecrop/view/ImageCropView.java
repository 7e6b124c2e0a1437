/*
 * Stand-in for an image crop library's view (ImageCropView). It shows the picture, loaded through
 * BitmapLoadUtils, under a centred crop frame of the aspect a(x, y); a pinch zooms in, which
 * narrows the frame; getCroppedImage() gives the part of the picture inside the frame.
 */
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.naver.android.helloyako.imagecrop.b.BitmapLoadUtils;

public class ImageCropView extends ImageView {

	private final ScaleGestureDetector scaleDetector;
	private final Paint framePaint = new Paint();
	private Bitmap bitmap;
	private int aspectX = 1, aspectY = 1;
	private float zoom = 1f;

	public ImageCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
				invalidate();
				return true;
			}
		});
	}

	public void setImageFilePath(String path) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		bitmap = BitmapLoadUtils.decode(path, metrics.widthPixels, metrics.heightPixels);
		zoom = 1f;
		setImageBitmap(bitmap);
	}

	/** The crop frame's aspect. */
	public void a(int x, int y) {
		aspectX = x;
		aspectY = y;
		invalidate();
	}

	/** A scale gesture is under way. */
	public boolean e() {
		return scaleDetector.isInProgress();
	}

	public Bitmap getCroppedImage() {
		if (bitmap == null)
			return null;
		Rect frame = frame();
		return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
	}

	/** The crop frame in the bitmap's pixels. */
	private Rect frame() {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		float scale = Math.min(w / (float) aspectX, h / (float) aspectY) / zoom;
		int cw = Math.max(1, (int) (aspectX * scale)), ch = Math.max(1, (int) (aspectY * scale));
		return new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only pinches are handled; a one-finger drag does nothing here, where the real view pans
		// the picture under the frame.
		scaleDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null)
			return;
		RectF shown = new RectF(frame());
		getImageMatrix().mapRect(shown);
		canvas.drawRect(shown, framePaint);
	}
}
