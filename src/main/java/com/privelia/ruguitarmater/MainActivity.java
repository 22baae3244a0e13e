/*
 * Acts as the menu screen, built on an inherited ad and exit-dialog activity. Before the base
 * onCreate runs, it fills in inherited configuration fields from Const and registers the points
 * callback with PPEManage. Its buttons lead to the solo, chords and preferences screens, or
 * trigger an ad-removal purchase paid with local gold. It forwards start, stop and touch events to
 * the AdSdk ad library.
 */
package com.privelia.ruguitarmater;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.example.games.basegameutils.OffersCallBack;
import com.google.example.games.basegameutils.PPEManage;
import com.google.example.games.basegameutils.TaskFinishedActivity;
import com.iinmobi.adsdk.AdSdk;
import com.dalnobex.ad.edndialog.EndialogNoDrawerActivity;
import com.dalnobex.ad.util.RuiyouPre;

public class MainActivity extends EndialogNoDrawerActivity implements View.OnClickListener {

    private TextView removeadsbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // These inherited fields and the callback are set before super.onCreate, so they are
        // already in place when the inherited onCreate runs.
        appid                = Const.appid;
        key                  = Const.key;
        ppeid                = Const.ppeid;
        admobid              = Const.admobid;
        admocid              = Const.admocid;
        packagename          = Const.packagename;
        leaderboard          = Const.leaderboard;
        // Price in gold for removing ads, read by the inherited purchase logic.
        removeadsgold        = 200;
        PPEManage.setOffersCallBack(new OffersCallBack() {
            @Override
            public void earnedGold(int mGold) {
                System.out.println("hel:earnedGold: "+mGold);
                // Only positive gains are shown. A repeat query with an unchanged total yields 0
                // and opens no screen.
                if(mGold > 0){
                    // The amount is passed through a static field rather than Intent extras, so it
                    // has to be set before startActivity.
                    TaskFinishedActivity.gold = mGold;
                    startActivity(new Intent(MainActivity.this,TaskFinishedActivity.class));

                }
            }

            @Override
            public void refreshUI(int gold) {
                // Saves under the same "gold" key that PPEManage.getTapPoints subtracts from. This
                // keeps the next earned amount relative to the latest total.
                RuiyouPre.getInstance(MainActivity.this).saveInt("gold",gold);
            }
        });
	    super.onCreate(savedInstanceState);
	}

	@Override
	public void setView() {
		setContentView(R.layout.activity_main);
        TextView titletextview = (TextView)findViewById(R.id.title);
		Button btn1 = (Button)findViewById(R.id.btn1);
		Button btn2 = (Button)findViewById(R.id.btn2);
		Button btn3 = (Button)findViewById(R.id.btn3);
		Typeface face=Typeface.createFromAsset(getAssets(), "font.ttf");
		
        btn1.setTypeface(face);
        btn2.setTypeface(face);
        btn3.setTypeface(face);
        titletextview.setTypeface(face);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);

        removeadsbtn = (TextView)findViewById(R.id.removeadsbtn);
        removeadsbtn.setOnClickListener(this);

        // The ad-removal button stays hidden on later launches once "isHideAd" is stored as 1.
        if(RuiyouPre.getInstance(this).getInt("isHideAd", 0) == 1) hideRemoveBtn();
	}

	@Override
	public View getParentView() {
		return findViewById(R.id.mainLay);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			Intent intent = new Intent(MainActivity.this,SoloActivity.class);
			startActivity(intent);
			break;
		case R.id.btn2:
			Intent intent2 = new Intent(MainActivity.this,ChordsActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn3:
			Intent intent3 = new Intent(MainActivity.this,Preferences.class);
			startActivity(intent3);
			break;
        case R.id.removeadsbtn:
            removeadsByLocalGold();
            break;
		default:
			break;
		}
		
	}

    @Override
    public void dismissFull() {

    }

    @Override
    public void subGold(int gold) {

    }

    @Override
    public void exitFull() {
        finish();
    }

    @Override
    public void hideRemoveBtn() {
        // Guards against a call made before setView has looked up the button.
        if(removeadsbtn != null){
            removeadsbtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdSdk.getInstance().setLocationQuantity(0);
        AdSdk.getInstance().activityStart(this);
        AdSdk.getInstance().setTimeChestAnimation(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdSdk.getInstance().activityStop(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The ad library gets the touch first. The activity handles it only when the ad library
        // does not consume it.
        return AdSdk.getInstance().onTouchEvent(ev) ? true : super.onTouchEvent(ev);
    }

}
