/*
 * Lays out text as positioned glyph images and builds the key lists for a picture keyboard, with a
 * set of Android helpers around them. layoutText maps each character to an image name under a font
 * prefix, loads it, and wraps words to a given width. createSpecialKeys, createLetterKeys and
 * getCachedKeyRow build GoodsItem lists, which getStickerPages, getCapsStickerPages and
 * keyRowCache keep in static fields after the first call. saveSerialized and loadSerialized store
 * one object per class name under the app files folder, and loadOrCreatePack uses that pair to
 * merge AppConstants.fontEntries into a stored ItemPage. The remaining methods handle
 * rating-prompt flags in SharedPreferences, share and store intents, toasts, file copying and
 * external storage folders.
 */
package zenrano.mobilechamps.com.SnapABCLite.drawables;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import com.f.b.j;
import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.dialog.RatingDialog;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.GoodsItem;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.IconItem;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemData;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppUtils {

    /**
     * Like appDir and lazyListDir below, this is assigned only by initStorageDirs and only when
     * external storage is mounted; before that it is null.
     */
    public static File operationDir;

    public static File appDir;

    public static File lazyListDir;

    public static String charKind = "C";
    public static Bitmap blankBitmap = null;
    /**
     * Filled on the first call to getStickerPages and returned as the same list object afterwards,
     * so every caller shares it.
     */
    private static List<List<GoodsItem>> stickerPages = new ArrayList<List<GoodsItem>>();
    /**
     * Filled on the first call to getCapsStickerPages, with one letter-key page per font prefix.
     */
    private static List<List<GoodsItem>> capsStickerPages = new ArrayList<List<GoodsItem>>();
    /**
     * Maps a shade plus a category index, for example "b2", to a row of GoodsItem keys;
     * getCachedKeyRow seeds it and fills it.
     */
    private static HashMap<String, List<GoodsItem>> keyRowCache = new HashMap<String, List<GoodsItem>>();

    private static List<GoodsItem> pendingKeys = new ArrayList<GoodsItem>();

    private static List<GoodsItem> pendingItems = new ArrayList<GoodsItem>();
    public static String imageKind = "I";
    public static String numberKind = "N";


    /**
     * Created in layoutText from the first context passed in, then reused by every later call.
     */
    private static EmojiDatabaseHelper charMapper;

    /**
     * Holds 26 codes; createLetterKeys reads entry i - 10 for each key position i from 10 to 35.
     */
    private static int[] letterCodes = {0x71, 0x77, 0x65, 0x72, 0x74, 0x79, 0x75, 0x69, 0x6f, 0x70, 0x61, 0x73, 0x64, 0x66,
            0x67, 0x68, 0x6a, 0x6b, 0x6c, 0x7a, 0x78, 0x63, 0x76, 0x62, 0x6e, 0x6d};




    /**
     * Limits value to the range from -max to max, so clamp(250, 180) gives 180 and clamp(-300,
     * 180) gives -180.
     */
    private static float clamp(float value, float max) {
        return Math.min(max, Math.max(-max, value));
    }

    /**
     * Holds 35 codes, one for each key built by createSpecialKeys, in the same order.
     */
    private static int[] specialCodes = {0x2d, 0x2f, 0x3a, 0x3b, 0x28, 0x29, 0x24, 0x26, 0x40, 0x22, 0x2e, 0x2c, 0x3f, 0x21, 0x27,
            0x5b, 0x5d, 0x7b, 0x7d, 0x23, 0x25, 0x5e, 0x2a, 0x2b, 0x3d, 0x5f, 0x5c, 0x7c, 0xc2, 0x3c, 0x3e, 0x80, 0xa3, 0xa5,
            0x95};


    /**
     * applyDimension multiplies dp by the display density, so 10 dp on a density-2 screen gives 20
     * px.
     */
    public static float dpToPx(Context context, int dp) {


        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }


    /**
     * Mutates cm through postConcat and returns that same object; a value of 0 leaves it
     * unchanged.
     */
    public static ColorMatrix rotateHue(ColorMatrix cm, float value) {
        // Converts degrees to radians after clamping, so 90 becomes π/2 (cos 0, sin 1) and 400 is
        // treated as 180, which becomes π.
        value = clamp(value, 180f) / 180f * (float) Math.PI;
        if (value != 0) {
            float cosVal = (float) Math.cos(value);
            float sinVal = (float) Math.sin(value);
            // With cos 1 and sin 0, each lum term cancels and the upper 3×3 block reduces to the
            // identity, which is why the zero angle is skipped above.
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            float[] mat = new float[]{
                    lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal
                    * (-lumB) + sinVal * (1 - lumB), 0, 0,
                    lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal
                    * (-lumB) + sinVal * (-0.283f), 0, 0,
                    lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal
                    * (1 - lumB) + sinVal * (lumB), 0, 0,
                    0f, 0f, 0f, 1f, 0f,
                    0f, 0f, 0f, 0f, 1f};

            ColorMatrix m = new ColorMatrix();
            m.set(mat);
            cm.postConcat(m);
        }
        return cm;
    }

    /**
     * Passing null for textSize leaves the Paint's default text size.
     */
    public static Paint createPaint(int color, Float textSize, Paint.Style style, float strokeThickness) {
        Paint paint = new Paint();
        paint.setSubpixelText(true);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeThickness);
        paint.setColor(color);
        if (textSize != null)
            paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * getIdentifier returns 0 for an unknown name, so both a null name and an unmatched name fall
     * back to def.
     */
    public static Drawable loadDrawable(String name, Context ctx, Drawable def) {
        if (name != null) {
            int resId = ctx.getApplicationContext().getResources().getIdentifier(name, "drawable",
                    ctx.getApplicationContext().getPackageName());
            if (resId != 0) {
                return ctx.getApplicationContext().getResources().getDrawable(resId);
            }
        }

        return def;
    }

    /**
     * With no stored pack, this builds one from every entry in AppConstants.fontEntries. Otherwise
     * it adds the entries whose name is missing from the stored pack. In both cases it saves the
     * pack and returns a copy read back from disk, so the result is null if the save or the load
     * fails.
     */
    public static ItemPage loadOrCreatePack(ItemPage pack, Context context) {
        if (pack == null) {
            List<ItemData> items;
            items = new ArrayList<ItemData>();
            for (int i = 0; i < AppConstants.fontEntries.length; i++) {
                ItemData itemData = new ItemData();
                // Each entry is comma-separated: field 0 is the url, 1 the downloaded flag, 2 the
                // favorite flag, 3 the name and 4 the premium flag; each flag is 1 for true, and a
                // non-integer flag throws NumberFormatException.
                String[] line = AppConstants.fontEntries[i].split(",");
                itemData.setPremium(Integer.parseInt(line[4]) == 1);
                itemData.setDownloaded(Integer.parseInt(line[1]) == 1);
                itemData.setFavorite(Integer.parseInt(line[2]) == 1);
                itemData.setName(line[3]);
                itemData.setUrl(line[0]);
                itemData.setPosition(-1);
                items.add(itemData);
            }
            ItemPage newPack = new ItemPage();
            newPack.setItems(items);
            newPack.setIndex(AppConstants.batchSize);
            newPack.setEnabled(true);
            // The save and load pair up because both use the simple class name, ItemPage.ser.
            AppUtils.saveSerialized(context, newPack);
            return AppUtils.loadSerialized(context, ItemPage.class);
        }
        List<ItemData> fontItems = pack.getItems();
        // add every known entry that the stored pack does not contain yet.
        for (int i = 0; i < AppConstants.fontEntries.length; i++) {

            String[] line = AppConstants.fontEntries[i].split(",");
            boolean isAdded = false;
            for (ItemData item : fontItems) {
                if (line[3].equals(item.getName())) {
                    isAdded = true;
                    break;
                }
            }
            if (!isAdded) {
                ItemData itemData = new ItemData();
                itemData.setPremium(Integer.parseInt(line[4]) == 1);
                itemData.setDownloaded(Integer.parseInt(line[1]) == 1);
                itemData.setFavorite(Integer.parseInt(line[2]) == 1);
                itemData.setName(line[3]);
                itemData.setUrl(line[0]);
                // The entry is inserted at its own index in fontEntries, which requires i to be no
                // larger than the current list size.
                fontItems.add(i, itemData);
                pack.setItems(fontItems);
            }
        }
        AppUtils.saveSerialized(context, pack);
        return AppUtils.loadSerialized(context, ItemPage.class);

    }

    /**
     * Reads the object stored under type's simple class name and casts it to T without checking
     * it. If the file is missing or unreadable, or its class cannot be resolved, the stack trace
     * is printed and the method returns null.
     */
    public static <T> T loadSerialized(Context context, Class type) {

        File folder = new File(context.getFilesDir().getAbsolutePath() + File.separator + "serlization");
        T res = null;
        try {
            // The path matches saveSerialized, so a load only finds an object that was saved from
            // an instance whose simple class name equals type's.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(folder + File.separator + type.getSimpleName() + ".ser"));
            try {
                res = (T) in.readObject();
            } finally {
                in.close();
            }

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return res;
    }

    // current date and time as ddMMyyyyHHmmss.
    @SuppressLint("SimpleDateFormat")
    public static String timestamp() {
        // HH is the 24-hour clock, so a morning and an evening time with the same clock reading
        // give different strings.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
        return sdf.format(new Date());
    }



    /**
     * Only the 52 unaccented Latin letters pass; accented letters and other scripts go through
     * charMapper in layoutText.
     */
    public static boolean isAsciiLetter(Character c) {
        return ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z');
    }

    /**
     * Returns one IconItem per drawn glyph, each with drawable bounds already set in pixels.
     * Glyphs are scaled to a height of lineHeightDp and placed left to right within indent on both
     * sides. Characters that produce no image advance x by a 10 dp gap instead.
     */
    public static ArrayList<IconItem> layoutText(
            Context context,
            int width,
            String text,
            Boolean forceUpCaps,
            Boolean allowNumbers,
            String fontPath,
            int indent,
            int lineHeightDp) {

        ArrayList<IconItem> result = new ArrayList<IconItem>();
        int x = 0;
        int y = 0;
        if (charMapper == null) {
            charMapper = new EmojiDatabaseHelper(context);
        }

        boolean startFromLeftSide = true;
        // a word that overflows the line is laid out once more from its first character.
        boolean restart = true;
        // The usable width leaves indent on both sides; for a width of 720 and an indent of 20,
        // maxWidth is 680 while x starts at 20.
        int maxWidth = width - 2 * indent;
        float oneLineHeight = AppUtils.dpToPx(context, lineHeightDp);
        float space = AppUtils.dpToPx(context, 10);
        x = indent;

        // The text is split on single spaces only, so a '\n' stays inside its word and is handled
        // in the character loop.
        String[] words = text.split(" ");
        for (int index = 0; index < words.length; index++) {
            restart = true;
            startFromLeftSide = true;
            String originalWord = words[index];
            // The appended space makes every word end with a width check, even when its last glyph
            // fits.
            String word = originalWord + " ";
            List<IconItem> wordItems = new ArrayList<IconItem>();
            // itemsCount is the number of glyphs placed before this word; when it is 0, the first
            // wrap does not move y, so a first word that starts too wide is redrawn on the same
            // line from the indent.
            int itemsCount = result.size();
            for (int i = 0; i < word.length(); ) {

                Character c = word.charAt(i);

                // Handle new-lines
                if (c == '\n') {
                    // Each newline flips startFromLeftSide; while it is false, a later wrap in the
                    // same word moves y up one line instead of down. The flag is reset to true at
                    // the start of the next word.
                    startFromLeftSide = !startFromLeftSide;
                    y += oneLineHeight;
                    x = indent;

                    i++;
                    continue;
                }

                if (c == ' ') {
                    // A word that has run past maxWidth is caught here at its trailing space.
                    if (x > maxWidth) {
                        if (startFromLeftSide) {
                            y += restart && itemsCount <= 0 ? 0 : oneLineHeight;
                        } else {
                            y -= oneLineHeight;
                        }
                        // On the first overflow, the word's placed glyphs are discarded and i
                        // returns to 0, so the whole word is laid out again from the indent on the
                        // new line. On a second overflow, x only resets, and the space is handled
                        // on the next pass.
                        if (restart) {
                            wordItems.clear();
                            i = 0;
                            restart = !restart;
                            x = indent;
                        } else {
                            x = indent;
                        }
                    } else {
                        x += space;
                        i++;
                    }

                } else {

                    String url;
                    // With fontPath "f136": '7' gives "f136n7.png" when allowNumbers is true. 'A'
                    // gives "f136ca.png". 'a' gives "f136sa.png" when forceUpCaps is true and
                    // "f136ca.png" otherwise.
                    if (Character.isDigit(c)) {
                        if (allowNumbers) {
                            url = String.format("%sn%c.png", fontPath, c);
                        } else {
                            url = "";
                        }
                    } else if (isAsciiLetter(c)) {
                        boolean isLowerCase = Character.isLowerCase(c);
                        if (!forceUpCaps && isLowerCase)
                            url = String.format("%s%s%c.png", fontPath, "c", Character.toLowerCase(c));
                        else
                            url = String.format("%s%s%c.png", fontPath, isLowerCase ? "s" : "c", Character.toLowerCase(c));

                    } else {
                        // Any other character is looked up through charMapper; a null result
                        // becomes the empty name, which makes the load below fail.
                        url = charMapper.getAsciiName(c, fontPath);
                        if (url == null) {

                            url = "";
                        }

                    }

                    Drawable img = null;
                    try {
                        // Any exception from this load, including the one for an empty name, sends
                        // the character down the same path as a space: a 10 dp gap, or a wrap when
                        // x is already past maxWidth.
                        Bitmap glyph = j.a(context).b("file:///android_asset/asset_goods/" + url).c().get();

                        img = new BitmapDrawable(glyph);


                    } catch (Exception e) {
                        if (x > maxWidth) {
                            if (startFromLeftSide) {
                                y += restart && itemsCount <= 0 ? 0 : oneLineHeight;
                            } else {
                                y -= oneLineHeight;
                            }
                            if (restart) {
                                restart = !restart;
                                wordItems.clear();
                                i = 0;
                                x = indent;
                            } else {
                                x = indent;
                            }
                        } else {
                            x += space;
                            i++;
                        }
                        continue;
                    }


                    // The glyph keeps its aspect ratio at line height; a 50×100 image at a line
                    // height of 80 px is 40 px wide.
                    float widthRatio = img.getIntrinsicWidth() / (img.getIntrinsicHeight() * 1f);
                    // A glyph that would cross maxWidth wraps the line first; on the word's first
                    // overflow it also restarts the word, and the continue skips placing this
                    // glyph.
                    if (x + widthRatio * oneLineHeight > maxWidth) {
                        if (startFromLeftSide) {
                            y += restart && itemsCount <= 0 ? 0 : oneLineHeight;
                        } else {
                            y -= oneLineHeight;
                        }
                        if (restart) {
                            wordItems.clear();
                            i = 0;
                            restart = !restart;
                            x = indent;
                            continue;
                        } else {
                            x = indent;
                        }
                    }


                    // Bounds use integer pixels, so each glyph's width is truncated, and x
                    // advances by that same truncated amount to keep neighbouring glyphs touching.
                    img.setBounds(x, y, x + (int) (widthRatio * oneLineHeight), y + (int) oneLineHeight);
                    x += (int) (widthRatio * oneLineHeight);
                    IconItem item = new IconItem(img, url);
                    wordItems.add(item);
                    i++;
                }


            }

            // A word's glyphs are added only once the whole word is done, so items discarded by a
            // restart never reach the result.
            result.addAll(wordItems);

        }

        return result;
    }

    /**
     * Returns the cached row for shade plus index. It builds the row only when the cached list is
     * empty, so size matters only on the first call for a given key.
     */
    public static List<GoodsItem> getCachedKeyRow(int index, int size, String shade) {
        if (keyRowCache.size() == 0) {
            for (int i = 1; i <= AppConstants.emojiCategories.length; i++) {
                keyRowCache.put(String.format("w%d", i), new ArrayList<GoodsItem>());
                keyRowCache.put(String.format("b%d", i), new ArrayList<GoodsItem>());
            }
        }
        List<GoodsItem> res;
        // Keys have the form shade plus index, e.g. "w3". Only "w" and "b" with index 1 to
        // emojiCategories.length are made above, and any other key gives null here.
        if (keyRowCache.get(String.format("%s%d", shade, index)).size() > 0) {
            res = keyRowCache.get(String.format("%s%d", shade, index));
        } else {
            List<GoodsItem> items = new ArrayList<>();
            for (int i = 1; i <= size; i++) {
                // For shade "w", index 3 and size 2, the names are "w3e1.png" and "w3e2.png".
                items.add(new GoodsItem(String.format("%s%de%d.png", shade, index, i), null, false, null, null));
            }
            keyRowCache.put(String.format("%s%d", shade, index), items);
            res = keyRowCache.get(String.format("%s%d", shade, index));
        }

        return res;
    }



    /**
     * Builds 35 keys from specialCodes, then inserts two extra keys, giving 37 in all.
     */
    @SuppressLint("DefaultLocale")
    public static List<GoodsItem> createSpecialKeys(String fontPath) {
        List<GoodsItem> items = new ArrayList<GoodsItem>();
        for (int i = 0; i < 35; i++) {
            // Only the first 15 image names carry the font prefix: with "f136", i = 0 gives
            // "f136sp0.png" and i = 20 gives "sp20.png".
            String imageName = String.format((i < 15 ? fontPath : "") + "sp%d.png", i);

            items.add(new GoodsItem(imageName, imageName, false, Character.toString((char) specialCodes[i]), fontPath));

        }

        // This insert shifts every later key up by one, so the "@" key is placed at 16 in the
        // shifted list, and the key built at i = 15 ends up at 17.
        items.add(10, new GoodsItem("SPECIAL", null, false, null, fontPath));
        items.add(16, new GoodsItem("@", null, false, null, fontPath));
        return items;
    }

    /**
     * Builds 10 number keys and then 26 letter keys, inserts "CAPS" at 29 and appends six control
     * keys, giving 43 keys in all.
     */
    @SuppressLint("DefaultLocale")
    private static List<GoodsItem> createLetterKeys(String fontPath, boolean isNumbersEnabled, boolean isCapsEnabled) {
        List<GoodsItem> items = new ArrayList<GoodsItem>();
        for (int i = 0; i < 36; i++) {
            if (i < 10) {
                // Positions 0 to 8 hold digits 1 to 9 and position 9 holds 0, so with "f136" the
                // names run from "f136n1.png" to "f136n0.png". The image and the digit text are
                // null when numbers are disabled.
                String imageName = String.format("%sn%d.png", fontPath, i < 9 ? (i + 1) : 0);
                items.add(new GoodsItem(isNumbersEnabled ? imageName : null, isCapsEnabled ? imageName : null, false,
                        isNumbersEnabled ? ((i < 9 ? (i + 1) : 0) + "") : null, fontPath));
            } else {
                int charCode = i - 10;

                char letter = (char) letterCodes[charCode];
                // For a letter l, the first name is prefix + "c" + l + ".png", and the second is
                // the "s" form when caps is enabled, or null otherwise.
                items.add(new GoodsItem(String.format("%sc%c.png", fontPath, letter), isCapsEnabled ? String.format("%ss%c.png", fontPath, letter)
                        : null, isCapsEnabled, "" + letter, fontPath));
            }
        }

        // The insert at 29 shifts the letter keys that were built at positions 29 to 35 up by one.
        items.add(29, new GoodsItem("CAPS", null, isCapsEnabled, null, fontPath));
        items.add(new GoodsItem("@", null, false, null, fontPath));
        items.add(new GoodsItem("FLIP", null, false, null, fontPath));
        items.add(new GoodsItem("EMOJI", "eg12.png", false, null, fontPath));
        items.add(new GoodsItem(" ", null, false, null, fontPath));
        items.add(new GoodsItem(" ", null, false, null, fontPath));

        items.add(new GoodsItem("\n", null, false, null, fontPath));

        return items;
    }

    /**
     * Counts calls until setDismissed sets appDialogKey, which stops the counting. The eleventh
     * counted call shows RatingDialog instead of storing the count.
     */
    public static void trackLaunch(Context context) {

        // Determine which lines of code run based on the values in the
        // SharedPreferences object.
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.preferencesName, Context.MODE_PRIVATE);

        boolean dontShowAgain = prefs.getBoolean(AppConstants.appDialogKey, false);

        if (!dontShowAgain) {
            int counter = prefs.getInt(AppConstants.appCountKey, 0);
            counter = counter + 1;
            SharedPreferences.Editor editor = prefs.edit();
            if (counter > 10) {
                RatingDialog dialog = new RatingDialog(context);
                dialog.show();
                // clear() removes every key in this preferences file, so the count starts again
                // from 0 on the next call.
                editor.clear();
                editor.commit();
            } else {
                editor.putInt(AppConstants.appCountKey, counter);
                editor.commit();
            }
        }
    }

    /**
     * Shares the file as a GIF stream when f is given; otherwise it shares text alone.
     */
    public static void shareGif(Context context, File f, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");

        if (f != null) {
            Uri path = Uri.fromFile(f);
            share.putExtra(Intent.EXTRA_STREAM, path);
        } else {
            share.putExtra(Intent.EXTRA_TEXT, text);
        }
        // If no activity can take the chooser, the exception is caught and nothing is shown.
        try {
            context.startActivity(Intent.createChooser(share, "Share"));
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }

    /**
     * Sends f to one package with ACTION_SEND, and uses the launch intent lookup only to test
     * whether that package is installed.
     */
    public static void shareToPackage(Context context, File f, String type, String packageName) {


        try {

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

            if (packageName.equals("com.android.mms")) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.setPackage("com.android.mms");
                if (f != null) {
                    Uri uri = Uri.fromFile(f);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }

                if (launchIntent != null) {
                    context.startActivity(sendIntent);
                } else {
                    showToast(context, "Application not install in your device");
                }
            } else if (launchIntent != null) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // For this package, the type is fixed to "image/gif" and the stream comes from f.
                // For every other installed package, the caller's type is used, and an email
                // subject is added for the one package checked below.
                if (packageName.equals("com.snapchat.android")) {
                    intent.setPackage(packageName);
                    intent.setType("image/gif");
                    Uri uri = Uri.fromFile(f);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    intent.setType(type);
                    intent.setPackage(packageName);
                    if (packageName.equals("com.google.android.gm")) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.email_subject));
                    }
                    if (f != null) {
                        Uri uri = Uri.fromFile(f);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }
                context.startActivity(intent);
            } else {
                showToast(context, "Application not install in your device");
            }

        } catch (Exception e) {
            // Any exception in the lookup, the branches or startActivity ends in the same
            // not-installed toast.
            showToast(context, "Application not install in your device");

        }
    }

    /**
     * Writes obj to a file named after its runtime simple class name, replacing any earlier file
     * of that name; errors only print a stack trace.
     */
    public static <T> void saveSerialized(Context context, T obj) {
        File folder = new File(context.getFilesDir().getAbsolutePath() + File.separator + "serlization");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ObjectOutput out;
        try {
            out = new ObjectOutputStream(new FileOutputStream(folder + File.separator + obj.getClass().getSimpleName() + ".ser"));
            try {
                out.writeObject(obj);
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a short toast centred on the screen.
     */
    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Copies src to dest/fileName, creating dest first, through a 1024-byte buffer until read
     * returns -1.
     */
    public static void copyFile(String src, String fileName, String dest) {
        try {
            InputStream myInput;
            OutputStream myOutput;

            final File dir = new File(dest);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            myInput = new FileInputStream(src);
            myOutput = new FileOutputStream(dest + "/" + fileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            myOutput.flush();
            myOutput.close();

        } catch (FileNotFoundException e) {
            // A failure is logged under the "AppUtils" tag and no error reaches the caller.
            Log.e("AppUtils", e.getMessage());

        } catch (Exception e) {
            Log.e("AppUtils", e.getMessage());
        }
    }

    /**
     * Builds the 15 special-key pages once, in the prefix order below, and then returns the same
     * list on every call.
     */
    public static List<List<GoodsItem>> getStickerPages() {
        if (stickerPages.size() > 0)
            return stickerPages;
        stickerPages.add(createSpecialKeys("f136"));
        stickerPages.add(createSpecialKeys("f126"));
        stickerPages.add(createSpecialKeys("f107"));
        stickerPages.add(createSpecialKeys("f103"));
        stickerPages.add(createSpecialKeys("f124"));
        stickerPages.add(createSpecialKeys("f100"));
        stickerPages.add(createSpecialKeys("f131"));
        stickerPages.add(createSpecialKeys("f139"));
        stickerPages.add(createSpecialKeys("f127"));
        stickerPages.add(createSpecialKeys("f108"));
        stickerPages.add(createSpecialKeys("f138"));
        stickerPages.add(createSpecialKeys("f112"));
        stickerPages.add(createSpecialKeys("f133"));
        stickerPages.add(createSpecialKeys("f135"));
        stickerPages.add(createSpecialKeys("f137"));

        return stickerPages;
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it, the same package id is
     * opened through the store's web address.
     */
    public static void openStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + context.getPackageName())));
        }
    }

    /**
     * Opens a compose screen for one package with one recipient and the subject when that package
     * is installed, or shows the not-installed toast otherwise.
     */
    public static void sendEmail(Context context, File f, String email, String subject) {
        String packageName = "com.google.android.gm";
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        String[] to = new String[1];
        to[0] = email;
        if (launchIntent != null) {

            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.setPackage(packageName);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

            context.startActivity(emailIntent);
        } else {
            showToast(context, "Application not install in your device");
        }
    }

    /**
     * Same caching as getStickerPages, with letter pages in the same 15-prefix order and numbers
     * and caps enabled on every page.
     */
    public static List<List<GoodsItem>> getCapsStickerPages() {
        if (capsStickerPages.size() > 0)
            return capsStickerPages;
        capsStickerPages.add(createLetterKeys("f136", true, true));
        capsStickerPages.add(createLetterKeys("f126", true, true));
        capsStickerPages.add(createLetterKeys("f107", true, true));
        capsStickerPages.add(createLetterKeys("f103", true, true));
        capsStickerPages.add(createLetterKeys("f124", true, true));
        capsStickerPages.add(createLetterKeys("f100", true, true));
        capsStickerPages.add(createLetterKeys("f131", true, true));
        capsStickerPages.add(createLetterKeys("f139", true, true));
        capsStickerPages.add(createLetterKeys("f127", true, true));
        capsStickerPages.add(createLetterKeys("f108", true, true));
        capsStickerPages.add(createLetterKeys("f138", true, true));
        capsStickerPages.add(createLetterKeys("f112", true, true));
        capsStickerPages.add(createLetterKeys("f133", true, true));
        capsStickerPages.add(createLetterKeys("f135", true, true));
        capsStickerPages.add(createLetterKeys("f137", true, true));

        return capsStickerPages;
    }

    /**
     * Sets removeLogoKey, which isRated reads back; mode 0 is MODE_PRIVATE.
     */
    public static void setRated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.preferencesName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppConstants.removeLogoKey, true);
        editor.commit();
    }

    /**
     * Returns false until setRated has stored the flag.
     */
    public static boolean isRated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.preferencesName, 0);
        return prefs.getBoolean(AppConstants.removeLogoKey, false);
    }

    /**
     * Sets appDialogKey, which makes trackLaunch skip counting and never show the dialog again.
     */
    public static void setDismissed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppConstants.appDialogKey, true);
        editor.commit();
    }


    /**
     * Sets the three directory fields and creates any missing folders at the external storage
     * root, only when the storage state is MEDIA_MOUNTED; otherwise the fields keep their previous
     * values.
     */
    public static void initStorageDirs(Context context) {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            lazyListDir = new File(Environment.getExternalStorageDirectory(), "LazyList");
            operationDir = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.opration_dir));
            appDir = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name));
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            if (!lazyListDir.exists()) {
                lazyListDir.mkdirs();
            }
            if (!operationDir.exists()) {
                operationDir.mkdirs();
            }

        }


    }


}
