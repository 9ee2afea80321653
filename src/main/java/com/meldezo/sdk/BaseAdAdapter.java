/*
 * Runs the ad-load sequence shared by every ad format. It gathers request info from the registered
 * adapters named by the offers, POSTs it through HttpRequestTask on the thread pool, and passes a
 * valid response to the subclass's loadAd. Any failure goes to onLoadFailed instead. Subclasses
 * supply the per-format request info and the load and failure hooks. The activity is held weakly
 * and read again both when the body is built on the background thread and when the response
 * arrives on the main thread.
 */
package com.meldezo.sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseAdAdapter {

    /**
     * Each use calls get() and handles null, because the activity may be collected while a request
     * is pending.
     */
    private WeakReference<Activity> activityRef;
    private final List<JSONObject> offers;
    /**
     * Subclasses pass this into their request trackers.
     */
    protected long startTime;


    BaseAdAdapter(Activity activity, long startTime, List<JSONObject> offers) {
        this.activityRef = new WeakReference<>(activity);
        this.startTime = startTime;
        this.offers = offers;
    }

    abstract JSONArray getRequestInfo(@NonNull Activity activity, @NonNull InternalAdapterInterface adapter, @NonNull JSONObject offer);
    abstract void loadAd(@NonNull Activity activity, @NonNull AdResponse adResponse);
    abstract void onLoadFailed(AdError error);

    /**
     * Returns at once, and the result arrives later through loadAd or onLoadFailed. With no
     * adapters registered it fails synchronously with AdaptersNotFound and sends no request.
     */
    void loadAds(String url) {
        final Map<String, InternalAdapterInterface> adapters = MeldeZo.getAdapters();

        if (adapters.isEmpty()) {
            onLoadFailed(AdError.AdaptersNotFound);
            return;
        }

        // Collects request info from every registered adapter named by an offer's "status" key
        HttpRequestTask.RequestInfoSupplier requestInfoSupplier = new HttpRequestTask.RequestInfoSupplier() {
            @NonNull
            @Override
            public JSONArray buildRequestInfo() {
                JSONArray requestInfo = new JSONArray();
                Activity activity = activityRef.get();
                // If the activity is gone, the empty array is returned and the request is still
                // sent with it.
                if (activity != null) {
                    for (JSONObject offer : offers) {
                        String adnName = offer.optString("status");
                        // Offers are skipped when their name is empty or unregistered. For
                        // example, offers naming A, X and A with only A registered yield A's info
                        // twice, in offer order.
                        if (!TextUtils.isEmpty(adnName) && adapters.containsKey(adnName)) {
                            InternalAdapterInterface adapter = adapters.get(adnName);

                            if (adapter != null) {
                                // concatArrays builds a new array each time, appending this
                                // offer's entries after the earlier ones.
                                requestInfo = concatArrays(requestInfo, getRequestInfo(activity, adapter, offer));
                            }
                        }
                    }
                }
                return requestInfo;
            }
        };

        HttpRequestTask requestTask = new HttpRequestTask(url, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onResponse(@Nullable AdResponse response) {
                Activity activity = activityRef.get();
                // A null response comes from a non-200 status or a request exception; it is
                // reported as NoFill, as are an invalid response and a collected activity.
                if (response != null && response.isValid() && activity != null)
                    loadAd(activity, response);
                else
                    onLoadFailed(AdError.NoFill);
            }
        });
        // If the executor refuses the task, the exception is logged and InternalError is reported
        // on the calling thread.
        try {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestInfoSupplier);
        } catch (Exception e) {
            Log.d("MeldeZo", "", e);
            onLoadFailed(AdError.InternalError);
        }
    }


    /**
     * Flattens the arrays into one new array in argument order; an element that cannot be read is
     * skipped after its stack trace is printed.
     */
    private static JSONArray concatArrays(JSONArray... args) {
        JSONArray mergedArr = new JSONArray();
        for (JSONArray arr : args) {
            for (int i = 0; i < arr.length(); i++) {
                try {
                    mergedArr.put(arr.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mergedArr;
    }

}
