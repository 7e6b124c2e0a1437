/*
 * Lets the user build text out of letter images picked from on-screen keyboards, then renders that
 * text to a JPEG to save or share. Each key press reaches onItemCheck, which puts an ImageSpan
 * into textField, the typed character into textBuilder and an "asset,ratio" token into textTokens
 * at the same cursor index, so all three stay aligned. onClick, onProgress and onItemSelected swap
 * the CategoryPagerAdapter on viewPager between normal, emoji and share keyboards. A
 * share-keyboard action reaches onKeyboardAction, which starts RenderTask; RenderTask measures the
 * tokens, draws them, writes pic.jpg and then saves or shares it. viewWidth, set by a layout
 * listener in initViews, bounds the line width, so rendering depends on that layout pass having
 * run.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.a.l;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.f.b.j;
import com.google.android.gms.a.i;
import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.adapters.CategoryPagerAdapter;
import zenrano.mobilechamps.com.SnapABCLite.adapters.KeyboardAdapter;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants.KeyboardType;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;
import zenrano.mobilechamps.com.SnapABCLite.drawables.ScreenSize;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemActionListener;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemData;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemPage;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.KeyboardActionListener;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ProgressListener;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.SelectionListener;
import zenrano.mobilechamps.com.SnapABCLite.view.ProgressDialog2;
import zenrano.mobilechamps.com.SnapABCLite.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class StandAlonActivity extends l implements
		ViewPager.f, View.OnClickListener,
		KeyboardActionListener, ProgressListener, ItemActionListener {
	int screenWidth;
	/**
	 * Loaded or created in initViews; a_ and onProgress index its items by page or category
	 * position.
	 */
	public static ItemPage categories;
	CategoryPagerAdapter keyboardAdapter;
	EditText textField;

	Button shareButton;
	Button removeButton;
	SelectionListener progressListener;
	ProgressDialog2 progressDialog;
	/**
	 * One entry per character of textField, as "assetName,widthToHeightRatio"; a line break is
	 * stored as the line-separator action with ratio 0. Index i matches character i of textField
	 * and textBuilder.
	 */
	ArrayList<String> textTokens;
	private RelativeLayout bottomLayout;
	i analyticsTracker;
	private LinearLayout textLayout;
	static int columns = 10;
	/**
	 * Divisor for the side button size: each of emoji, font_key and key is screenWidth / margin
	 * pixels square.
	 */
	static int margin = 8;

	/**
	 * True once a render result has been handled; any edit or remove clears it, so RenderTask
	 * reuses pic.jpg and Save does not copy the file again while the text is unchanged.
	 */
	boolean saved;
	/**
	 * Built by setSaturation and applied both to the drawables shown in textField and to the Paint
	 * used when rendering; it stays null until remove first calls setSaturation.
	 */
	ColorMatrixColorFilter colorFilter;

	/**
	 * Five dp in pixels, used as textField padding and as the border around multi-line renders.
	 */
	private float dpPadding;

	private ListView keyboardList;
	private ImageView font_key, key;

	private CirclePageIndicator pageIndicator;

	private KeyboardAdapter keyboardListAdapter;
	private InputMethodManager mInputMethodManager;
	private int pageChangeCount;
	private StringBuilder textBuilder;
	private ImageView emoji;
	private boolean initialized;
	private FilterMode filterMode;
	private enum FilterMode {
		FONT, HUE
	}
	List<String> keyboardLetters;
	String adUnitId = "ca-app-pub-0000000000000000/0000000000";
	String packageName;
	RelativeLayout rootView;
	Process process = null;
	ScreenSize screenHelper;
	float keyWidth=60f;
	private static int pickImageRequestCode = 1;
	static int keySpacing=25;
	static int keyHeight=80;
	static int defaultScale=2;

	boolean enabled = true;
	/**
	 * The execute argument is the action item ("Save", "More" or a package name); doInBackground
	 * hands it to onPostExecute, or hands null when rendering fails.
	 */
	private class RenderTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog2(StandAlonActivity.this);
			progressDialog.setCanceledOnTouchOutside(false);
			// The dialog is also the progress sink: onProgressUpdate forwards each published value
			// to it.
			progressListener = progressDialog;
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Nothing changed since the last result was handled, so pic.jpg from that run is
				// used as is.
				if(saved)
				{
					return params[0];
				}
				Random r = new Random();
				publishProgress(0);
				// Height of each watermark letter: 65% of the key height without spacing,
				// truncated to a whole number.
				float imageScale = (int) ((keyHeight - keySpacing) * 0.65f);
				float maxTextLineWidth;
				// textField width minus padding on both sides; viewWidth stays 0 until the layout
				// listener has run.
				maxTextLineWidth = viewWidth - dpPadding * 2;

				int numberOfTokens = textTokens.size();
				int lines = 1;
				int yStep = 0;
				int xStep = 0;
				int newMaxWidth = 0;
				Boolean skipLine = false;
				List<Float> centerList = new ArrayList<Float>();
				float letterRatio;
				float scale = keyWidth;
				// Measuring pass that simulates wrapping: each letter advances xStep by ratio *
				// scale, and a letter that would reach maxTextLineWidth, or a line break, adds a
				// row to yStep and restarts xStep. For example, with maxTextLineWidth 500, scale
				// 114 and ratio 1, xStep goes 114, 228, 342, 456, and the fifth letter (456 + 114
				// = 570) wraps, so four letters fit per row.
				for (int i = 0; i < numberOfTokens; i++) {
					skipLine = textTokens.get(i).split(",")[0]
							.contains(System.getProperty("line.separator"));
					if (!skipLine) {
						String letter = textTokens.get(i).split(",")[1];
						letterRatio = Float.parseFloat(letter);
					} else {
						letterRatio = 0;
					}
					if ((xStep + letterRatio * scale) >= maxTextLineWidth
							|| skipLine) {
						yStep += scale;
						lines++;
					}
					if (skipLine) {
						centerList.add((viewWidth - (xStep + letterRatio * scale)) * 0.5f);
					}
					if ((xStep + letterRatio * scale) >= maxTextLineWidth
							|| skipLine)
						xStep = 0;
					if (!skipLine) {
						xStep += (int) (letterRatio * scale);
						if (newMaxWidth < xStep)
							newMaxWidth = xStep;
					}
				}
				int letterPadding = (int) dpPadding;
				float ratio;
				float w = 0, h = 0;
				boolean scaled = false;

				w = newMaxWidth;
				// Height is one scale-high row per line: rows already passed plus the current one.
				h = (int) (yStep + scale);

				// Short output (one or two lines, height under 0.43 of width) keeps its measured
				// width; anything taller or longer takes the full line width instead.
				if (lines < 3 && h / w < 0.43f) {
					if (lines == 1) {
						// single short line: shrink the letters and use a fixed aspect
						scale = keyWidth
								* (maxTextLineWidth
								/ (viewWidth + AppUtils.dpToPx(
										StandAlonActivity.this, 10)));
						scaled = true;
						h = w * 0.43f;
					} else {
						// Two lines get one watermark letter height of extra room, since the
						// watermark below is drawn only when there is more than one line.
						h += imageScale;
					}
				} else {
					// Height grows with the square of the line count: three lines over 500 px give
					// 500 * (0.43 + 9 * 0.018) = 296 px.
					h = (float) (maxTextLineWidth * (0.43f + Math.pow(lines, 2) * 0.018f));
					w = maxTextLineWidth;
				}
				if (lines > 1) {
					// Only multi-line output gets the letterPadding border on each side.
					w += letterPadding * 2;
					h += letterPadding * 2;
				}

				// Null by default and after remove, in which case the render uses black.
				if (backgroundColor == null) {
					backgroundColor = Color.BLACK;
				}
				// RGB_565 has no alpha channel, so the background colour fills every pixel. A size
				// that truncates to zero makes createBitmap throw, which the outer catch turns
				// into a null result.
				Bitmap bg = Bitmap.createBitmap((int) w, (int) h,
						Bitmap.Config.RGB_565);
				Canvas drawCanvas = new Canvas(bg);
				drawCanvas.drawColor(backgroundColor);
				Bitmap icon;
				float leftoffset = 0, topoffset = 0;


				String fontName = AppConstants.fontCodes[0];
				// watermark letters drawn from right to left along the bottom edge
				if (lines > 1 && !AppUtils.isRated(StandAlonActivity.this)) {
					String watermark ="CBApanS";
					// Each watermark character is scaled to imageScale high and imageScale * ratio
					// wide, and w is cut by that width before drawing, so each character sits left
					// of the one before, bottom-aligned with the bitmap. The bitmap already
					// exists, so shrinking w no longer changes its size.
					for (int i = 0; i < watermark.length(); i++) {
						icon = null;
						try {
							// The asset name is the font code, then "c" for an upper-case
							// character or "s" otherwise, then the lower-case character and
							// ".png", so 'A' becomes "<font>ca.png".
							String character = ""
									+ watermark.charAt(i);
							boolean upper = Character
									.isUpperCase(watermark.charAt(i));
							icon = j
									.a(StandAlonActivity.this)
									.b("file:///android_asset/asset_goods/"
											+ fontName
											+ (upper ? "c" : "s")
											+ character.toLowerCase() + ".png")
									.c().get();

							Drawable d = new BitmapDrawable(icon);
							ratio = d.getIntrinsicWidth() * 1f
									/ d.getIntrinsicHeight() * 1f;

						} catch (Exception e) {
							e.printStackTrace();
							// A letter that fails to load gets ratio 0, so it takes no width.
							ratio = 0;
						}
						w -= imageScale * ratio;
						leftoffset = w;
						topoffset = h - imageScale;
						drawCanvas.drawBitmap(icon, null, new Rect(
								(int) leftoffset, (int) topoffset,
								(int) (leftoffset + imageScale * ratio),
								(int) (topoffset + imageScale)), null);

					}
				}

				publishProgress(1);
				// The drawing pass mirrors the measuring pass but starts every line at letterPadding
				// instead of 0, so it wraps at letterPadding past maxTextLineWidth.
				int drawOffsetX = letterPadding, drawOffsetY = letterPadding;
				Paint p = new Paint();
				p.setColorFilter(colorFilter);
				// Drawing pass: each letter fills a rectangle ratio * scale wide and scale high,
				// drawn with Paint p so colorFilter tints it; a line break only moves to the next
				// row.
				for (int i = 0; i < numberOfTokens; i++) {
					String asset = textTokens.get(i).split(",")[0];
					skipLine = asset.contains(
							System.getProperty("line.separator"));
					icon = null;

					if (!skipLine) {
						try {
							icon = j.a(StandAlonActivity.this)
									.b("file:///android_asset/asset_goods/" + asset)
									.c().get();
						} catch (Exception e) {
							e.printStackTrace();
						}
						String letter = textTokens.get(i).split(",")[1];
						letterRatio = Float.parseFloat(letter);

					} else {
						letterRatio = 0;

					}
					// One row of height scale is added exactly when the x position is reset just
					// below.
					drawOffsetY += (((drawOffsetX + letterRatio * scale >= maxTextLineWidth + letterPadding || skipLine) ? scale
							: 0));
					if (drawOffsetX + letterRatio * scale >= maxTextLineWidth + letterPadding
							|| skipLine)

						drawOffsetX = letterPadding;
					if (!skipLine) {
						drawCanvas.drawBitmap(icon, null, new Rect(
								drawOffsetX, drawOffsetY, drawOffsetX
										+ (int) (letterRatio * scale),
								(int) (drawOffsetY + scale)), p);
						drawOffsetX += (int) (letterRatio * scale);

					}
				}
				// Single-line output is resized to a fixed 320 x 140, close to the 0.43 aspect it
				// was built with.
				if (scaled) {
					bg = Bitmap.createScaledBitmap(bg, 320, 140, true);
				}
				// nextInt(16) yields 0 to 15, so the dialog jumps to somewhere between 45 and 60.
				publishProgress(45 + r.nextInt(16));
				// Each render overwrites the same pic.jpg; the finally block closes the stream
				// even if compress or flush throws.
				FileOutputStream out = new FileOutputStream(new File(
						AppUtils.operationDir + "/pic.jpg"));
				try {
					bg.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					out.close();
				}
				bg.recycle();
			}catch (Exception e)
			{
				Log.d("StandAlonActivity",e+"");
				// null tells onPostExecute that no picture was made.
				return null;
			}

			return params[0];
		}

		@Override
		protected void onPostExecute(String actionItem) {
			super.onPostExecute(actionItem);
			progressDialog.dismiss();
			progressDialog.cancel();
			System.gc();
			if (actionItem == null) {
				AppUtils.showToast(StandAlonActivity.this, "Could not create the image");
				return;
			}

			File targetFile = new File(AppUtils.operationDir + "/pic.jpg");
			if (actionItem.equals("Save")) {
				if (!saved) {
					String appDirectory = AppUtils.appDir.getAbsolutePath();
					String filename = AppUtils.timestamp() + ".jpg";
					AppUtils.copyFile(targetFile.getAbsolutePath(), filename,
							appDirectory);


					Uri uri = Uri.fromFile(new File(appDirectory + "/"
							+ filename));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
						// use the modern media scanner here
						Intent scanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						scanIntent.setData(uri);
						sendBroadcast(scanIntent);
					} else {
						// use the "old-style" media scanner here
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_MOUNTED, uri));
					}

					MediaScannerConnection
							.scanFile(
									StandAlonActivity.this,
									new String[] { appDirectory + "/"
											+ filename }, null,
									new MediaScannerConnection.OnScanCompletedListener() {
										public void onScanCompleted(
												String path, Uri uri) {
										}
									});
				}

				Toast.makeText(StandAlonActivity.this, "GIFs Saved.", 5000)
						.show();
			} else if (actionItem.equals("More")) {
				AppUtils.shareGif(StandAlonActivity.this, targetFile, null);
			} else {
				AppUtils.shareToPackage(StandAlonActivity.this, targetFile,
						null, actionItem);
			}
			// Set for every successful action, so a later Save of the same text skips the copy.
			saved = true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressListener.onSelected(values[0]);
		}
	}

	/**
	 * Stores value and rebuilds colorFilter from a matrix passed through AppUtils.rotateHue with
	 * that value.
	 */
	private void setSaturation(float value) {
		saturationValue = value;
		ColorMatrix matrix = new ColorMatrix();
		matrix = AppUtils.rotateHue(matrix, value);
		colorFilter = new ColorMatrixColorFilter(matrix);
	}

	/**
	 * Blue share and delete icons mean there is text to act on.
	 */
	private void updateButtons(boolean enable) {
		shareButton
				.setBackgroundResource(enable ? R.drawable.share_blue
						: R.drawable.share);
		removeButton
				.setBackgroundResource(enable ? R.drawable.delete_blue
						: R.drawable.delete);

	}

	/**
	 * Order matters here: categories must be loaded before the KeyboardAdapter is built, and the
	 * key sizes must be set before columns is derived from keyWidth.
	 */
	private void initViews() {
		initialized = false;
		analyticsTracker = ((SnapInstaApplication) getApplication())
				.getTracker();
		filterMode = FilterMode.FONT;
		screenHelper = new ScreenSize(this);


		screenWidth = screenHelper.getWidth();
		dpPadding = AppUtils.dpToPx(this, 5);

		// initialize storage directories
		AppUtils.initStorageDirs(this);

		// retrieve package name from current context
		packageName = getApplicationContext().getPackageName();

		categories = AppUtils.loadSerialized(this, ItemPage.class);

		categories = AppUtils.loadOrCreatePack(categories, this);

		textLayout = findViewById(R.id.text_layout);

		keyboardLetters = new ArrayList<>(
				Arrays.asList(AppConstants.specialCodes));


		textField = findViewById(R.id.textflag);
		textField.setPadding((int) dpPadding, (int) dpPadding,
				(int) dpPadding, (int) dpPadding);
		textField.setTextColor(Color.RED);
		textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		textField.setLongClickable(false);
		textField.setOnTouchListener(null);
		// Key sizes follow screen height. At 1920 px: keyHeight = 136, keySpacing = 49, and
		// keyWidth = (int)(87 * 0.75) + 49 = 65 + 49 = 114.
		keyHeight = (int) (screenHelper.getHeight() * 0.071);
		keySpacing = (int) (screenHelper.getHeight() * 0.026);
		keyWidth = (int) ((keyHeight-keySpacing)*0.75f)+keySpacing;

		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		keyboardList = findViewById(R.id.keyboardlist);

		keyboardListAdapter = new KeyboardAdapter(this, categories.getItems());
		keyboardList.setAdapter(keyboardListAdapter);

		rootView = findViewById(R.id.rootview);

		// Disable soft keyboard showing
		textField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText edittext = (EditText) v;
				int inType = edittext.getInputType(); // best to restore later
				edittext.setRawInputType(InputType.TYPE_CLASS_TEXT);
				edittext.onTouchEvent(event);
				edittext.setInputType(inType);

				return true;
			}
		});
		// Returning false from onCreateActionMode stops the selection action mode, so no cut, copy
		// or paste menu can change the text without going through onItemCheck.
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

		textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus && view != null) {
					mInputMethodManager.hideSoftInputFromWindow(view
							.getWindowToken(), 0);
				}
			}
		});
		textField.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (view != null) {
					mInputMethodManager.hideSoftInputFromWindow(view
							.getWindowToken(), 0);
				}
			}
		});

		textField.setInputType(textField.getInputType()
				| EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		bottomLayout = findViewById(R.id.bottam_ll);

		textTokens = new ArrayList<>();

		viewPager = findViewById(R.id.myviewpager);

		key = findViewById(R.id.key);
		key.setBackgroundResource(R.drawable.keyboard);


		keyboardAdapter = new CategoryPagerAdapter(StandAlonActivity.this, f(),
				KeyboardType.NORMALKEYBOARD, null);

		viewPager.setAdapter(keyboardAdapter);

		pageIndicator = findViewById(R.id.circlepageIndicator);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(this);
		pageIndicator.setPageColor(Color.BLUE);
		pageIndicator.setFillColor(Color.RED);
		pageIndicator.setStrokeColor(Color.TRANSPARENT);
		// At 1080 px wide with keyWidth 114: 1080 / 114 = 9, minus 2 gives 7.
		columns=(int)(screenHelper.getWidth()/keyWidth);
		columns=columns-2;

		// At 1080 px the buttons are 135 px square; the margins are 135 * 5 / 3 = 225, halved and
		// truncated by the compound assignment to 112 on each side.
		int sideMargin = screenWidth / margin;
		LinearLayout.LayoutParams sideParams = new LinearLayout.LayoutParams(sideMargin, sideMargin);

		sideParams.gravity = Gravity.CENTER;
		sideMargin *= 5;
		sideMargin /= (margin - 5);
		sideMargin *= 0.5f;
		sideParams.rightMargin = sideMargin;
		sideParams.leftMargin = sideMargin;

		shareButton= findViewById(R.id.send);
		shareButton.setOnClickListener(this);

		font_key = findViewById(R.id.font_key);
		font_key.setBackgroundResource(R.drawable.font);
		emoji = findViewById(R.id.emoji);
		emoji.setBackgroundResource(R.drawable.emoji);
		try
		{
			emoji.setOnClickListener(this);
			emoji.setLayoutParams(sideParams);
			font_key.setLayoutParams(sideParams);
			key.setLayoutParams(sideParams);

			font_key.setOnClickListener(this);
			key.setOnClickListener(this);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		removeButton = findViewById(R.id.remove);
		removeButton.setOnClickListener(this);

		LinearLayout.LayoutParams keyboardParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);

		keyboardParams.leftMargin = AppConstants.pageCount;
		keyboardParams.topMargin = AppConstants.pageCount;
		keyboardParams.rightMargin = AppConstants.pageCount;
		keyboardParams.bottomMargin = 0;
		keyboardParams.gravity = Gravity.CENTER;
		keyboardParams.weight = 1;
		// Integer division comes first: at 1080 px this is 108 * 5.6 = 604 px for the bottom
		// layout, and shownHeight is the screen height minus that.
		int bottomHeight = (int) (screenHelper.getWidth() / 10 * 5.6f);
		keyboardParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight);
		shownHeight = screenHelper.getHeight() - bottomHeight;

		bottomLayout.setLayoutParams(keyboardParams);

		textField.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Runs on every layout pass, so viewWidth follows the current width of
						// textField.
						viewWidth = textField.getWidth();
						if (viewHeight != textField.getHeight()) {
							viewHeight = textField.getHeight();
						}
					}
				});

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						rootView.getWindowVisibleDisplayFrame(r);
						// Root view height minus the visible frame; a gap over 150 px is taken as
						// a soft keyboard and hidden.
						int heightDiff = rootView.getRootView().getHeight()
								- (r.bottom - r.top);
						if (heightDiff > 150) { // if more than 150 pixels, its
							// probably a keyboard, so hide it again
							mInputMethodManager.hideSoftInputFromWindow(
									textField.getWindowToken(), 0);
						}
					}
				});

		textBuilder = new StringBuilder();
	}


	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onKeyboardAction(AppConstants.KeyboardType keyboardType,
								 String input, String actionItem,int position) {
		switch (keyboardType) {
			case SHAREKEYBOARD:

				if (textTokens.size() <= 0 && Integer.parseInt(key.getTag().toString()) != 1) {
					AppUtils.showToast(this, "Please input some text");
					return;
				}

				new RenderTask().execute(actionItem);

				analyticsTracker
						.a((new com.google.android.gms.a.f.a_2())
								.a("Screen:Standalone")
								.b("Share To:" + actionItem)
								.a());
				break;
		}

	}
	int shownHeight = 0;
	String currentWord = "";

	private int lastCursor = 0;

	private float saturationValue = 0f;
	@Override
	public void onItemSelected(String item) {
		if (keyboardAdapter.keyboardType != KeyboardType.EMOJIKEYBOARD) {
			keyboardAdapter = new CategoryPagerAdapter(
					StandAlonActivity.this, f(),
					KeyboardType.EMOJIKEYBOARD, keyboardLetters);
			keyboardAdapter.setBlack("b");
			viewPager.setAdapter(keyboardAdapter);
		}

	}

	@Override
	public boolean onItemCheck(String item, String actionItem,
							   Boolean replace, boolean isGif) {
		saved = false;

		boolean status = false;
		int cursor = textField.getSelectionStart();


		// A space key maps to the "t.png" image, and a space typed into an empty field is dropped.
		if (actionItem.equalsIgnoreCase(" ")) {
			actionItem = "t.png";
		}
		if (actionItem.equalsIgnoreCase("t.png")
				&& textField.getText().toString()
				.equalsIgnoreCase("")) {
			return true;
		}
		if (actionItem.contains("@")) {
			if (cursor > 0) {
				// There is some text
				textTokens.remove(cursor - 1);
				textField.getText().delete(cursor - 1, cursor);
				textBuilder.delete(cursor - 1, cursor);

				if (textBuilder.length() > 0) {
					// The current word runs from the last space before the cursor; a space at
					// index 0 or none found starts it at 0.
					int lastSpaceIndex = textBuilder.lastIndexOf(" ",
							cursor - 1);
					// Grab the current word
					if (lastSpaceIndex <= 0) {
						lastSpaceIndex = 0;
					}
					currentWord = textBuilder.substring(lastSpaceIndex,
							cursor - 1);

				} else
					currentWord = "";
			}
		} else {
			// show image

			SpannableString word;
			Drawable d;
			float ratio;
			Bitmap icon;
			boolean skipLine = actionItem
					.contains(System.getProperty("line.separator"));
			if (!skipLine) {
				word = new SpannableString("A");
				try {
					icon = j
							.a(StandAlonActivity.this)
							.b("file:///android_asset/asset_goods/" + actionItem)
							.c().get();
					d = new BitmapDrawable(icon);
					d.setColorFilter(colorFilter);
				}catch (Exception e)
				{
					return  false;
				}

				// The span is keyWidth high and keyWidth * ratio wide; with keyWidth 114 and ratio
				// 0.75 it is 85 px wide, and the token stores "asset,0.75".
				ratio = (1f * d.getIntrinsicWidth()
						/ (1f * d.getIntrinsicHeight()) * 1f);
				d.setBounds(0, 0, (int) (keyWidth
						* ratio), (int) (keyWidth));
				word.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0,
						1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				ratio = 0;
				currentWord = "";
				// A line break is stored as a real newline with ratio 0, which the render loops
				// treat as a new row.
				word = new SpannableString("\n");
			}
			// A replacing press replaces the character before the cursor instead of inserting. At
			// the start of the field it falls back to inserting.
			if (!replace || cursor <= 0) {
				textBuilder.insert(cursor, item);
				textField.getText().insert(cursor, word);
				textTokens.add(cursor, (actionItem + (","
						+ ratio)));
			} else {
				textTokens.remove(cursor - 1);
				textField.getText().delete(cursor - 1, cursor);
				textBuilder.delete(cursor - 1, cursor);

				textBuilder.insert(cursor - 1, item);
				textField.getText().insert(cursor - 1, word);
				textTokens.add(cursor - 1, (actionItem + (","
						+ ratio)));
			}
			// currentWord grows when the cursor moved past its last position and the item is not a
			// space; a space clears it and any other case starts a new word.
			if (textField.getSelectionStart() > lastCursor
					&& !item.equals(" ")) {
				currentWord += item;

			} else {
				if (item.equals(" ")) {

					currentWord = "";
				} else
					currentWord = ("" + item);

			}
		}

		// textLength and lastCursor are kept for the next call.
		textLength = textBuilder.length();
		lastCursor = textField.getSelectionStart();
		if (textLength > 0) {
			updateButtons(true);
		} else {
			updateButtons(false);
			status = true;
		}

		return status;
	}

	@Override
	public void onItemAction(String item, boolean open, View view) {

	}

	ViewPager viewPager;

	@Override
	public void a_(int position) {
		// Only while the normal keyboard is shown: the category list highlights the page's
		// category, with -1 clearing the highlight for premium ones. Page positions are assumed to
		// match categories items.
		if (keyboardAdapter.keyboardType == KeyboardType.NORMALKEYBOARD) {
			ItemData category = categories
					.getItems().get(position);
			if (category.getPremium()) {
				keyboardListAdapter.setSelectedPosition(-1);
			} else {
				keyboardListAdapter.setSelectedPosition(position);
			}
			keyboardVisible = true;
		}
		pageChangeCount++;
	}

	@Override
	public void b(int state) {
	}

	private boolean keyboardVisible = true;

	@Override
	public void onProgress(int value) {

		// value is used as a category index: premium categories only clear the highlight and move
		// the pager, while others hide the list, switch back to the normal keyboard if needed,
		// highlight and move.
		ItemData category = categories
				.getItems().get(value);
		keyboardVisible = false;
		if (category.getPremium()) {
			keyboardListAdapter.setSelectedPosition(-1);
			viewPager.setCurrentItem(value);
		} else {
			if (keyboardList.getVisibility() == View.VISIBLE)
				keyboardList.setVisibility(View.GONE);
			if (keyboardAdapter.keyboardType != KeyboardType.NORMALKEYBOARD) {
				keyboardAdapter = new CategoryPagerAdapter(
						StandAlonActivity.this, f(),
						KeyboardType.NORMALKEYBOARD, null);
				viewPager.setAdapter(keyboardAdapter);
			}

			keyboardListAdapter.setSelectedPosition(value);
			keyboardListAdapter.notifyDataSetChanged();

			viewPager.setCurrentItem(value);
		}

	}

	private float viewHeight = 0;
	private float viewWidth = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs only for the pick-image request with a successful result and data; any failure in
		// the query shows a toast.
		if (requestCode == pickImageRequestCode
				&& resultCode == Activity.RESULT_OK && null != data) {
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				cursor.close();

			} catch (Exception e) {
				Toast.makeText(this, "invalide_image", 5000).show();
			}
		}


	}

	private int textLength = 0;
	private Integer backgroundColor = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.send:
				// Switching keyboards means building a new adapter; each case checks the type
				// first so the current pages are kept when nothing changes.
				if (keyboardAdapter.keyboardType != KeyboardType.SHAREKEYBOARD) {
					if (keyboardList.getVisibility() == View.VISIBLE)
						keyboardList.setVisibility(View.GONE);
					keyboardAdapter = new CategoryPagerAdapter(
							StandAlonActivity.this, f(),
							KeyboardType.SHAREKEYBOARD, null);
					viewPager.setAdapter(keyboardAdapter);
				}
				break;


			case R.id.emoji: {
				onItemSelected("");
				keyboardAdapter.c();
			}
			break;
			case R.id.key:
				if (keyboardAdapter.keyboardType != KeyboardType.NORMALKEYBOARD) {
					keyboardAdapter = new CategoryPagerAdapter(
							StandAlonActivity.this, f(),
							KeyboardType.NORMALKEYBOARD, null);
					viewPager.setAdapter(keyboardAdapter);
				}
				if (keyboardList.getVisibility() == View.VISIBLE)
					keyboardList.setVisibility(View.GONE);
				keyboardVisible = false;
				// The key button always returns to the first page of the normal keyboard and hides
				// the category list.
				viewPager.setCurrentItem(0);
				break;

			case R.id.font_key:
				if (keyboardAdapter.keyboardType != KeyboardType.NORMALKEYBOARD) {
					keyboardAdapter = new CategoryPagerAdapter(
							StandAlonActivity.this, f(),
							KeyboardType.NORMALKEYBOARD, null);
					viewPager.setAdapter(keyboardAdapter);

				}
				// The font button shows the category list over the normal keyboard.
				keyboardList.setVisibility(View.VISIBLE);
				break;
			case R.id.remove:
				// Clears textBuilder, the field and textTokens together so their indices stay
				// aligned, resets the filter, background and key tag, and clears saved so the next
				// share renders again.
				saved = false;
				fontIndex = 0;
				updateButtons(false);
				keyboardListAdapter.setSelectedPosition(0);

				textBuilder.setLength(0);
				currentWord = "";
				setSaturation(0f);
				textField.setText("");
				textTokens.clear();
				key.setTag(0);
				backgroundColor = null;
				break;


		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stand_alone);

		initViews();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (textBuilder == null) {
			textBuilder = new StringBuilder();
		}

	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();


	}

	Integer selectedIndex = 0;
	Integer fontIndex = 0;

}
