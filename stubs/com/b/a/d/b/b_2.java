/*
 * Stand-in for the image loader's disk cache strategy under its short name (b_2).
 */
package com.b.a.d.b;

public enum b_2 {
	NONE
}
