/*
 * Stand-in for the analytics tracker under its short name (i): a(hit) logs the hit under the tag
 * "Analytics"; nothing is sent anywhere.
 */
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

public class i {

	public void a(Map<String, String> hit) {
		Log.i("Analytics", "hit " + hit);
	}
}
