/*
 * Wraps one adapter-level ad (PAGMBaseAd, cast to PAGMNativeAd for the native assets and view
 * binding) together with the mediation metadata the SDK attaches to it: price inputs, ranking
 * keys, network ids, labels and extras. The priceType field drives the pricing logic: getPrice,
 * the price strings, getPriceSource and the isXxx predicates all branch on it, and getPrice may
 * record a local-price fallback in fallbackState. Several members act only once: the tryMark
 * methods, reportResult and setFirstLoadTime. Wrappers sort by sortRank and then sortOrder.
 * Readiness comes from the adapter, with a slot-flag lookup as fallback when the adapter has no
 * ready API.
 */
package com.bytedance.sdk.openadsdk.mediation.nativead;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.EzX.NativeAdSlot;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.ZA.CacheEntry;
import com.bytedance.sdk.openadsdk.mediation.KzK.NativeResultReporter;
import com.bytedance.sdk.openadsdk.mediation.ZA.ZSn.saq.SlotFlagChecker;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;
import com.bytedance.sdk.openadsdk.mediation.isa.util.MediationLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Comparable is raw here, and compareTo casts its argument, so comparing against anything other
 * than a NativeAdWrapper throws ClassCastException.
 */
public class NativeAdWrapper implements Comparable {

    private String adCode;
    private String adUnitId;
    private String adPlatform;
    private String adnName;
    /**
     * Kept as a string and parsed on every getPrice call. A non-numeric value makes getPrice fall
     * back to the unscaled rawPrice.
     */
    private String ratio = "1";
    /**
     * Scales client-bidding and waterfall prices. setPriceMultiplier forces it back to 1 whenever
     * the input is non-positive or cannot be parsed.
     */
    private double priceMultiplier = 1.0f;
    private String currency;
    private String logUrl;
    private String scene;
    private double rawPrice;
    private int sortRank;
    private int sortOrder;
    private int order;
    private int priceType;
    private boolean biddingFlag;
    private boolean adnFlagged;
    private double bidPrice;
    private double floorPrice;
    private String sessionId;

    private int sendCount;

    private List<String> labels = new ArrayList<>();

    private String nativeTag;
    private String adSource;
    private String trackingId;

    private String errorCode;
    private String adSlot;
    private boolean readyFlag;
    private String placement;

    private int adnId;

    private int priority;
    /**
     * matchPriority and matchRank apply when a lookup key equals slotKey; fallbackPriority and
     * defaultRank apply otherwise. All four start at 1.
     */
    private int matchPriority = 1;
    private int fallbackPriority = 1;
    private String slotKey;
    private int matchRank = 1;
    private int defaultRank = 1;

    private int viewType;

    private boolean isTemplate = false;

    private volatile boolean loaded;
    private boolean cached;

    private PAGMBaseAd baseAd;

    /**
     * One-shot markers, each set by its tryMark method and never cleared by this class.
     */
    private volatile boolean exposed = false;
    private volatile boolean clicked = false;
    private volatile boolean done = false;
    private volatile boolean loadingFlag = false;

    /**
     * Guards reportResult so the reporter is called at most once per wrapper.
     */
    private final AtomicBoolean reported = new AtomicBoolean(false);
    /**
     * Monotonic timestamp taken at construction; reportResult measures its duration from this
     * point.
     */
    private final long createTime;
    private long firstLoadTime;
    private Map<String, Object> extras = new HashMap<>();
    private Map<String, Object> trackExtras = new HashMap<>();

    protected CacheEntry cacheRef;
    private View logoView;

    private boolean splashFlag;
    private int fallbackCount;
    private String adLabel;
    /**
     * Set to 1 by getPrice when a client-bidding ad falls back to localPrice. No shown method sets
     * it back to 0.
     */
    private int fallbackState = 0;
    private double localPrice;
    /**
     * Refreshed from the adapter on each client-bidding getPrice call; with a null baseAd the
     * previously stored value is reused.
     */
    private double clientCpm;

