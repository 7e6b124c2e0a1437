/*
 * Stand-in for the billing helper's purchase under its short name (g): a() the sku, b() the
 * developer payload.
 */
package com.a.a.a.a;

public class g {

	private final String sku, payload;

	public g(String sku, String payload) {
		this.sku = sku;
		this.payload = payload;
	}

	public String a() {
		return sku;
	}

	public String b() {
		return payload;
	}
}
