package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.PAGMPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.isa.ads.MediatedAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.AppOpenAdStrategy;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.PreloadManager;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdSlotConfig;
import com.bytedance.sdk.openadsdk.mediation.report.model.AdEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.AppLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AppLauncher.class)
public class PreloadTest {

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
    }

    private static int requests(String slot) {
        return Collections.frequency(sg.bigo.ads.api.AdLoader.getRequestedSlots(), slot);
    }

    /**
     * Pairs one request with a single placement, which is the shape of each entry that
     * startPreload takes.
     */
    private static PAGMPreloadRequestInfo info(PAGRequest request, String placement) {
        return new PAGMPreloadRequestInfo(request, Collections.singletonList(placement));
    }

    /**
     * Runs an app-open load for the placement and returns the loader's result. The listener
     * ignores both outcomes, so the result comes only from getAdResult, read right after load
     * returns, with no idling.
     */
    private static AdResult load(String placement) {
        AdLoader loader = new AdLoader(new AppOpenAdStrategy(), new AdLoadRequest(new PAGAppOpenRequest(), placement, 3));
        loader.load(new AdLoader.AdLoaderListener() {
            public void onLoadSuccess() {
            }

            public void onLoadFailed(MediationLoadError error) {
            }
        });
        return loader.getAdResult();
    }

    @Test
    public void preloadsPreRequestSlotsAndServesTheNextLoadFromThem() {
        // Takes the counts before the preload, one per placement, in the same order as the list
        // below.
        int[] before = {requests("pre-1"), requests("reward-1"), requests("banner-1"), requests("native-1"), requests("inter-1")};
        PreloadManager.getInstance().startPreload(RuntimeEnvironment.getApplication(), Arrays.asList(
                info(new PAGAppOpenRequest(), "open_pre"), info(new PAGRewardedRequest(), "reward_bigo"),
                info(new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50), "banner"),
                info(new PAGNativeRequest(), "native_bigo"), info(new PAGInterstitialRequest(), "inter")), 2, 1);
        TestSdk.idle(() -> false);
        // Only the app-open and rewarded placements produce a request, one each. Banner, native
        // and interstitial stay at zero.
        assertEquals("[1, 1, 0, 0, 0]", Arrays.toString(new int[]{requests("pre-1") - before[0], requests("reward-1") - before[1],
                requests("banner-1") - before[2], requests("native-1") - before[3], requests("inter-1") - before[4]}));

        Object[] loaded = new Object[1];
        // onError stores the error code in the same slot, so the instanceof check below tells a
        // loaded ad apart from an error.
        new MediatedAppOpenAd().loadAd(new PAGAppOpenRequest(), "open_pre", new PAGAppOpenAdLoadListener() {
            public void onAdLoaded(PAGAppOpenAd ad) {
                loaded[0] = ad;
            }

            public void onError(int code, String message) {
                loaded[0] = code;
            }
        });
        TestSdk.idle(() -> loaded[0] != null);
        assertTrue(loaded[0] instanceof PAGAppOpenAd);
        // The count stays at the single preload request, so this load was served from what the
        // preload fetched.
        assertEquals(1, requests("pre-1") - before[0]);
    }

    @Test
    public void reuseCacheHitsMissesExpiresAndDiscards() {
        List<AdEvent> events = TestSdk.recordEvents();
        AdResult ad = load("open_reuse");
        AdLoadRequest next = new AdLoadRequest(new PAGAppOpenRequest(), "open_reuse", 3);
        // Nothing has been saved yet, so the lookup for this slot gives null.
        assertNull(AdCacheManager.getInstance().obtainCachedAd(ad.getSlot(), next));

        AdCacheManager.getInstance().saveAd(ad);
        int requested = requests("reuse-1");
        // The next load hands back the saved result itself as its loader, and the request count
        // for reuse-1 does not change.
        assertSame(ad, load("open_reuse").getLoader());
        assertEquals(requested, requests("reuse-1"));

        AdCacheManager.getInstance().discardAd(ad);
        // Lets any work queued by the discard run before the lookup, which then finds nothing.
        TestSdk.idle(() -> false);
        assertNull(AdCacheManager.getInstance().obtainCachedAd(ad.getSlot(), next));

        AdResult expiring = load("open_expire");
        AdCacheManager.getInstance().saveAd(expiring);
        // Waits until more than 5 ms have passed since the ad's load time. After that the lookup
        // gives null, and a no_cache event carrying the slot id is recorded.
        TestSdk.idle(() -> System.currentTimeMillis() - expiring.getLoadTime() > 5);
        assertNull(AdCacheManager.getInstance().obtainCachedAd(expiring.getSlot(), next));
        assertTrue(TestSdk.hasEvent(events, "no_cache", "slot_id", "expire-1"));
    }

    @Test
    public void theQuickestCachedAdIsServedWithTheSlotThatHeldIt() {
        // This request is built before idleFor moves the main looper clock 50 ms, and before the
        // first load.
        AdLoadRequest older = new AdLoadRequest(new PAGAppOpenRequest(), "open_two", 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        AdResult first = load("open_two");
        // The second slot configured on the placement's adapter, used as the slot of the second
        // saved result.
        AdSlotConfig second = older.getAdapter().getSlotConfigs().get(1);
        AdCacheManager.getInstance().saveAd(new AdResult(older, first.getSlot(), first.getAd()));
        // Both saved results carry the same ad and differ only in their request and slot.
        AdCacheManager.getInstance().saveAd(new AdResult(new AdLoadRequest(new PAGAppOpenRequest(), "open_two", 3), second, first.getAd()));
        // The load is served with the second saved result's slot, two-2, not with the slot of the
        // first load.
        assertEquals("two-2", load("open_two").getSlot().getSlotId());
    }

    @Test
    public void aShownInterstitialIsRefilledByPreload() {
        // show needs a real Activity, so one is built and started.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = requests("inter-pre-1");
        for (int i = 0; i < 2; i++) {
            PAGInterstitialAd[] loaded = new PAGInterstitialAd[1];
            PAGInterstitialAd.loadAd("inter_pre", new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
                public void onAdLoaded(PAGInterstitialAd ad) {
                    loaded[0] = ad;
                }

                public void onError(int code, String message) {
                }
            });
            TestSdk.idle(() -> loaded[0] != null);
            loaded[0].show(activity);
            // A condition that is never true makes idle run all of its rounds, which gives the
            // refill preload time to finish.
            TestSdk.idle(() -> false);
        }
        // the first load asks the network; each show preloads the next ad, which the second load takes
        assertEquals(3, requests("inter-pre-1") - before);
    }
}
