/*
 * Stand-in for the billing helper's result under its short name (e): a() the response code,
 * c() success, d() failure.
 */
package com.a.a.a.a;

public class e {

	private final int response;

	public e(int response) {
		this.response = response;
	}

	public int a() {
		return response;
	}

	public boolean c() {
		return response == 0;
	}

	public boolean d() {
		return !c();
	}
}
