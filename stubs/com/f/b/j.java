/*
 * Stand-in for an image-loading library under its short name (j): j.a(context).b(uri) for
 * "file:///android_asset/..." and j.a(context).c(file) give a request whose c().get() decodes the
 * bitmap, and throws for a missing or unreadable image.
 */
package com.f.b;

import android.content.Context;

import com.f.b.b.c.a_2.a_3;

import java.io.File;

public class j {

	private final Context context;

	private j(Context context) {
		this.context = context;
	}

	public static j a(Context context) {
		return new j(context);
	}

	public a_3 b(String uri) {
		return new a_3(context, uri);
	}

	public a_3 c(File file) {
		return new a_3(context, file.getAbsolutePath());
	}
}
