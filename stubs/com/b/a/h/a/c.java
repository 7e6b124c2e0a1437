/*
 * Stand-in for the image loader's transition under its short name (c); the loader hands null.
 */
package com.b.a.h.a;

public interface c {
}
