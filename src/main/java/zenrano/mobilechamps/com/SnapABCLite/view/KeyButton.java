/*
 * A single keyboard key whose behavior is chosen by its KeyType. A null type means an ordinary
 * character key that draws its own name or alt image. Taps go to an ItemActionListener, which is
 * the context, through onItemCheck. Caps, alt and special toggles are reported to a ShiftListener.
 * The delete key uses a touch listener with a repeating handler instead of clicks. onSizeChanged
 * loads each type's icon from the model's file name plus a suffix, so the type and model should be
 * set before the view is laid out.
 */
package zenrano.mobilechamps.com.SnapABCLite.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.GoodsItem;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemActionListener;

public class KeyButton extends View implements Drawable.Callback, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	GoodsItem keyModel;
	ItemActionListener listener;
	ShiftListener shiftListener;
	KeyType type;
	Context context;
	int height,width;
	private Paint bgPaint, shadowPaint;
	/**
	 * Shift, alt and special states. upperCase plus toggled together act as a one-shot shift that
	 * onClick clears after a typed key.
	 */
	boolean upperCase=true,
			toggled = true,
			altMode = true,
			showBorder = true,
			showHighlight = true,
			gif = false,
			specialOn = true;
	private Drawable icon;

	/**
	 * 0 means the character image has not been measured yet; onDraw fills this and the offsets and
	 * sizes once.
	 */
	float aspectScale = 0;
	int offsetX, offsetY;
	float scaledWidth, scaledHeight;
	int clickCount = 0;
	final Handler handler= new Handler();
	/**
	 * Shared by the CAPS and KEYLOGO branches for their 300 ms double-tap check.
	 */
	long lastClickTime;
	/**
	 * The most recent touch action, read by longPressRunnable to tell whether the key is still
	 * held.
	 */
	int lastAction =-1;

	public enum KeyType{
		DELETE,
		KEYLOGO,
		SPACE,
		RETURN,
		CAPS,
		EMOJI,
		ALPHNUM,
		SPECIAL,
	}

	public interface ShiftListener{
		public void onCapsChanged(boolean isCaps, boolean isLocked);
		public void onAltChanged(boolean isAlt, boolean isUpper, boolean isToggled);

		public void onSpecialChanged(boolean specialOn);
	}

	/**
	 * The context must implement ItemActionListener, or the cast in setListener throws. A non-null
	 * listener must implement ShiftListener.
	 */
	public <T> KeyButton(Context context, T listener) {
		super(context);
		lastClickTime = 0;
		setListener(context);
		if(listener != null)
			shiftListener = (ShiftListener) listener;
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(0xa6000000);
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));
		// Every key starts with click handling; setKeyType swaps this out for DELETE, and
		// onSizeChanged can remove it for CAPS.
		setOnClickListener(this);
	
	}

	private void setListener(Context context) {
		this.context = context;
		listener = (ItemActionListener)context;
	}

	public void disableVisuals() {
		showBorder = false;
		showHighlight = false;
	}

	public void setKeyModel(GoodsItem keyModel) {
		this.keyModel = keyModel;
	}

	public void setKeyType(KeyType type){
		this.type = type;
		// Delete keys switch to raw touch handling so holding the key can repeat, and taps then
		// never reach onClick.
		if(type == KeyType.DELETE){
			setOnTouchListener(this);
			setOnClickListener(null);
		}
	}

	public void setState(boolean isUpper, boolean isToggled) {
		upperCase = isUpper;
		toggled = isToggled;
		invalidate();
	}

	@Override
	public void invalidateDrawable(Drawable who) {
	    invalidate();
	}
	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {

		if(type == null || type == KeyType.DELETE || type == KeyType.RETURN || type == KeyType.SPACE || type == KeyType.KEYLOGO){
			boolean doubleClick = false;
			if(type == KeyType.KEYLOGO){
				// A second tap within 300 ms of the previous one counts as a double click.
				// Otherwise the name is reset to a single space.
				long clickTime = System.currentTimeMillis();
				if(clickTime - lastClickTime < 300)
					doubleClick = true;
				else
				keyModel.setName(" ");
				lastClickTime = clickTime;
			}
			// a double click on the logo key sends the dot key followed by a space
			int steps = 1;
			if(doubleClick)
				steps = 2;
			for (int i = 0; i < steps; i++) {
				// Step 0 sends "." with names built from the file name. Step 1 clears them and
				// sends a space, and resets doubleClick so the second send passes false.
				if(doubleClick){
					switch (i) {
						case 0:
							keyModel.setSubtitle(".");
							keyModel.setName(keyModel.getFileName()+ "sp10.png");
							keyModel.setAltName(keyModel.getFileName()+"sp10.png");
							break;
						case 1:
							keyModel.setSubtitle(null);
							keyModel.setAltName(null);
							keyModel.setName(" ");

							doubleClick = false;
							break;

						default:
							break;
					}
				}
			// The text sent is the subtitle, upper-cased in caps mode, or a space when the
			// subtitle is null. The image name is getName in caps mode and getDisplayName
			// otherwise.
			String name = keyModel.getSubtitle();
			boolean res = listener.onItemCheck(name!= null?(upperCase? name.toUpperCase() : name):" ", upperCase? keyModel.getName() : keyModel.getDisplayName(), doubleClick, gif);
			if(shiftListener!= null){
				// A true result turns shift on. Otherwise an active one-shot shift is cleared, so
				// after tapping a key with shift on, the next key comes out lowercase.
				if(res){
					upperCase = true;
					toggled = true;
					shiftListener.onCapsChanged(upperCase, toggled);

				}else if(toggled){
					upperCase = false;
					toggled = false;
					shiftListener.onCapsChanged(upperCase, toggled);
				}
			}
			}

		}
		else if(type == KeyType.CAPS){
			long clickTime = System.currentTimeMillis();
			// A double tap forces caps on and reports false as the lock flag. A single tap flips
			// caps and reports the new value for both flags.
			if(clickTime-lastClickTime<300){
				upperCase = true;
				// shiftListener is used here without a null check, so CAPS, ALPHNUM and SPECIAL
				// keys need a non-null listener at construction.
				shiftListener.onCapsChanged(upperCase, false);

			}
			else{
				upperCase = !upperCase;
				shiftListener.onCapsChanged(upperCase, upperCase);
			}
			lastClickTime = clickTime;
		}else if(type == KeyType.ALPHNUM){
			String assetId = keyModel.getFileName();
			altMode = !altMode;
			icon = altMode? AppUtils.loadDrawable(assetId+"x3", getContext(), null) :  AppUtils.loadDrawable(assetId+"x6", getContext(), null) ;
			// Here the icon is inset 20 px on each side, while onSizeChanged uses 10 px for the
			// same key. The inset therefore changes after the first tap.
			icon.setBounds(10*2, 10*2, width-10*2, height-10*2);
			shiftListener.onAltChanged(altMode, upperCase, toggled);
		}else if(type == KeyType.SPECIAL){
			specialOn = !specialOn;

			shiftListener.onSpecialChanged(specialOn);
		}else if (type == KeyType.EMOJI){
			listener.onItemSelected(keyModel.getFileName());
		}
	}
	private static int inset = 5;
	private RectF bounds;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// bounds is cached and inset 5 px from the edges, and updateKey clears it so the next draw
		// rebuilds it.
		if(keyModel == null) return;
		if(bounds == null)
			bounds = new RectF(inset, inset, width - inset, height -  inset);

		if(showBorder)
			canvas.drawRoundRect(bounds, 10, 10, AppUtils.createPaint(Color.parseColor("#565656"), null, Paint.Style.STROKE, 2f));

		if(type == KeyType.KEYLOGO){
			// Fetched again on every draw. When it is not available yet, invalidate schedules
			// another draw so the key keeps retrying until the image arrives.
			icon = keyModel.getFileDrawable(context);
			if(icon != null)
			icon.setBounds(10*2, 10*2, width-10*2, height-10*2);
			if(icon == null){
				invalidate();

			}

			if(icon != null) {
				canvas.drawRoundRect(bounds, 10, 10, AppUtils.createPaint(Color.parseColor("#565656"), null, Paint.Style.STROKE, 2f));
				icon.draw(canvas);
				// Becoming the callback routes the drawable's own invalidations and scheduling
				// through this view, so animated images keep running.
				icon.setCallback(this);
			}
		}else if(type != null ){
			if(icon!= null)
				icon.draw(canvas);
		}
		else{
			Drawable image = null;
			boolean isLoaded = true;
			// Caps mode always uses the name image. Lowercase uses the alt image only when the
			// model's flag is set.
			if(upperCase)
				image = keyModel.getNameDrawable(context);
			else
			image = keyModel.getFlag()? keyModel.getAltDrawable(context) : keyModel.getNameDrawable(context);
			if(image == null) {
				invalidate();
				isLoaded = false;
			}

			if(image != null){

				// Wide key: the image is scaled by height/width and centered. Example: a 200x100
				// key with a 150 px wide image gives aspectScale 0.5, scaledWidth 75, scaledHeight
				// 50 and offsets (62, 25), so the bounds are (62, 25, 137, 75).
				if(height<width) {

					if(aspectScale == 0 && isLoaded){
						aspectScale = (height*1f/width*1f);
						scaledWidth = (aspectScale* ( image.getIntrinsicWidth()<width?image.getIntrinsicWidth() :width));
						scaledHeight = aspectScale* height;
						offsetX = (int)(.5f*(width - scaledWidth));
						offsetY = (int)(.5f*(height - scaledHeight));
					}
					image.setBounds(offsetX, offsetY, offsetX + (int)scaledWidth, offsetY + (int)scaledHeight);
				}
				else {

					if(aspectScale == 0 && isLoaded){
						// For tall keys the width follows the image's aspect ratio and the height
						// spans the key minus 15 px at the top and bottom.
						aspectScale = (1f*image.getIntrinsicWidth()/image.getIntrinsicHeight()*1f);
						scaledWidth = aspectScale*(width-15);
						offsetX = (int)(.5f*(width-inset - scaledWidth));
					}

						// Square keys ignore the aspect ratio and inset 10% on each side. A
						// 100x100 key gets bounds (10, 10, 90, 90).
						if(height==width){
							int squareInset = (int)(width*0.1f);
							image.setBounds(squareInset,squareInset,width-squareInset,height-squareInset);
						}
						else image.setBounds(offsetX, 15, offsetX + (int) scaledWidth, height - 15);

				}
				image.draw(canvas);
				image.setCallback(this);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Reports the subtitle and current case together with the pressed view.
		listener.onItemAction(keyModel.getSubtitle(), upperCase, v);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height  = h;
		// Without a model, assetId stays null and is concatenated as the text "null" in the names
		// below.
		String assetId = null;
		if(keyModel!= null)
			assetId = keyModel.getFileName();
		if(type == KeyType.DELETE){
			icon = AppUtils.loadDrawable(assetId+"x0", getContext(), null);
			// Centers a square icon of side height - 20. A 200x100 key gives leftright 50 and
			// bounds (60, 10, 140, 90).
			int leftright = (int)(.5f*(width-height));
			icon.setBounds(leftright + 10, 10, leftright + height-10, height - 10);
		}else if(type == KeyType.ALPHNUM){
			icon = altMode? AppUtils.loadDrawable(assetId+"x3", getContext(), null) :  AppUtils.loadDrawable(assetId+"x6", getContext(), null) ;
			icon.setBounds(10, 10, width-10, height-10);
		}else if(type == KeyType.EMOJI){
			icon = getResources().getDrawable(R.drawable.emoji);
			icon.setBounds(10*2, 10*2, width-10*2, height-10*2);
		}else if(type == KeyType.SPACE){
			icon = AppUtils.loadDrawable(assetId+"x2", getContext(), null);
			// Bordered keys inset the icon by 10% of the width, and others by a fixed 10 px.
			int inset = showBorder? (int)(width*0.1) : 10;
			icon.setBounds(inset, inset, width-inset, height-inset);
		}else if(type == KeyType.SPECIAL){
			icon = AppUtils.loadDrawable(assetId+"x5", getContext(), null);
			icon.setBounds(10, 10, width-10, height-10);
		}
		else if(type == KeyType.RETURN){
			icon = AppUtils.loadDrawable(assetId+"x1", getContext(), null);
			int inset = showBorder? (int)(width*0.1) : 10;
			icon.setBounds(inset, inset, width-inset, height-inset);
		}
		else if(type == KeyType.CAPS){
			icon = AppUtils.loadDrawable(assetId+"x4", getContext(), null);
			icon.setBounds(10, 10, width-10, height-10);
			// A caps key whose model flag is off gets no click listener, so tapping it does
			// nothing.
			setOnClickListener(keyModel.getFlag()?this:null);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Holding the key for 1.5 s sends deletes at 1000, 1200 and 1400 ms, plus one more on
		// release: four in total.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// start repeating delete after holding for one second
			handler.postDelayed(longPressRunnable, 1000);
			Log.d("KeyButton","down" +event);
		}
		if(event.getAction() == MotionEvent.ACTION_UP){
			Log.d("KeyButton","up");
			String name = keyModel.getSubtitle();
			listener.onItemCheck(name!= null?(upperCase? name.toUpperCase() : name):" ", upperCase? keyModel.getName() : keyModel.getDisplayName(), false, gif);
			// Release sends exactly one delete and cancels any pending repeat.
			handler.removeCallbacks(longPressRunnable);
		}
		lastAction = event.getAction();
		// Returning false leaves the event unconsumed, so the view's normal touch handling still
		// runs.
		return false;
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		 postDelayed(what, when - SystemClock.uptimeMillis());
	}

	Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			boolean held = false;
			// Repeating continues only while the last touch action was a press or a move. Once the
			// key is released, the next run stops the cycle.
			if(lastAction == MotionEvent.ACTION_DOWN || lastAction == MotionEvent.ACTION_MOVE) held = true;
			if(type == KeyType.DELETE && held){
				String name = keyModel.getSubtitle();
				listener.onItemCheck(name!= null?(upperCase? name.toUpperCase() : name):" ", upperCase? keyModel.getName() : keyModel.getDisplayName(), false, gif);
				Log.d("KeyButton","postdelayed");
				handler.postDelayed(longPressRunnable, 200);
			}
			else{
				if(handler != null)
				handler.removeCallbacks(longPressRunnable);
			}
		}
	};

	public void setIsGif(boolean gif){
		this.gif = gif;
	}

	/**
	 * After a new key model, the next draw measures its image again.
	 */
	public void updateKey() {
		aspectScale = 0;
		bounds = null;
		invalidate();
	}
	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		removeCallbacks(what);
	}
}