    public NativeAdWrapper(PAGMBaseAd baseAd) {
        this.baseAd = baseAd;
        this.createTime = SystemClock.elapsedRealtime();
    }

    public PAGMBaseAd getBaseAd() {
        return baseAd;
    }

    /**
     * The first call marks the ad as exposed and returns false; every later call returns true.
     * Callers use the false result to act only once. tryMarkClicked and tryMarkDone follow the
     * same pattern.
     */
    public boolean tryMarkExposed() {
        if (exposed) {
            return true;
        }
        exposed = true;
        return false;
    }

    public boolean tryMarkClicked() {
        if (clicked) {
            return true;
        }
        clicked = true;
        return false;
    }

    public boolean tryMarkDone() {
        if (done) {
            return true;
        }
        done = true;
        return false;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getAdSlot() {
        return adSlot;
    }

    public void setAdSlot(String adSlot) {
        this.adSlot = adSlot;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * False when there is no wrapped ad; otherwise delegates to the adapter.
     */
    public boolean isPreload() {
        if (baseAd != null) {
            return baseAd.isAdnPreload();
        }
        return false;
    }

    public int getAdnId() {
        return adnId;
    }

    public void setAdnId(int adnId) {
        this.adnId = adnId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey;
    }

    public void setMatchPriority(int matchPriority) {
        this.matchPriority = matchPriority;
    }

    public void setMatchRank(int matchRank) {
        this.matchRank = matchRank;
    }

    /**
     * Two null keys count as equal under TextUtils.equals, so a null key with a null slotKey
     * returns matchPriority. getDefaultRankForSlot chooses between its rank pair the same way.
     */
    public int getPriorityForSlot(String key) {
        return TextUtils.equals(key, slotKey) ? matchPriority : fallbackPriority;
    }

    public void setFallbackPriority(int priority) {
        this.fallbackPriority = priority;
    }

    public int getDefaultRankForSlot(String key) {
        return TextUtils.equals(key, slotKey) ? matchRank : defaultRank;
    }

    public void setDefaultRank(int defaultRank) {
        this.defaultRank = defaultRank;
    }

    /**
     * Silently ignores an empty key or a null value; putTrackExtra applies the same filter to
     * trackExtras.
     */
    public void putExtra(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            this.extras.put(key, value);
        }
    }

    public String getPageTitle() {
        return adSource;
    }

    public void setPageTitle(String title) {
        this.adSource = title;
    }

    public String getNativeTag() {
        return nativeTag;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * The first call reports the outcome along with the milliseconds elapsed since construction;
     * all later calls do nothing, whatever arguments they pass.
     */
    public void reportResult(NativeAdSlot adSlot, boolean isSuccess, boolean isCache, boolean isRtb) {
        if (!reported.getAndSet(true)) {
            long duration = SystemClock.elapsedRealtime() - createTime;
            NativeResultReporter.report(this, adSlot, duration, isSuccess, isCache, isRtb);
        }
    }

    /**
     * Only the first non-zero time sticks. For example, setFirstLoadTime(500) followed by
     * setFirstLoadTime(900) leaves 500. Passing 0 first leaves the field unset, so a later call
     * can still fill it.
     */
    public final void setFirstLoadTime(long time) {
        if (this.firstLoadTime == 0) {
            this.firstLoadTime = time;
        }
    }

    public final long getFirstLoadTime() {
        return firstLoadTime;
    }

    public Map<String, Object> getTrackExtras() {
        return trackExtras;
    }

    public void putTrackExtra(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            this.trackExtras.put(key, value);
        }
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    /**
     * For example, "2.5" gives 2.5, while "0", "-3", "abc" and null all give 1.0. The null case
     * throws inside parseDouble and is caught by the Throwable handler.
     */
    public void setPriceMultiplier(String multiplier) {
        try {
            priceMultiplier = Double.parseDouble(multiplier);
            if (priceMultiplier <= 0) {
                priceMultiplier = 1.0f;
            }
        } catch (Throwable throwable) {
            priceMultiplier = 1.0f;
        }
    }

    public String getRatio() {
        return ratio;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    /**
     * Returns 5 for a video ad and 1 otherwise, including when baseAd is null. Assumes baseAd is a
     * PAGMNativeAd; the cast fails for any other subtype.
     */
    public int getRenderType() {
        int type = 1;
        if ((baseAd != null) && ((PAGMNativeAd) baseAd).isVideo()) {
            type = 5;
        }
        return type;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int count) {
        this.sendCount = count;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public boolean isInteractive() {
        return false;
    }

    public boolean isPrefetched() {
        return false;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getAdCode() {
        return adCode;
    }

    /**
     * The price depends on priceType. Type 2 uses bidPrice, clamped to 0 when negative. Type 1
     * uses the adapter's client-bidding CPM times ratio times priceMultiplier; for example, CPM
     * 2.0, ratio "1.5" and multiplier 2 give 6.0. Type 3 scales rawPrice the same way. Any other
     * type (0, 100, ...) returns rawPrice unscaled. A ratio that fails to parse also yields
     * rawPrice.
     */
    public double getPrice() {
        double price;
        try {
            if (isExactPrice()) {
                if (getBidPrice() < 0) {
                    price = 0.0f;
                } else {
                    price = getBidPrice();
                }
            } else if (isClientBidding()) {
                if (baseAd != null) {
                    clientCpm = baseAd.getClientBiddingCpm();
                }
                // 如果客户端竞价的 cpm 不大于 0，则取本地价格
                if (clientCpm > 0) {
                    // Falls back to localPrice when the CPM is zero or negative, and flags that
                    // through fallbackState.
                    price = clientCpm * Double.valueOf(ratio) * priceMultiplier;
                } else {
                    fallbackState = 1;
                    price = localPrice * Double.valueOf(ratio) * priceMultiplier;
                }
            } else if (isWaterfallType()) {
                price = rawPrice * Double.valueOf(ratio) * priceMultiplier;
            } else {
                price = rawPrice;
            }
        } catch (NumberFormatException exception) {
            price = rawPrice;
        }
        return price;
    }


    public void setRawPrice(double rawPrice) {
        this.rawPrice = rawPrice;
    }

    public String getSubAdnName() {
        if (baseAd != null) {
            return baseAd.getSubAdnName();
        }
        return "";
    }

    public JSONObject getAdnEventExtra() {
        if (baseAd != null) {
            return baseAd.getAdnEventExtra();
        }
        return null;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(double mBidPrice) {
        bidPrice = mBidPrice;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    /**
     * Exact prices return the bid price as-is, or "-1" when it is negative. Every other type
     * reports getPrice, so for client bidding this call can also set fallbackState.
     */
    public String getPriceString() {
        if (isExactPrice()) {
            if (getBidPrice() < 0) {
                return "-1";
            } else {
                return String.valueOf(getBidPrice());
            }
        } else {
            return String.valueOf(getPrice());
        }
    }

    /**
     * Only exact-price ads report the floor, with "-1" when it is negative. Other types return the
     * computed price instead of floorPrice.
     */
    public String getFloorPriceString() {
        if (isExactPrice()) {
            if (getFloorPrice() < 0) {
                return "-1";
            } else {
                return String.valueOf(getFloorPrice());
            }
        } else {
            return String.valueOf(getPrice());
        }
    }

    /**
     * 是否是准确的价格
     */
    public boolean isExactPrice() {
        return priceType == 2;
    }

    /**
     * True for publisher-defined (0) and high-priority (100) ads, and for client-bidding (1) ads
     * whose network flag is not set. Exact (2) and waterfall (3) ads return false.
     */
    public boolean shouldReport() {
        if (priceType == 0 || priceType == 100 ||
                (priceType == 1 && !adnFlagged)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Requires a client-bidding ad with its network flag unset and its bidding flag set.
     */
    public boolean isBiddingSuccess() {
        return (priceType == 1 && !adnFlagged && biddingFlag);
    }

    public boolean isClientBidding() {
        return (priceType == 1);
    }

    /**
     * 是否是瀑布流类型
     */
    public boolean isWaterfallType() {
        return priceType == 3;
    }

    public boolean isPublisherDefined() {
        return priceType == 0;
    }

    public boolean isHighPriority() {
        return priceType == 100;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int mPriceType) {
        priceType = mPriceType;
    }

    public void setSortOrder(int order) {
        this.sortOrder = order;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortRank(int rank) {
        this.sortRank = rank;
    }

    public int getSortRank() {
        return sortRank;
    }

    /**
     * Each of these asset getters assumes a PAGMNativeAd and returns an empty string when there is
     * no wrapped ad.
     */
    public String getIconUrl2() {
        if (baseAd != null) {
            return ((PAGMNativeAd) baseAd).getIconUrl();
        }
        return "";
    }

    public String getActionText2() {
        if (baseAd != null) {
            return ((PAGMNativeAd) baseAd).getActionText();
        }
        return "";
    }

    public int getOrder() {
        return order;
    }

    public String getTitle2() {
        if (baseAd != null) {
            return ((PAGMNativeAd) baseAd).getTitle();
        }
        return "";
    }

    public String getAdDescription2() {
        if (baseAd != null) {
            return ((PAGMNativeAd) baseAd).getAdDescription();
        }
        return "";
    }

    public View getEmptyView() {
        return null;
    }

    /**
     * When the adapter reports no ready API, readiness is the negated result of the
     * SlotFlagChecker lookup. This also covers a null baseAd or a readiness check that threw.
     */
    public final boolean isReadyFor(String placement) {
        PAGMBaseAd.AdIsReadyStatus status = getReadyStatus();
        if (status == PAGMBaseAd.AdIsReadyStatus.ADN_NO_READY_API) {
            return !SlotFlagChecker.getInstance().isFlagged(placement, this);
        }
        return status == PAGMBaseAd.AdIsReadyStatus.AD_IS_READY;
    }

    /**
     * Any exception from the adapter is logged and swallowed. Both that case and a null baseAd
     * report ADN_NO_READY_API, which sends isReadyFor to the slot-flag lookup.
     */
    public PAGMBaseAd.AdIsReadyStatus getReadyStatus() {
        try {
            if (baseAd != null) {
                return baseAd.isReadyStatus();
            }
        } catch (Throwable e) {
            MediationLogger.logError("PAGMediationSDK", "isReadyStatus", e.getMessage());
        }
        return PAGMBaseAd.AdIsReadyStatus.ADN_NO_READY_API;
    }

    @Deprecated

    public View getLogoView() {

        // The logo is fetched from the adapter once, the first time it is non-null, and then
        // cached.
        if (logoView == null && baseAd != null) {
            logoView = ((PAGMNativeAd) baseAd).getAdLogoView();
        }

        // An Android view can have only one parent, so the logo is detached from its current
        // ViewGroup on each call. That way the caller can add it to a new container without an
        // IllegalStateException.
        if (logoView != null) {
            if (logoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) logoView.getParent()).removeView(logoView);
            }
        }

        return logoView;
    }

    public String getRequestId() {
        if (baseAd != null) {
            return baseAd.getReqId();
        }
        return null;
    }

    public boolean isReady() {
        return readyFlag;
    }

    public void setReady(boolean mReadyFlag) {
        readyFlag = mReadyFlag;
    }

    /**
     * Binding errors from the adapter are logged, not thrown; unregisterViews handles its errors
     * the same way.
     */
    public void registerView(PAGMViewBinder gdtViewBinder, List<View> gdtClickViews) {
        try {

            if (baseAd != null) {
                ((PAGMNativeAd) baseAd).registerViewForInteraction(gdtViewBinder, gdtClickViews);
            }
        } catch (Throwable e) {
            MediationLogger.logError("PAGMediationSDK", "registerViewForInteraction", e.getMessage());
        }
    }

    public void unregisterViews() {
        try {
            if (baseAd != null) {
                ((PAGMNativeAd) baseAd).unregisterView();
            }
        } catch (Throwable e) {
            MediationLogger.logError("PAGMediationSDK", "unregisterView", e.getMessage());
        }
    }

    public View getMediaView2() {
        if (baseAd != null) {
            return ((PAGMNativeAd) baseAd).getMediaView();
        }
        return null;
    }

    public void clearCacheRef() {
        cacheRef = null;
    }

    /**
     * Ascending order by sortRank, with sortOrder breaking ties; a null other counts as lower. For
     * example, rank 3 and order 1 against rank 3 and order 2 gives -1.
     */
    public int compareRank(NativeAdWrapper otherAd) {
        if (otherAd == null) {
            // 认为自己的 rank 更大
            return 1;
        }
        if (sortRank > otherAd.getSortRank()) {
            return 1;
        } else if (sortRank < otherAd.getSortRank()) {
            return -1;
        } else {
            if (sortOrder > otherAd.getSortOrder()) {
                return 1;
            } else if (sortOrder < otherAd.getSortOrder()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int compareTo(Object o) {
        return this.compareRank((NativeAdWrapper) o);
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * Returns a new empty map when there is no wrapped ad.
     */
    public Map<String, Object> getMediaExtraInfo() {
        if (baseAd != null) {
            return baseAd.getMediaExtraInfo();
        }
        return new HashMap<>();
    }

    /**
     * Appends mediaViews to creativeViews, which changes the caller's list when one is passed.
     * Only the binder and clickableViews are forwarded to registerView.
     */
    public void registerViewWithContainers(Context context, ViewGroup container, List<View> clickableViews, List<View> creativeViews, List<View> mediaViews, PAGMViewBinder creativeViewBinder) {
        if (mediaViews != null) {
            if (creativeViews == null) {
                creativeViews = new ArrayList<>();
            }
            creativeViews.addAll(mediaViews);
        }
        registerView(creativeViewBinder, clickableViews);
    }

    public void setSplashFlag(boolean splashFlag) {
        this.splashFlag = splashFlag;
    }

    public boolean isSplashFlag() {
        return splashFlag;
    }

    public void setAdnFlagged(boolean adnFlag) {
        adnFlagged = adnFlag;
    }

    public void setBiddingFlag(boolean biddingFlag) {
        this.biddingFlag = biddingFlag;
    }

    /**
     * A set bidding flag overrides everything and gives "undefined". Otherwise type 0 gives
     * "publisher_defined", types 1 and 2 give "exact", and types such as 3 or 100 give
     * "undefined".
     */
    public String getPriceSource() {
        if (biddingFlag) {
            return "undefined";
        } else if (priceType == 0) {
            return "publisher_defined";
        } else if (priceType == 1 || priceType == 2) {
            return "exact";
        } else {
            return "undefined";
        }
    }

    public void setFallbackCount(int fallbackCount) {
        this.fallbackCount = fallbackCount;
    }

    public String getFallbackCountString() {
        return String.valueOf(fallbackCount);
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    public String getAdLabel() {
        return adLabel;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setLocalPrice(double localPrice) {
        this.localPrice = localPrice;
    }

    public double getLocalPrice() {
        return localPrice;
    }

    /**
     * Returns 1 after getPrice has fallen back to localPrice, and 0 otherwise.
     */
    public int getFallbackState() {
        return fallbackState;
    }
}
