package com.bytedance.sdk.openadsdk.mediation.isa.waterfall;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.mediation.common.MediationContextProvider;
import com.bytedance.sdk.openadsdk.mediation.common.store.SlotConfigStore;
import com.bytedance.sdk.openadsdk.mediation.common.util.RequestIdHelper;
import com.bytedance.sdk.openadsdk.mediation.isa.init.ConfigProvider;
import com.bytedance.sdk.openadsdk.mediation.isa.model.AdRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.config.AdEventHelper;
import com.bytedance.sdk.openadsdk.mediation.core.util.MediationLogger;
import com.bytedance.sdk.openadsdk.mediation.core.util.TestSlotHelper;

import java.util.Map;

/**
 * A class representing a request to load an ad.
 */
public class AdLoadRequest implements AdRequest {

    // The ad request object from the PAGRequest class
    private PAGRequest request;

    // The placement id of the ad unit
    private String placementId;
    // The type of the ad
    private int adType;

    // The id of the request
    private String requestId = RequestIdHelper.generate();

    // The id of the parent request, if applicable
    private String parentRequestId = "";
    // The plan for the ad request, if applicable
    private AdLoadPlan adapter;
    // The context for the ad request
    private Context context;

    // The scenario for the ad request, if any
    private String scenario;

    // The start time of the request
    private long startTime = SystemClock.elapsedRealtime();

    // The desired ordinal of the ad request (1 by default)
    private int ordinal = 1;
    // The priority of the ad request (1 by default)
    private int priority = 1;
    private String configValue;
    private int loadSource;


    // The width of the ad request, in pixels (640 by default)
    private int width = 640;
    // The height of the ad request, in pixels (320 by default)
    private int height = 320;

    // The timeout for the ad request, if applicable
    private int timeout;

    // The mode for loading the ad (default is 0)
    private int loadMode = 0;

    // The test tag for the ad request, if any
    private String testTag = "";

    // Whether the request is ready (true by default)
    private boolean ready = true;

    // Tag for the adRequest object
    private String tag;

    /**
     * A placement id holding "pagm_test_slot_" and exactly one "&" is split. For example,
     * "pagm_test_slot_1&abc" keeps "pagm_test_slot_1" as the id, parses the tag from "abc" and
     * switches to load mode 2. With no "&", or with more than one, the id is kept whole and the
     * mode stays 0.
     */
    public AdLoadRequest(PAGRequest request, String placementId, int adType) {
        if (!TextUtils.isEmpty(placementId) && placementId.contains("pagm_test_slot_")) {
            String[] split = placementId.split("&");
            if (split.length == 2) {
                placementId = split[0];
                String TAG = split[1];
                testTag = TestSlotHelper.parseTag(TAG);
                loadMode = 2;
            }
        }
        this.request = request;
        this.placementId = placementId;
        this.adType = adType;
        // create and init context
        context = request.getContext() == null ? MediationContextProvider.get() : request.getContext();

        // This reads the id after the test suffix has been removed. "-1" is stored when the slot
        // has no config entry.
        configValue = SlotConfigStore.getInstance().getString(this.placementId, "-1");

        Map<String, Object> extraInfo = request.getExtraInfo();
        if (extraInfo != null) {
            // The "scenario" extra must be a String, or this cast throws ClassCastException. A
            // null or empty value leaves the scenario null.
            String sc = (String) extraInfo.get("scenario");
            if (!TextUtils.isEmpty(sc)) {
                scenario = sc;
            }
        }

        // only banner request contains size
        if (adType == 1 && request instanceof PAGBannerRequest) {
            // A banner request must carry a size, because it is dereferenced here. Other ad types
            // keep the 640x320 defaults.
            PAGBannerSize adSize = ((PAGBannerRequest) request).getAdSize();
            width = adSize.getWidth();
            height = adSize.getHeight();
        }

        // only app open request contains timeout
        if (adType == 3 && request instanceof PAGAppOpenRequest) {
            // Only an app-open request (type 3) sets the timeout. Every other request keeps 0.
            timeout = ((PAGAppOpenRequest) request).getTimeout();
        }

        // This must run last. The test and debug slot helpers and AdLoadPlan.create all receive
        // this object and read the fields set above.
        initAdapter();
    }

