/*
 * Stand-in for an in-app billing helper under its short name (d). It is not a billing service:
 * nothing is ever bought through it. Set-up succeeds, the owned items are empty, and a purchase
 * answers "user cancelled" (1). Only a test's own call to answerPaid(sku) makes it answer paid
 * for that sku.
 */
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class d {

	/** Set-up finished. */
	public interface a_2 {
		void a(e result);
	}

	/** Purchase finished. */
	public interface b_2 {
		void a(e result, g purchase);
	}

	/** Owned items queried. */
	public interface c {
		void a(e result, f inventory);
	}

	private final List<String> paid = new ArrayList<String>();

	public d(Context context, String publicKey) {
	}

	/** Debug logging. */
	public void a(boolean enable) {
	}

	public void a(a_2 listener) {
		listener.a(new e(0));
	}

	public void a(boolean details, List<String> skus, c listener) {
		listener.a(new e(0), new f(paid));
	}

	/**
	 * Answers at once with no purchase screen; the real helper answers only after that screen's
	 * result comes back.
	 */
	public void a(Activity activity, String sku, int requestCode, b_2 listener, String payload) {
		if (paid.contains(sku))
			listener.a(new e(0), new g(sku, payload));
		else
			listener.a(new e(1), null);
	}

	/** No purchase screen is ever started, so no result is the helper's. */
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Dispose. */
	public void a() {
		paid.clear();
	}

	/** For tests only: from now on this helper answers that sku as paid. */
	public void answerPaid(String sku) {
		paid.add(sku);
	}
}
