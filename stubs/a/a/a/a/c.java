/*
 * Stand-in for a crash-reporting service's set-up under its short name (c): it only logs that it
 * was set up; no report is ever sent.
 */
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public class c {

	public static void a(Context context, com.c.a.a_2 kit) {
		Log.i("CrashReports", "set up for " + context.getPackageName());
	}
}
