/*
 * Loads native ads through MediatedNativeAd and checks their data, registration and revenue. The
 * load helper waits until either an ad arrives or an error entry is added to calls, then returns
 * the ad, or null on error. register builds a binder on a new activity's FrameLayout with a title
 * view and an optional icon view. Registering acts as the show: success logs "showed", and failure
 * logs the error code.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGViewBinder;
import com.bytedance.sdk.openadsdk.mediation.isa.ads.MediatedNativeAd;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.PAGNativeMediaType;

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
public class NativeAdTest {
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
    }

    private PAGNativeAd load(String placement) {
        PAGNativeAd[] loaded = new PAGNativeAd[1];
        // The error callback appends to calls, so the size before the load lets the wait end when
        // an error adds one entry.
        int before = calls.size();
        new MediatedNativeAd().loadAd(new PAGNativeRequest(), placement, new PAGNativeAdLoadListener() {
            public void onAdLoaded(PAGNativeAd ad) {
                loaded[0] = ad;
            }

            public void onError(int code, String message) {
                calls.add("error " + code);
            }
        });
        // The wait ends on either outcome; after an error, loaded[0] is still null and null is
        // returned.
        TestSdk.idle(() -> loaded[0] != null || calls.size() > before);
        return loaded[0];
    }

    private void register(PAGNativeAd ad, boolean withIcon) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PAGViewBinder binder = new PAGViewBinder(new FrameLayout(activity));
        binder.titleTextView = new TextView(activity);
        binder.iconImageView = withIcon ? new ImageView(activity) : null;
        ad.registerViewForInteraction(binder, null, new PAGNativeAdInteractionCallback() {
            public void onAdShowed() {
                calls.add("showed");
            }

            public void onAdShowFailed(PAGErrorModel error) {
                calls.add("failed " + error.getErrorCode());
            }
        });
    }

    @Test
    public void loadsFromEachNetworkAndShowsOnRegister() {
        // A new MediatedNativeAd that has not loaded anything is not ready.
        assertFalse(new MediatedNativeAd().isReady());
        for (String placement : new String[]{"native_bigo", "native_mtg"}) {
            PAGNativeAd ad = load(placement);
            // The title suffix depends on the network: native-1 for the bigo placement and
            // mtg-native for the mintegral one.
            assertTrue(ad.getNativeAdData().getTitle().endsWith(placement.equals("native_bigo") ? "native-1" : "mtg-native"));
            assertEquals(PAGNativeMediaType.PAGNativeMediaTypeImage, ad.getNativeAdData().getMediaType());
            register(ad, true);
            PAGAdEcpmInfo ecpm = ad.getPAGRevenueInfo().getShowEcpm();
            // A small tolerance is used because 1.2 and 1.5 are compared as doubles.
            assertEquals(placement.equals("native_bigo") ? 1.2 : 1.5, ecpm.getCpm(), 1e-9);
        }
        assertEquals("[showed, showed]", calls.toString());
    }

    @Test
    public void aSecondRegisterOrAMissingIconFails() {
        PAGNativeAd ad = load("native_bigo");
        // Without an icon view, register fails with 105. The next register on the same ad, this
        // time with an icon, fails with 41008, the code a repeated show gives in the other tests.
        register(ad, false);
        register(ad, true);
        assertEquals("[failed 105, failed 41008]", calls.toString());
    }
}
