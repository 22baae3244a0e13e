/*
 * Robolectric tests of the calls the game makes into the ad layer. They cover buying ad removal
 * with the caller's gold, the number of splash interstitials, the online thresholds for reporting
 * an action, and the points callbacks. They reuse the banner, dialog and log helpers from AdsTest
 * and check results through the preferences that the ad layer keeps.
 */
package com.privelia.ruguitarmater;

import static com.privelia.ruguitarmater.AdsTest.click;
import static com.privelia.ruguitarmater.AdsTest.interstitials;
import static com.privelia.ruguitarmater.AdsTest.says;
import static com.privelia.ruguitarmater.AdsTest.showsBanner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalnobex.ad.util.RuiyouPre;
import com.google.example.games.basegameutils.OffersCallBack;
import com.google.example.games.basegameutils.PPEManage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdCallsTest {

	/** A game screen that pays with its own gold. */
	public static class Game extends MainActivity {
		int spent;

		@Override
		public void subGold(int gold) {
			spent += gold;
		}
	}

	private Context app = RuntimeEnvironment.getApplication();

	@Test
	public void removeadsTakesTheCallersGoldAndShowAdKeepsARemovedBannerHidden() {
		Game game = Robolectric.setupActivity(Game.class);
		game.hideAd();
		assertFalse(showsBanner(game));
		game.showAd();
		assertTrue(showsBanner(game));

		// 199 is one below the price of 200, so the purchase is refused with the no-gold dialog
		// and nothing is spent. 200 is exactly enough.
		game.removeads(199);
		assertTrue(says(click(R.id.positiveButton), R.string.nogold_text));
		assertEquals(0, game.spent);
		game.removeads(200);
		click(R.id.positiveButton);
		assertEquals(200, game.spent);
		assertEquals(1, RuiyouPre.getInstance(game).getInt("isHideAd", 0));
		// Once "isHideAd" is 1, showAd leaves the banner hidden.
		game.showAd();
		assertFalse(showsBanner(game));
	}

	@Test
	public void showSplashAdAsksOnEveryThirdDisplayWhileAdsAreOn() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Clears the log entries written while the activity was created, so only the four
		// showSplashAd calls are counted.
		ShadowLog.clear();
		for (int i = 0; i < 4; i++)
			main.showSplashAd();
		// Four displays ask for two interstitials, and the counter stored under "splashcount"
		// reaches 4.
		assertEquals(2, interstitials());
		assertEquals(4, RuiyouPre.getInstance(main).getInt("splashcount", 0));

		RuiyouPre.getInstance(main).saveInt("isHideAd", 1);
		main = Robolectric.setupActivity(MainActivity.class);
		// Resetting the counter to 0 repeats the starting state of the first part, so the count
		// staying at 2 comes from the removed ads alone.
		RuiyouPre.getInstance(main).saveInt("splashcount", 0);
		main.showSplashAd();
		assertEquals(2, interstitials());
	}

	/**
	 * True once the action id has been reported; the report is recorded under "action_" plus the
	 * id in the offer wall's preferences file.
	 */
	private boolean reported() {
		return app.getSharedPreferences("tapjoy", Context.MODE_PRIVATE).getBoolean("action_" + Const.ppeid, false);
	}

	@Test
	public void ppeReportsOnceTheOnlineThresholdIsMet() {
		// Online config turns reporting on, picks the score model, and sets a score threshold of
		// 50 and a pass threshold of 3.
		app.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit().putString("ppe", "true")
				.putString("model", "score").putString("score", "50").putString("pass", "3").commit();
		PPEManage.init(app, Const.appid, Const.key, Const.ppeid);
		// A score of 49 is below 50, and the pass value 9 does not count under the score model. A
		// score of 50 then meets the threshold exactly.
		PPEManage.ppe(49, 9, app);
		assertFalse(reported());
		PPEManage.ppe(50, 0, app);
		assertTrue(reported());

		// Clears the report record so that the pass model starts out unreported.
		app.getSharedPreferences("tapjoy", Context.MODE_PRIVATE).edit().clear().commit();
		app.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit().putString("model", "pass").commit();
		// Under the pass model, a pass of 2 is below 3 even with a score of 99, while a pass of 3
		// meets the threshold with a score of 0.
		PPEManage.ppe(99, 2, app);
		assertFalse(reported());
		PPEManage.ppe(0, 3, app);
		assertTrue(reported());
	}

	@Test
	public void pointsAreAwardedSpentAndReportedAsEarnedGold() {
		final List<String> calls = new ArrayList<String>();
		PPEManage.init(app, Const.appid, Const.key, Const.ppeid);
		PPEManage.setOffersCallBack(new OffersCallBack() {
			public void earnedGold(int gold) {
				calls.add("earned " + gold);
			}

			public void refreshUI(int gold) {
				calls.add("total " + gold);
			}
		});
		// 100 is awarded and then 40 is spent, leaving 60. The expected list has no entry for the
		// 150 spend, which is more than the balance. With 20 saved as local gold, the earned 40
		// matches the balance of 60 less those 20.
		PPEManage.awardPoints(app, 100);
		PPEManage.spentPoints(app, 150);
		PPEManage.spentPoints(app, 40);
		RuiyouPre.getInstance(app).saveInt("gold", 20);
		PPEManage.getTapPoints(app);
		PPEManage.showOffer();
		assertEquals("[total 100, total 60, earned 40, total 60]", calls.toString());
		// The test checks that the offer wall was shown by looking for the response line it logs.
		assertTrue(ShadowLog.getLogsForTag("").toString().contains("Offers Response Success"));
	}
}
