/*
 * Puts the request's AdRequestTracker between the network adapter and the app's
 * FullScreenAdListener; MeldeZoTest's interstitial and rewarded video loads both report through
 * it. Each callback queues a tracking event before forwarding, so elapsed time excludes the app's
 * handling.
 */
package com.meldezo.sdk;

import androidx.annotation.NonNull;

/**
 * Tells the request's tracker of each callback, then passes it on to the app's listener.
 */
class InternalFullScreenAdListener implements FullScreenAdListener {

    private final FullScreenAdListener listener;
    private final AdRequestTracker eventTracker;

    InternalFullScreenAdListener(@NonNull FullScreenAdListener listener, @NonNull AdRequestTracker eventTracker) {
        this.listener = listener;
        this.eventTracker = eventTracker;
    }

    @Override
    public void onFullScreenAdLoaded() {
        eventTracker.trackLoad();
        listener.onFullScreenAdLoaded();
    }

    @Override
    public void onFullScreenAdFailedToLoad(AdError error) {
        // Sends the constant's name, for example "NoFill", as the tracked code.
        eventTracker.trackError(error.name());
        listener.onFullScreenAdFailedToLoad(error);
    }
}
