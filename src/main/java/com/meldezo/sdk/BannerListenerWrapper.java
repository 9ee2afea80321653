/*
 * Puts the request's AdRequestTracker between the network adapter and the app's BannerListener.
 * Each callback queues a tracking event first and then forwards to the app, so the elapsed time
 * sent excludes the app's own handling.
 */
package com.meldezo.sdk;

import androidx.annotation.NonNull;

/**
 * Tells the request's tracker of each callback, then passes it on to the app's listener.
 */
class BannerListenerWrapper implements BannerListener {

    private final BannerListener listener;
    private final AdRequestTracker eventTracker;

    BannerListenerWrapper(@NonNull BannerListener listener, @NonNull AdRequestTracker eventTracker) {
        this.listener = listener;
        this.eventTracker = eventTracker;
    }

    @Override
    public void onBannerLoaded() {
        eventTracker.trackLoad();
        listener.onBannerLoaded();
    }

    @Override
    public void onBannerFailedToLoad(AdError error) {
        // The enum constant's name becomes the tracked code, for example "NoFill".
        eventTracker.trackError(error.name());
        listener.onBannerFailedToLoad(error);
    }
}
