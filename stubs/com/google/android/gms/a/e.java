/*
 * Stand-in for the analytics service's entry point under its short name (e): e.a(context) and
 * a(xml) give a tracker, which only logs its hits.
 */
package com.google.android.gms.a;

import android.content.Context;

public class e {

	public static e a(Context context) {
		// A new instance each call, unlike the analytics service, whose getInstance returns one
		// shared instance.
		return new e();
	}

	public i a(int trackerXml) {
		return new i();
	}
}
