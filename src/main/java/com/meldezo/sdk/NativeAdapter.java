/*
 * Loads native ads through the shared request flow in the base class. It supplies each offer's
 * native request info for the server request. When the response names an adapter, it passes the ad
 * data, the caller's extras map and the native ad object to that adapter. Load events go through a
 * wrapped listener that also reports to a request tracker.
 */
package com.meldezo.sdk;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class NativeAdapter extends BaseAdAdapter {

    private final NativeAd nativeAd;
    private final NativeListener listener;
    /**
     * Handed unchanged to the adapter's loadNative on every load.
     */
    private final Map<String, String> extras;

    NativeAdapter(@NonNull Activity activity, long startTime,
                            @NonNull List<JSONObject> offers,
                            @NonNull Map<String, String> extras,
                            @NonNull NativeAd nativeAd,
                            @NonNull NativeListener listener) {

        super(activity, startTime, offers);
        this.extras = extras;
        this.nativeAd = nativeAd;
        this.listener = listener;
    }

    @Override
    void loadAd(@NonNull Activity activity, @NonNull AdResponse adResponse) {

        // The result is null when the adapter name from the response is not registered.
        InternalAdapterInterface adAdapter = MeldeZo.getAdapters().get(adResponse.getAdapterName());
        // The native ad and the wrapped listener share this tracker, so their events report
        // against one response.
        AdRequestTracker eventTracker = new AdRequestTracker(adResponse, startTime);

        if (adAdapter != null) {
            // The tracker is attached before loading starts, so the ad object has it when the
            // adapter's callbacks fire.
            nativeAd.setEventTracker(eventTracker);
            adAdapter.setLogging(MeldeZo.isLoggingEnabled());
            adAdapter.loadNative(activity, adResponse.getAdData(), extras, nativeAd, new NativeListenerWrapper(listener, eventTracker));
        } else {
            // The listener learns of the failure before the tracker records error code "1008".
            onLoadFailed(AdError.InternalError);
            eventTracker.trackError("1008");
        }
    }

    @Override
    JSONArray getRequestInfo(@NonNull Activity activity, @NonNull InternalAdapterInterface adapter, @NonNull JSONObject offer) {
        // The base class calls this per matching offer while it builds the request body.
        return adapter.getNativeRequestInfo(activity, offer);
    }

    @Override
    void onLoadFailed(AdError error) {
        listener.onNativeFailedToLoad(error);
    }
}
