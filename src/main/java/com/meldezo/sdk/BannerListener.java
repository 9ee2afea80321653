/*
 * Callbacks the app implements to learn whether a banner loaded or why it failed.
 */
package com.meldezo.sdk;

/**
 * The app's callbacks for a banner ad load.
 */
public interface BannerListener {

    void onBannerLoaded();

    void onBannerFailedToLoad(AdError error);
}
