/*
 * Wraps a lazily created GifLatterView as a sticker that shows either one drawable or frames built
 * from icon items, and stores scale factors, a GIF flag, an owner id and a string with it. bind
 * sets the content and scale, and most other methods delegate to the inner view or read inherited
 * fields. getMainView creates that view, so it must run before bind or any method that touches the
 * image.
 */
package zenrano.mobilechamps.com.SnapABCLite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.e.a.b_2;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.IconItem;

import java.util.ArrayList;

public class GifStickerView<T> extends b_2{
    private T drawable;
    private GifLatterView imageView;
    private float scaleFactorX, scaleFactorY;
    private Boolean isGif;
    private String str, ownerId;

    public GifStickerView(Context context, Integer width, Integer height) {
        super(context, width, height);
    }

    public void bind(T res, float scaleX, float scaleY, ArrayList<IconItem> model, int size) {
        // Without a drawable, the view builds its frames from the given items
        if (res != null)
            imageView.setImageDrawable((Drawable) res);
        else {
            imageView.setFrames(model, size, null);
            imageView.setBgColor(h);
        }
        this.drawable = res;
        scaleFactorX = scaleX;
        scaleFactorY = scaleY;
        // The stored factors and the view's scale are set together, so the getters report what is
        // drawn.
        imageView.setScaleX(scaleX);
        imageView.setScaleY(scaleY);
    }

    public Rect getBounds() {
        return imageView.getRect();
    }


    public Bitmap[] getFrames(int size) {
        return imageView.renderFrames(size);
    }

    public double getAngle() {
        return f;
    }

    public Bitmap getImageBitmap() {
        // A non-bitmap drawable fails this cast with ClassCastException, and with no drawable the
        // getBitmap call throws NullPointerException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        return bitmapDrawable.getBitmap();
    }

    public Boolean getIsGif() {
        return isGif;
    }

    public GifLatterView getImageView() {
        return imageView;
    }

    @Override
    public View getMainView() {
        // Created once and then reused, so every call returns the same view.
        if (imageView == null) {
            imageView = new GifLatterView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return imageView;
    }

    public float getMoveY() {
        return b;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public float getScaleFactorX() {
        return scaleFactorX;
    }

    public float getScaleFactorY() {
        return scaleFactorY;
    }

    public String getStr() {
        return str;
    }

    public float getCenterX() {
        return (float) d;
    }

    public float getCenterY() {
        return (float) e;
    }

    /**
     * This method's own T hides the class's T, so the caller picks the result type unchecked, and
     * a wrong pick fails where the value is used.
     */
    public <T> T getDrawable() {
        return (T) drawable;
    }

    public float getMoveX() {
        return a;
    }


    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageResource(int iconResource) {
        imageView.setImageResource(iconResource);
    }

    public void setIsGif(Boolean bool) {
        isGif = bool;
    }

    public void setOwnerId(String str) {
        ownerId = str;
    }

    public void setScaleFactorX(float scaleX) {
        // Only the stored value changes; the view keeps the scale that bind applied.
        scaleFactorX = scaleX;
    }

    public void setScaleFactorY(float scaleY) {
        scaleFactorY = scaleY;
    }

    public void setStr(String str2) {
        str = str2;
    }

    public void setTag(long tag) {
        // The parameter is a long, so a long argument resolves to this overload rather than to
        // View.setTag(Object).
        c = tag;
    }

    /**
     * The keyboard for a pager of that many pages: the paged font keyboard when there are several,
     * else the single-page one. Gives the KeyboardType's ordinal.
     */
    public static int keyboardTypeFor(int pageCount, Context context) {
        // Example: pageCount 3 gives NORMALKEYBOARD's ordinal, while 1 or 0 gives GIFBACK's.
        return (pageCount > 1 ? AppConstants.KeyboardType.NORMALKEYBOARD : AppConstants.KeyboardType.GIFBACK).ordinal();
    }
}
