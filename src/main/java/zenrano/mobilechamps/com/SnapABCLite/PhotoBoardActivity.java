/*
 * Hosts a screen where the user builds a line of picture glyphs in an edit field from a paged
 * keyboard, lays them out over a photo, and saves or shares the result as a PNG. Keyboard
 * callbacks feed onItemCheck, which keeps stickerCodes in step with the field's characters, one
 * "code,ratio" entry per character. LayoutRunnable later turns that list into positioned drawables
 * inside a GifStickerView in canvasFrame. SaveShareTask paints composedBitmap (or a default
 * drawable), every view in canvasFrame and the background row into one bitmap, writes it to
 * pic.png and hands it on by the action string it was started with. The target app id from the
 * launching intent decides the canvas height and which photo becomes composedBitmap.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.l;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.g_2;
import com.d.a.c_2;
import com.d.a.e;
import com.f.b.j;
import com.google.android.gms.a.i;
import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.adapters.CategoryPagerAdapter;
import zenrano.mobilechamps.com.SnapABCLite.adapters.KeyboardAdapter;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;
import zenrano.mobilechamps.com.SnapABCLite.drawables.EmojiDatabaseHelper;
import zenrano.mobilechamps.com.SnapABCLite.drawables.ScreenSize;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.IconItem;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemActionListener;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemPage;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.KeyboardActionListener;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ProgressListener;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.SelectionListener;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ValueHolder;
import zenrano.mobilechamps.com.SnapABCLite.view.GifLatterView;
import zenrano.mobilechamps.com.SnapABCLite.view.GifStickerView;
import zenrano.mobilechamps.com.SnapABCLite.view.ProgressDialog2;
import zenrano.mobilechamps.com.SnapABCLite.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The activity registers itself as the click listener for its buttons and as the keyboard,
 * progress and item listener, so each callback below acts on the shared fields declared here.
 */
public class PhotoBoardActivity extends l implements ViewPager.f, View.OnClickListener, KeyboardActionListener, ProgressListener, ItemActionListener {
    CategoryPagerAdapter keyboardAdapter;
    int keyboardType;
    ViewPager viewPager;
    CirclePageIndicator pageIndicator;
    RelativeLayout topPanel;
    FrameLayout canvasFrame;
    LinearLayout bottomLayout;
    LinearLayout pagerContainer;
    RelativeLayout bottomPanel;
    Button backButton;
    Button closeButton;
    GifLatterView imageView;
    Button saveButton;
    TextView shareButton;
    Button snapShareButton;
    Button doneButton;
    /**
     * Package id of the target app from the "appid" extra; it picks canvas size, photo source,
     * analytics label and share target.
     */
    String appId;
    ImageView fontButton;
    /**
     * Applied to glyph drawables in the edit field and to the paint for sticker frames; buildImage
     * sets it on the paint only when it is non-null.
     */
    ColorMatrixColorFilter colorFilter;
    EmojiDatabaseHelper keyboardHelper;
    LinearLayout transparentLayout;
    ValueHolder defaultResource;
    EditText textField;
    boolean isInstagram;
    RelativeLayout instaContainer;
    private InputMethodManager inputMethodManager;
    KeyboardAdapter listAdapter;
    ImageView backgroundView;
    ListView keyboardList;
    ScreenSize sizeHelper;
    i analyticsTracker;
    /**
     * Size of the edit field from its latest layout pass; LayoutRunnable wraps rows at this width
     * less twice margin, so it is 0 until the field has been laid out.
     */
    private int editWidth;
    private int editHeight;
    float margin;

    /**
     * Rebuilt on each LayoutRunnable run: one drawable per loaded glyph, with bounds in the
     * sticker layer's coordinates.
     */
    ArrayList<IconItem> placedItems;
    /**
     * Drawables of the watermark row; LayoutRunnable replaces the list and buildImage moves and
     * draws them at the bottom right.
     */
    ArrayList<IconItem> backgroundItems;
    /**
     * Output canvas size in pixels; screenHeight is replaced for the Instagram id (square) and by
     * the photo's aspect for the Facebook and WhatsApp ids.
     */
    int screenWidth;
    int screenHeight;
    int textSize;
    /**
     * Starts as 25 in dp and initViews converts it once to pixels; every glyph is this tall and
     * ratio times this wide.
     */
    float fontSizePx = 25;
    /**
     * ARGB with alpha 0xCC over black. The color picker keeps the 0xCC alpha and replaces only the
     * RGB. Shared by the edit field and the sticker layer's letter background.
     */
    int backgroundColor = 0xCC000000;
    Handler handler = new Handler();

    /**
     * Photo scaled for the canvas; written by the image-load callbacks, read by buildImage and
     * recycled in onDestroy. While it is null, buildImage decodes defaultResource instead.
     */
    Bitmap composedBitmap;
    private int itemCount = 0;

