/*
 * Stand-in for the support library's fragment manager under its short name (p): it holds the
 * platform's android.app.FragmentManager.
 */
package android.support.v4.a;

import android.app.FragmentManager;

public class p {

	public final FragmentManager manager;

	public p(FragmentManager manager) {
		this.manager = manager;
	}
}
