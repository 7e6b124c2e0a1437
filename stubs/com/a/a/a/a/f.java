/*
 * Stand-in for the billing helper's inventory under its short name (f): a(sku) tells whether
 * that sku is owned.
 */
package com.a.a.a.a;

import java.util.List;

public class f {

	private final List<String> owned;

	public f(List<String> owned) {
		// Keeps the helper's live list, so later answerPaid calls show here too, unlike the real
		// inventory's snapshot.
		this.owned = owned;
	}

	public boolean a(String sku) {
		return owned.contains(sku);
	}
}
