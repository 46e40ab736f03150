/*
 * Takes a shown interstitial through InterstitialCallbackHelper from show to revenue post. A local
 * HTTP server on the loopback address captures the post, and RuntimeSettings is pointed at it with
 * a current last-update time. The "inter" interstitial is then loaded, wrapped, given the helper's
 * callbacks and shown. The test checks the posted revenue JSON, the AppsFlyer log, the enabled
 * flag, that the activity is finishing after dismiss, and the first item returned by
 * awaitFirstItem.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import ads.interstitial.AwaitFirstItemKt;
import ads.interstitial.InterstitialCallbackHelper;
import app.AppLauncher;
import app.config.RuntimeSettings;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import wrapper.InterstitialAdWrapper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AppLauncher.class)
public class InterstitialHelperTest {

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
    }

    @Test
    public void aShownInterstitialLogsAndPostsItsRevenueAndItsDismissClosesTheApp() throws Exception {
        String[] posted = new String[1];
        // Port 0 lets the system choose a free port; the real port is read back when the base path
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes the whole request body a single token.
            String body = new Scanner(exchange.getRequestBody(), StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            // Set only after the response is sent, so the wait ends once the exchange is complete.
            posted[0] = body;
        });
        server.start();
        RuntimeSettings.INSTANCE.setBasePath("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/revenue");
        RuntimeSettings.retentionHours = 24;
        RuntimeSettings.refreshHours = 24;
        RuntimeSettings.INSTANCE.setLastUpdate(System.currentTimeMillis());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PAGInterstitialAd[] loaded = new PAGInterstitialAd[1];
        PAGInterstitialAd.loadAd("inter", new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
            public void onAdLoaded(PAGInterstitialAd ad) {
                loaded[0] = ad;
            }

            public void onError(int code, String message) {
            }
        });
        TestSdk.idle(() -> loaded[0] != null);

        // The callbacks are attached before show so that the show's events reach the helper.
        InterstitialCallbackHelper.INSTANCE.attachInteractionCallback(new InterstitialAdWrapper(loaded[0]));
        loaded[0].show(activity);
        TestSdk.idle(() -> posted[0] != null);
        server.stop(1);

        JSONObject revenue = new JSONObject(posted[0]);
        assertEquals("bigo", revenue.getString("adn"));
        assertEquals(7.0, revenue.getDouble("cpm"), 0);
        // The posted cpm is 7.0, while the AppsFlyer log shows revenue=0.007, which is 7.0 divided
        // by 1000.
        assertTrue(AppsFlyerLib.getInstance().getLogged().toString().contains("revenue=0.007"));
        assertTrue(RuntimeSettings.INSTANCE.getEnabled().get());
        assertTrue(activity.isFinishing());
        // runBlocking calls the suspend function from Java by passing the continuation to
        // awaitFirstItem directly.
        Object first = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> AwaitFirstItemKt.awaitFirstItem(cont));
        assertTrue(((JSONObject) first).getBoolean("is_new_mediation"));
    }
}
