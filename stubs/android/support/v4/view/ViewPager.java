/*
 * Stand-in for the support library's ViewPager. It shows the adapter's fragment for the current
 * page through the platform's FragmentManager, goes to the next or previous page on a swipe, and
 * tells its listener (f: a scrolled, a_ page selected, b scroll state).
 */
package android.support.v4.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.a.k;
import android.support.v4.a.u;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	public interface f {
		void a(int position, float positionOffset, int positionOffsetPixels);

		void a_(int position);

		void b(int state);
	}

	private u adapter;
	private f listener;
	private int current;
	private float downX;
	private final int touchSlop;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(u adapter) {
		if (this.adapter != null)
			this.adapter.pager = null;
		this.adapter = adapter;
		adapter.pager = this;
		current = 0;
		show();
	}

	public u getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int item) {
		if (adapter == null || item < 0 || item >= adapter.b())
			return;
		current = item;
		show();
	}

	public void setOnPageChangeListener(f listener) {
		this.listener = listener;
	}

	private void show() {
		FragmentManager manager = adapter.manager.manager;
		FragmentTransaction transaction = manager.beginTransaction();
		k page = adapter.b() > 0 ? adapter.a(current) : null;
		Fragment shown = manager.findFragmentById(getId());
		if (page != null)
			transaction.replace(getId(), page);
		else if (shown != null)
			transaction.remove(shown);
		transaction.commitNowAllowingStateLoss();
		// Fires on every show, also from setAdapter and for an unchanged page; the support pager
		// reports only a change of page.
		if (listener != null)
			listener.a_(current);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			downX = ev.getX();
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (listener != null) {
					listener.b(1);
					listener.a(current, Math.abs(dx) / Math.max(1, getWidth()), (int) -dx);
				}
				break;
			case MotionEvent.ACTION_UP:
				// A move past touch slop turns one page; the support pager also weighs fling speed
				// and distance moved.
				if (Math.abs(dx) > touchSlop)
					setCurrentItem(current + (dx < 0 ? 1 : -1));
				if (listener != null)
					listener.b(0);
				break;
		}
		return true;
	}
}
