/*
 * Stand-in for a sticker-view library's base view under its short name (b_2). It holds
 * getMainView() at the given size; one finger drags it, two fingers turn it. Fields: a, b where
 * it was moved to; c its tag; d, e its centre; f its angle in degrees; h the letter background
 * colour.
 */
package com.e.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class b_2 extends FrameLayout {

	protected float a, b;
	protected long c;
	protected double d, e;
	protected float f;
	protected int h;

	private final Paint borderPaint = new Paint();
	private int screenHeight;
	private float downX, downY, startAngle, startRotation;

	public b_2(Context context, Integer width, Integer height) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(getMainView(), new LayoutParams(width, height));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		setWillNotDraw(false);
	}

	public abstract View getMainView();

	public void setBoderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	public void setScreenHeight(int height) {
		screenHeight = height;
	}

	public void setLetterBackgroundColor(int color) {
		h = color;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getRawY(1) - event.getRawY(0), event.getRawX(1) - event.getRawX(0)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX() - getX();
				downY = event.getRawY() - getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startAngle = angle(event);
				startRotation = f;
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() > 1) {
					f = startRotation + angle(event) - startAngle;
					setRotation(f);
				} else {
					a = event.getRawX() - downX;
					b = event.getRawY() - downY;
					// It stays within the screen's height.
					if (screenHeight > 0)
						b = Math.max(0, Math.min(screenHeight - getHeight(), b));
					setX(a);
					setY(b);
				}
				d = getX() + getWidth() * 0.5;
				e = getY() + getHeight() * 0.5;
				break;
		}
		return true;
	}
}
