/*
 * Callbacks the app implements for native ad load outcomes.
 */
package com.meldezo.sdk;

/**
 * The app's callbacks for a native ad load.
 */
public interface NativeListener {

    void onNativeLoaded();

    void onNativeFailedToLoad(AdError error);
}
