/*
 * Interstitial or rewarded video object that holds the AdRequestTracker given through
 * setEventTracker.
 */
package com.meldezo.sdk;

/**
 * The interstitial or rewarded video that the network adapter loads. It keeps the request's tracker.
 */
public class FullScreenAd {

    private AdRequestTracker eventTracker;

    void setEventTracker(AdRequestTracker eventTracker) {
        this.eventTracker = eventTracker;
    }
}
