/*
 * Native ad object that holds the AdRequestTracker given through setEventTracker.
 */
package com.meldezo.sdk;

/**
 * The native ad that the network adapter loads. It keeps the request's tracker.
 */
public class NativeAd {

    private AdRequestTracker eventTracker;

    void setEventTracker(AdRequestTracker eventTracker) {
        this.eventTracker = eventTracker;
    }
}
