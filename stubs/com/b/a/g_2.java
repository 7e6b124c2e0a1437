/*
 * Stand-in for an image-loading library under its short name (g_2):
 * g_2.a(context).a(file).d().a(b_2.NONE).a(true).a(target) decodes the file and hands the bitmap
 * to target.a(bitmap, null) on the main thread. There is no cache, so d(), a(b_2) and a(boolean)
 * change nothing.
 */
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.b.a.d.b.b_2;
import com.b.a.h.b.c;

import java.io.File;

public class g_2 {

	private File file;

	public static g_2 a(Context context) {
		return new g_2();
	}

	public g_2 a(File file) {
		this.file = file;
		return this;
	}

	/** As a bitmap. */
	public g_2 d() {
		return this;
	}

	/** Disk cache strategy. */
	public g_2 a(b_2 strategy) {
		return this;
	}

	/** Skip the memory cache. */
	public g_2 a(boolean skip) {
		return this;
	}

	/**
	 * Decodes on the calling thread and, for an unreadable file, never calls the target; the real
	 * loader decodes in the background and reports the failure.
	 */
	public void a(final c<Bitmap> target) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = 1;
		// With a target size, decode at the largest power-of-two reduction that still covers it.
		while (target.width > 0 && options.outWidth / (options.inSampleSize * 2) >= target.width
				&& options.outHeight / (options.inSampleSize * 2) >= target.height)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.a(bitmap, null);
			}
		});
	}
}
