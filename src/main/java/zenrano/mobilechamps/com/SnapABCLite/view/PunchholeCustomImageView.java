/*
 * Draws black over the whole image, then clears one full-width rectangle so it shows through.
 * updateHole positions that rectangle inside an assumed height of width × 1.333 and keeps its
 * height at width × ratio.
 */
package zenrano.mobilechamps.com.SnapABCLite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PunchholeCustomImageView extends ImageView {

    int offset;
    float ratio;
    RectF rect;

    public PunchholeCustomImageView(Context context,int i) {
        super(context);

    }

    public PunchholeCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PunchholeCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    public void updateHole(float ratio, int width){
        this.ratio = ratio;
        // Example: width 300 and ratio 1 give an assumed height of 400 and a hole 300 tall, so
        // offset is 50 and the rect runs from y 50 to 350.
        offset = (int)(.5f* (width*1.333f - width*ratio));
        rect = new RectF(0, offset, width, width*1.333f - offset);
        invalidate();
    }
    public int getOffset(){
        return offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // black background around the hole
        canvas.drawColor(Color.BLACK);

        // create new paint object
        Paint clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        // set xfermode to clear paint object
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // punch out the rectangular hole
        canvas.drawRect(rect, clearPaint);
    }
}
