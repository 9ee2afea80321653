/*
 * Callbacks the app implements for interstitial and rewarded video load outcomes.
 */
package com.meldezo.sdk;

/**
 * The app's callbacks for a full-screen ad load.
 */
public interface FullScreenAdListener {

    void onFullScreenAdLoaded();

    void onFullScreenAdFailedToLoad(AdError error);
}
