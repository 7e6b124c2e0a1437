/*
 * Draws a list of icon drawables stacked onto one canvas, scaled by the current width over the
 * first width the view ever had. setFrames supplies the icons and redraws; onDraw paints them on
 * screen, and renderFrames paints the same stack into fresh bitmaps. onSizeChanged records the
 * current and base sizes that both drawing paths rely on. The view also relays drawable
 * invalidations and scheduled callbacks, so animated icons keep updating.
 */
package zenrano.mobilechamps.com.SnapABCLite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import zenrano.mobilechamps.com.SnapABCLite.keyboard.IconItem;

public class GifLatterView extends ImageView  implements Drawable.Callback{

	public ArrayList<IconItem> frames;
	int width, height;
	int sampleSize= 2;
	/**
	 * The first non-zero size seen; later sizes are scaled relative to it.
	 */
	int baseWidth, baseHeight;
	Rect bounds;
	boolean gifMode;

	int spacing = 35;
	ColorMatrixColorFilter colorFilter;
	Paint paint = new Paint();
	/**
	 * 0 means no background fill, so the bitmaps stay transparent.
	 */
	private int bgColor = 0;

	public GifLatterView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init(context);
	}

	public GifLatterView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
	}

	public GifLatterView(Context context) {
	    super(context);
	    init(context);
	}

	public void setBgColor(int color){
		bgColor = color;
	}

	void init(Context context) {

	}

	public void setFrames(ArrayList<IconItem> frames, int playIndex, Integer gifSpeed) {
		this.frames = frames;
		// The bounds are taken from the last icon only, on the assumption that it spans the full
		// drawing. The view height becomes its bottom plus 20 px of margin.
		if(gifMode && bounds == null) {
			if(this.frames == null || this.frames.size() == 0)
				return;

			Drawable last = this.frames.get(this.frames.size()-1).icon;
			bounds = new Rect(last.getBounds());
			this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bounds.bottom+20));
		}
		invalidate();
	}

	/**
	 * Returns null when there are no frames. Every frame is drawn into every canvas, so all count
	 * bitmaps come out with identical content. Width and height must already be set by a layout
	 * pass, because createBitmap rejects a zero size.
	 */
	public Bitmap[] renderFrames(int count){

		if(frames == null || frames.size() == 0)
			return null;
		Bitmap[] bitmaps =  new Bitmap[count];
		Canvas[] canvases =  new Canvas[count];
		// one bitmap and canvas per requested frame
		for( int i= 0; i < count ;i++){
			Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(result);
			if(bgColor != 0)
				cv.drawColor(bgColor);
			// Same transform as onDraw: shift down 10 px, then scale. For example, a base width of
			// 400 and a current width of 800 gives a scale of 2.
			float scale = width/(this.baseWidth*1f);
			cv.translate(0, 10);
			cv.scale(scale, scale);
			canvases[i] = cv;
			bitmaps[i] = result;
		}

		for (int i=0; i<this.frames.size(); i++) {
			Drawable frame = this.frames.get(i).icon;
			for( int j = 0; j < count ;j++)
				frame.draw(canvases[j]);
		}
		return bitmaps;
	}

	public Rect getRect(){
		return new Rect(0,0,width, height);
	}

	@Override
	public void invalidateDrawable(Drawable who) {
	    invalidate();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
	    // Converts the drawable's absolute uptime into the relative delay that postDelayed
	    // expects.
	    postDelayed(what, when - SystemClock.uptimeMillis());
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
	    removeCallbacks(what);
	}


	@Override
	protected void onDraw(Canvas canvas ){

		super.onDraw(canvas);
		if(frames == null || frames.size() == 0)
			return;
		// Fills in bounds lazily when setFrames skipped it, which happens outside gif mode.
		if(bounds == null) {
			Drawable last = frames.get(frames.size()-1).icon;
			bounds = new Rect( last.getBounds());
		}

		float scale = width/(this.baseWidth*1f);
		if(!gifMode)
			canvas.translate(0, 10);
		else
			canvas.translate(0 , 10);
		canvas.scale(scale, scale);
		for (int i=0; i<frames.size(); i++) {
			Drawable frame = frames.get(i).icon;
			// The filter is applied to the drawable itself, so it stays on that icon for later
			// draws too.
			if(colorFilter != null)
				frame.setColorFilter(colorFilter);
			frame.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;

		// The base size is captured only once, so later resizes scale the icons instead of
		// resetting the reference.
		if(baseWidth == 0 && baseHeight == 0) {
			baseWidth = width;
			baseHeight = height;

		}
	}

}
