/*
 * Holds the ad server's reply headers and parsed JSON body. The adapter name and tracking URL come
 * from headers looked up without regard to case, and the body is the ad data. isValid is the gate
 * that needs both a body and a non-empty adapter name.
 */
package com.meldezo.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ad server's answer: the adapter name and tracking URL from its headers, the ad data from its
 * body.
 */
class AdResponse {

    private final Map<String, List<String>> headers;
    private final JSONObject body;

    AdResponse(@NonNull Map<String, List<String>> headers, @Nullable JSONObject body) {
        this.headers = headers;
        this.body = body;
    }

    /** The header's first value, its name matched case-insensitively. */
    @Nullable
    private String getHeader(String name) {
        // Scans every entry instead of calling get, so "x-adapter-name" matches as well.
        // equalsIgnoreCase is false for a null key, and an entry with no values is passed over
        // while the search goes on.
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty())
                return header.getValue().get(0);
        }
        return null;
    }

    boolean isValid() {
        // No body, or an absent or empty X-Adapter-Name header, makes the response unusable.
        return body != null && !TextUtils.isEmpty(getAdapterName());
    }

    @Nullable
    String getAdapterName() {
        return getHeader("X-Adapter-Name");
    }

    @Nullable
    String getTrackingUrl() {
        return getHeader("X-Tracking-Url");
    }

    /**
     * Null when the reply had no body; isValid is false in that case.
     */
    JSONObject getAdData() {
        return body;
    }
}
