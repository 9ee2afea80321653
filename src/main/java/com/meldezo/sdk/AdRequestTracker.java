/*
 * Reports the outcome of one ad request to the tracking URL that the server's response named. The
 * listener wrappers call trackLoad or trackError once the network adapter answers. Each call
 * builds a one-element JSON array with the event, the adapter name from the response headers, an
 * optional code and the milliseconds since startTime. It hands that array to an HttpRequestTask on
 * AsyncTask's shared thread pool and does not wait for it.
 */
package com.meldezo.sdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts one request's load and error events to the tracking URL of its response.
 */
class AdRequestTracker {

    private final AdResponse adResponse;
    /**
     * Wall-clock milliseconds when the load began; elapsed is measured from here.
     */
    private final long startTime;

    AdRequestTracker(@NonNull AdResponse adResponse, long startTime) {
        this.adResponse = adResponse;
        this.startTime = startTime;
    }

    void trackLoad() {
        track("load", null);
    }

    void trackError(String code) {
        track("error", code);
    }

    private void track(@NonNull String event, @Nullable String code) {
        String url = adResponse.getTrackingUrl();
        // Without a tracking URL header, nothing is recorded for this request.
        if (TextUtils.isEmpty(url))
            return;
        final JSONArray events = new JSONArray();
        try {
            // putOpt omits "code" when it is null, as for load events. Elapsed example: a start of
            // 1000 and an error at 1250 give 250.
            events.put(new JSONObject().put("event", event).put("adapter", adResponse.getAdapterName())
                    .putOpt("code", code).put("elapsed", System.currentTimeMillis() - startTime));
        } catch (JSONException e) {
            Log.e("MeldeZo", "", e);
        }
        // The array is given to the task as a supplier, and the reply goes to a callback that does
        // nothing with it.
        new HttpRequestTask(url, response -> { }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, () -> events);
    }
}
