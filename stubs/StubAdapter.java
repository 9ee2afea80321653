/*
 * Stand-in for an ad network's adapter (an ad service: not rebuilt). It bids the offer's "bid" and
 * "fills" any ad whose data has a placement: a banner shows a TextView naming it.
 */
package stubs;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldezo.sdk.AdError;
import com.meldezo.sdk.BannerListener;
import com.meldezo.sdk.BannerView;
import com.meldezo.sdk.FullScreenAd;
import com.meldezo.sdk.FullScreenAdListener;
import com.meldezo.sdk.InternalAdapterInterface;
import com.meldezo.sdk.NativeAd;
import com.meldezo.sdk.NativeListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubAdapter implements InternalAdapterInterface {

    private final String name;
    private boolean logging;
    private Map<String, String> extras;

    public StubAdapter(@NonNull String name) {
        this.name = name;
    }

    public boolean isLogging() {
        return logging;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public void setLogging(boolean enabled) {
        logging = enabled;
    }

    private JSONArray requestInfo(String format, JSONObject offer) {
        try {
            return new JSONArray().put(new JSONObject().put("adapter", name).put("format", format)
                    .put("bid", offer.opt("bid")).put("placement", offer.opt("placement")));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public JSONArray getBannerRequestInfo(@NonNull Activity activity, @NonNull JSONObject offer) {
        return requestInfo("banner", offer);
    }

    @Override
    public JSONArray getInterstitialRequestInfo(@NonNull Activity activity, @NonNull JSONObject offer) {
        return requestInfo("interstitial", offer);
    }

    @Override
    public JSONArray getRewardedVideoRequestInfo(@NonNull Activity activity, @NonNull JSONObject offer) {
        return requestInfo("rewarded", offer);
    }

    @Override
    public JSONArray getNativeRequestInfo(@NonNull Activity activity, @NonNull JSONObject offer) {
        return requestInfo("native", offer);
    }

    @Override
    public void loadBanner(@NonNull Activity activity, @NonNull BannerView bannerView, @NonNull JSONObject adData,
                           @NonNull BannerListener listener) {
        if (adData.optString("placement").isEmpty()) {
            listener.onBannerFailedToLoad(AdError.NoFill);
            return;
        }
        TextView text = new TextView(activity);
        text.setText(name + " banner " + adData.optString("placement"));
        bannerView.addView(text);
        listener.onBannerLoaded();
    }

    @Override
    public void loadInterstitial(@NonNull Activity activity, @NonNull JSONObject adData,
                                 @NonNull FullScreenAd fullScreenAd, @NonNull FullScreenAdListener listener) {
        if (adData.optString("placement").isEmpty())
            listener.onFullScreenAdFailedToLoad(AdError.NoFill);
        else
            listener.onFullScreenAdLoaded();
    }

    @Override
    public void loadRewardedVideo(@NonNull Activity activity, @NonNull JSONObject adData,
                                  @NonNull FullScreenAd fullScreenAd, @NonNull FullScreenAdListener listener) {
        loadInterstitial(activity, adData, fullScreenAd, listener);
    }

    @Override
    public void loadNative(@NonNull Activity activity, @NonNull JSONObject adData, @NonNull Map<String, String> extras,
                           @NonNull NativeAd nativeAd, @NonNull NativeListener listener) {
        this.extras = extras;
        if (adData.optString("placement").isEmpty())
            listener.onNativeFailedToLoad(AdError.NoFill);
        else
            listener.onNativeLoaded();
    }
}
