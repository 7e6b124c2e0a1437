/*
 * Stand-in for the colour picker's listener under its short name (e): a(colour) on each pick.
 */
package com.d.a;

public interface e {
	void a(int selectedColor);
}
