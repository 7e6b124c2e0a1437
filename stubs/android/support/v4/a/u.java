/*
 * Stand-in for the support library's fragment pager adapter under its short name (u): a(position)
 * gives a page's fragment, b() the page count, c() tells the pager that the data changed.
 */
package android.support.v4.a;

import android.support.v4.view.ViewPager;

public abstract class u {

	public final p manager;
	public ViewPager pager;

	public u(p fm) {
		manager = fm;
	}

	public abstract k a(int position);

	public abstract int b();

	public void c() {
		// Unlike the support pager, a current page that is past the new b() stays shown.
		if (pager != null)
			pager.setCurrentItem(pager.getCurrentItem());
	}
}
