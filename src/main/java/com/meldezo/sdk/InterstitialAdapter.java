/*
 * Loads interstitial ads through the shared request flow in the base class. It supplies each
 * offer's interstitial request info for the server request. When the response names an adapter, it
 * passes the ad data and full-screen ad object to that adapter. Load events go through a wrapped
 * listener that also reports to a request tracker.
 */
package com.meldezo.sdk;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class InterstitialAdapter extends BaseAdAdapter {

    private final FullScreenAd fullScreenAd;
    private final FullScreenAdListener listener;

    InterstitialAdapter(@NonNull Activity activity, long startTime,
                                  @NonNull List<JSONObject> offers, @NonNull FullScreenAd fullScreenAd,
                                  @NonNull FullScreenAdListener listener) {

        super(activity, startTime, offers);
        this.fullScreenAd = fullScreenAd;
        this.listener = listener;
    }

    @Override
    void loadAd(@NonNull Activity activity, @NonNull AdResponse adResponse) {

        // The result is null when the adapter name from the response is not registered.
        InternalAdapterInterface adAdapter = MeldeZo.getAdapters().get(adResponse.getAdapterName());
        // The full-screen ad and the wrapped listener share this tracker, so their events report
        // against one response.
        AdRequestTracker eventTracker = new AdRequestTracker(adResponse, startTime);

        if (adAdapter != null) {
            // The tracker is attached before loading starts, so the ad object has it when the
            // adapter's callbacks fire.
            fullScreenAd.setEventTracker(eventTracker);
            adAdapter.setLogging(MeldeZo.isLoggingEnabled());
            adAdapter.loadInterstitial(activity, adResponse.getAdData(), fullScreenAd, new InternalFullScreenAdListener(listener, eventTracker));
        } else {
            // The listener learns of the failure before the tracker records error code "1008".
            onLoadFailed(AdError.InternalError);
            eventTracker.trackError("1008");
        }
    }

    @Override
    JSONArray getRequestInfo(@NonNull Activity activity, @NonNull InternalAdapterInterface adapter, @NonNull JSONObject offer) {
        // The base class calls this per matching offer while it builds the request body.
        return adapter.getInterstitialRequestInfo(activity, offer);
    }

    @Override
    void onLoadFailed(AdError error) {
        listener.onFullScreenAdFailedToLoad(error);
    }
}
