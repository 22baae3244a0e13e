/*
 * Callback through which offer-point balance changes are reported back to the app.
 */
package com.google.example.games.basegameutils;

public interface OffersCallBack {

    void earnedGold(int mGold);
    void refreshUI(int gold);
}
