/*
 * Stand-in for the image loader's request under its short name (a_3): get() decodes the asset
 * ("file:///android_asset/...") or file it names. There is no cache or fade, so c(), d() and e()
 * change nothing.
 */
package com.f.b.b.c.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class a_3 {

	private static final String ASSETS = "file:///android_asset/";
	private final Context context;
	private final String path;

	public a_3(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	public a_3 c() {
		return this;
	}

	public a_3 d() {
		return this;
	}

	public a_3 e() {
		return this;
	}

	public Bitmap get() throws IOException {
		InputStream in = path.startsWith(ASSETS) ? context.getAssets().open(path.substring(ASSETS.length()))
				: new FileInputStream(path);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
				throw new IOException("Not an image: " + path);
			return bitmap;
		} finally {
			in.close();
		}
	}
}
