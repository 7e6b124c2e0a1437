/*
 * Stand-in for the image loader's target under its short name (c): a(resource, transition) gets
 * the loaded image; a width and height, when given, are the size it is decoded for.
 */
package com.b.a.h.b;

public abstract class c<T> {

	public final int width, height;

	public c() {
		this(0, 0);
	}

	public c(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public abstract void a(T resource, com.b.a.h.a.c transition);
}
