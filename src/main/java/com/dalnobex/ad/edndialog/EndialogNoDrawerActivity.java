/*
 * Abstract base activity for a game screen with a banner, an interstitial, an offer wall and a
 * paid remove-ads option. onCreate reads static configuration that must be assigned beforehand,
 * builds the layout through setView and, only with a network, starts the offer wall, builds the
 * exit dialog and shows ads unless removal was recorded. The persisted isHideAd flag and the
 * stored "remove" string decide whether ads appear. Both remove-ads dialogs set that flag, hide
 * the banner and call the subclass hooks.
 */
package com.dalnobex.ad.edndialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.AdViewInit;
import com.google.example.games.basegameutils.CustomDialog;
import com.google.example.games.basegameutils.MyGoogleGameActivity;
import com.google.example.games.basegameutils.OffersCallBack;
import com.google.example.games.basegameutils.PPEManage;
import com.google.example.games.basegameutils.RemoveRequest;
import com.google.example.games.basegameutils.TaskFinishedActivity;
import com.tapjoy.TapjoyConnect;
import com.umeng.analytics.MobclickAgent;
import com.dalnobex.ad.util.MResource;
import com.dalnobex.ad.util.ManagetUtil;
import com.dalnobex.ad.util.RuiyouPre;

/**
 * 带广告、去广告和退出对话框的游戏界面抽象类
 * 
 */
