/*
 * Launches MainlaunchAct fresh for each test and checks what the main screen does. It covers the
 * animated background and button wiring, the launch counter in shared preferences that brings up
 * RatingDialog, and the InAppDialog settings entries. It also checks the intents started by the
 * stand, keyboard and picture buttons. Dialogs are read with ShadowDialog.getLatestDialog and
 * started activities from the shadow's queue, so each assertion sees only the newest dialog or the
 * next unread intent. Preferences are read under AppConstants.preferencesName, the store the
 * activity counts launches in.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.mobilechamps.SnapABCLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import zenrano.mobilechamps.com.SnapABCLite.dialog.InAppDialog;
import zenrano.mobilechamps.com.SnapABCLite.dialog.RatingDialog;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;
import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainlaunchActTest {

	@Before
	public void setUp() {
		AppHost.prepare();
	}

	/**
	 * Each call builds and resumes a new activity, so a loop of calls counts as that many
	 * launches.
	 */
	private MainlaunchAct launch() {
		return Robolectric.buildActivity(MainlaunchAct.class).setup().get();
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.preferencesName, Context.MODE_PRIVATE);
	}

	private static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void startAnimatesBackgroundAndWiresButtons() {
		MainlaunchAct activity = launch();
		ImageView background = activity.findViewById(R.id.mainlayout);
		assertTrue(((AnimationDrawable) background.getDrawable()).isRunning());
		for (int id : new int[]{R.id.stand, R.id.keyboard, R.id.insta, R.id.face, R.id.wats, R.id.settings})
			assertTrue(activity.findViewById(id).hasOnClickListeners());
		// One launch leaves the count at 1 and creates AppUtils.appDir.
		assertEquals(1, prefs().getInt(AppConstants.appCountKey, 0));
		assertTrue(AppUtils.appDir.isDirectory());
	}

	@Test
	public void eleventhLaunchShowsRatingAndClearsTheCount() {
		// Ten launches count up to 10 with no dialog; the eleventh shows RatingDialog and removes
		// the key, so counting starts over.
		for (int i = 0; i < 10; i++)
			launch();
		assertNull(latestDialog());
		assertEquals(10, prefs().getInt(AppConstants.appCountKey, 0));
		launch();
		assertTrue(latestDialog() instanceof RatingDialog);
		assertTrue(latestDialog().isShowing());
		assertFalse(prefs().contains(AppConstants.appCountKey));
	}

	@Test
	public void ratingOpenGoesToStoreAndStopsCounting() {
		// Seeding the count at 10 makes the next launch the one that shows the rating dialog.
		prefs().edit().putInt(AppConstants.appCountKey, 10).commit();
		MainlaunchAct activity = launch();
		Dialog rating = latestDialog();
		rating.findViewById(R.id.open).performClick();
		assertFalse(rating.isShowing());
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.mobilechamps.SnapABCLite", store.getDataString());
		// Twelve more launches, beyond the eleven that brought the dialog before, still leave no
		// count, so after open the counter is no longer kept.
		for (int i = 0; i < 12; i++)
			launch();
		assertFalse(prefs().contains(AppConstants.appCountKey));
	}

	@Test
	public void ratingCancelOnlyCloses() {
		prefs().edit().putInt(AppConstants.appCountKey, 10).commit();
		launch();
		Dialog rating = latestDialog();
		// cancle closes without starting anything, and the next launch counts from 1 again.
		rating.findViewById(R.id.cancle).performClick();
		assertFalse(rating.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		launch();
		assertEquals(1, prefs().getInt(AppConstants.appCountKey, 0));
	}

	/**
	 * Fails at once unless the newest dialog is the InAppDialog, so later findViewById calls run
	 * on that dialog.
	 */
	private Dialog openSettings(MainlaunchAct activity) {
		activity.findViewById(R.id.settings).performClick();
		Dialog dialog = latestDialog();
		assertTrue(dialog instanceof InAppDialog);
		return dialog;
	}

	@Test
	public void noLogoStaysUnboughtWithUnpaidBilling() {
		MainlaunchAct activity = launch();
		Dialog settings = openSettings(activity);
		// With billing left unpaid, the no-logo entry closes the dialog and AppUtils.isRated stays
		// false.
		settings.findViewById(R.id.second_no_logo).performClick();
		assertFalse(settings.isShowing());
		assertFalse(AppUtils.isRated(activity));
	}

	@Test
	public void noLogoIsBoughtWhenBillingAnswersPaid() {
		MainlaunchAct activity = launch();
		// After answerPaid for noLogoTag, the same click leaves AppUtils.isRated true.
		activity.mailClient.answerPaid(AppConstants.noLogoTag);
		openSettings(activity).findViewById(R.id.second_no_logo).performClick();
		assertTrue(AppUtils.isRated(activity));
	}

	@Test
	public void feedbackNeedsGmail() {
		MainlaunchAct activity = launch();
		// Without the Gmail package, feedback only shows a toast. Once it is installed, the click
		// closes the dialog and sends ACTION_SEND to that package, with the address and subject
		// taken from string resources.
		openSettings(activity).findViewById(R.id.third_no_logo).performClick();
		assertEquals("Application not install in your device", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		AppHost.install("com.google.android.gm");
		Dialog settings = openSettings(activity);
		settings.findViewById(R.id.third_no_logo).performClick();
		assertFalse(settings.isShowing());
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("com.google.android.gm", mail.getPackage());
		assertArrayEquals(new String[]{activity.getString(R.string.email_feedback)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(activity.getString(R.string.feedback_subject_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void moreAppsOpensStoreAndNoAdsAndCancelClose() {
		MainlaunchAct activity = launch();
		// forth_no_logo opens the same store page as the rating dialog; first_no_ads and cancel
		// only close the dialog.
		openSettings(activity).findViewById(R.id.forth_no_logo).performClick();
		assertEquals("market://details?id=com.mobilechamps.SnapABCLite", shadowOf(activity).getNextStartedActivity().getDataString());
		for (int id : new int[]{R.id.first_no_ads, R.id.cancel}) {
			Dialog settings = openSettings(activity);
			settings.findViewById(id).performClick();
			assertFalse(settings.isShowing());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void standAndKeyboardOpenTheirScreens() {
		MainlaunchAct activity = launch();
		activity.findViewById(R.id.stand).performClick();
		assertEquals(StandAlonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.keyboard).performClick();
		assertEquals(CameraBrust.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Clicks a picture button, answers its ACTION_PICK request with RESULT_OK and the given Uri,
	 * and returns the activity that this result starts.
	 */
	private Intent pick(MainlaunchAct activity, int button, Uri picture) {
		activity.findViewById(button).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture));
		return shadow.getNextStartedActivity();
	}

	@Test
	public void pickedPictureOpensCropOrPhotoBoard() throws Exception {
		// A 64×48 picture is written under storage, and the filename extras below show the
		// activity resolves its gallery Uri back to that absolute path.
		File photo = AppHost.picture(AppHost.storage("DCIM/photo.png"), 64, 48);
		Uri picture = AppHost.gallery(photo);
		MainlaunchAct activity = launch();

		// insta goes to CropActivity first, while face and wats go straight to PhotoBoardActivity
		// with their appid.
		Intent crop = pick(activity, R.id.insta, picture);
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(photo.getAbsolutePath(), crop.getStringExtra("filename"));

		Intent face = pick(activity, R.id.face, picture);
		assertEquals(PhotoBoardActivity.class.getName(), face.getComponent().getClassName());
		assertEquals("com.facebook.katana", face.getStringExtra("appid"));
		assertEquals(photo.getAbsolutePath(), face.getStringExtra("filename"));

		Intent wats = pick(activity, R.id.wats, picture);
		assertEquals("com.whatsapp", wats.getStringExtra("appid"));
		assertEquals(photo.getAbsolutePath(), wats.getStringExtra("filename"));
	}
}
