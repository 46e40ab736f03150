/*
 * Checks SDK start-up and config storage. After setup, the unified config must be the one chosen
 * and the adapters of both networks must report success. An init callback added afterwards fires
 * at once, and an unknown network fails with ERROR_NO_ADAPTER. Config saved by one unified or
 * legacy instance must be read back by a fresh instance, except for an update made memory-only,
 * and the network list must be stored encoded under "adn_config".
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.mediation.base.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.config.core.MediationConfigSwitch;
import com.bytedance.sdk.openadsdk.mediation.core.adapter.registry.AdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.core.adn.AdnInitializer;
import com.bytedance.sdk.openadsdk.mediation.core.init.legacy.LegacySdkConfig;
import com.bytedance.sdk.openadsdk.mediation.core.init.unified.UnifiedSdkConfig;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdnAdapterInfoModel;
import com.bytedance.sdk.openadsdk.mediation.isa.init.ConfigProvider;
import com.bytedance.sdk.openadsdk.mediation.isa.init.InitManager;
import com.bytedance.sdk.openadsdk.mediation.isa.init.SdkConfigImpl;
import com.bytedance.sdk.openadsdk.mediation.base.env.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.util.StringCodec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AppLauncher.class)
public class InitConfigTest {

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
    }

    @Test
    public void initPicksTheUnifiedConfigAndStartsEachNetwork() {
        assertTrue(ConfigProvider.getInstance().getSdkImpl() instanceof UnifiedSdkConfig);
        assertEquals(AdnAdapterInfoModel.STATUS_SUCCESS, AdapterRegistry.getInstance().getAdapterInfo("bigo").getStatus());
        assertEquals(AdnAdapterInfoModel.STATUS_SUCCESS, AdapterRegistry.getInstance().getAdapterInfo("mintegral").getStatus());
        int[] ready = new int[1];
        // The callback is added after init has finished, and the count of 1 checked right after
        // addInitCallback shows that it has already run.
        InitManager.getInstance().addInitCallback(new AdLoadCallback() {
            public void onReady() {
                ready[0]++;
            }
        });
        assertEquals(1, ready[0]);
        int[] code = new int[1];
        // The lambda receives an error code and an error; only the code is kept.
        new AdnInitializer(RuntimeEnvironment.getApplication()).init("unknown", (errCode, error) -> code[0] = errCode);
        assertEquals(AdnInitializer.ERROR_NO_ADAPTER, code[0]);
    }

    @Test
    public void aSavedConfigIsReadBackAfterARestart() throws Exception {
        // Setting the currency to EUR on the test config gives a value that the reading instance
        // can only get from what was saved.
        JSONObject config = TestSdk.config().put("currency", "EUR");
        for (SdkConfigImpl[] pair : new SdkConfigImpl[][]{{new UnifiedSdkConfig(), new UnifiedSdkConfig()},
                {new LegacySdkConfig(), new LegacySdkConfig()}}) {
            // pair[0] writes with false as the second argument, and a separate instance, pair[1],
            // reads, so the value cannot come from the writer's memory.
            pair[0].updateConfig(config, false);
            pair[1].loadConfig(true);
            assertEquals("EUR", pair[1].getCurrency());
            // The plan for a placement also comes back, so more than the currency was saved.
            assertEquals(5, pair[1].getPlan("open_reuse").getPlanId());
        }
        SdkConfigImpl memoryOnly = new UnifiedSdkConfig();
        // config.put changes the same object to JPY. Passing true keeps that update out of
        // storage, so a fresh instance still reads EUR.
        memoryOnly.updateConfig(config.put("currency", "JPY"), true);
        SdkConfigImpl restarted = new UnifiedSdkConfig();
        restarted.loadConfig(true);
        assertEquals("EUR", restarted.getCurrency());
    }

    @Test
    public void adnConfigIsKeptEncodedAndReadBack() throws Exception {
        MediationConfigSwitch.getInstance().applyAdnList(TestSdk.config().getJSONArray("adn_list"));
        String stored = SdkContext.getCacheStorage().getString("adn_config");
        // Decoded with StringCodec, the stored text contains the Mintegral key, while the raw
        // stored text does not.
        assertNotEquals(-1, StringCodec.decode(stored).indexOf("mtg-key"));
        assertEquals(-1, stored.indexOf("mtg-key"));
        assertEquals("mtg-app", MediationConfigSwitch.getInstance().getAdnConfig("mintegral").getAdnInfo().getAppId());
        // A network that is not configured gives null.
        assertNull(MediationConfigSwitch.getInstance().getAdnConfig("unknown"));
    }
}
