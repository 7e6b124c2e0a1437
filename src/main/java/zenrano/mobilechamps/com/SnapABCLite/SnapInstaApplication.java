/*
 * Calls c.a with a new a_2 when the process starts, and builds a tracker from R.xml.global_tracker
 * lazily on the first getTracker call.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import a.a.a.a.c;

import android.app.Application;

import com.c.a.a_2;
import com.google.android.gms.a.e;
import com.google.android.gms.a.i;
import com.mobilechamps.SnapABCLite.R;

public class SnapInstaApplication extends Application {
	public static Integer counterA = 0;
	public static Integer counterB = 0;
	private i tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		c.a(this, new a_2());

	}

	/**
	 * synchronized so that concurrent first calls build only one tracker. c.a runs again before
	 * the tracker is created.
	 */
	synchronized public i getTracker() {
		if (tracker == null) {
			c.a(this, new a_2());
			e analytics = e.a(this);
			tracker = analytics.a(R.xml.global_tracker);
		}
		return tracker;
	}
}
