/*
 * Draws one dot per page and fills the current one, following the pager it is attached to.
 * setViewPager makes the indicator the pager's single page listener, which replaces any listener
 * set on the pager directly. Other code should hand its listener to setOnPageChangeListener, which
 * passes on each event after the indicator has handled it. Nothing is drawn until a pager with an
 * adapter is set.
 */
package zenrano.mobilechamps.com.SnapABCLite.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot per page of the pager's adapter, the current one filled. It listens to the pager and
 * passes the pager's events on.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.f listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		// Reads the current page at once, so the right dot is filled before the first page change.
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.f listener) {
		this.listener = listener;
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null)
			return;
		int count = viewPager.getAdapter().b();
		float radius = getHeight() * 0.3f;
		float step = radius * 3;
		// Centres the row of dots. With a height of 20 the radius is 6 and the spacing 18, so
		// three dots on a 100 px width start at x = (100 - 36) / 2 = 32 and sit at 32, 50 and 68.
		float left = (getWidth() - step * (count - 1)) * 0.5f;
		for (int i = 0; i < count; i++) {
			float x = left + i * step;
			canvas.drawCircle(x, getHeight() * 0.5f, radius, i == currentPage ? fillPaint : pagePaint);
			// The outline is drawn over every dot, filled or not, in the stroke colour.
			canvas.drawCircle(x, getHeight() * 0.5f, radius, strokePaint);
		}
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null)
			listener.a(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void a_(int position) {
		// Only this event changes currentPage; the other two events are just passed on.
		currentPage = position;
		invalidate();
		if (listener != null)
			listener.a_(position);
	}

	@Override
	public void b(int state) {
		if (listener != null)
			listener.b(state);
	}
}
