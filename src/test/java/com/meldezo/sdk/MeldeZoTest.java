/*
 * Drives MeldeZo's public load methods end to end under Robolectric, against a local StubAdServer
 * and StubAdapter instances. It checks what the app's listener received, what request info reached
 * the server and what tracking events were posted. Loads finish asynchronously, so each check
 * polls: await idles the main looper and sleeps until a condition holds or 10 seconds pass. A
 * single Result object is the listener for every format and is cleared after each awaited outcome,
 * which lets one test run several loads in a row.
 */
package com.meldezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubAdServer;
import stubs.StubAdapter;

/**
 * The load jobs of each format and their error paths, through MeldeZo against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MeldeZoTest {

    /**
     * Recreated for every test, so request and event lists start empty.
     */
    private StubAdServer server;
    private Activity activity;
    private String url;
    /**
     * One listener for all formats; awaitResult resets its value after each check.
     */
    private final Result result = new Result();

    @Before
    public void setUp() throws Exception {
        // The server binds to a free port, and the URL is built from the port it actually got.
        server = new StubAdServer();
        url = server.getUrl("/ad");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The registry and logging flag are static in MeldeZo, so adapters or logging set by one
        // test would otherwise leak into the next.
        MeldeZo.getAdapters().clear();
        MeldeZo.setLoggingEnabled(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerRendersHighestBid() throws Exception {
        MeldeZo.registerAdapter("alpha", new StubAdapter("alpha"));
        MeldeZo.registerAdapter("beta", new StubAdapter("beta"));
        BannerView bannerView = new BannerView(activity);
        MeldeZo.loadBanner(activity, url, Arrays.asList(offer("alpha", 1, "top"), offer("beta", 2, "top"),
                offer("", 9, "top")), bannerView, result);
        awaitResult("loaded");
        // StubAdapter builds the text from its name, "banner" and the placement, and adds it as
        // the only child.
        assertEquals("beta banner top", ((TextView) bannerView.getChildAt(0)).getText().toString());
        assertEquals(2, server.getRequests().get(0).length());
        // Load events carry no code, so the expected code is null.
        assertEvent("load", "beta", null);
    }

    @Test
    public void interstitialLoads() throws Exception {
        MeldeZo.registerAdapter("alpha", new StubAdapter("alpha"));
        MeldeZo.loadInterstitial(activity, url, offers("alpha"), new FullScreenAd(), result);
        awaitResult("loaded");
        // The format value comes from which request-info method the interstitial load called.
        assertEquals("interstitial", server.getRequests().get(0).getJSONObject(0).getString("format"));
    }

    @Test
    public void rewardedVideoLoads() throws Exception {
        MeldeZo.registerAdapter("alpha", new StubAdapter("alpha"));
        MeldeZo.loadRewardedVideo(activity, url, offers("alpha"), new FullScreenAd(), result);
        awaitResult("loaded");
        assertEquals("rewarded", server.getRequests().get(0).getJSONObject(0).getString("format"));
    }

    @Test
    public void nativePassesExtrasAndLogging() throws Exception {
        StubAdapter adapter = new StubAdapter("alpha");
        MeldeZo.registerAdapter("alpha", adapter);
        // Logging is switched on before the load so the flag can reach the adapter during it.
        MeldeZo.setLoggingEnabled(true);
        Map<String, String> extras = Collections.singletonMap("layout", "small");
        MeldeZo.loadNative(activity, url, offers("alpha"), extras, new NativeAd(), result);
        awaitResult("loaded");
        assertEquals(extras, adapter.getExtras());
        assertTrue(adapter.isLogging());
    }

    @Test
    public void failsWithoutUsableAdapter() throws Exception {
        // With the registry empty, the failure arrives before loadBanner returns, so no await is
        // needed. Nothing is posted either, since only one request is counted below.
        MeldeZo.loadBanner(activity, url, offers("alpha"), new BannerView(activity), result);
        assertEquals("AdaptersNotFound", result.value);

        MeldeZo.registerAdapter("alpha", new StubAdapter("alpha"));
        // An adapter now exists but the offer names "gamma", so an empty array is posted. With no
        // best bid the server answers 204 without headers, and the load ends in NoFill.
        MeldeZo.loadBanner(activity, url, offers("gamma"), new BannerView(activity), result);
        awaitResult("NoFill");
        assertEquals(1, server.getRequests().size());
        assertEquals(0, server.getRequests().get(0).length());
    }

    @Test
    public void failuresAreTracked() throws Exception {
        // The adapter is registered as "alpha" but names itself "ghost" in its request info, so
        // the server's X-Adapter-Name points to an unregistered adapter and the load fails with
        // InternalError.
        MeldeZo.registerAdapter("alpha", new StubAdapter("ghost"));
        MeldeZo.loadInterstitial(activity, url, offers("alpha"), new FullScreenAd(), result);
        awaitResult("InternalError");
        // "1008" is not an AdError name, so this event cannot come from a listener wrapper, which
        // sends error.name().
        assertEvent("error", "ghost", "1008");

        MeldeZo.registerAdapter("alpha", new StubAdapter("alpha"));
        // An empty placement makes StubAdapter report NoFill, which the wrapper tracks with the
        // adapter "alpha".
        MeldeZo.loadNative(activity, url, Collections.singletonList(offer("alpha", 1, "")),
                Collections.emptyMap(), new NativeAd(), result);
        awaitResult("NoFill");
        assertEvent("error", "alpha", "NoFill");
    }

    /**
     * The tests use "status" as the registered adapter name an offer is for; an empty or unknown
     * name yields no request info.
     */
    private static JSONObject offer(String status, int bid, String placement) throws Exception {
        return new JSONObject().put("status", status).put("bid", bid).put("placement", placement);
    }

    private static List<JSONObject> offers(String status) throws Exception {
        return Collections.singletonList(offer(status, 1, "main"));
    }

    /**
     * After polling, the assert gives a clear failure on timeout. Clearing the value keeps a later
     * load from passing on this outcome.
     */
    private void awaitResult(String expected) throws Exception {
        await(() -> expected.equals(result.value));
        assertEquals(expected, result.value);
        result.value = null;
    }

    /**
     * Removes the oldest event, so consecutive calls check events in the order they arrived.
     */
    private void assertEvent(String event, String adapter, String code) throws Exception {
        await(() -> !server.getEvents().isEmpty());
        JSONObject tracked = server.getEvents().remove(0);
        assertEquals(event, tracked.getString("event"));
        assertEquals(adapter, tracked.getString("adapter"));
        // optString with a null default gives null when "code" is absent.
        assertEquals(code, tracked.optString("code", null));
        assertTrue(tracked.getLong("elapsed") >= 0);
    }

    /**
     * Gives up after 10 seconds without throwing; callers assert afterwards. idle runs callbacks
     * queued on the main looper, and the 10 ms sleep lets background HTTP threads progress.
     */
    private static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Keeps the last callback: "loaded" or the error's name. */
    private static class Result implements BannerListener, FullScreenAdListener, NativeListener {
        String value;

        @Override
        public void onBannerLoaded() {
            value = "loaded";
        }

        @Override
        public void onBannerFailedToLoad(AdError error) {
            value = error.name();
        }

        @Override
        public void onFullScreenAdLoaded() {
            value = "loaded";
        }

        @Override
        public void onFullScreenAdFailedToLoad(AdError error) {
            value = error.name();
        }

        @Override
        public void onNativeLoaded() {
            value = "loaded";
        }

        @Override
        public void onNativeFailedToLoad(AdError error) {
            value = error.name();
        }
    }
}
