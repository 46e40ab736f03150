/*
 * Acts as the SDK's bridge config, event sink and event store in one object. getEventStore and
 * getEventSink both return this, so events the sink receives go to pending and saved events go to
 * stored. Sink events stay in memory until flush turns them into one JSON array and posts it.
 * Stored events are only read back through loadEvents or straight from the package-visible list.
 * Every method that touches either list is synchronized on the instance, so add, flush, saveEvent
 * and loadEvents never interleave.
 */
package example;

import com.bytedance.sdk.openadsdk.mediation.bridge.BridgeConfig;
import com.bytedance.sdk.openadsdk.mediation.bridge.event.BridgeEvent;
import com.bytedance.sdk.openadsdk.mediation.bridge.event.EventSink;
import com.bytedance.sdk.openadsdk.mediation.bridge.network.BridgeTask;
import com.bytedance.sdk.openadsdk.mediation.bridge.store.EventStore;
import com.bytedance.sdk.openadsdk.mediation.report.model.AdEvent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's plainest bridge config: its store keeps the events, its sink collects them and
 * flush posts them as a JSON array to the endpoint.
 */
public class ExampleBridge implements BridgeConfig, EventSink, EventStore {
    private final String endpoint;
    /**
     * Sink events waiting for the next flush; flush empties it whether or not the post succeeds.
     */
    private final List<BridgeEvent> pending = new ArrayList<>();
    /**
     * Package-visible so ExampleRun can print every saved event after the run; no method of this
     * class removes entries.
     */
    final List<AdEvent> stored = new ArrayList<>();

    public ExampleBridge(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public synchronized void add(BridgeEvent event) {
        pending.add(event);
    }

    @Override
    public void setCapacity(int size) {
    }

    @Override
    public synchronized void flush() {
        StringBuilder body = new StringBuilder("[");
        for (BridgeEvent event : pending) {
            // The opening bracket makes the length 1, so a comma goes before every event but the
            // first: events a and b give [a,b], and no events give [].
            body.append(body.length() > 1 ? "," : "").append(event.toJson());
        }
        // Cleared before connecting, so a failed post does not put the events back in the list.
        pending.clear();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.append("]").toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the status waits for the server's reply; the value itself is discarded.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            System.out.println("bridge flush failed: " + e);
        }
    }

    @Override
    public synchronized void saveEvent(AdEvent event) {
        stored.add(event);
    }

    @Override
    public synchronized List<AdEvent> loadEvents(String localId, int limit) {
        // Copies the first min(limit, size) stored events, e.g. limit 100 with 3 stored returns
        // all 3; the copy keeps later saves from changing the list handed back.
        return new ArrayList<>(stored.subList(0, Math.min(limit, stored.size())));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getAppId() {
        return "example";
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public int getChannel() {
        return 1;
    }

    @Override
    public int getBatchSize() {
        return 100;
    }

    @Override
    public int getTimeout() {
        return 5000;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public EventStore getEventStore() {
        return this;
    }

    @Override
    public EventSink getEventSink() {
        return this;
    }

    @Override
    public BridgeTask getPendingTask() {
        return null;
    }

    @Override
    public BridgeTask getDefaultTask() {
        return null;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public long getLastSync() {
        return 0;
    }

    @Override
    public int getMaxSize() {
        return 1000;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public BridgeTask getTask() {
        return null;
    }
}
