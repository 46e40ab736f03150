package com.bytedance.sdk.openadsdk.mediation.isa.waterfall;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.common.freqctl.FreqCtlRule;
import com.bytedance.sdk.openadsdk.mediation.common.freqctl.PacingRule;
import com.bytedance.sdk.openadsdk.mediation.isa.init.ConfigProvider;
import com.bytedance.sdk.openadsdk.mediation.isa.model.AdPlacement;
import com.bytedance.sdk.openadsdk.mediation.core.source.adapter.AdapterRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents a configuration for an ad slot.
 */
public class AdSlotConfig implements Comparable, AdPlacement {

    // The name of the AD network being used for the ad slot.
    private String adnName;
    /**
     * This is set only for custom networks, whose adapter is looked up by it.
     */
    private String customAdnName;
    private String exchangeRate = "1";

    // The unique identifier for the ad slot.
    private String slotId;

    // The rule for the pacing of the ad on the ad slot.
    private PacingRule pacingRule;

    // The rule for the frequency of the ad on the ad slot.
    private FreqCtlRule freqCtlRule;

    // The sub-ad type of the ad slot.
    private int subAdType;

    // A JSON object containing server parameters for the ad slot.
    private JSONObject serverParams;

    // Whether the ad slot is reusable.
    private boolean reusable;

    // The estimated bidding price for the ad slot.
    private String estBiddingPrice;

    // Whether the ad slot has a custom ad network name.
    private boolean hasCustomAdnName;

    // The bidding type for the ad slot.
    private int biddingType;

    // The CPM (cost per mille) for the ad slot.
    private String slotCpm;

    // Expiry time of an ad of this slot
    private int expireTime;

    /**
     * This is the primary ordering key. Slots with the same value are ordered by showSort.
     */
    private int loadSort;

    private int showSort;

    /**
     * This is the sum loadSort + showSort, computed in setShowSort. For example, load_sort 2 and
     * show_sort 5 give 7.
     */
    private int sortKey;

    private int planSortKey;

    private int bidFloor;

    private boolean bottom;

    private int freqCtlTimingMode;

    private String adSlotKey;

    private boolean preRequest;

    // Marks the slot for serial requests
    private int serialReq;

    private int maxTimeout;

    /**
     * Passing anything other than an AdSlotConfig throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareSortKey((AdSlotConfig) o);
    }

    public String getAdnName() {
        return adnName;
    }

    private void setAdnName(String adnName) {
        this.adnName = adnName;
    }

    public String getSlotId() {
        return slotId;
    }

    private void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    private void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public int getBiddingType() {
        return biddingType;
    }

    private void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public String getSlotCpm() {
        return slotCpm;
    }

    private void setSlotCpm(String slotCpm) {
        this.slotCpm = slotCpm;
    }

    public JSONObject getServerParams() {
        return serverParams;
    }

    private void setServerParams(JSONObject serverParams) {
        this.serverParams = serverParams;
    }

    public int getSubAdType() {
        return subAdType;
    }

    private void setSubAdType(int subAdType) {
        this.subAdType = subAdType;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    private void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public int getLoadSort() {
        return loadSort;
    }

    private void setLoadSort(int loadSort) {
        this.loadSort = loadSort;
    }

    public int getShowSort() {
        return showSort;
    }

    private void setShowSort(int showSort) {
        this.showSort = showSort;
        // The sum uses the current loadSort, so setLoadSort must be called before this. fromJson
        // keeps that order.
        this.sortKey = this.loadSort + showSort;
    }

    private void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public int getBidFloor() {
        return bidFloor;
    }

    private void setPlanSortKey(int planSortKey) {
        this.planSortKey = planSortKey;
    }

    public String getAdSlotKey() {
        return adSlotKey;
    }

    private void setAdSlotKey(String adSlotKey) {
        this.adSlotKey = adSlotKey;
    }

    public String getEstBiddingPrice() {
        return estBiddingPrice;
    }

    private void setEstBiddingPrice(String estBiddingPrice) {
        this.estBiddingPrice = estBiddingPrice;
    }

    private void setFreqCtlTimingMode(int freqCtlTimingMode) {
        this.freqCtlTimingMode = freqCtlTimingMode;
    }

    public PacingRule getPacingRule() {
        return pacingRule;
    }

    public FreqCtlRule getFreqCtlRule() {
        return freqCtlRule;
    }

    private void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    public boolean isBottom() {
        return bottom;
    }

    public boolean isReusable() {
        return reusable;
    }
    public boolean isPreRequest() {
        return preRequest;
    }

    /**
     * @return True if the ad slot is server bidding, false otherwise.
     */
    public boolean isServerBidding() {
        // Any biddingType other than 1 or 2 counts as neither client nor server bidding.
        return biddingType == 2;
    }

    /**
     * @return True if the ad slot is client bidding, false otherwise.
     */
    public boolean isClientBidding() {
        return biddingType == 1;
    }

    /**
     * Resolves the ad adapter for the ad network of the ad slot.
     *
     * @return The ad adapter for the ad slot.
     */
    public PAGMAdapter resolveAdapter() {
        // A custom network's adapter is looked up by its custom name, any other by adnName.
        if (hasCustomAdnName) {
            return AdapterRegistry.getInstance().getCustomAdapter(customAdnName);
        } else {
            return AdapterRegistry.getInstance().getAdapter(adnName);
        }
    }

    private void setSerialReq(int serialReq) {
        this.serialReq = serialReq;
    }

    public boolean isSerialReq() {
        // Only the exact value 1 means serial. 0 and any other value do not.
        return this.serialReq == 1;
    }

