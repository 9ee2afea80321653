/*
 * The app's static entry point. It keeps a process-wide registry of network adapters keyed by name
 * and a logging flag, both in static fields that every load reads. Each load method takes the
 * current time as the request's start. It then builds a format-specific job from the activity,
 * offers, container and listener, and starts it with loadAds on the given ad server URL.
 */
package com.meldezo.sdk;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's entry: registers network adapters and starts the loads of each ad format.
 */
public final class MeldeZo {

    /**
     * Registering a name again replaces the earlier adapter, as failuresAreTracked does with
     * "alpha" partway through.
     */
    private static final Map<String, InternalAdapterInterface> adapters = new HashMap<>();
    /**
     * False until setLoggingEnabled is called; a Java static boolean starts out false.
     */
    private static boolean loggingEnabled;

    public static void registerAdapter(@NonNull String name, @NonNull InternalAdapterInterface adapter) {
        adapters.put(name, adapter);
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    /**
     * Returns the live map rather than a copy, which is how the tests clear registrations between
     * cases.
     */
    static Map<String, InternalAdapterInterface> getAdapters() {
        return adapters;
    }

    static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void loadBanner(@NonNull Activity activity, @NonNull String url, @NonNull List<JSONObject> offers,
                                  @NonNull BannerView bannerView, @NonNull BannerListener listener) {
        // The timestamp is taken before the job is built, so it marks the start of the whole load.
        new BannerAdapter(activity, bannerView, System.currentTimeMillis(), offers, listener).loadAds(url);
    }

    public static void loadInterstitial(@NonNull Activity activity, @NonNull String url, @NonNull List<JSONObject> offers,
                                        @NonNull FullScreenAd fullScreenAd, @NonNull FullScreenAdListener listener) {
        new InterstitialAdapter(activity, System.currentTimeMillis(), offers, fullScreenAd, listener).loadAds(url);
    }

    public static void loadRewardedVideo(@NonNull Activity activity, @NonNull String url, @NonNull List<JSONObject> offers,
                                         @NonNull FullScreenAd fullScreenAd, @NonNull FullScreenAdListener listener) {
        new RewardedVideoAdapter(activity, System.currentTimeMillis(), offers, fullScreenAd, listener).loadAds(url);
    }

    public static void loadNative(@NonNull Activity activity, @NonNull String url, @NonNull List<JSONObject> offers,
                                  @NonNull Map<String, String> extras, @NonNull NativeAd nativeAd,
                                  @NonNull NativeListener listener) {
        // The extras map is handed to the job as given.
        new NativeAdapter(activity, System.currentTimeMillis(), offers, extras, nativeAd, listener).loadAds(url);
    }
}
