/*
 * Drives the SDK end to end under Robolectric through the static facade and checks the order of
 * callbacks each flow yields. Initialization runs against a local versions server and against an
 * unreachable proxy. The ad tests skip the network by setting the publisher id directly, then read
 * and close the ad dialog. Listeners append short strings to one events list, and each test
 * compares that list, so an extra, missing or reordered callback fails it.
 */
package dortanex.tech.yabbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dortanex.tech.adapters.dortanex.DortanexAdapter;
import dortanex.tech.core.AdManager2;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.MediationCallback;
import dortanex.tech.core.NoOpRewardedListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.versions.VersionsServer;

@RunWith(RobolectricTestRunner.class)
public class YabbiTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The manager lives in a static field, so that field is nulled by reflection before each
        // test and state set by an earlier test does not carry over.
        Field instance = AdManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Records success or the failure code and counts the latch down either way, so a waiting test
     * is released on both outcomes.
     */
    private InitializationListener initialization(CountDownLatch done) {
        return new InitializationListener() {
            @Override
            public void onInitializeSuccess() {
                events.add("initialized");
                done.countDown();
            }

            @Override
            public void onInitializeFailed(AdException adException) {
                // The code tells the not-initialized failure, 7, from the request failure, 1.
                events.add("failed " + adException.getCode());
                done.countDown();
            }
        };
    }

    @Test
    public void initializeFailsAtOnceWithoutKeyAndSucceedsThroughTheVersionsServer() throws Exception {
        // An empty key fails with code 7 before initialize returns, so the event is already
        // recorded without awaiting the latch.
        Yabbi.initialize("", initialization(new CountDownLatch(1)));
        assertEquals(List.of("failed 7"), events);

        CountDownLatch done = new CountDownLatch(1);
        try (VersionsServer ignored = new VersionsServer("1.5.1").install()) {
            Yabbi.initialize("app-key", initialization(done));
            // The answer arrives on OkHttp's thread, so the test waits at most 20 seconds and
            // fails if neither callback came.
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
        assertEquals(List.of("failed 7", "initialized"), events);
        assertTrue(Yabbi.isInitialized());
    }

    @Test
    public void initializeFailsWhenTheVersionsRequestGetsNoAnswer() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Routing HTTPS through that dead proxy makes the versions request fail without a network,
        // which onFailure reports as code 1.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        CountDownLatch done = new CountDownLatch(1);
        try {
            Yabbi.initialize("app-key", initialization(done));
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } finally {
            // Cleared in finally so the proxy never reaches later tests, even when the wait fails.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals(List.of("failed 1"), events);
        assertFalse(Yabbi.isInitialized());
    }

    private void idle() {
        // Robolectric's main looper is paused, so posted work such as the ad's load result runs
        // only when the test idles it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text the stand-in ad shows, after closing it. */
    private String closeAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(found, "Advertisement", View.FIND_VIEWS_WITH_TEXT);
        String text = ((TextView) found.get(0)).getText().toString();
        // findViewsWithText appends to the list. The text view found first sits at index 0, and
        // the Close matches follow it, so index 1 is the first Close view.
        ad.getWindow().getDecorView().findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
        found.get(1).performClick();
        // Lets whatever the click posted, such as the closed callback, run before the caller
        // checks the events.
        idle();
        return text;
    }

    @Test
    public void interstitialLoadsShowsAndClosesThroughTheListener() {
        // Setting the publisher id directly makes the manager count as initialized without the
        // versions request.
        AdManager2.setPublisherIdFor(AdManager2.getInstance(), "app-key");
        Yabbi.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoaded(AdPayload adPayload) {
                events.add("loaded " + adPayload.getAdUnitId());
            }

            @Override
            public void onInterstitialLoadFail(AdPayload adPayload, AdException adException) {
                events.add("load failed");
            }

            @Override
            public void onInterstitialShown(AdPayload adPayload) {
                events.add("shown");
            }

            @Override
            public void onInterstitialShowFailed(AdPayload adPayload, AdException adException) {
                events.add("show failed " + adException.getCode());
            }

            @Override
            public void onInterstitialClosed(AdPayload adPayload) {
                events.add("closed");
            }
        });
        assertTrue(Yabbi.canLoadAd(Yabbi.INTERSTITIAL, "unit"));
        Yabbi.loadAd(activity, Yabbi.INTERSTITIAL, "unit");
        // Loading starts at once, and the unit refuses a second load until idle delivers the
        // result.
        assertTrue(Yabbi.isAdLoading(Yabbi.INTERSTITIAL, "unit"));
        assertFalse(Yabbi.canLoadAd(Yabbi.INTERSTITIAL, "unit"));
        idle();
        assertTrue(Yabbi.isAdLoaded(Yabbi.INTERSTITIAL, "unit"));
        assertFalse(Yabbi.isAdLoading(Yabbi.INTERSTITIAL, "unit"));

        Yabbi.showAd(activity, Yabbi.INTERSTITIAL, "unit");
        // The loaded flag drops as soon as the ad is shown, before it is closed.
        assertFalse(Yabbi.isAdLoaded(Yabbi.INTERSTITIAL, "unit"));
        closeAd();
        // Showing again without a new load fails with code 1, reported as a show failure rather
        // than thrown.
        Yabbi.showAd(activity, Yabbi.INTERSTITIAL, "unit");
        assertEquals(List.of("loaded unit", "shown", "closed", "show failed 1"), events);

        Yabbi.loadAd(activity, Yabbi.INTERSTITIAL, "unit");
        idle();
        Yabbi.destroyAd(Yabbi.INTERSTITIAL, "unit");
        assertFalse(Yabbi.isAdLoaded(Yabbi.INTERSTITIAL, "unit"));
        Yabbi.loadAd(activity, Yabbi.INTERSTITIAL, "other");
        // No idle ran after loading "other", so this destroys a unit that is still mid-load.
        Yabbi.destroyAd(Yabbi.INTERSTITIAL);
        assertFalse(Yabbi.isAdLoading(Yabbi.INTERSTITIAL, "other"));
        assertTrue(Yabbi.canLoadAd(Yabbi.INTERSTITIAL, "other"));
    }

    @Test
    public void rewardedReportsVideoAndRewardBeforeClose() {
        AdManager2.setPublisherIdFor(AdManager2.getInstance(), "app-key");
        Yabbi.setRewardedListener(new NoOpRewardedListener() {
            @Override
            public void onRewardedLoaded(AdPayload adPayload) {
                events.add("loaded");
            }

            @Override
            public void onRewardedLoadFail(AdPayload adPayload, AdException adException) {
                events.add("load failed " + adException.getCode());
            }

            @Override
            public void onRewardedShowFailed(AdPayload adPayload, AdException adException) {
                events.add("show failed " + adException.getCode());
            }

            @Override
            public void onRewardedShown(AdPayload adPayload) {
                events.add("shown");
            }

            @Override
            public void onRewardedVideoStarted(AdPayload adPayload) {
                events.add("started");
            }

            @Override
            public void onRewardedVideoCompleted(AdPayload adPayload) {
                events.add("completed");
            }

            @Override
            public void onUserRewarded(AdPayload adPayload) {
                events.add("rewarded");
            }

            @Override
            public void onRewardedClosed(AdPayload adPayload) {
                events.add("closed");
            }
        });
        Yabbi.loadAd(activity, Yabbi.REWARDED, "video");
        idle();
        Yabbi.showAd(activity, Yabbi.REWARDED, "video");
        closeAd();
        // Video start, completion and reward all come between shown and closed, in that order.
        assertEquals(List.of("loaded", "shown", "started", "completed", "rewarded", "closed"), events);

        // A unit without an id fails as a load, which is what the caller waits for.
        Yabbi.loadAd(activity, Yabbi.REWARDED, "");
        // The code 6 failure arrives without idling, and the unit is not left loading.
        assertEquals("load failed 6", events.get(events.size() - 1));
        assertFalse(Yabbi.isAdLoading(Yabbi.REWARDED, ""));
    }

    @Test
    public void bannerLoadFailsToTheEventSinkWithoutABannerAdapter() {
        AdManager2.setPublisherIdFor(AdManager2.getInstance(), "app-key");
        // Replaces the manager's banner event sink with one that records load failures; the other
        // banner events still only log.
        AdManager2.getInstance().setEventTracker(new MediationCallback() {
            @Override
            public void onBannerLoadFail(AdPayload adPayload, AdException adException) {
                events.add(adPayload.getAdUnitId() + ": " + adException.getMessage());
            }
        });
        Yabbi.loadAd(activity, Yabbi.BANNER, "top");
        // The default loadBanner fails naming the adapter's short name. The message gains, before
        // the colon, the class the error passed through, as AdException.setCaused produces.
        assertEquals(List.of("top: BannerMediationAdapter: core adapter has no banners"), events);
        assertTrue(Yabbi.canLoadAd(Yabbi.BANNER, "top"));
    }

    @Test
    public void consentParamsMetadataAndDebugReachTheAd() {
        Yabbi.initialize("", initialization(new CountDownLatch(1)));
        AdManager2.setPublisherIdFor(AdManager2.getInstance(), "app-key");
        Yabbi.setUserConsent(true);
        Yabbi.setMetaData("PLATFORM", "unity");
        Yabbi.enableDebug(true);
        Yabbi.loadAd(activity, Yabbi.INTERSTITIAL, "unit");
        idle();
        Yabbi.showAd(activity, Yabbi.INTERSTITIAL, "unit");

        // The ad prints what reached it: the publisher id, the unit, the session cabinet, the
        // PLATFORM metadata value and the consent flag.
        assertEquals("Advertisement\npublisher: app-key\nunit: unit\nportal: https://publisher-portal.example/publishers"
                + "\ncabinet: Yabbi\nplatform: unity\nconsent: true", closeAd());
        assertTrue(Yabbi.hasUserConsent());
        assertEquals("1.5.1", Yabbi.getSdkVersion());
        assertEquals("Debug mode enabled.", ShadowLog.getLogsForTag("Yabbi").get(0).msg);
    }

    @Test
    public void mapErrorClassifiesTheNetworkText() {
        RequestInfo info = new RequestInfo(Map.of("requestID", "r-1", "mintegralAppID", "m-1"));
        Map<String, Integer> codes = new HashMap<>();
        codes.put("Invalid application id", 6);
        codes.put("Incorrect unitID! UnitID is setup for different ad type.", 6);
        codes.put("Error receiving a response. The request timed out.", 3);
        codes.put("Error receiving a response.", 1);
        codes.put("No content", 4);
        // Invalid id or unit maps to 6, timeout to 3, a bare response error to 1 and no content to
        // 4. The timeout text begins with the generic one, yet it must map to 3. The text is the
        // assertion message, so the failing case is named.
        codes.forEach((text, code) -> assertEquals(text, code.intValue(), DortanexAdapter.mapError(text, info).getCode()));

        AdException other = DortanexAdapter.mapError("Server error", info);
        assertEquals("Server error", other.getDescription());
        assertEquals("r-1", other.getExtraInfo().get("requestID"));
        assertEquals("m-1", other.getExtraInfo().get("mintegralAppID"));
        // Only keys the RequestInfo held are copied into the extra info; others stay absent.
        assertNull(other.getExtraInfo().get("yandexRewardedUnitID"));
        // Without RequestInfo the extra info is empty, not null.
        assertTrue(DortanexAdapter.mapError("No content", null).getExtraInfo().isEmpty());
    }
}
