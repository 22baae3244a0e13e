/*
 * Connects the app to Umeng analytics and the Tapjoy offer network, then wraps Tapjoy's offer
 * wall, point query, spend, award and action-completion calls behind static methods. All state is
 * static: init stores the credentials that initTapJoy needs, so init must run first. Balance
 * results come back on Tapjoy notifier threads and are forwarded to the single OffersCallBack set
 * through setOffersCallBack. That callback is used without a null check, so it must be registered
 * before any points call returns. Every Tapjoy call is skipped, with only a log line, when no
 * Tapjoy instance exists yet.
 */
package com.google.example.games.basegameutils;

import android.content.Context;
import android.util.Log;

import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.dalnobex.ad.util.RuiyouPre;

import java.util.Hashtable;

import org.json.JSONObject;

public class PPEManage {

    /**
     * Tapjoy credentials and the action id, kept static so later calls made without a Context can
     * reach them.
     */
    private static String appid;
    private static String key;
    private static String ppeid;

    /**
     * The single receiver for balance results; a later setOffersCallBack call replaces the earlier
     * receiver.
     */
    private static OffersCallBack offersCallBack;

    /**
     * Turns off Umeng debug logging and activity duration tracking, and asks Umeng for online
     * config values that ppe reads later. It then stores the credentials and connects to Tapjoy.
     */
    public static void init(final Context mContext,String appid,String key,String ppeid){

        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(mContext);
        MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject arg0) {

            }
        });

        // These assignments must come before initTapJoy, because it reads the static appid and key
        // rather than the parameters.
        PPEManage.appid = appid;
        PPEManage.key = key;
        PPEManage.ppeid = ppeid;
        initTapJoy(mContext);

    }

    /**
     * Needed before getTapPoints, spentPoints or awardPoints, whose success handlers call this
     * callback directly.
     */
    public static void setOffersCallBack(OffersCallBack callBack){
        offersCallBack = callBack;
    }

    private static void initTapJoy(Context mContext){

        // The Tapjoy connection is opened only when the stored "jieguo" value is 1, and it
        // defaults to 1 when nothing is stored.
        if(RuiyouPre.getInstance(mContext).getInt("jieguo", 1) == 1){
            Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
            connectFlags.put("enable_logging", "false");

            TapjoyConnect.requestTapjoyConnect(mContext, appid, key, connectFlags, new TapjoyConnectNotifier() {
                public void connectSuccess() {

                }

                public void connectFail() {

                }
            });
        }
    }

    /**
     * Reports the Tapjoy action ppeid as complete once the player reaches a threshold taken from
     * Umeng online config. The "model" value selects whether score or pass is compared. Example:
     * model "score", config score "100" and a score of 120 give 100 <= 120, so the action is sent.
     * A non-numeric threshold throws NumberFormatException, which the catch prints.
     */
    public static void ppe(int score,int pass,Context mContext){
        try{
            if(RuiyouPre.getInstance(mContext).getInt("jieguo", 1) == 1){
                String  model = MobclickAgent.getConfigParams(mContext, "model");
                String  ppe = MobclickAgent.getConfigParams(mContext, "ppe");
                String  m_score = MobclickAgent.getConfigParams(mContext, "score");
                String  m_pass = MobclickAgent.getConfigParams(mContext, "pass");

                // Nothing happens unless the online config value "ppe" is exactly "true".
                if(ppe!= null && ppe.equals("true")){
                    if (TapjoyConnect.getTapjoyConnectInstance() != null) {
                        if(model!= null&& model.equals("score") && m_score != null){
                            if(Integer.parseInt(m_score) <= score){
                                TapjoyConnect.getTapjoyConnectInstance().actionComplete(ppeid);
                            }
                        }else if (model!= null&& model.equals("pass") && m_pass != null){
                            if(Integer.parseInt(m_pass) <= pass){
                                TapjoyConnect.getTapjoyConnectInstance().actionComplete(ppeid);
                            }
                        }
                    }else{
                        Log.i("","hel:ppe: TapjoyConnect.getTapjoyConnectInstance() is NULL.");
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the Tapjoy offer wall. Its notifier only logs success or failure.
     */
    public static void showOffer(){
        if (TapjoyConnect.getTapjoyConnectInstance() != null) {
            TapjoyConnect.getTapjoyConnectInstance().showOffers(new TapjoyOffersNotifier() {
                public void getOffersResponseFailed(String error) {
                    Log.i("","hel:Offers Response Failed.");
                }

                public void getOffersResponse() {
                    Log.i("","hel:Offers Response Success.");
                }
            });
        }else{
            Log.i("","hel:showOffer: TapjoyConnect.getTapjoyConnectInstance() is NULL.");
        }
    }

    /**
     * Fetches the current point total. Stored "gold" is assumed to hold the last known total, so
     * the difference is what was newly earned. Example: total 250 with stored 200 gives
     * earnedGold(50), then refreshUI(250). Calling earnedGold first matters, because
     * MainActivity's refreshUI overwrites "gold", after which the difference would be 0.
     */
    public static void getTapPoints(final Context mContext){
        if (TapjoyConnect.getTapjoyConnectInstance() != null) {
            TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
                public void getUpdatePointsFailed(String error) {
                    Log.i("","hel:getUpdatePointsFailed." + error);
                }

                public void getUpdatePoints(String currencyName, int pointTotal) {
                    Log.i("","hel:getUpdatePoints: " + currencyName+ "--" +pointTotal);
                    offersCallBack.earnedGold(pointTotal-RuiyouPre.getInstance(mContext).getInt("gold",0));
                    offersCallBack.refreshUI(pointTotal);
                }
            });
        }else{
            Log.i("","hel:getTapPoints: TapjoyConnect.getTapjoyConnectInstance() is NULL.");
        }
    }

    /**
     * Deducts points through Tapjoy and passes the returned new total to refreshUI. earnedGold is
     * not called here.
     */
    public static void spentPoints(Context mContext,int points){
        if (TapjoyConnect.getTapjoyConnectInstance() != null) {
            TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(points, new TapjoySpendPointsNotifier() {
                public void getSpendPointsResponseFailed(String error) {
                    Log.i("","hel:getSpendPointsResponseFailed." + error);
                }

                public void getSpendPointsResponse(String currencyName, int pointTotal) {
                    Log.i("","hel:Spend: " + currencyName+ "--" +pointTotal);
                    offersCallBack.refreshUI(pointTotal);
                }
            });
        }else{
            Log.i("","hel:spentPoints: TapjoyConnect.getTapjoyConnectInstance() is NULL.");
        }
    }

    /**
     * Adds points through Tapjoy and reports only the new total, not the awarded amount.
     */
    public static void awardPoints(Context mContext,int points){
        if (TapjoyConnect.getTapjoyConnectInstance() != null) {
            TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(points, new TapjoyAwardPointsNotifier() {
                public void getAwardPointsResponseFailed(String error) {
                    Log.i("","hel:getAwardPointsResponseFailed." + error);
                }

                public void getAwardPointsResponse(String currencyName, int pointTotal) {
                    Log.i("","hel:award: " + currencyName+ "--" +pointTotal);

                    offersCallBack.refreshUI(pointTotal);
                }
            });
        }else{
            Log.i("","hel:spentPoints: TapjoyConnect.getTapjoyConnectInstance() is NULL.");
        }
    }

}
