/*
 * Launch screen that turns button taps into other activities, gallery picks or a request through
 * the d client, with an animated background behind the buttons. Gallery picks use request codes 0,
 * 2 and 3. Their result is turned into a file path and handed to CropActivity or
 * PhotoBoardActivity. select(path) stores pendingPath and starts a d request with code 5. That
 * result goes back to the client through onActivityResult's default branch, and then the callbacks
 * a(e), a(e, g) and sendCallback clear isSending and may call AppUtils.setRated. onDestroy
 * releases the client and the shared spell checker session.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.a.a.a.a.d;
import com.a.a.a.a.e;
import com.a.a.a.a.f;
import com.a.a.a.a.g;
import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.dialog.InAppDialog;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;

public class MainlaunchAct extends Activity implements View.OnClickListener, d.a_2, d.b_2, InAppDialog.SelectionListener {
	Button standButton, keyboardButton, instaButton, faceButton, whatsButton;
	ImageView backgroundView;
	private AnimationDrawable animation;
	private ImageButton settingsButton;
	d mailClient;
	/**
	 * Re-entry guard: select starts a new request only while this is false, and each finishing
	 * callback path sets it back to false.
	 */
	private boolean isSending = false;
	/**
	 * Last value passed to select. The callbacks compare it with AppConstants.noLogoTag to decide
	 * whether AppUtils.setRated runs, and the code-7 branch clears it.
	 */
	private String pendingPath = "";

	/**
	 * If the constructor throws, mailClient stays null. Later uses check for null, except select,
	 * whose catch turns the resulting exception into a toast.
	 */
	private void initMailClient() {
		try {
			mailClient = new d(this, AppConstants.publicKey);
			mailClient.a(true);
			mailClient.a(this);
		} catch (Exception exception) {
			return;
		}
	}

	private void pickImage(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void a(e e1) {
		// The follow-up call with sendCallback happens only when e1.c() is true and the client
		// still exists; otherwise isSending is left unchanged here.
		if (e1.c() && this.mailClient != null) {
			this.mailClient.a(true, AppConstants.allowedTags, this.sendCallback);
			this.isSending = false;
		}
	}

	@Override
	public void a(e e1, g g1) {
		if (this.mailClient == null) {
			this.isSending = false;
		} else if (e1.a() == 7) {
			// response 7: item already owned
			if (this.pendingPath.equals(AppConstants.noLogoTag)) {
				AppUtils.setRated(this);
			}
			this.pendingPath = "";
			this.isSending = false;
		} else if (e1.d()) {
			this.isSending = false;
		} else if (prepare(g1)) {
			// setRated needs both the id from g1.a() and pendingPath to equal noLogoTag, so a
			// result for any other id leaves the rating untouched.
			if (g1.a().equals(this.pendingPath) && this.pendingPath.equals(AppConstants.noLogoTag)) {
				AppUtils.setRated(this);
			}
		} else {
			this.isSending = false;
		}
	}

	d.c sendCallback = new d.c() {
		@Override
		public void a(e e1, f f1) {
			// When e1.d() is true, nothing is passed to f1 and isSending stays as it was.
			if (MainlaunchAct.this.mailClient != null && !e1.d()) {
				f1.a(MainlaunchAct.this.pendingPath);
				MainlaunchAct.this.isSending = false;
			}
		}
	};

	@Override
	public void select(String path) {
		pendingPath = path;
		if (!isSending) {
			isSending = true;
			try {
				// Request code 5 is none of the gallery codes 0, 2 or 3, so its result falls to
				// the default branch of onActivityResult.
				this.mailClient.a(MainlaunchAct.this, this.pendingPath, 5, MainlaunchAct.this, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
			} catch (Exception exception) {
				// Resetting the flag lets a later select try again after a failed start.
				AppUtils.showToast(MainlaunchAct.this, "Please setup gmail account in your device setting");
				isSending = false;
			}
		}
	}

	boolean prepare(g g1) {
		g1.b();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 0, 2 and 3 come from pickImage calls in onClick. Each maps to one destination
		// below.
		switch (requestCode) {
			case 0:
			case 2:
			case 3: {
				Cursor cursor = null;
				try {
					// A cancelled pick can return null data. The resulting exception, like a null
					// cursor, is caught below: the stack trace is printed and no activity starts.
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					// The return value is not checked, so an empty cursor makes getString throw
					// into the same catch.
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					switch (requestCode) {
						case 0: {
							Intent intent = new Intent(this, CropActivity.class);
							intent.putExtra("filename", cursor.getString(columnIndex));
							startActivity(intent);
						}
						break;
						case 2: {
							Intent intent = new Intent(this, PhotoBoardActivity.class);
							// Only the appid extra differs between the code 2 and code 3 branches;
							// both start PhotoBoardActivity with the same filename extra.
							intent.putExtra("appid", "com.facebook.katana");
							intent.putExtra("filename", cursor.getString(columnIndex));
							startActivity(intent);
						}
						break;
						case 3: {
							Intent intent = new Intent(this, PhotoBoardActivity.class);
							intent.putExtra("appid", "com.whatsapp");
							intent.putExtra("filename", cursor.getString(columnIndex));
							startActivity(intent);
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null)
						cursor.close();
				}
			}
			break;
			default: {

				// Any other request code goes to the d client first. super is reached only when
				// the client exists and its a(...) returns false.
				if (mailClient == null || mailClient.a(requestCode, resultCode, data)) {
					break;
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Static, so the session is shared. The onDestroy of any instance closes it and sets it to
	 * null.
	 */
	public static SpellCheckerSession spellChecker;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.settings: {
				InAppDialog dialog = new InAppDialog(this);
				dialog.show();
			}
			break;
			case R.id.keyboard: {
				Intent keyBoardIntent = new Intent(this, CameraBrust.class);
				startActivity(keyBoardIntent);
			}
			break;
			case R.id.insta: {
				pickImage(0);
			}
			break;
			case R.id.face: {
				pickImage(2);
			}
			break;
			case R.id.wats: {
				pickImage(3);
			}
			break;
			case R.id.stand: {
				Intent intent = new Intent(this, StandAlonActivity.class);
				startActivity(intent);
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_launch);
		AppUtils.trackLaunch(this);
		initMailClient();

		backgroundView = findViewById(R.id.mainlayout);
		// The view's drawable must be an AnimationDrawable or this cast throws. Frames fade in
		// over 6000 ms and out over 5000 ms.
		this.animation = (AnimationDrawable) this.backgroundView.getDrawable();
		this.animation.setEnterFadeDuration(6000);
		this.animation.setExitFadeDuration(5000);
		this.animation.start();
		AppUtils.initStorageDirs(this);

		standButton = findViewById(R.id.stand);
		whatsButton = findViewById(R.id.wats);
		instaButton = findViewById(R.id.insta);
		faceButton = findViewById(R.id.face);
		settingsButton = findViewById(R.id.settings);

		settingsButton.setOnClickListener(this);
		whatsButton.setOnClickListener(this);
		keyboardButton = findViewById(R.id.keyboard);
		faceButton.setOnClickListener(this);
		standButton.setOnClickListener(this);
		instaButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		final TextServicesManager tsm = (TextServicesManager) getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
		// Both listener methods are empty, so any suggestions the session delivers are discarded.
		spellChecker = tsm.newSpellCheckerSession(null, null, new SpellCheckerSession.SpellCheckerSessionListener() {
			@Override
			public void onGetSuggestions(SuggestionsInfo[] results) {

			}

			@Override
			public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {

			}
		}, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null after a() makes the callbacks' null checks take their
		// reset-only paths.
		if (this.mailClient != null) {
			this.mailClient.a();
			this.mailClient = null;
		}
		if (spellChecker != null) {
			spellChecker.close();
			spellChecker = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