    /**
     * Creates a request derived from the given one, setting either its ordinal or its priority.
     */
    public AdLoadRequest(AdLoadRequest request, int val, boolean ordinal) {
        this.requestId = RequestIdHelper.generate();
        this.startTime = SystemClock.elapsedRealtime();
        this.tag = null;
        this.configValue = SlotConfigStore.getInstance().getString(request.placementId, "-1");
        // A derived request starts not ready and gets a fresh id. It only becomes ready through
        // reuseFrom.
        this.ready = false;
        if (ordinal) {
            this.ordinal = val;
        } else {
            this.priority = val;
        }

        this.parentRequestId = request.getRequestId();
        this.request = request.request;
        this.placementId = request.placementId;
        this.testTag = request.testTag;
        this.scenario = request.scenario;
        this.adType = request.adType;

        this.width = request.width;
        this.height = request.height;
        this.loadMode = request.loadMode;

        // init with parent
        this.adapter = request.adapter;
        this.context = request.context;
    }

    /**
     * Test mode takes precedence over debug mode, and the debug slot is applied only outside test
     * mode. A new plan is created and reported only when neither the lookup nor the injection
     * produced one.
     */
    private void initAdapter() {
        // load by normal way
        adapter = ConfigProvider.getInstance().getSdkImpl().getPlan(placementId);

        // inject the test slot configuration
        if (loadMode == 2) {
            MediationLogger.log("PAGMediationSDK", placementId, "load by test id");
            adapter = TestSlotHelper.applyTestSlot(adapter, this);
        }
        // inject the debug slot configuration when debugging is enabled
        else if (MediationLogger.isDebugEnabled()) {
            adapter = TestSlotHelper.applyDebugSlot(adapter, this);
        }

        if (adapter == null) {
            adapter = AdLoadPlan.create(this);
            AdEventHelper.reportRequest(this);
        }
    }

    /**
     * Takes over the request id of the given request and marks this request as ready.
     *
     * @param other 上一次加载的请求
     */
    public void reuseFrom(AdLoadRequest other) {
        // The request id is taken over from the other request, and nothing else is copied.
        requestId = other.getRequestId();
        ready = true;
    }

    /**
     * Creates a derived request with the given ordinal.
     */
    public AdLoadRequest withOrdinal(int ordinal) {
        return new AdLoadRequest(this, ordinal, true);
    }

    /**
     * This always sets priority 4 and leaves the ordinal at 1.
     */
    public AdLoadRequest withPriority() {
        return new AdLoadRequest(this, 4, false);
    }

    public Map<String, Object> getExtraInfo() {
        return request.getExtraInfo();
    }

    public Bundle getNetworkExtrasBundle() {
        return request.getNetworkExtrasBundle();
    }

    public int getMuteStatus() {
        return request.getMuteStatus();
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRequestId() {
        return requestId;
    }

    public Context getContext() {
        return context;
    }

    public String getScenario() {
        return scenario;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAdType() {
        return adType;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public boolean isReady() {
        return ready;
    }


    public int getLoadMode() {
        return loadMode;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public String getTestTag() {
        return testTag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * This is non-zero only for app-open requests. Derived requests do not copy it.
     */
    public int getTimeout2() {
        return timeout;
    }

    public AdLoadPlan getAdapter() {
        return adapter;
    }

    public int getPriority() {
        return priority;
    }

    public String getConfigValue() {
        return configValue;
    }


    @Override
    public String getSlotId() {
        return placementId;
    }

    @Override
    public AdLoadPlan getAdUnitConfig() {
        return adapter;
    }

    /**
     * Marks what started the load (2 ready, 4 listen, 5 batch, 6 show).
     */
    @Override
    public AdLoadRequest withLoadSource(int loadSource) {
        this.loadSource = loadSource;
        return this;
    }

    public int getLoadSource() {
        return loadSource;
    }

    @Override
    public int getRequestMode() {
        return loadMode;
    }

    @Override
    public int getAdCount() {
        return 1;
    }

    @Override
    public AdLoadRequest copy() {
        return new AdLoadRequest(this, ordinal, true);
    }
}
