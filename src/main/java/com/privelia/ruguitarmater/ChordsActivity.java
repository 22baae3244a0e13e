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
 * The Class Chords.
 */
public class ChordsActivity extends Activity {

	/** view of this activity. */
    private ChordsView view;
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
        setContentView(R.layout.co);
        this.view = (ChordsView) this.findViewById(R.id.mainGameView);
        this.view.setFocusable(true);
        this.view.setFocusableInTouchMode(true);
        // Ads show only while "isHideAd" is 0, the default. Otherwise admobView stays null, which
        // is why onDestroy checks it.
        if(RuiyouPre.getInstance(this).getInt("isHideAd", 0) == 0){
            admobView = AdViewInit.AdMobSet(this, findViewById(R.id.mainLay), Const.admobid);
            AdViewInit.showAdmobChapin(this, Const.admocid);
        }
    }
 /**
  * Options menu used during play.
  */
 private Menu menu = null;
 
 /**
  * Show the preferences window.
  */
 private void settings() {
     startActivity(new Intent(this, Preferences.class));
 }
 
 
 
 /*
  * (non-Javadoc)
  * 
  * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
  */
 @Override
 public boolean onCreateOptionsMenu(Menu menu) {
     super.onCreateOptionsMenu(menu);
     this.menu = menu;
     menu.add(1, 1, 1, R.string.edit_label);
     menu.add(1, 2, 2, R.string.settings_label);
     return true;
 }
 
 
 @Override
 protected void onDestroy() {
     super.onDestroy();
     // Unhooks the view's preference listener and frees its SoundPool. Both are fields of
     // ChordsView, so this relies on onCreate having found the view.
     view.sp.unregisterOnSharedPreferenceChangeListener(view.listener);
     view.soundPool.release();
     if(admobView != null){
         admobView.destroy();
     }
    view.Destroy();

 }
 
 

 /*
  * (non-Javadoc)
  * 
  * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
  */
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
     // Ids match onCreateOptionsMenu: 1 is edit and 2 is settings. Any other id also toggles edit
     // mode.
     switch (item.getItemId()) {
     case 1:
            
        this.view.turnEditMode();
         break;
     case 2:
         settings();
         break;
     default:
         this.view.turnEditMode();
         break;
     }
     return true;
 }

 @Override
 protected void onResume() {
	 super.onResume();
	 // Gives focus back to the view on return so it receives key input again.
	 // MobclickAgent.onResume is paired with onPause for session tracking.
	 this.view.requestFocus();
	 
	 MobclickAgent.onResume(this);

 }

 @Override
 protected void onPause() {
	 super.onPause();
	 MobclickAgent.onPause(this);

 }
    
}