    RelativeLayout rootView;
    ImageView sampleBackground;
    /**
     * Text laid out by LayoutRunnable into backgroundItems, which buildImage draws in the bottom
     * right corner of the saved picture.
     */
    static String watermark = "CBApanS";
    List<String> emojiList;
    GifStickerView stickerView;
    /**
     * Parallel to the edit field's characters: entry k holds "code,ratio" for character k, where
     * ratio is the glyph's width over its height. Every insert or delete on the field must make
     * the same change here, or the indexes drift apart.
     */
    ArrayList<String> stickerCodes = new ArrayList<String>();

    int pendingIndex = 0;
    int borderColor = Color.WHITE;
    String photoPath = null;

    /**
     * Static, so it outlives the activity; LoadTask fills it off the main thread, and its items
     * back the font list.
     */
    public static ItemPage sharedConfig;

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a_(int position) {

    }

    @Override
    public void b(int state) {
    }

    /**
     * Only the bubble keyboard is handled. Its color becomes the edit field background and,
     * through backgroundColor, the letter background of the next sticker layer. The code and text
     * arguments are ignored.
     */
    @Override
    public void onKeyboardAction(AppConstants.KeyboardType type, String code, String text, int color) {

        switch (type) {

            case BUBBLEKEYBOARD:

                backgroundColor = color;
                textField.setBackgroundColor(backgroundColor);

                break;
        }
    }

    /**
     * Swaps the pager to the emoji keyboard backed by emojiList. The id is not read, and a pager
     * already showing that keyboard is left as it is.
     */
    @Override
    public void onItemSelected(String id) {
        if (keyboardAdapter.keyboardType != AppConstants.KeyboardType.EMOJIKEYBOARD) {
            keyboardAdapter = new CategoryPagerAdapter(this, f(), AppConstants.KeyboardType.EMOJIKEYBOARD, emojiList);
            keyboardAdapter.setBlack("b");
            viewPager.setAdapter(keyboardAdapter);
        }
    }

    @Override
    public void onItemAction(String id, boolean selected, View v) {
    }

