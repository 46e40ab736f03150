/*
 * An immutable record of one priced ad source. The constructor is the only place its eleven fields
 * are set, and every accessor returns its field unchanged. Instances can therefore be passed
 * between callbacks without copying.
 */
package com.bytedance.sdk.openadsdk.api.model;

/** The price of one ad source and where it came from; cpm is in the config's currency. */
public class PAGAdEcpmInfo {
    private final String sdkName;
    private final String placementId;
    private final String adFormat;
    private final String adnSlotId;
    private final String adnName;
    private final int biddingType;
    private final String currency;
    private final double cpm;
    private final long loadTime;
    private final String planId;
    private final String planName;

    /**
     * Several neighbouring parameters are Strings, so swapping placementId and adnSlotId, or
     * planId and planName, still compiles; callers must keep this exact order.
     */
    public PAGAdEcpmInfo(String sdkName, String placementId, String adFormat, String adnSlotId, String adnName,
                         int biddingType, String currency, double cpm, long loadTime, String planId, String planName) {
        this.sdkName = sdkName;
        this.placementId = placementId;
        this.adFormat = adFormat;
        this.adnSlotId = adnSlotId;
        this.adnName = adnName;
        this.biddingType = biddingType;
        this.currency = currency;
        this.cpm = cpm;
        this.loadTime = loadTime;
        this.planId = planId;
        this.planName = planName;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdnSlotId() {
        return adnSlotId;
    }

    public String getAdnName() {
        return adnName;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public String getCurrency() {
        return currency;
    }

    public double getCpm() {
        return cpm;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    @Override
    public String toString() {
        // Leaves out everything but network, slot, cpm and currency: adnName x, slot s, cpm 1.5
        // and currency USD give x/s cpm=1.5 USD.
        return adnName + "/" + adnSlotId + " cpm=" + cpm + " " + currency;
    }
}
