/*
 * Stand-in for a circular progress view library (CircleProgressBar): an arc for the progress out
 * of 100, with a text in its middle.
 */
package progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress;
	private String text = "";
	private int padding;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
		arcPaint.setColor(Color.rgb(0x19, 0x76, 0xD2));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	/** The text in the middle, its size and colour. */
	public void a(String text, int size, int color) {
		this.text = text;
		textPaint.setTextSize(size);
		textPaint.setColor(color);
		invalidate();
	}

	public void setCircleViewPadding(int padding) {
		this.padding = padding;
		invalidate();
	}

	public void setRoundEdgeProgress(boolean round) {
		arcPaint.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = padding + arcPaint.getStrokeWidth();
		canvas.drawArc(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), -90, 3.6f * progress, false, arcPaint);
		canvas.drawText(text, getWidth() * 0.5f, (getHeight() + textPaint.getTextSize()) * 0.5f, textPaint);
	}
}
