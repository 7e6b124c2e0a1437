/*
 * Stand-in for the colour picker's dialog builder under its short name (b_2):
 * b_2.a(context, theme).a(title).a(wheel).a(density).a(listener).a(ok, okListener)
 * .a(cancel, cancelListener).a() gives the dialog; ok hands on the picked colour.
 */
package com.d.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.d.a.c_2;
import com.d.a.e;

public class b_2 {

	private final AlertDialog.Builder builder;
	private int density = 8;
	private e listener;
	private String okText, cancelText;
	private a_2 okListener;
	private DialogInterface.OnClickListener cancelListener;

	private b_2(Context context, int theme) {
		builder = new AlertDialog.Builder(context, theme);
	}

	public static b_2 a(Context context, int theme) {
		return new b_2(context, theme);
	}

	public b_2 a(String title) {
		builder.setTitle(title);
		return this;
	}

	/**
	 * The wheel type is ignored here; the real builder picks how the wheel is drawn by it.
	 */
	public b_2 a(c_2.a_2 wheelType) {
		return this;
	}

	public b_2 a(int density) {
		this.density = density;
		return this;
	}

	public b_2 a(e listener) {
		this.listener = listener;
		return this;
	}

	public b_2 a(String text, a_2 okListener) {
		okText = text;
		this.okListener = okListener;
		return this;
	}

	public b_2 a(String text, DialogInterface.OnClickListener cancelListener) {
		cancelText = text;
		this.cancelListener = cancelListener;
		return this;
	}

	public AlertDialog a() {
		final c_2 wheel = new c_2(builder.getContext(), density, listener);
		builder.setView(wheel);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				okListener.a(dialog, wheel.getSelectedColor(), new Integer[]{wheel.getSelectedColor()});
			}
		});
		builder.setNegativeButton(cancelText, cancelListener);
		return builder.create();
	}
}
