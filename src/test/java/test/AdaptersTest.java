/*
 * Runs each network ad kind through the mediation adapter loader directly, without the public ad
 * classes, and checks which ad class or error code comes back. The private load helper builds an
 * AdLoadRequest for a placement and ad type, takes the first slot config of that request's
 * adapter, and hands the built load config to the loader AdapterLoaderFactory makes for the type.
 * Its listener writes a single result string, and the helper waits on that string before returning
 * it, so every assertion sees a finished load.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.MintegralMediationAdapter;
import com.bytedance.sdk.openadsdk.mediation.error.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.isa.load.adapter.AdapterLoadListener;
import com.bytedance.sdk.openadsdk.mediation.isa.model.LoadConfigBuilder;
import com.bytedance.sdk.openadsdk.mediation.isa.model.LoadedAd;
import com.bytedance.sdk.openadsdk.mediation.isa.util.AdapterLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.AppLauncher;

/** Each network ad kind loads through mediation's adapter path, and each error path maps its code. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AppLauncher.class)
public class AdaptersTest {

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
    }

    /** The loaded ad's class name, or "error <code>". */
    private static String load(String placement, int adType) {
        // Only ad type 1 gets a banner request, which carries the 320x50 size; every other type
        // uses a plain PAGRequest.
        PAGRequest request = adType == 1 ? new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50) : new PAGRequest();
        AdLoadRequest r = new AdLoadRequest(request, placement, adType);
        // A one-element array lets the anonymous listener write the value that the enclosing
        // method returns.
        String[] out = new String[1];
        // Only the first slot config of the request's adapter is used, so a placement's other
        // slots are not tried on this path; build is given null.
        AdapterLoaderFactory.create(adType).load(new LoadConfigBuilder(r, r.getAdapter().getSlotConfigs().get(0)).build(null),
                new AdapterLoadListener() {
                    public void onLoadSuccess(LoadedAd ad) {
                        // The cast expects the loaded ad to be an AdResult, and the tests compare
                        // the simple class name of the network ad it wraps.
                        out[0] = ((AdResult) ad).getAd().getClass().getSimpleName();
                    }

                    public void onLoadFail(MediationLoadError error) {
                        out[0] = "error " + error.getCode();
                    }
                });
        // The wait ends as soon as either callback has filled out[0].
        TestSdk.idle(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void everyBigoKindLoads() {
        assertEquals("BigoAppOpenAd", load("open_wrong", 3));
        assertEquals("BigoBannerAd", load("banner", 1));
        assertEquals("BigoNativeBannerAd", load("banner_native", 1));
        assertEquals("BigoInterstitialAd", load("inter", 8));
        assertEquals("BigoInterstitialRewardAd", load("inter_reward", 8));
        assertEquals("BigoRewardAd", load("reward_bigo", 7));
        assertEquals("BigoNativeAd", load("native_bigo", 5));
    }

    @Test
    public void bothMintegralKindsLoad() {
        assertEquals("MintegralRewardAd", load("reward_mtg", 7));
        // The handler stored under "mtg-reward" after the first load is kept, so the check after
        // the second load of the same placement can show that the same object is reused and not
        // replaced.
        Object handler = MintegralMediationAdapter.S_REWARD_VIDEO_HANDLER_HASH_MAP.get("mtg-reward");
        assertEquals("MintegralRewardAd", load("reward_mtg", 7));
        assertSame(handler, MintegralMediationAdapter.S_REWARD_VIDEO_HANDLER_HASH_MAP.get("mtg-reward"));
        assertEquals("MintegralNativeAd", load("native_mtg", 5));
    }

    @Test
    public void networkAndAdapterErrorsKeepTheirCodes() {
        // Each placement fails in a different way, and each assertion checks that the code the
        // adapter reports reaches the listener unchanged.
        assertEquals("error 1001", load("open_none", 3));
        assertEquals("error 103", load("open_empty", 3));
        assertEquals("error 108", load("reward_mtg_fail", 7));
    }
}
