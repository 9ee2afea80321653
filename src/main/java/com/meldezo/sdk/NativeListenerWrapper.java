/*
 * Puts the request's AdRequestTracker between the network adapter and the app's NativeListener.
 * Each callback queues a tracking event before forwarding, so elapsed time excludes the app's
 * handling.
 */
package com.meldezo.sdk;

import androidx.annotation.NonNull;

/**
 * Tells the request's tracker of each callback, then passes it on to the app's listener.
 */
class NativeListenerWrapper implements NativeListener {

    private final NativeListener listener;
    private final AdRequestTracker eventTracker;

    NativeListenerWrapper(@NonNull NativeListener listener, @NonNull AdRequestTracker eventTracker) {
        this.listener = listener;
        this.eventTracker = eventTracker;
    }

    @Override
    public void onNativeLoaded() {
        eventTracker.trackLoad();
        listener.onNativeLoaded();
    }

    @Override
    public void onNativeFailedToLoad(AdError error) {
        // The constant's name, for example "NoFill", is the tracked code; failuresAreTracked
        // checks this.
        eventTracker.trackError(error.name());
        listener.onNativeFailedToLoad(error);
    }
}