    /**
     * Applies one key to the edit field at the cursor and mirrors it in stickerCodes. A code
     * containing "@" deletes the character before the cursor, and a line separator inserts a
     * newline; anything else is loaded from asset_goods as an image span sized to fontSizePx.
     * Returns true when a space arrives at an empty field or when the list ends up empty. Returns
     * false when glyphs remain or the asset failed to load.
     */
    @Override
    public boolean onItemCheck(String name, String code, Boolean replace, boolean isGif) {
        boolean unrecognized = true;

        // Insertion point; with no selection this is the cursor, and the same index addresses
        // stickerCodes.
        int end = textField.getSelectionStart();
        // A space key is stored as the t.png glyph code.
        if (code.equalsIgnoreCase(" "))
            code = "t.png";

        // Skips a space typed into an empty field, so no space glyph is added while the field is
        // empty.
        if (!code.equalsIgnoreCase("t.png") || !(textField.getText().toString().equalsIgnoreCase("")) ){

            if(code.contains("@")){

                // At the start of the field there is nothing to delete, so the key does nothing.
                if(end > 0){
                    stickerCodes.remove(end-1);
                    textField.getText().delete(end - 1, end);

                }
            }
            else {
                Drawable drawable;
                SpannableString span;
                float ratio = 0;
                // A line-break code becomes a plain newline with ratio 0, which LayoutRunnable
                // reads as a row break.
                if (code.contains(System.getProperty("line.separator"))) {
                    span = new SpannableString("\n");

                } else {
                    // The whole name is inserted, but only its first character carries the image
                    // span. The field and stickerCodes stay parallel only when the name is one
                    // character long.
                    span = new SpannableString(name);
                    unrecognized = false;
                    try {
                        // Any exception while loading ends the method with false and leaves both
                        // the field and the list unchanged.
                        Bitmap bitmap = j.a(PhotoBoardActivity.this).b("file:///android_asset/asset_goods/" + code).c().get();
                        drawable = new BitmapDrawable(bitmap);
                        drawable.setColorFilter(colorFilter);
                    } catch (Exception exc) {
                        return unrecognized;
                    }

                    // A 200 by 100 asset gives ratio 2.0, so with fontSizePx 75 the span is 150
                    // wide and 75 tall. The ratio is stored so that layout and restoreText can
                    // rebuild the same width.
                    ratio = 1f*drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight() * 1f;
                    drawable.setBounds(0, 0, (int) (ratio * fontSizePx), (int) fontSizePx);

                    span.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // With replace set, the glyph before the cursor is replaced rather than a new one
                // added, so the list length stays the same.
                if(replace && end >0){
                    stickerCodes.remove(end-1);
                    textField.getText().delete(end - 1, end);
                    textField.getText().insert(end-1, span);
                    stickerCodes.add(end-1, code+","+ratio);
                }
                else {
                    textField.getText().insert(end, span);
                    stickerCodes.add(end, code+","+ratio);
                }

            }
            // itemCount mirrors the list size after every change; an empty list makes the method
            // report true.
            itemCount = stickerCodes.size();

            unrecognized = itemCount <= 0;



        }


        return unrecognized;

    }

    /**
     * Shows a non-cancelable dialog, loads sharedConfig in the background, then dismisses the
     * dialog and fills keyboardList from its items on the main thread. listAdapter stays null
     * until this finishes.
     */
    private class LoadTask extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PhotoBoardActivity.this);
            progressDialog.setMessage("Loading UI");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String loadDependencies(String... strings) {

            // A stored ItemPage is read first and then passed to loadOrCreatePack, whose return
            // value is the config used from here on.
            sharedConfig = AppUtils.loadSerialized(PhotoBoardActivity.this,ItemPage.class);
            sharedConfig = AppUtils.loadOrCreatePack(sharedConfig, PhotoBoardActivity.this);


            // The result only signals onPostExecute; its value is not read.
            return "";
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadDependencies((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            finishLoad((String)o);

        }

        protected void finishLoad(String result) {
            progressDialog.dismiss();
            listAdapter = new KeyboardAdapter(PhotoBoardActivity.this,sharedConfig.getItems());
            keyboardList.setAdapter(listAdapter);
        }
    }

    /**
     * Renders the board into one PNG off the main thread, then saves or shares it according to the
     * first string passed to execute: "Save", "More" or a package id.
     */
    private class SaveShareTask extends AsyncTask {

        ProgressDialog2 progressDialog;
        SelectionListener progressListener;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2(PhotoBoardActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressListener = progressDialog;
            progressDialog.show();
        }

        /**
         * Paint order is photo, then each child of canvasFrame in child order, then the background
         * row, so later layers cover earlier ones.
         */
        protected String buildImage(String... strings) {

            List<Bitmap> bitmaps = new ArrayList<Bitmap>();
            List<Canvas> canvases = new ArrayList<Canvas>();
            Random r = new Random();
            // Progress values are random, not measured: nextInt(15) + 1, plus 1, gives 2 to 16,
            // and the second step gives 25 to 45.
            int firstProgress = r.nextInt(15) + 1;
            firstProgress += 1;
            publishProgress(new Integer[]{firstProgress});
            try {

                Paint paint = new Paint();

                if (colorFilter != null)
                    paint.setColorFilter(colorFilter);

                // Falls back to the default drawable when no photo was loaded. The image is
                // stretched to screenWidth by screenHeight whatever its own aspect.
                Bitmap back = composedBitmap != null ? composedBitmap : BitmapFactory.decodeResource(getResources(), defaultResource.getValue());
                int childCount = canvasFrame.getChildCount();

                int progress = r.nextInt(21);
                progress += 25;
                publishProgress(new Integer[]{progress});

                // Only one output bitmap is made; bitmaps and canvases hold it at index 0.
                for (int i = 0; i < 1; i++) {
                    Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                    bitmaps.add(bitmap);

                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(back, null, new Rect(0, 0, screenWidth, screenHeight), null);
                    canvases.add(canvas);
                }

                float x;
                float y;
                for (int i = 0; i < childCount; i++) {

                    // Every child of canvasFrame is cast to GifStickerView, so the frame may hold
                    // only such views.
                    GifStickerView stickerView = (GifStickerView) canvasFrame.getChildAt(i);
                    x = stickerView.getX();
                    y = stickerView.getY();

                    double rotation = stickerView.getAngle();

                    Drawable drawable = (Drawable) stickerView.getDrawable();
                    Rect sticker;

                    if (drawable != null)
                        sticker = new Rect(drawable.getBounds());
                    else
                        sticker = new Rect(stickerView.getBounds());

                    // The rect only sets the rotation pivot. When scaleX exceeds scaleY, its
                    // height is scaled and centered against its width: bounds 0,0,100,100 with
                    // scaleY 0.5 give bottom 50, top 0 + (100 - 50) * 0.5 = 25 and bottom 75, so
                    // the pivot is 50,50.
                    if (drawable != null) {
                        if (stickerView.getScaleFactorX() > stickerView.getScaleFactorY()) {
                            sticker.bottom = (int) (sticker.bottom * stickerView.getScaleFactorY());
                            sticker.top = (int) (sticker.top + (sticker.right - sticker.height()) * 0.5);
                            sticker.bottom = sticker.top + sticker.bottom;

                        } else {
                            sticker.right = (int) (sticker.right * stickerView.getScaleFactorX());
                            sticker.left = (int) (sticker.left + (sticker.bottom - sticker.width()) * 0.5);
                            sticker.right = sticker.left + sticker.right;
                        }
                    }

                    Bitmap frame[] = null;

                    // Without a drawable, the view's first frame is drawn instead, through the
                    // paint that may carry colorFilter.
                    if (drawable == null)
                        frame = stickerView.getFrames(1);

                    for (int n = 0; n < 1; n++) {

                        Canvas canvas = new Canvas(bitmaps.get(n));
                        // The rotation is never undone, but each sticker gets a new Canvas on the
                        // bitmap, so it does not carry over to the next one.
                        canvas.translate(x, y);
                        canvas.rotate((float) rotation, sticker.centerX(), sticker.centerY());

                        if (drawable != null)
                            drawable.draw(canvas);
                        else
                            canvas.drawBitmap(frame[n], 0, 0, paint);

                        canvas.translate(-x, -y);

                    }

                }

                // Items go right to left from 20 px inside the right edge, with their bottoms 40
                // px above the bottom. With screenWidth 1080 and items 30 wide, the first spans
                // 1030 to 1060 and the next 1000 to 1030. setBounds changes the listed drawables
                // in place.
                if (backgroundItems != null) {

                    int right = screenWidth - 20;
                    int itemWidth = 0;
                    int itemHeight;
                    int usedWidth = 20;
                    int left;

                    for (int i = 0; i < backgroundItems.size(); i++) {

                        Drawable drawable = backgroundItems.get(i).icon;
                        Rect bounds = new Rect(drawable.getBounds());
                        itemHeight = bounds.height();
                        itemWidth = bounds.width();
                        usedWidth += itemWidth;
                        left = screenWidth - usedWidth;
                        drawable.setBounds(left, screenHeight - itemHeight - 40, right, screenHeight - 40);
                        drawable.draw(canvases.get(0));
                        right -= itemWidth;
                    }
                }





                // The file name is fixed, so each build overwrites the last pic.png, and
                // onShareResult reads that same path.
                OutputStream os = new FileOutputStream(new File(AppUtils.operationDir + "/pic.png"));

                try {
                    bitmaps.get(0).compress(Bitmap.CompressFormat.PNG, 100, os);

                    os.flush();
                } finally {
                    os.close();
                }

                bitmaps.get(0).recycle();

            } catch (Exception e) {
                e.printStackTrace();
                // null tells the post step that no picture was made.
                return null;
            }
            // Returns the action string so onShareResult can choose what to do with the file.
            return strings[0];
        }


        /**
         * Runs on the main thread and closes the dialog first. For "Save" it copies pic.png into
         * AppUtils.appDir under a timestamp name and has the media scanner index it. For "More" it
         * hands the file to shareGif, and for any other string it treats the string as the package
         * to share to.
         */
        protected void onShareResult(String result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
            if (result == null) {
                AppUtils.showToast(PhotoBoardActivity.this, "Could not create the image");
                return;
            }

            File snap = new File(AppUtils.operationDir + "/pic.png");

            if (result.equals("Save")) {
                String dir = AppUtils.appDir.getAbsolutePath();
                String name = AppUtils.timestamp();
                AppUtils.copyFile(snap.getAbsolutePath(), name + ".png", dir);

                scanMediaFile(dir + "/" + name + ".png");

                Toast.makeText(PhotoBoardActivity.this, "Snap  Saved.", 5000).show();

            } else if (result.equals("More")) {
                AppUtils.shareGif(PhotoBoardActivity.this, snap, null);
            } else {
                AppUtils.shareToPackage(PhotoBoardActivity.this, snap, "image/png", result);
            }
        }

        /**
         * Forwards the first progress value to the dialog through its SelectionListener view.
         */
        protected void onProgress(Integer... n) {
            super.onProgressUpdate(n);
            progressListener.onSelected(n[0]);
        }

        /**
         * The raw AsyncTask callbacks only cast their arguments and delegate to the typed helpers
         * above.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return buildImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onShareResult((String) o);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onProgress((Integer[]) values);
        }
    }

    /**
     * Adds a new GifStickerView to canvasFrame holding the laid-out glyphs, 20 px taller than
     * asked. Earlier layers stay, so each run adds another one. Null or empty input adds nothing.
     * The view takes the current border and letter background colors and is tagged with its
     * creation time.
     */
    private void addStickerLayer(ArrayList<IconItem> words, int width, int height){

        if (words == null || words.size() == 0) {
            return;
        }

        stickerView = new GifStickerView(this, width, height + 20);
        long stamp = System.currentTimeMillis();
        stickerView.setBoderColor(borderColor);
        stickerView.setScreenHeight(screenHeight);
        stickerView.setLetterBackgroundColor(backgroundColor);
        stickerView.bind(null, 1.0f, 1.0f, words, textSize);
        stickerView.setTag(Long.valueOf(stamp));
        canvasFrame.addView(stickerView);
    }

    /**
     * Makes a saved file visible to media apps in two ways: a scan broadcast for its file URI, and
     * a direct MediaScannerConnection scan whose completion callback does nothing.
     */
    private void scanMediaFile(String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
        }

        MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    /**
     * Turns stickerCodes into positioned glyph drawables and passes them to addStickerLayer.
     * buildBackgrounds rebuilds the background row, and alignRows centers each row within
     * screenWidth. The done button posts it to the main handler.
     */
    class LayoutRunnable implements Runnable {
        boolean buildBackgrounds;
        boolean alignRows;
        boolean wrapLines;

        public LayoutRunnable(boolean buildBackgrounds, boolean alignRows, boolean wrapLines) {
            this.buildBackgrounds = buildBackgrounds;
            this.alignRows = alignRows;
            this.wrapLines = wrapLines;
        }

        public void run() {

            placedItems = new ArrayList<IconItem>();

            int size = stickerCodes.size();

            // Rows wrap at the edit field's width less one margin on each side, but alignRows
            // later centers them within screenWidth.
            float maxWidth = editWidth - (margin * 2);
            String[] split;

            String code;
            float ratio;
            Drawable drawable;
            int left = 0;
            int top = 0;
            int totalWidth = 0;

            for (int i = 0; i < size; i++) {
                // Entries are "code,ratio"; a line-break entry's ratio field is never parsed.
                split = stickerCodes.get(i).split(",");
                code = split[0];

                ratio = 0;
                Boolean newLine = code.contains(System.getProperty("line.separator"));
                if(!newLine)
                    ratio = Float.parseFloat(split[1]);

                // Wrap when the next glyph would reach maxWidth, or on a line break. With maxWidth
                // 600, fontSizePx 75 and ratio 1, a glyph at left 525 gives 600 >= 600, so top
                // grows by 75 and left returns to 0.
                if (left + (fontSizePx * ratio) >= maxWidth || newLine)
                    top += fontSizePx;

                // Uses the same test as the row step above, so a row break and the reset of left
                // always happen together.
                left = left + (fontSizePx * ratio) >= maxWidth || newLine ? 0 : left;

                if (!newLine) {
                    try {
                        Bitmap bitmap = j.a(PhotoBoardActivity.this).b("file:///android_asset/asset_goods/" + code).c().get();
                        drawable = new BitmapDrawable(bitmap);
                        // Bounds are in the sticker layer's coordinates: x runs from left and y
                        // from top, and each glyph is fontSizePx tall.
                        drawable.setBounds(left, top, (int) (fontSizePx * ratio) + left, (int) (fontSizePx + top));
                        placedItems.add(new IconItem(drawable, code));
                    } catch (Exception exc) {
                    }

                    // left advances even when the asset failed to load, so a missing glyph leaves a
                    // gap of its width.
                    left += (int) (fontSizePx * ratio);
                    totalWidth = totalWidth < left ? left : totalWidth;
                }
            }

            // drawHeight is the top of the last row, capped at screenWidth. With fontSizePx 75 and
            // three rows, top is 150, giving a layer 150 + 75 tall plus the 20 px that
            // addStickerLayer adds.
            int drawHeight = screenWidth < top ? screenWidth : top;

            if (buildBackgrounds) {
                // Background items are rebuilt from watermark with the first font code on every run
                // that asks for them.
                backgroundItems = AppUtils.layoutText(PhotoBoardActivity.this, screenWidth, watermark, true, true, AppConstants.fontCodes[0], 0, 20);
            }

            // A new row is found when an item's top exceeds the previous row's top. The items
            // before it then shift right by half the space left after the last of them: a row
            // ending at 500 with screenWidth 1080 moves 290. The final item closes the last row,
            // using its own right edge.
            if (alignRows) {


                int count = placedItems.size();
                float maximumWidth = screenWidth;

                int lastBottom = 0;
                int startIndex = 0;
                int lineEnd;

                for (int i = 0; i < count; i++) {

                    IconItem item = placedItems.get(i);
                    drawable = item.icon;

                    if (!(lastBottom >= drawable.getBounds().top) || i == count - 1) {

                        lastBottom = drawable.getBounds().top;
                        // the first item has no previous line to center
                        Rect rect = placedItems.get(i == count - 1 || i == 0 ? i : i - 1).icon.getBounds();
                        float adjustment = (maximumWidth - rect.right) * 0.5f;
                        lineEnd = i == count - 1 ? i + 1 : i;

                        for (int l = startIndex; l < lineEnd; l++) {
                            item = placedItems.get(l);
                            drawable = item.icon;
                            rect = drawable.getBounds();
                            // getBounds returns the drawable's own rect, which is edited here and
                            // then set back.
                            rect.left = (int) (rect.left + adjustment);
                            rect.right = (int) (rect.right + adjustment);
                            drawable.setBounds(rect);
                            placedItems.set(l, item);
                        }
                        startIndex = i == count - 1 ? i + 1 : i;
                    }
                }
            }

            // The extra fontSizePx leaves room for the last row, since top is where that row starts.
            addStickerLayer(placedItems, screenWidth, (int) (drawHeight + fontSizePx));

        }
    }

    /**
     * Rebuilds the edit field from stickerCodes: a newline for each line-break entry and an "A"
     * carrying an image span for each glyph, with width taken from the stored ratio. Bounds start
     * 10 px down, unlike the spans onItemCheck makes. An entry whose asset fails to load adds no
     * character.
     */
    private void restoreText(){

        if(stickerCodes != null){
            textField.setText("");

            for(int i = 0; i < stickerCodes.size(); i++){

                Drawable drawable;
                String[] split = stickerCodes.get(i).split(",");
                String code = split[0];
                SpannableString span;
                if (code.contains(System.getProperty("line.separator"))) {
                    span = new SpannableString("\n");

                } else {
                    span = new SpannableString("A");
                    try {
                        Bitmap bitmap = j.a(PhotoBoardActivity.this).b("file:///android_asset/asset_goods/" + code).c().get();
                        drawable = new BitmapDrawable(bitmap);
                        drawable.setColorFilter(colorFilter);
                    } catch (Exception exc) {
                        continue;
                    }

                    drawable.setBounds(0, 10, (int) (Float.parseFloat(split[1]) * fontSizePx), (int) fontSizePx + 10);
                    span.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // Inserting at index i appends for as long as every earlier entry has added one
                // character.
                textField.getText().insert(i, span);
            }

        }

    }

    /**
     * Binds views and listeners, starts LoadTask and converts sizes to pixels. It then sets the
     * canvas size for the target app, starts loading the photo into composedBitmap and builds the
     * keyboard pager. The "appid" extra must be present, since equals is called on it below.
     */
    private void initViews() {

        analyticsTracker = ((SnapInstaApplication) getApplication()).getTracker();
        appId = getIntent().getStringExtra("appid");
        // A plain background for a board whose photo has not been loaded.
        defaultResource = new ValueHolder() {
            public int getValue() {
                return R.drawable.default_background;
            }
        };
        instaContainer = findViewById(R.id.insta_container);
        shareButton = findViewById(R.id.share_btn);
        saveButton = findViewById(R.id.save_btn);
        backgroundView = findViewById(R.id.bg);
        backButton = findViewById(R.id.back_btn);


        backButton.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        keyboardList = findViewById(R.id.keyboardlist);
        transparentLayout = findViewById(R.id.tranprl);
        snapShareButton = findViewById(R.id.snap_share);
        snapShareButton.setOnClickListener(this);

        // Started before the remaining views are bound; its result needs only keyboardList, which
        // is bound just above.
        LoadTask loadTask = new LoadTask();
        loadTask.execute(new String[]{""});

        fontButton = findViewById(R.id.font);
        fontButton.setOnClickListener(this);
        sampleBackground = findViewById(R.id.sample_bg);
        sampleBackground.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        textField = findViewById(R.id.textflag);

        textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textField.setInputType(textField.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);


        // Handles the touch with the input type briefly set to plain text, then restores the saved
        // type. Returning true consumes the event.
        textField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText editText = (EditText) v;
                int inputType = editText.getInputType();       // Backup the input type
                editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
                editText.onTouchEvent(event);
                editText.setInputType(inputType);              // Restore input type
                return true;
            }
        });

        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut, copy or paste bar appears.
        textField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // Both focus and click hide the soft keyboard, so keys reach the field only through the
        // in-app keyboard callbacks.
        textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });

        textField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        textField.setInputType(textField.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Keeps editWidth and editHeight current on every layout pass; LayoutRunnable reads
        // editWidth.
        textField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                editWidth = textField.getWidth();
                if (editHeight != textField.getHeight()) {
                    editHeight = textField.getHeight();
                }

            }
        });

        rootView = findViewById(R.id.rootview);

        // Treats a visible frame more than 150 px shorter than the root view as an open soft
        // keyboard, and hides it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int heightDiff = rootView.getRootView().getHeight() - (rect.bottom - rect.top);
                if (heightDiff > 150) {
                    inputMethodManager.hideSoftInputFromWindow(textField.getWindowToken(), 0);
                }
            }
        });

        // margin is 5 dp, and fontSizePx goes from 25 dp to pixels. initViews must run only once,
        // or fontSizePx would be converted twice.
        margin = AppUtils.dpToPx(this, 5);
        fontSizePx = AppUtils.dpToPx(this, (int) fontSizePx);

        doneButton = findViewById(R.id.donebtn);
        doneButton.setOnClickListener(this);

        sizeHelper = new ScreenSize(this);
        screenWidth = sizeHelper.getWidth();
        screenHeight = sizeHelper.getHeight();

        AppUtils.initStorageDirs(this);

        topPanel = findViewById(R.id.topPanel);


        keyboardHelper = new EmojiDatabaseHelper(this);
        emojiList = new ArrayList<String>(Arrays.asList(AppConstants.specialCodes));

        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        imageView = findViewById(R.id.imageview);

        // The Instagram id gets a square canvas, with screenHeight set to screenWidth, and a
        // square image view.
        if (appId.equals("com.instagram.android")) {
            isInstagram = true;
            screenHeight = screenWidth;
            instaContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth));
        }

        // For these two ids the photo comes from the "filename" extra. A landscape photo sets the
        // canvas height from its aspect, but to at least 1.1 times the width: 4000 by 3000 on a
        // 1080-wide screen gives 810, raised to 1188. A portrait photo keeps the current
        // screenHeight and is stretched to it.
        if (appId.equals("com.facebook.katana") || appId.equals("com.whatsapp")) {

            snapShareButton.setBackgroundResource(appId.equals("com.whatsapp") ? R.drawable.whatsapp : R.drawable.fb_icon);
            photoPath = getIntent().getExtras().getString("filename");
            g_2.a(this).a(new File(photoPath)).d().a(com.b.a.d.b.b_2.NONE).a(true).a(new com.b.a.h.b.c<Bitmap>() {
                public void a(Bitmap bitmap, com.b.a.h.a.c animation) {
                    float ratio;
                    if (bitmap.getWidth() > bitmap.getHeight()) {

                        ratio = 1f * bitmap.getHeight() / bitmap.getWidth() * 1f;
                        screenHeight = (int) (ratio * sizeHelper.getWidth());
                        if (screenHeight < 1.1f * sizeHelper.getWidth())
                            screenHeight = (int) (1.1f * sizeHelper.getWidth());


                    } else {
                        ratio = 1f * bitmap.getWidth() / bitmap.getHeight() * 1f;

                    }

                    composedBitmap = Bitmap.createScaledBitmap(bitmap, sizeHelper.getWidth(), screenHeight, true);
                    bitmap.recycle();
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight));
                    imageView.setImageBitmap(composedBitmap);
                }
            });
        } else {
            // Other ids load 1.png from lazyListDir. For com.snapchat.android a landscape image is
            // rotated 90 degrees and scaled: 1920 by 1080 on a 1080 by 1920 screen gives scales
            // 1080/1080 and 1920/1920, so the result is 1080 by 1920. Any other id gets the image
            // stretched to the screen size.
            g_2.a(this).a(new File(AppUtils.lazyListDir.getAbsolutePath() + "/1.png")).d().a(com.b.a.d.b.b_2.NONE).a(true).a(new com.b.a.h.b.c<Bitmap>(screenWidth, screenHeight) {
                public void a(Bitmap bitmap, com.b.a.h.a.c animation) {

                    if (!appId.equals("com.snapchat.android")) {

                        composedBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);

                    } else {
                        if (bitmap.getWidth() > bitmap.getHeight()) {

                            Matrix transform = new Matrix();
                            transform.postRotate(90);
                            transform.postScale(bitmap.getWidth() > screenWidth ? screenWidth * 1f / bitmap.getHeight() * 1f : bitmap.getHeight() * 1f / screenWidth * 1f,
                                    bitmap.getHeight() > screenHeight ? bitmap.getWidth() * 1f / screenHeight * 1f : screenHeight * 1f / bitmap.getWidth() * 1f);
                            composedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, true);
                            bitmap.recycle();

                        } else {
                            composedBitmap = Bitmap.createScaledBitmap(bitmap, sizeHelper.getWidth(), screenHeight, true);
                            bitmap.recycle();

                        }

                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight));
                        imageView.setImageBitmap(composedBitmap);

                    }

                    imageView.setImageBitmap(composedBitmap);
                }
            });
        }
        canvasFrame = findViewById(R.id.frame1);
        bottomLayout = findViewById(R.id.bottam_layout);
        pagerContainer = findViewById(R.id.pager_container);
        bottomPanel = findViewById(R.id.bottam_ll);
        // The keyboard panel height is 0.56 of the screen width, with the width divided by 10 in
        // integers first: 1080 gives 108 * 5.6 = 604.
        int height = (int) ((screenWidth / 10) * 5.6f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        bottomPanel.setLayoutParams(params);
        canvasFrame.setOnClickListener(this);

        viewPager = findViewById(R.id.myviewpager);

        pageIndicator = findViewById(R.id.circlepageIndicator);
        pageIndicator.setPageColor(Color.BLUE);
        pageIndicator.setFillColor(Color.RED);
        pageIndicator.setStrokeColor(Color.TRANSPARENT);

        pageIndicator.setOnPageChangeListener(this);
        setupPager();


    }

    /**
     * Starts the pager on the normal keyboard with a black container and links the page indicator;
     * later callbacks replace the adapter by keyboard type.
     */
    private void setupPager() {

        keyboardType = GifStickerView.keyboardTypeFor(AppConstants.pageCount, this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        topPanel.setLayoutParams(params);

        pagerContainer.setBackgroundColor(Color.BLACK);
        keyboardAdapter = new CategoryPagerAdapter(PhotoBoardActivity.this, this.f(), AppConstants.KeyboardType.NORMALKEYBOARD, null);
        viewPager.setAdapter(keyboardAdapter);
        pageIndicator.setViewPager(viewPager);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            // Both buttons return to MainlaunchAct and end this screen.
            case R.id.back_btn:
            case R.id.close_btn:


                startActivity(new Intent(this, MainlaunchAct.class));
                finish();


                break;

            case R.id.save_btn:

                // Any id other than the snapchat and whatsapp ones is labelled facebook, including
                // the Instagram id.
                String label = appId.equals("com.snapchat.android") ? "snapchat" : (appId.equals("com.whatsapp") ? "whatsapp" : "facebook");
                analyticsTracker.a(new com.google.android.gms.a.f.a_2().a("Screen:SnapABCLite").b("Save To:" + label).a());
                // "Save" makes onShareResult copy the picture to the app folder rather than share
                // it.
                new SaveShareTask().execute(new String[]{"Save"});

                break;

            case R.id.share_btn:

            case R.id.snap_share:


                label = appId.equals("com.snapchat.android") ? "snapchat" : (appId.equals("com.instagram.android") ? "instagram" : (appId.equals("com.whatsapp") ? "whatsapp" : "facebook"));
                analyticsTracker.a(new com.google.android.gms.a.f.a_2().a("Screen:SnapABCLite").b("Share To:" + label).a());
                // Passing appId makes onShareResult share the picture to that package.
                new SaveShareTask().execute(new String[]{appId});

                break;


            case R.id.bg:
                com.d.a.a.b_2.a(PhotoBoardActivity.this, R.style.MyAlertDialogStyle)
                        .a("Choose color")
                        .a(c_2.a_2.FLOWER)
                        .a(12)
                        .a(new e() {
                            @Override
                            public void a(int selectedColor) {

                            }
                        }).a("ok", new com.d.a.a.a_2() {
                    @Override
                    public void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Keeps the picked RGB and forces alpha 0xCC: a picked 0xFF336699 becomes
                        // #CC336699.
                        String hexColor = String.format("#CC%06X", (0xFFFFFF & selectedColor));
                        backgroundColor = Color.parseColor(hexColor);
                        textField.setBackgroundColor(backgroundColor);
                    }
                }).a("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).a().show();
                break;

            case R.id.sample_bg:
                // The adapter is rebuilt only on a type change, so an already shown background
                // keyboard keeps its current adapter.
                if (keyboardAdapter.keyboardType != AppConstants.KeyboardType.BACKGROUND) {
                    keyboardAdapter = new CategoryPagerAdapter(this, f(), AppConstants.KeyboardType.BACKGROUND, null);
                    viewPager.setAdapter(keyboardAdapter);
                }
                break;

            case R.id.font:
                keyboardList.setVisibility(View.VISIBLE);

                break;

            // Lays the text out once, with the background row and row centering, then hides the
            // input area. The runnable is posted, so it runs after this click returns.
            case R.id.donebtn:
                shareButton.setEnabled(true);
                handler.post(new LayoutRunnable(true, true, false));

                if (isInstagram) {
                    transparentLayout.setVisibility(View.GONE);
                    textField.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_layout);
        initViews();

    }

    /**
     * Frees the photo bitmap and drops the reference so it is not used after recycling.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (composedBitmap != null) {
            composedBitmap.recycle();
            composedBitmap = null;
        }

    }

    /**
     * Rebuilds the field from stickerCodes on every resume, including the first, when the list is
     * empty and the field is just cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();

        restoreText();
    }

    /**
     * Called with a font list position: hides the list, brings back the normal keyboard, marks the
     * row and shows the pager page with the same index. It needs listAdapter, which LoadTask sets.
     */
    @Override
    public void onProgress(int position) {
        if (keyboardList.getVisibility() == View.VISIBLE) {
            keyboardList.setVisibility(View.GONE);
        }

        if (keyboardAdapter.keyboardType != AppConstants.KeyboardType.NORMALKEYBOARD) {
            keyboardAdapter = new CategoryPagerAdapter(PhotoBoardActivity.this, f(), AppConstants.KeyboardType.NORMALKEYBOARD, null);
            viewPager.setAdapter(keyboardAdapter);

        }

        listAdapter.setSelectedPosition(position);
        listAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(position);

    }
}
