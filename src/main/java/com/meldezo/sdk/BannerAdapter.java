/*
 * Loads banner ads through the shared request flow in the base class. It supplies each offer's
 * banner request info for the server request. When the response names an adapter, it hands the
 * banner view and ad data to that registered adapter. Load events pass through a wrapper around
 * the banner listener that also reports to a request tracker.
 */
package com.meldezo.sdk;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerAdapter extends BaseAdAdapter {

    /**
     * Receives the event tracker before the adapter loads into it.
     */
    private final BannerView bannerView;
    private final BannerListener listener;


    BannerAdapter(@NonNull Activity activity, @NonNull BannerView bannerView, long startTime,
                         @NonNull List<JSONObject> offers, @NonNull BannerListener listener) {
        super(activity, startTime, offers);
        this.bannerView = bannerView;
        this.listener = listener;
    }

    @Override
    void loadAd(@NonNull Activity activity, @NonNull AdResponse adResponse) {

        // Looks up the adapter by the name the server response chose; the result is null when no
        // adapter under that name is registered.
        InternalAdapterInterface adAdapter = MeldeZo.getAdapters().get(adResponse.getAdapterName());
        // Built from the response and the base-class start time, this one tracker goes to both the
        // view and the listener wrapper, so their events report against the same response.
        AdRequestTracker eventTracker = new AdRequestTracker(adResponse, startTime);


        if (adAdapter != null) {
            bannerView.setEventTracker(eventTracker);
            adAdapter.setLogging(MeldeZo.isLoggingEnabled());
            adAdapter.loadBanner(activity, bannerView, adResponse.getAdData(), new BannerListenerWrapper(listener, eventTracker));
        } else {
            // With no adapter under that name, the listener first gets InternalError, then the
            // tracker records error code "1008".
            onLoadFailed(AdError.InternalError);
            eventTracker.trackError("1008");
        }
    }

    @Override
    JSONArray getRequestInfo(@NonNull Activity activity, @NonNull InternalAdapterInterface adapter, @NonNull JSONObject offer) {
        // The base class calls this once per matching offer while it builds the request body.
        return adapter.getBannerRequestInfo(activity, offer);
    }

    @Override
    void onLoadFailed(AdError error) {
        listener.onBannerFailedToLoad(error);
    }
}
