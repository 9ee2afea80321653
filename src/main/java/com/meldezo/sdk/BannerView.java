/*
 * A FrameLayout that the network adapter fills with its own ad view; the tests read that view back
 * as child 0. It also holds the tracker set through setEventTracker.
 */
package com.meldezo.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The banner's container: the network adapter adds its ad view here. It keeps the request's tracker.
 */
public class BannerView extends FrameLayout {

    private AdRequestTracker eventTracker;

    public BannerView(@NonNull Context context) {
        super(context);
    }

    void setEventTracker(AdRequestTracker eventTracker) {
        this.eventTracker = eventTracker;
    }
}
