/*
 * Checks the bridge that forwards ad events to an outside log sink. One test loads and shows an
 * app-open ad, expects request, show and click events with their slot and ecpm, and expects the
 * recorded list to equal TestSdk.SUNK. Another test clears the bridge config and expects nothing
 * to reach the sink. The remaining tests cover the DefaultBridgeConfig encrypt and decrypt round
 * trip, which depends on the key kept in cache storage, and BridgeAdapter, which presents an
 * AdEvent as a LogEvent.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.component.log.core.api.event.LogEvent;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.mediation.base.env.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.bridge.BridgeHolder;
import com.bytedance.sdk.openadsdk.mediation.bridge.event.BridgeAdapter;
import com.bytedance.sdk.openadsdk.mediation.bridge.event.DefaultBridgeConfig;
import com.bytedance.sdk.openadsdk.mediation.isa.ads.MediatedAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.report.model.AdEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.AppLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AppLauncher.class)
public class BridgeTest {

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
    }

    @Test
    public void anAppOpenAdsRequestShowAndClickReachTheSinkAndStore() {
        // The final assertion compares this recorded list with what reached the sink, so every
        // recorded event must also have been sunk, in the same order.
        List<AdEvent> events = TestSdk.recordEvents();
        PAGAppOpenAd[] loaded = new PAGAppOpenAd[1];
        new MediatedAppOpenAd().loadAd(new PAGAppOpenRequest(), "open_wrong", new PAGAppOpenAdLoadListener() {
            public void onAdLoaded(PAGAppOpenAd ad) {
                loaded[0] = ad;
            }

            public void onError(int code, String message) {
            }
        });
        TestSdk.idle(() -> loaded[0] != null);
        // One show is expected to produce the click event as well, as the loop below checks.
        loaded[0].show(Robolectric.buildActivity(Activity.class).setup().get());
        // For each event name, both the slot id and the ecpm string must be present.
        for (String name : new String[]{"request", "show", "click"}) {
            assertTrue(name, TestSdk.hasEvent(events, name, "slot_id", "wrong-1"));
            assertTrue(name, TestSdk.hasEvent(events, name, "ecpm", "100"));
        }
        assertEquals(events, TestSdk.SUNK);
    }

    @Test
    public void nothingIsSentWithoutAnEnabledConfig() {
        // With the config null the load must still finish, so the wait accepts either callback.
        BridgeHolder.getInstance().setConfig(null);
        // Cleared after the config is removed, so any entry found afterwards must come from this
        // load.
        TestSdk.SUNK.clear();
        boolean[] done = new boolean[1];
        new MediatedAppOpenAd().loadAd(new PAGAppOpenRequest(), "open_wrong", new PAGAppOpenAdLoadListener() {
            public void onAdLoaded(PAGAppOpenAd ad) {
                done[0] = true;
            }

            public void onError(int code, String message) {
                done[0] = true;
            }
        });
        TestSdk.idle(() -> done[0]);
        assertTrue(TestSdk.SUNK.isEmpty());
    }

    @Test
    public void encryptionNeedsTheSameKey() {
        DefaultBridgeConfig config = new DefaultBridgeConfig();
        // The ciphertext must differ from the plain text and must decrypt back to it while the
        // stored key is unchanged.
        String cipher = config.encrypt("ad event");
        assertNotEquals("ad event", cipher);
        assertEquals("ad event", config.decrypt(cipher));
        // After "bridge_key" in cache storage is replaced, decrypting the old ciphertext returns
        // null.
        SdkContext.getCacheStorage().putString("bridge_key", "another key");
        assertNull(config.decrypt(cipher));
    }

    @Test
    public void theAdapterShowsTheRecordAsItHoldsIt() throws Exception {
        JSONObject data = new JSONObject().put("placement_id", "p1").put("nested", new JSONObject().put("k", 1));
        // The event is built with priority 3 and its type is then set to 2, so the adapter's
        // getType and getPriority return different values and cannot be confused.
        AdEvent event = new AdEvent("show", data, (byte) 3);
        event.setType((byte) 2);
        LogEvent adapter = new BridgeAdapter(event);
        // getData returns the same JSONObject instance that was passed in.
        assertSame(data, adapter.getData());
        // The payload, looked up by the event's local id, still holds the nested object and its
        // value.
        assertEquals(1, adapter.getPayload().getJson(event.getLocalId()).getJSONObject("nested").getInt("k"));
        assertEquals(event.getLocalId(), adapter.getLocalId());
        assertEquals(2, adapter.getType());
        assertEquals(3, adapter.getPriority());
        assertEquals(0, adapter.getFlags());
        JSONObject json = new JSONObject(adapter.toJson());
        // In the adapter's JSON, the genTime field holds the event name and the event field holds
        // the data.
        assertEquals("show", json.getString("genTime"));
        assertEquals("p1", json.getJSONObject("event").getString("placement_id"));
    }
}
