package test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.base.settings.MediationSettings;
import com.bytedance.sdk.openadsdk.mediation.bridge.BridgeConfig;
import com.bytedance.sdk.openadsdk.mediation.bridge.BridgeHolder;
import com.bytedance.sdk.openadsdk.mediation.bridge.event.EventSink;
import com.bytedance.sdk.openadsdk.mediation.bridge.store.EventStore;
import com.bytedance.sdk.openadsdk.mediation.core.adapter.registry.AdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdnAdapterInfoModel;
import com.bytedance.sdk.openadsdk.mediation.isa.init.InitManager;
import com.bytedance.sdk.openadsdk.mediation.report.model.AdEvent;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Starts the SDK on the test config, as the app does, and records the bridge's events. */
public final class TestSdk {

    public static JSONObject config() throws Exception {
        try (InputStream in = TestSdk.class.getResourceAsStream("/test-config.json")) {
            // The \\A delimiter makes Scanner return the whole resource as one token. A missing
            // resource gives a null stream, which the Scanner constructor rejects, and an empty
            // file makes next throw.
            return new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
    }

    public static void init() throws Exception {
        System.setProperty("bigo.fail.slots", "bigo-fail");
        System.setProperty("mintegral.fail.units", "mtg-fail");
        MediationSettings.getInstance().update(new JSONObject("{\"is_new_mediation\":true,\"use_new_sdk_init\":1}"));
        InitManager.getInstance().loadData();
        InitManager.getInstance().updateConfig(config(), true);
        for (String adn : new String[]{"bigo", "mintegral"}) {
            AdnAdapterInfoModel info = AdapterRegistry.getInstance().getAdapterInfo(adn);
            // Waits at most one idle period per adapter. If an adapter never succeeds, init still
            // returns and the failure shows up later in the tests.
            idle(() -> info.getStatus() == AdnAdapterInfoModel.STATUS_SUCCESS);
        }
    }

    /** What the recording bridge's sink got. */
    public static final List<Object> SUNK = new CopyOnWriteArrayList<>();

    /** Sets an enabled bridge whose store adds to the list returned and whose sink adds to SUNK. */
    public static List<AdEvent> recordEvents() {
        // A copy-on-write list, so that adding from another thread while a test iterates over the
        // list does not throw.
        List<AdEvent> events = new CopyOnWriteArrayList<>();
        SUNK.clear();
        // The handler must return the proxy itself, which does not exist yet when the lambda is
        // built, so it reads the proxy from this one-element array.
        Object[] self = new Object[1];
        self[0] = Proxy.newProxyInstance(TestSdk.class.getClassLoader(),
                new Class<?>[]{BridgeConfig.class, EventSink.class, EventStore.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isEnabled":
                            return true;
                        case "getEventSink":
                        case "getEventStore":
                            return self[0];
                        case "add":
                            SUNK.add(args[0]);
                            return null;
                        case "saveEvent":
                            events.add((AdEvent) args[0]);
                            return null;
                        // Any other method gets 0 when it returns long or int, and null otherwise.
                        default:
                            if (method.getReturnType() == long.class) {
                                return 0L;
                            }
                            return method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                });
        // Each call returns a new list and clears SUNK, so events recorded under an earlier call
        // do not appear.
        BridgeHolder.getInstance().setConfig((BridgeConfig) self[0]);
        return events;
    }

    public static boolean hasEvent(List<AdEvent> events, String name, String key, Object value) {
        for (AdEvent event : events) {
            // The value is compared as text with optString, so 2.5 matches a stored 2.5 or "2.5",
            // and true matches "true". A missing key reads as an empty string.
            if (event.getEventName().equals(name) && String.valueOf(value).equals(event.getData().optString(key))) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper and lets worker threads go until the condition holds, 3 s at most. */
    public static void idle(BooleanSupplier condition) {
        // Runs 150 rounds of 20 ms looper time, which makes 3 s, with a 5 ms real sleep in each
        // round. A condition that is never true, such as () -> false, runs every round.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping, so an interrupt does not cut the
                // wait short.
                Thread.currentThread().interrupt();
            }
        }
    }
}
