/*
 * Stand-in for the crop library's size limit under its short name (b_2): a() is the largest
 * bitmap side to decode, the common texture size limit of phone GPUs.
 */
package com.naver.android.helloyako.imagecrop.b;

public class b_2 {

	public static int a() {
		return 4096;
	}
}
