/*
 * Stand-in for the support library's fragment activity under its short name (l): f() gives its
 * fragment manager, the platform's.
 */
package android.support.v4.a;

import android.app.Activity;

public class l extends Activity {

	/**
	 * Each call wraps anew, unlike the support library, which returns one manager every time.
	 */
	public p f() {
		return new p(getFragmentManager());
	}
}
