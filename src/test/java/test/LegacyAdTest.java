/*
 * Exercises the legacy rewarded and app-open ad classes. Rewarded ads from both networks are
 * loaded, given a recording callback and shown twice; the call log for both runs must match in
 * order, with the second show failing each time. An app-open ad must be found by its listener only
 * until it is shown. Showing a rewarded ad that was never loaded throws NullPointerException.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.fa.saq.LegacyAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.fa.saq.LegacyRewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.AppLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AppLauncher.class)
public class LegacyAdTest {
    /**
     * One log covers both networks in the rewarded test, so a single assertion checks both runs
     * and their order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * A fresh activity is set up before each test and used for every show in it.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PAGRewardedAd loadReward(String placement) {
        Object[] loaded = new Object[1];
        // The listener stores the ad or the boxed error code in the same slot.
        new LegacyRewardedAd(new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
            public void onAdLoaded(PAGRewardedAd ad) {
                loaded[0] = ad;
            }

            public void onError(int code, String message) {
                loaded[0] = code;
            }
        }).load(placement, "");
        TestSdk.idle(() -> loaded[0] != null);
        // If the slot holds an error code instead of an ad, this cast throws ClassCastException
        // and the test fails at the load.
        return (PAGRewardedAd) loaded[0];
    }

    @Test
    public void rewardedAdsShowRewardAndEarnFromEachNetwork() {
        for (String placement : new String[]{"reward_bigo", "reward_mtg"}) {
            PAGRewardedAd ad = loadReward(placement);
            ad.setAdInteractionCallback(new PAGRewardedAdInteractionCallback() {
                public void onAdShowed() {
                    calls.add("showed");
                }

                public void onAdDismissed() {
                    calls.add("dismissed");
                }

                public void onAdShowFailed(PAGErrorModel error) {
                    calls.add("failed " + error.getErrorCode());
                }

                public void onUserEarnedReward(PAGRewardItem item) {
                    calls.add("reward " + item.getRewardAmount());
                }

                public void onAdReturnRevenue(PAGAdEcpmInfo info) {
                    calls.add("revenue " + info.getCpm());
                }
            });
            ad.show(activity);
            // The second show of the same ad reports show failure 41008 instead of showing again.
            ad.show(activity);
        }
        // For each network: showed, revenue, a reward of 1, dismissed, then 41008 from the
        // repeated show; the bigo cpm is 12.0 and the mintegral cpm is 11.0.
        assertEquals("[showed, revenue 12.0, reward 1, dismissed, failed 41008, "
                + "showed, revenue 11.0, reward 1, dismissed, failed 41008]", calls.toString());
    }

    @Test
    public void appOpenAdShowsOnceAndIsFoundByItsListenerUntilThen() {
        Object[] loaded = new Object[1];
        PAGAppOpenAdLoadListener listener = new PAGAppOpenAdLoadListener() {
            public void onAdLoaded(PAGAppOpenAd ad) {
                loaded[0] = ad;
            }

            public void onError(int code, String message) {
                loaded[0] = code;
            }
        };
        new LegacyAppOpenAd(new PAGAppOpenRequest(), listener).load("open_wrong", "");
        TestSdk.idle(() -> loaded[0] != null);
        PAGAppOpenAd ad = (PAGAppOpenAd) loaded[0];
        // Before the show, getReadyAd finds the ad by the listener that loaded it; after the show
        // it returns null.
        assertSame(ad, LegacyAppOpenAd.getReadyAd(listener));
        ad.setAdInteractionCallback(new PAGAppOpenAdInteractionCallback() {
            public void onAdShowed() {
                calls.add("showed");
            }

            public void onAdDismissed() {
                calls.add("dismissed");
            }

            public void onAdReturnRevenue(PAGAdEcpmInfo info) {
                calls.add("revenue " + info.getCpm());
            }
        });
        ad.show(activity);
        assertNull(LegacyAppOpenAd.getReadyAd(listener));
        assertEquals("[showed, revenue 1.0, dismissed]", calls.toString());
        // The show's ecpm info carries the placement the ad was loaded for.
        assertEquals("open_wrong", ad.getPAGRevenueInfo().getShowEcpm().getPlacementId());
    }

    @Test(expected = NullPointerException.class)
    public void showBeforeLoadThrows() {
        // The listener is null and no load has run, so show has no loaded ad.
        new LegacyRewardedAd(new PAGRewardedRequest(), null).show(activity);
    }
}
