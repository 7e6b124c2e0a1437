/*
 * Stand-in for the analytics hit builders under their short names (f, f.a_2 the event builder):
 * a(category), b(action), then a() the hit.
 */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class f {

	public static class a_2 {

		private final Map<String, String> hit = new HashMap<String, String>();

		public a_2() {
			hit.put("&t", "event");
		}

		public a_2 a(String category) {
			hit.put("&ec", category);
			return this;
		}

		public a_2 b(String action) {
			hit.put("&ea", action);
			return this;
		}

		public Map<String, String> a() {
			// The live map, unlike the real build(), which hands out a copy.
			return hit;
		}
	}
}
