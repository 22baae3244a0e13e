package com.privelia.ruguitarmater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.AdViewInit;
import com.umeng.analytics.MobclickAgent;
import com.dalnobex.ad.util.RuiyouPre;

/**
 * The Class Solo.
 */
public class SoloActivity extends Activity {

  /** view of this activity. */
	private SoloView view;
  private AdView admobView;

  /**
   * Called when the activity is first created.
   * 
   * @param savedInstanceState
   *            If the activity is being re-initialized after previously being
   *            shut down then this Bundle contains the data it most recently
   *            supplied in onSaveInstanceState(Bundle). Note: Otherwise it is
   *            null.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.solo);
      this.view = (SoloView) this.findViewById(R.id.mainGameView);
      this.view.setFocusable(true);
      this.view.setFocusableInTouchMode(true);
      // Ads show only while "isHideAd" is 0, the default. Otherwise admobView stays null, hence
      // the check in onDestroy.
      if(RuiyouPre.getInstance(this).getInt("isHideAd", 0) == 0){
          admobView = AdViewInit.AdMobSet(this, findViewById(R.id.mainLay), Const.admobid);
          AdViewInit.showAdmobChapin(this, Const.admocid);
      }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      // This single item has id 1, which onOptionsItemSelected maps to Preferences.
      menu.add(1, 1, 1, R.string.settings_label);
      return true;
  }

  @Override
  protected void onDestroy() {
      super.onDestroy();
      if(admobView != null){
          admobView.destroy();
      }
      // Unhooks the view's preference listener before its SoundPool is released. Both are fields
      // of SoloView set up by the view.
      view.sp.unregisterOnSharedPreferenceChangeListener(view.listener);
      view.soundPool.release();
      view.Destroy();

  }

  @Override
  protected void onResume() {
      super.onResume();
      // Returns focus to the view so it gets key input again. MobclickAgent.onResume is paired
      // with onPause for session tracking.
      this.view.requestFocus();
      MobclickAgent.onResume(this);
 }

  @Override
  protected void onPause() {
      super.onPause();

      MobclickAgent.onPause(this);

  }
  
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
      case 1:
          startActivity(new Intent(this, Preferences.class));
          break;
      default:
          break;
      }
      return true;
  }

}