    /**
     * Parses the ad slot config from the given JSON object.
     *
     * @param rit  The JSON object to parse.
     * @param plan The ad load plan for the ad slot config.
     *
     * @return The parsed ad slot config.
     */
    public static AdSlotConfig fromJson(JSONObject rit, AdLoadPlan plan) {
        AdSlotConfig config = new AdSlotConfig();
        config.setAdnName(rit.optString("adn_name"));
        config.setBidFloor(rit.optInt("rit_bidfloor"));
        // The custom flag is set whenever the network is custom, even if "custom_adn_name" is
        // missing and optString yields an empty name.
        if (ConfigProvider.getInstance().getSdkImpl().isCustomAdn(rit.optString("adn_name"))) {
            config.setCustomAdnName(rit.optString("custom_adn_name"));
        }
        config.setAdSlotKey(plan.getBaseSort());
        int maxTimeout = rit.optInt("max_timeout", 0);
        // A max_timeout equal to the plan default is stored as 0, meaning no override. With a
        // default of 3000, a value of 3000 becomes 0 and 2000 stays 2000.
        config.setMaxTimeout(maxTimeout == plan.getDefaultTimeout() ? 0 : maxTimeout);
        String adSlotID2 = rit.optString("adn_slot_id");
        config.setSlotId(adSlotID2);

        int freqCtlTimingMode = rit.optInt("freqctl_timing_mode");
        config.setFreqCtlTimingMode(freqCtlTimingMode);
        // Rules are built only when the timing mode is exactly 1; otherwise both stay null. The
        // pacing rule also needs "show_pacing_rule", while the frequency rule is always built,
        // with "[]" when the array is absent.
        if (config.isFreqCtlEnabled()) {
            JSONObject pacing1 = rit.optJSONObject("show_pacing_rule");
            if (pacing1 != null) {
                config.setPacingRule(new PacingRule(plan.getAdType(), adSlotID2, "", "", freqCtlTimingMode, pacing1.optString("pacing"), pacing1.optString("rule_id")));
            }

            JSONArray freqCtl = rit.optJSONArray("show_freqctl_rules");
            config.setFreqCtlRule(new FreqCtlRule(plan.getAdType(), adSlotID2, "", rit.optString("show_freqctl_rules_version"), freqCtlTimingMode, freqCtl == null ? "[]" : freqCtl.toString()));
        }

        config.setBiddingType(rit.optInt("req_bidding_type"));
        config.setSlotCpm(rit.optString("slot_cpm", "0"));
        config.setExchangeRate(rit.optString("exchange_rate", "1"));
        // This must come before setShowSort, which derives sortKey from it.
        config.setLoadSort(rit.optInt("load_sort"));
        config.setShowSort(rit.optInt("show_sort"));
        // 1800000 is used when the key is absent.
        config.setExpireTime(rit.optInt("ad_expired_time", 1800000));
        config.setServerParams(rit.optJSONObject("server_params"));
        config.setReusable(rit.optInt("if_reuse_ads", 0));
        config.setPreRequest(rit.optInt("if_pre_request", 0));
        config.setPlanSortKey(plan.getPlanSortKey());
        config.setSubAdType(rit.optInt("sub_adtype"));
        config.setEstBiddingPrice(rit.optString("est_bidding_price", "0"));
        config.setBottom(rit.optInt("is_bottom", 0) == 1);
        config.setSerialReq(rit.optInt("serial_req", 0));

        // A serial slot with no own timeout, including one zeroed above, falls back to the plan
        // default narrowed to int.
        if (config.isSerialReq() && config.getMaxTimeout() == 0) {
            config.setMaxTimeout(
                    Long.valueOf(plan.getDefaultTimeout()).intValue()
            );
        }

        return config;
    }

    public int compareSortKey(AdSlotConfig slotConfig) {
        // Null sorts after every non-null config.
        if (null == slotConfig) {
            return 1;
        }
        // Equal loadSort and showSort compare as 0. The sum in sortKey plays no part here.
        if (this.loadSort == slotConfig.loadSort) {
            return Integer.compare(this.showSort, slotConfig.showSort);
        }
        return Integer.compare(this.loadSort, slotConfig.loadSort);
    }

    private void setPreRequest(int preRequest) {
        // Only the value 1 enables pre-request.
        this.preRequest = preRequest == 1;
    }

    private void setCustomAdnName(String customAdnName) {
        this.hasCustomAdnName = true;
        this.customAdnName = customAdnName;
    }

    private void setPacingRule(PacingRule pacingRule) {
        this.pacingRule = pacingRule;
    }

    private void setFreqCtlRule(FreqCtlRule freqCtlRule) {
        this.freqCtlRule = freqCtlRule;
    }

    private void setReusable(int reusable) {
        // Only the value 1 marks the slot reusable.
        this.reusable = reusable == 1;
    }

    public boolean isFreqCtlEnabled() {
        return freqCtlTimingMode == 1;
    }

    private void setMaxTimeout(int maxTimeout) {
        this.maxTimeout = maxTimeout;
    }

    /**
     * @return Max timeout of the ad slot
     */
    public int getMaxTimeout() {
        return maxTimeout;
    }

    @Override
    public boolean isReuseEnabled() {
        return reusable;
    }

    /**
     * A slot's ads always come from a request to its network.
     */
    @Override
    public boolean isRequestFree() {
        return false;
    }

    @Override
    public boolean isPreRequestEnabled() {
        return preRequest;
    }

    /**
     * The reuse cache keeps ads per network slot.
     */
    @Override
    public String getPlacementId() {
        return slotId;
    }
}
