/*
 * Loads app-open ads through MediatedAppOpenAd and checks the waterfall, the show callbacks, the
 * revenue data and the reported events. One shared listener stores either the loaded ad or the
 * error code in result, and load waits on that slot, so tests that load twice clear it between
 * calls. The recorder callback turns each interaction into a string in calls, which lets a single
 * assertion check both which callbacks fired and their order. A custom adapter registered under
 * "own_sdk" supplies ads of the wrong type and ads whose show throws.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.core.adapter.registry.AdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.isa.ads.MediatedAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.report.model.AdEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.AppLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AppLauncher.class)
public class AppOpenAdTest {
    /**
     * Interaction log for the test's callbacks; each entry is a callback name, followed by a code
     * or cpm when the callback carries one.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the ad on success or the error code on failure, so callers cast or compare depending
     * on the outcome they expect.
     */
    private final Object[] result = new Object[1];
    private final PAGAppOpenAdLoadListener listener = new PAGAppOpenAdLoadListener() {
        public void onAdLoaded(PAGAppOpenAd ad) {
            result[0] = ad;
        }

        public void onError(int code, String message) {
            // The code is boxed to Integer, so it equals the int literals that the failure test
            // compares it with.
            result[0] = code;
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
    }

    private Object load(String placement) {
        new MediatedAppOpenAd().loadAd(new PAGAppOpenRequest(), placement, listener);
        // The wait ends on any non-null value, so a value left over from an earlier load would end
        // it at once; this is why result is reset before a second load.
        TestSdk.idle(() -> result[0] != null);
        return result[0];
    }

    private PAGAppOpenAdInteractionCallback recorder() {
        return new PAGAppOpenAdInteractionCallback() {
            public void onAdShowed() {
                calls.add("showed");
            }

            public void onAdClicked() {
                calls.add("clicked");
            }

            public void onAdDismissed() {
                calls.add("dismissed");
            }

            public void onAdShowFailed(PAGErrorModel error) {
                calls.add("failed " + error.getErrorCode());
            }

            public void onAdReturnRevenue(PAGAdEcpmInfo info) {
                calls.add("revenue " + info.getCpm());
            }
        };
    }

    @Test
    public void loadsPastAFailingSlotAndShowsOnce() {
        List<AdEvent> events = TestSdk.recordEvents();
        PAGAppOpenAd ad = (PAGAppOpenAd) load("open");
        // Until the ad is shown it can be looked up by the listener that loaded it; the lookup
        // after the shows returns null.
        assertSame(ad, MediatedAppOpenAd.getReadyAd(listener));
        ad.setAdInteractionCallback(recorder());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(activity);
        // The second show of the same ad does not show again. It reports show failure 41008, and a
        // repeat_show event is recorded for the placement.
        ad.show(activity);

        // Expected order: showed, then revenue, then clicked and dismissed, then the failure from
        // the second show.
        assertEquals("[showed, revenue 4.5, clicked, dismissed, failed 41008]", calls.toString());
        PAGAdEcpmInfo ecpm = ad.getPAGRevenueInfo().getShowEcpm();
        // The revenue info names the slot that filled, full-open-1, after the bigo-fail slot
        // failed, which the load_fail event below confirms.
        assertEquals("full-open-1", ecpm.getAdnSlotId());
        assertEquals(4.5, ecpm.getCpm(), 0);
        assertNull(MediatedAppOpenAd.getReadyAd(listener));
        assertTrue(TestSdk.hasEvent(events, "load_fail", "slot_id", "bigo-fail"));
        // The show event's ecpm is the string "450", while the callback and the revenue info give
        // a cpm of 4.5.
        assertTrue(TestSdk.hasEvent(events, "show", "ecpm", "450"));
        assertTrue(TestSdk.hasEvent(events, "repeat_show", "placement_id", "open"));
    }

    /** An app's own network: its app-open load hands back a banner, or an app-open ad whose show throws. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerOwnNetwork(boolean wrongType) {
        // The test registers this adapter twice, first with wrongType true and then with false,
        // each time before a load of "open_own".
        AdapterRegistry.getInstance().registerCustomAdapter("own_sdk", new PAGMAdapter() {
            public void initialize(Context context, Bundle serverParameters, InitCallback callback) {
                callback.onSuccess();
            }

            public void loadAppOpenAd(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback callback) {
                // A banner is handed to an app-open load callback; the test expects a PAGAppOpenAd
                // anyway, and its show fails with 41009.
                callback.onSuccess(wrongType ? new PAGMBannerAd() {
                    public View getBannerView() {
                        return null;
                    }
                } : new PAGMAppOpenAd() {
                    public void showAd(Activity activity, Map<String, Object> extras) {
                        // The exception does not reach the test. Show reports failure 41011, and a
                        // show_fail event with that code is recorded.
                        throw new IllegalStateException("no window");
                    }
                });
            }
        });
    }

    @Test
    public void aWrongAdTypeOrAThrowingShowIsReported() {
        List<AdEvent> events = TestSdk.recordEvents();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        registerOwnNetwork(true);
        PAGAppOpenAd ad = (PAGAppOpenAd) load("open_own");
        ad.setAdInteractionCallback(recorder());
        ad.show(activity);
        registerOwnNetwork(false);
        // Cleared so the second load waits for a fresh result and does not return the first ad.
        result[0] = null;
        ad = (PAGAppOpenAd) load("open_own");
        ad.setAdInteractionCallback(recorder());
        ad.show(activity);
        assertEquals("[failed 41009, failed 41011]", calls.toString());
        assertTrue(TestSdk.hasEvent(events, "show_fail", "code", 41011));
    }

    @Test
    public void failsWhenNoSlotFillsOrThePlacementIsUnknown() {
        // 40054 comes back when no slot of the placement fills, and 40053 when the placement is
        // not configured at all.
        assertEquals(40054, load("open_none"));
        result[0] = null;
        assertEquals(40053, load("unknown_placement"));
    }
}
