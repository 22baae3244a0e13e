/*
 * Robolectric tests of the ad features as the screens present them: banners and interstitials,
 * buying ad removal with offer-wall gold, the no-network paths, the reward screen, the exit dialog
 * and a remote removal record. The static helpers at the top find the banner, count interstitial
 * requests through the log, click and read the latest dialog, and credit points on the offer wall;
 * AdCallsTest imports them too. Log entries and dialogs pile up during a test, so the counts are
 * totals from the start of the test.
 */
package com.privelia.ruguitarmater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnobex.ad.edndialog.FullScreenExitDialog;
import com.dalnobex.ad.util.RuiyouPre;
import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.RemoveRequest;
import com.google.example.games.basegameutils.TaskFinishedActivity;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private Context app = RuntimeEnvironment.getApplication();

	/**
	 * Checks the first AdView placed directly inside R.id.mainLay and reports whether it is
	 * visible. A layout without one counts as having no banner.
	 */
	static boolean showsBanner(Activity activity) {
		ViewGroup lay = (ViewGroup) activity.findViewById(R.id.mainLay);
		for (int i = 0; i < lay.getChildCount(); i++)
			if (lay.getChildAt(i) instanceof AdView)
				return lay.getChildAt(i).getVisibility() == View.VISIBLE;
		return false;
	}

	/**
	 * Each interstitial request writes one log entry under "AdViewInit", so the number of those
	 * entries is the number of requests.
	 */
	static int interstitials() {
		return ShadowLog.getLogsForTag("AdViewInit").size();
	}

	/** Clicks a button of the latest dialog and returns the dialog that is showing then. */
	static Dialog click(int button) {
		// The click may open a new dialog, so the latest dialog is looked up again after the click
		// instead of reusing the one that was clicked.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static boolean says(Dialog dialog, int text) {
		// Matches a string resource against every text in the dialog's window, button labels
		// included, since buttons are TextViews too.
		return textsOf(dialog.getWindow().getDecorView()).contains(dialog.getContext().getString(text));
	}

	/**
	 * Walks the view tree depth first and joins the text of each TextView, each followed by a
	 * newline; other leaf views add nothing.
	 */
	private static String textsOf(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString() + "\n";
		String texts = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts += textsOf(((ViewGroup) view).getChildAt(i));
		return texts;
	}

	private void noNetwork() {
		// With no active network set, ManagetUtil.checkNetWorkInfo returns 0 from this point on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The offer wall credits the user, as it does when an offer is completed. */
	static void earnOnTheOfferWall(int points) {
		// Awards the points through the offer wall client's shared instance and ignores both the
		// success and the failure result.
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(points, new TapjoyAwardPointsNotifier() {
			public void getAwardPointsResponse(String currencyName, int pointTotal) {
			}

			public void getAwardPointsResponseFailed(String error) {
			}
		});
	}

	@Test
	public void screensPlaceABannerAndAskForAnInterstitialUntilAdsAreRemoved() {
		Activity[] screens = { Robolectric.setupActivity(MainActivity.class),
				Robolectric.setupActivity(SoloActivity.class), Robolectric.setupActivity(ChordsActivity.class) };
		for (Activity screen : screens)
			assertTrue(showsBanner(screen));
		// One interstitial request is made for each screen created, three in all.
		assertEquals(3, interstitials());

		// This writes to the same preferences file the screens read, so the three new screens
		// start with ads removed.
		RuiyouPre.getInstance(app).saveInt("isHideAd", 1);
		screens = new Activity[] { Robolectric.setupActivity(MainActivity.class),
				Robolectric.setupActivity(SoloActivity.class), Robolectric.setupActivity(ChordsActivity.class) };
		for (Activity screen : screens)
			assertFalse(showsBanner(screen));
		// The count is still 3, because screens created with ads removed ask for no interstitial.
		assertEquals(3, interstitials());
	}

	@Test
	public void goldFromTheOfferWallRemovesTheAds() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The price dialog shows 200. With no gold, its positive button leads to the no-gold
		// dialog, and that dialog's positive button opens the offer wall.
		main.findViewById(R.id.removeadsbtn).performClick();
		Dialog price = ShadowDialog.getLatestDialog();
		assertEquals("200", ((TextView) price.findViewById(R.id.gold)).getText().toString());
		assertTrue(says(click(R.id.positiveButton), R.string.nogold_text));
		click(R.id.positiveButton);
		assertTrue(ShadowLog.getLogsForTag("").toString().contains("Offers Response Success"));

		earnOnTheOfferWall(300);
		// Pausing and resuming makes the screen pick up the 300 points awarded above.
		controller.pause().resume();
		main.findViewById(R.id.removeadsbtn).performClick();
		// 300 covers the price, so the purchase succeeds: the banner and the remove button
		// disappear, and 300 - 200 = 100 gold is left.
		assertTrue(says(click(R.id.positiveButton), R.string.removesuc_text));
		assertFalse(showsBanner(main));
		assertEquals(View.GONE, main.findViewById(R.id.removeadsbtn).getVisibility());
		assertEquals(1, RuiyouPre.getInstance(main).getInt("isHideAd", 0));
		assertEquals(100, RuiyouPre.getInstance(main).getInt("gold", 0));
	}

	@Test
	public void withoutANetworkTheNoGoldDialogLeadsToTheNoNetworkDialog() {
		// Sets a remote price that is not a number; the dialog below still shows the price of 200.
		app.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit().putString("remove_ad", "abc").commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.removeadsByLocalGold();
		assertEquals("200", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gold)).getText().toString());
		// With no gold, this click opens the no-gold dialog. Dropping the network before that
		// dialog's positive button is clicked leads to the no-network dialog instead of the offer
		// wall.
		click(R.id.positiveButton);
		noNetwork();
		assertTrue(says(click(R.id.positiveButton), R.string.nonet_text));
	}

	@Test
	public void theRewardScreenShowsEarnedGoldOnce() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		earnOnTheOfferWall(300);
		controller.pause().resume();
		// The first resume after earning starts the reward screen and stores the 300 points as
		// local gold.
		Intent reward = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(TaskFinishedActivity.class.getName(), reward.getComponent().getClassName());
		assertEquals(300, RuiyouPre.getInstance(app).getInt("gold", 0));
		// Starts the reward screen from the intent the main screen sent, as the system would.
		TaskFinishedActivity screen = Robolectric.buildActivity(TaskFinishedActivity.class, reward).setup().get();
		assertTrue(textsOf(screen.getWindow().getDecorView()).contains("+300"));
		screen.findViewById(R.id.ok).performClick();
		assertTrue(screen.isFinishing());

		// A second resume with nothing new earned starts no activity, so the reward is shown only
		// once.
		controller.pause().resume();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void backShowsTheExitDialogWithANetworkAndLeavesWithout() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.onBackPressed();
		// With a network, Back opens the exit dialog instead of leaving; cancel closes the dialog
		// and the screen stays open.
		assertTrue(ShadowDialog.getLatestDialog() instanceof FullScreenExitDialog);
		assertFalse(click(R.id.cancel).isShowing());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// The exit button closes the dialog and finishes the screen.
		click(R.id.exit);
		assertTrue(main.isFinishing());

		noNetwork();
		main = Robolectric.setupActivity(MainActivity.class);
		// A screen started without a network shows the no-network dialog at once, and Back then
		// finishes the screen without opening the exit dialog.
		assertTrue(says(ShadowDialog.getLatestDialog(), R.string.nonet_text));
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRemoteRemoveRecordKeepsAdsOffFromTheNextStart() throws InterruptedException {
		// Records a removal for this app's package name.
		RemoveRequest.getInstance(app).setRemoveResult(null, Const.packagename);
		Robolectric.setupActivity(MainActivity.class);
		// The main screen receives the record asynchronously and stores "remove" as "1". The loop
		// checks every 10 ms and fails after 500 tries, about five seconds.
		for (int tries = 0; !"1".equals(RuiyouPre.getInstance(app).getString("remove", "0")); tries++) {
			assertTrue(tries < 500);
			Thread.sleep(10);
		}
		// A screen started after that shows no banner, and the removal is kept as "isHideAd" set
		// to 1.
		assertFalse(showsBanner(Robolectric.setupActivity(MainActivity.class)));
		assertEquals(1, RuiyouPre.getInstance(app).getInt("isHideAd", 0));
	}
}
