/*
 * Decodes an image file into a bitmap shrunk toward a requested size and turned upright by its
 * EXIF orientation. decode first reads only the bounds and has calculateInSampleSize pick a
 * power-of-two sample size. It then decodes for real, doubling that size after each
 * OutOfMemoryError. readExif and exifToDegrees turn the orientation tag into an angle that rotate
 * applies. All methods are static and share no state.
 */
package com.naver.android.helloyako.imagecrop.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class BitmapLoadUtils {

    public static Bitmap decode(String filePath, int width, int height) {
        return decode(filePath, width, height, false);
    }

    public static Bitmap decode(String filePath, int width, int height, boolean scaleUp) {
        if (filePath ==null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, this call only fills outWidth and outHeight without
        // allocating pixels, so its return is ignored.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, width, height, scaleUp);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        boolean stop = false;
        // Retries until one decode finishes without running out of memory, and each failure halves
        // the decoded size: a sample size of 2 becomes 4, then 8. A file that cannot be decoded
        // makes decodeFile return null, which ends the loop and passes through rotate unchanged.
        while (!stop) {
            try {
                bitmap = BitmapFactory.decodeFile(filePath, options);
                stop = true;
            } catch (OutOfMemoryError e) {
                Log.w("BitmapLoadUtils", "BitmapLoadUtils decode OutOfMemoryError");
                options.inSampleSize *= 2;
            }
        }

        ExifInterface exif = readExif(filePath);
        if (exif != null) {
            int degree = exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            bitmap = rotate(bitmap, degree);
        }

        return bitmap;
    }

    /**
     * Example: a 4000x3000 file with a 1000x1000 request gives halves 2000 and 1500. At 1 both
     * exceed 1000, so it doubles to 2; then 1500/2 = 750 fails, so 2 is returned and 2000x1500 is
     * decoded. A source already within the request gets 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean scaleUp) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            if (scaleUp) {
                // keep both decoded dimensions within the size limit
                int maxSizeLimit = b_2.a();
                while ((height/inSampleSize) > maxSizeLimit || (width/inSampleSize) > maxSizeLimit) {
                    inSampleSize *= 2;
                }
                return inSampleSize;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns null when the constructor throws IOException, and decode then skips rotation.
     */
    private static ExifInterface readExif(String filePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exif;
    }

    /**
     * Every other value, flips included, maps to 0, which rotate treats as no change.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Rotates about the centre. When a new bitmap is made, the input is recycled and must not be
     * used afterwards; on OutOfMemoryError the input is returned unrotated.
     */
    public static Bitmap rotate(Bitmap bitmap, int rotation) {
        if (rotation != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            try {
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != rotated) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            } catch (OutOfMemoryError ex) {
            }
        }
        return bitmap;
    }
}