public abstract class EndialogNoDrawerActivity extends MyGoogleGameActivity
		implements FullScreenExitDialog.FullScreenExitOnClickListen {
	/**
	 * Static configuration read by onCreate; it only logs an error when a value is missing or zero
	 * and carries on with whatever is set.
	 */
	public static String admobid;// 横幅广告，如果使用谷歌广告
	public static String admocid;// 插屏广告id，如果使用谷歌广告
	public static String appid;// 积分墙的appid
	public static String leaderboard;// 排行榜ID
	public static String ppeid;// ppe注册时留的id号
	public static String key;
	public static int removeadsgold;// 去广告所需金币
	public static String packagename;
	/**
	 * 0 shows ads and 1 hides them; this class only ever raises it to 1, from the stored
	 * preference or after a removal.
	 */
	protected int isHideAd;// 默认显示广告

	/**
	 * Price compared against the player's gold in the remove dialogs; onCreate overwrites it with
	 * removeadsgold and setAdmoRemovead may replace that with a remote value.
	 */
	private int remove_gold = 200;
	/**
	 * Assigned in onCreate, so the dialog handlers that save isHideAd through it need onCreate to
	 * have run first.
	 */
	private static RuiyouPre preferences;

	private FullScreenExitDialog fullScreenExitDialog;
	private AdView admobView;
	/**
	 * True from onCreate until the window first gains focus.
	 */
	private boolean isfirrun;

	/**
	 * 界面设置
	 */
	public abstract void setView();

	/**
	 * Called once in onCreate, after setView and only when online, as the anchor for the exit
	 * dialog.
	 */
	public abstract View getParentView();

	/**
	 * 需要扣掉的游戏币
	 */
	public abstract void subGold(int gold);

	/**
	 * Called after a successful removal in either remove dialog, alongside hideAd.
	 */
	public abstract void hideRemoveBtn();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing configuration is only logged; nothing stops, so ad and offer calls below may
		// receive empty ids.
		if (removeadsgold == 0 || TextUtils.isEmpty(leaderboard)
				|| TextUtils.isEmpty(admobid) || TextUtils.isEmpty(admocid)
				|| TextUtils.isEmpty(appid) || TextUtils.isEmpty(key)
				|| TextUtils.isEmpty(ppeid)) {
			Log.e("", "hel:From EndialogNoDrawerActivity:"+"没有传appid,leaderboard,removeadsgold等相关参数!");
		}
		
		remove_gold = removeadsgold;
		// 排行榜ID传给通用类
		MyGoogleGameActivity.leaderboard = leaderboard;
		// Must run before findViewById for mainLay and before getParentView, which both rely on
		// the content view.
		setView();
		preferences = RuiyouPre.getInstance(this);
		// 是否显示广告的标志：0显示，1隐藏
		if (preferences.getInt("isHideAd", 0) != 0)
			isHideAd = 1;
		isfirrun = true;
		// A nonzero result takes the online branch; zero skips all ad and offer setup and shows
		// the no-network dialog.
		if (ManagetUtil.checkNetWorkInfo(this) != 0) {
			if (isHideAd == 0) {
				// Runs the removal lookup off the main thread and stores its result under
				// "remove". Because it is asynchronous, the check further down usually reads the
				// value stored on an earlier launch, or the default "0" on the first one.
				new Thread() {
					public void run() {
						String remove = RemoveRequest.getInstance(
								EndialogNoDrawerActivity.this).getResult(
								((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
										.getDeviceId(), packagename);
						RuiyouPre.getInstance(EndialogNoDrawerActivity.this)
								.saveString("remove", remove);
						RuiyouPre.getInstance(EndialogNoDrawerActivity.this)
								.saveInt("jieguo", AdViewInit.getRDate("sugar"));
					}
				}.start();
			}

			PPEManage.init(getApplicationContext(), appid, key, ppeid);
			// refreshUI keeps the offer-wall balance in the "gold" preference that
			// removeadsByLocalGold reads; earnedGold hands any positive amount to
			// TaskFinishedActivity through its static field before starting it.
			PPEManage.setOffersCallBack(new OffersCallBack() {
				public void refreshUI(int gold) {
					RuiyouPre.getInstance(EndialogNoDrawerActivity.this)
							.saveInt("gold", gold);
				}

				@Override
				public void earnedGold(int newGold) {
					System.out.println("hel:earnedGold: " + newGold);
					if (newGold > 0) {
						TaskFinishedActivity.gold = newGold;
						startActivity(new Intent(
								EndialogNoDrawerActivity.this,
								TaskFinishedActivity.class));
					}
				}
			});
			RuiyouSDK.getRuiyouSDK(this).onStart();
			// 离开应用时退出对话框
			fullScreenExitDialog = new FullScreenExitDialog(this,getParentView());
			fullScreenExitDialog.setFullScreenExitOnClickListen(this);
			// Ads appear only when neither the flag nor a stored "remove" of "1" says otherwise.
			// The else branch persists the flag, so later launches skip the background lookup.
			if (isHideAd == 0
					&& !"1".equals(RuiyouPre.getInstance(this).getString(
							"remove", "0"))) {
				admobView = AdViewInit.AdMobSet(this, findViewById(MResource.getIdByName(
						this, "id", "mainLay")), admobid);
				AdViewInit.showAdmobChapin(this, admocid);
				System.out.println("HEL:UMENG AD TURN ON.");
				setAdmoRemovead();
			} else {
				isHideAd = 1;
				preferences.saveInt("isHideAd", 1);
				System.out.println("HEL:UMENG AD TURN OFF.");
			}
		} else {
			nonet();
		}
	}

	/**
	 * Replaces remove_gold with the remote remove_ad parameter when it is non-empty. For example,
	 * "150" gives 150, while "abc" fails to parse and falls back to removeadsgold, or 200 when
	 * that is 0. A null or empty value leaves the current price unchanged.
	 */
	public void setAdmoRemovead() {
		String removead = MobclickAgent.getConfigParams(
				getApplicationContext(), "remove_ad");
		System.out.println("HEL:GET UMENG REMOVEAD " + removead);
		if (! TextUtils.isEmpty(removead)) {
			try{
				remove_gold = Integer.parseInt(removead);
			}catch(Exception e){
				remove_gold = removeadsgold==0?200:removeadsgold;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (isfirrun) {
				isfirrun = false;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Shows the exit dialog instead of leaving directly, when the dialog was created in
		// onCreate.
		if (fullScreenExitDialog != null) {
			fullScreenExitDialog.showFullExitAd();
		} else {
			super.onBackPressed();
		}
	}

	protected void onResume() {
		// Tapjoy is resumed, and its balance checked for earned gold, only with a network and an
		// existing instance, matching onPause.
		if (ManagetUtil.checkNetWorkInfo(this) != 0) {
			if (TapjoyConnect.getTapjoyConnectInstance() != null) {
				TapjoyConnect.getTapjoyConnectInstance().appResume();
				PPEManage.getTapPoints(this);
			}
		}
		// 友盟统计
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: Tapjoy is paused only under the same network and instance conditions
		// it was resumed under.
		if (ManagetUtil.checkNetWorkInfo(this) != 0) {
			if(TapjoyConnect.getTapjoyConnectInstance()!=null)
			TapjoyConnect.getTapjoyConnectInstance().appPause();
		}
		// 友盟统计
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner exists only when ads were switched on in onCreate.
		if (admobView != null)
			admobView.destroy();
	}

	/**
	 * 按显示次数决定是否显示插屏广告
	 */
	public void showSplashAd() {
		// 显示插屏广告
		int splashcount = RuiyouPre.getInstance(this).getInt("splashcount", 0);
		System.out.println("hel:splashcount: " + splashcount);
		if (AdViewInit.isShowSplash(this, splashcount) && isHideAd == 0) {
			System.out.println("hel:prepar admoinserad...");

			AdViewInit.showFullChaping(this, admocid);
		}
		RuiyouPre.getInstance(this).saveInt("splashcount", splashcount + 1);
	}

	public void showAd() {
		// Respects isHideAd, whereas hideAd hides the banner unconditionally.
		if (admobView != null && isHideAd == 0) {
			admobView.setVisibility(View.VISIBLE);
		}
	}

	public void hideAd() {

		if (admobView != null) {
			admobView.setVisibility(View.GONE);
		}
	}

	/**
	 * 一键去广告对话框，用传入的金币数判断是否足够
	 */
	public void removeads(int gold) {
		// Replaces the callback registered in onCreate; this one has an empty refreshUI, so after
		// this call the "gold" preference is no longer updated from refreshUI.
		PPEManage.setOffersCallBack(new OffersCallBack() {
			@Override
			public void refreshUI(int coins) {
			}

			@Override
			public void earnedGold(int newGold) {
				System.out.println("hel:earnedGold: " + newGold);
				if (newGold > 0) {
					TaskFinishedActivity.gold = newGold;
					startActivity(new Intent(EndialogNoDrawerActivity.this,
							TaskFinishedActivity.class));
				}
			}
		});

		// Dialogs are built on the UI thread, so this method can be called from any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						EndialogNoDrawerActivity.this);
				customBuilder.setLayoutRes(MResource.getIdByName(
						EndialogNoDrawerActivity.this, "layout", "remove_info"));
				customBuilder.setRemove_gold(remove_gold, true);
				customBuilder.setPositiveButton(
						MResource.getIdByName(EndialogNoDrawerActivity.this,
								"drawable", "remove_ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Uses the gold passed by the caller, not the stored balance; for
								// example, gold 150 against a price of 200 opens the no-gold
								// dialog instead.
								if (gold>= remove_gold) {
									
									// 设置隐藏广告
									RemoveRequest
											.getInstance(
													EndialogNoDrawerActivity.this)
											.setRemoveResult(
													((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
															.getDeviceId(),
													packagename);
									// The flag is set and persisted before hiding, so showAd and
									// the next onCreate both keep ads off; the subclass then
									// deducts the price through subGold.
									isHideAd = 1;
									preferences.saveInt("isHideAd", 1);
									hideAd();
									hideRemoveBtn();
									subGold(remove_gold);

									CustomDialog.Builder customBuilder = new CustomDialog.Builder(
											EndialogNoDrawerActivity.this);
									customBuilder.setLayoutRes(MResource
											.getIdByName(
													EndialogNoDrawerActivity.this,
													"layout", "removesuc"));
									customBuilder
											.setRemove_gold(remove_gold, false);
									// 只保留确定按钮
									customBuilder.setNegativeButton(0, null);
									customBuilder.setPositiveButton(
											MResource.getIdByName(
													EndialogNoDrawerActivity.this,
													"drawable", "remove_ok"),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});

									customBuilder.create().show();
								} else {
									showNoGoldDialog();
								}
							}
						});
				customBuilder.setNegativeButton(
						MResource.getIdByName(EndialogNoDrawerActivity.this,
								"drawable", "remove_no"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				customBuilder.create().show();
			}
		});
	}

	/**
	 * 使用本地金币去广告
	 */
	// 一键去广告
	public void removeadsByLocalGold() {
		runOnUiThread(new Runnable() {
			public void run() {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						EndialogNoDrawerActivity.this);
				customBuilder.setLayoutRes(MResource.getIdByName(
						EndialogNoDrawerActivity.this, "layout", "remove_info"));
				customBuilder.setRemove_gold(remove_gold, true);
				customBuilder.setPositiveButton(
						MResource.getIdByName(EndialogNoDrawerActivity.this,
								"drawable", "remove_ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Reads the balance saved by the onCreate callback's refreshUI;
								// the default 0 fails the check until a balance has been stored.
								if (RuiyouPre.getInstance(
										EndialogNoDrawerActivity.this).getInt(
										"gold", 0) >= remove_gold) {

									// 设置隐藏广告
									RemoveRequest
											.getInstance(
													EndialogNoDrawerActivity.this)
											.setRemoveResult(
													((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
															.getDeviceId(),
													packagename);
									isHideAd = 1;
									preferences.saveInt("isHideAd", 1);
									hideAd();
									hideRemoveBtn();
									// Spends offer-wall points instead of calling subGold, since
									// the price here is paid from the offer balance.
									PPEManage
											.spentPoints(
													EndialogNoDrawerActivity.this,
													remove_gold);

									CustomDialog.Builder customBuilder = new CustomDialog.Builder(
											EndialogNoDrawerActivity.this);
									customBuilder.setLayoutRes(MResource
											.getIdByName(
													EndialogNoDrawerActivity.this,
													"layout", "removesuc"));
									customBuilder
											.setRemove_gold(remove_gold, false);
									// 只保留确定按钮
									customBuilder.setNegativeButton(0, null);
									customBuilder.setPositiveButton(
											MResource.getIdByName(
													EndialogNoDrawerActivity.this,
													"drawable", "remove_ok"),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});

									customBuilder.create().show();
								} else {
									showNoGoldDialog();
								}
							}
						});
				customBuilder.setNegativeButton(
						MResource.getIdByName(EndialogNoDrawerActivity.this,
								"drawable", "remove_no"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				customBuilder.create().show();
			}
		});
	}

	// 金币不够的时候弹出框
	public void showNoGoldDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						EndialogNoDrawerActivity.this);
				customBuilder.setLayoutRes(MResource.getIdByName(
						EndialogNoDrawerActivity.this, "layout", "nogold"));
				customBuilder.setRemove_gold(remove_gold, false);
				customBuilder.setPositiveButton(
						MResource.getIdByName(EndialogNoDrawerActivity.this,
								"drawable", "remove_ok"),
						new DialogInterface.OnClickListener() {
							// The confirm button leads to the offer wall to earn gold, and falls
							// back to the no-network dialog when offline.
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// 显示积分墙
								if (ManagetUtil
										.checkNetWorkInfo(EndialogNoDrawerActivity.this) != 0)
									PPEManage.showOffer();
								else {
									nonet();
								}
							}
						});
				customBuilder.setNegativeButton(
						MResource.getIdByName(EndialogNoDrawerActivity.this,
								"drawable", "remove_no"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				customBuilder.create().show();
			}
		});
	}

	// 没网络的时候弹出框
	public void nonet() {
		runOnUiThread(new Runnable() {
			public void run() {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						EndialogNoDrawerActivity.this);
				customBuilder.setLayoutRes(MResource.getIdByName(
						EndialogNoDrawerActivity.this, "layout", "nonet"));
				// Shows no price and keeps only the confirm button, which just closes the dialog.
				customBuilder.setRemove_gold(0, false);
				customBuilder.setNegativeButton(0, null);
				customBuilder.setPositiveButton(
						MResource.getIdByName(EndialogNoDrawerActivity.this,
								"drawable", "remove_ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				customBuilder.create().show();
			}
		});
	}

}
