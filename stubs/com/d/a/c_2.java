/*
 * Stand-in for the colour picker's wheel under its short name (c_2): density colours around a
 * circle, each a hue in turn; a touch picks the nearest one by its angle. The first is picked
 * at the start.
 */
package com.d.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class c_2 extends View {

	/** Wheel type. */
	public enum a_2 {
		FLOWER
	}

	final int[] colors;
	int selected;
	private final e listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public c_2(Context context, int density, e listener) {
		super(context);
		this.listener = listener;
		colors = new int[density];
		for (int i = 0; i < density; i++)
			colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
		setMinimumHeight((int) (240 * getResources().getDisplayMetrics().density));
	}

	public int getSelectedColor() {
		return colors[selected];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() * 0.5f, cy = getHeight() * 0.5f;
		float ring = Math.min(cx, cy) * 0.7f, dot = Math.min(cx, cy) * 0.2f;
		for (int i = 0; i < colors.length; i++) {
			double angle = 2 * Math.PI * i / colors.length;
			paint.setColor(colors[i]);
			float r = i == selected ? dot * 1.4f : dot;
			canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)), r, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			double angle = Math.atan2(event.getY() - getHeight() * 0.5f, event.getX() - getWidth() * 0.5f);
			selected = (int) Math.round((angle < 0 ? angle + 2 * Math.PI : angle) / (2 * Math.PI) * colors.length) % colors.length;
			invalidate();
			if (listener != null)
				listener.a(colors[selected]);
		}
		return true;
	}
}
