/*
 * Starts all four formats at once against a StubAdServer with adapters alpha and beta registered,
 * and prints each outcome as its callback arrives. It then waits for four callbacks and four
 * tracking events, or 10 seconds, prints every tracked event and stops the server. The formats
 * share one offer list, so each format sends its own request with the same bids.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meldezo.sdk.AdError;
import com.meldezo.sdk.BannerListener;
import com.meldezo.sdk.BannerView;
import com.meldezo.sdk.FullScreenAd;
import com.meldezo.sdk.FullScreenAdListener;
import com.meldezo.sdk.MeldeZo;
import com.meldezo.sdk.NativeAd;
import com.meldezo.sdk.NativeListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubAdServer;
import stubs.StubAdapter;

/**
 * Loads each format against the stand-in ad server and two stand-in networks, and prints the results.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Counts printed outcomes; the wait loop needs four, one per format.
     */
    private int done;

    @Test
    public void run() throws Exception {
        StubAdServer server = new StubAdServer();
        String url = server.getUrl("/ad");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MeldeZo.registerAdapter("alpha", new StubAdapter("alpha"));
        MeldeZo.registerAdapter("beta", new StubAdapter("beta"));
        // The empty-status offer adds no request info, so beta's 2.5 beats alpha's 1.5 and the 9
        // never competes. Every winner has placement "home", so all four formats should load.
        List<JSONObject> offers = Arrays.asList(offer("alpha", 1.5, "home"), offer("beta", 2.5, "home"),
                offer("", 9, "home"));

        BannerView bannerView = new BannerView(activity);
        MeldeZo.loadBanner(activity, url, offers, bannerView, new BannerListener() {
            @Override
            public void onBannerLoaded() {
                // StubAdapter adds one TextView, so a successful load shows a count of 1.
                print("banner loaded, " + bannerView.getChildCount() + " view shown");
            }

            @Override
            public void onBannerFailedToLoad(AdError error) {
                print("banner failed: " + error);
            }
        });
        MeldeZo.loadInterstitial(activity, url, offers, new FullScreenAd(), listener("interstitial"));
        MeldeZo.loadRewardedVideo(activity, url, offers, new FullScreenAd(), listener("rewarded video"));
        MeldeZo.loadNative(activity, url, offers, Collections.singletonMap("layout", "small"), new NativeAd(),
                new NativeListener() {
                    @Override
                    public void onNativeLoaded() {
                        print("native loaded");
                    }

                    @Override
                    public void onNativeFailedToLoad(AdError error) {
                        print("native failed: " + error);
                    }
                });

        long end = System.currentTimeMillis() + 10000;
        // Each successful load posts one load event, so four callbacks and four events mean
        // everything finished. Idling the main looper lets queued callbacks run; after 10 seconds
        // whatever arrived is printed.
        while ((done < 4 || server.getEvents().size() < 4) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (JSONObject event : server.getEvents())
            System.out.println("tracked " + event);
        server.stop();
    }

    /**
     * Every callback goes through here, which is what advances the done count.
     */
    private void print(String line) {
        System.out.println(line);
        done++;
    }

    /**
     * One factory serves both full-screen formats, with the format name only changing the printed
     * text.
     */
    private FullScreenAdListener listener(String format) {
        return new FullScreenAdListener() {
            @Override
            public void onFullScreenAdLoaded() {
                print(format + " loaded");
            }

            @Override
            public void onFullScreenAdFailedToLoad(AdError error) {
                print(format + " failed: " + error);
            }
        };
    }

    /**
     * Takes a double bid, so fractional bids such as 1.5 can be compared.
     */
    private static JSONObject offer(String status, double bid, String placement) throws Exception {
        return new JSONObject().put("status", status).put("bid", bid).put("placement", placement);
    }
}
