/*
 * Stand-in for the colour picker's ok listener under its short name (a_2).
 */
package com.d.a.a;

import android.content.DialogInterface;

public interface a_2 {
	void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
