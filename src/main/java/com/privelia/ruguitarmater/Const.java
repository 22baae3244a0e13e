/*
 * Holds the Tapjoy credentials, action id, AdMob banner and interstitial unit ids, package name
 * and leaderboard id that MainActivity and the play screens read.
 */
package com.privelia.ruguitarmater;

public class Const {

    public final static String appid                = "YOUR_TAPJOY_APP_ID";
    public final static String key                  = "YOUR_TAPJOY_SECRET_KEY";
    public final static String ppeid                = "";

    public final static String admobid = "YOUR_ADMOB_BANNER_UNIT_ID";
    public final static String admocid = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    public static final String packagename = "com.privelia.ruguitarmater";
    public static final String leaderboard = "";
}
