/*
 * The contract each network adapter fulfils. For each format, a get...RequestInfo method turns one
 * offer JSON object into a JSON array of request info. The matching load method gets the ad data,
 * the app's container object and a listener on which to report success or an AdError. setLogging
 * carries a logging switch, and MeldeZoTest expects it to be true after
 * MeldeZo.setLoggingEnabled(true).
 */
package com.meldezo.sdk;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What an ad network's adapter implements. The app registers one per network with
 * {@link MeldeZo#registerAdapter}.
 */
public interface InternalAdapterInterface {

    void setLogging(boolean enabled);

    JSONArray getBannerRequestInfo(@NonNull Activity activity, @NonNull JSONObject offer);

    JSONArray getInterstitialRequestInfo(@NonNull Activity activity, @NonNull JSONObject offer);

    JSONArray getRewardedVideoRequestInfo(@NonNull Activity activity, @NonNull JSONObject offer);

    JSONArray getNativeRequestInfo(@NonNull Activity activity, @NonNull JSONObject offer);

    void loadBanner(@NonNull Activity activity, @NonNull BannerView bannerView, @NonNull JSONObject adData,
                    @NonNull BannerListener listener);

    void loadInterstitial(@NonNull Activity activity, @NonNull JSONObject adData, @NonNull FullScreenAd fullScreenAd,
                          @NonNull FullScreenAdListener listener);

    void loadRewardedVideo(@NonNull Activity activity, @NonNull JSONObject adData, @NonNull FullScreenAd fullScreenAd,
                           @NonNull FullScreenAdListener listener);

    /**
     * In MeldeZoTest, the extras map passed to MeldeZo.loadNative arrives here equal to what the
     * app gave.
     */
    void loadNative(@NonNull Activity activity, @NonNull JSONObject adData, @NonNull Map<String, String> extras,
                    @NonNull NativeAd nativeAd, @NonNull NativeListener listener);
}
