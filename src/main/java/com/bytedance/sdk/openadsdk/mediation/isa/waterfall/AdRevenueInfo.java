/*
 * Reports eCPM revenue info for one ad unit, taken either from the ad result that was shown or,
 * before any show, from the result held by an ad loader. getWinEcpm uses the loader's result until
 * setAdResult supplies a shown result, then gives the same answer as getShowEcpm. buildEcpmInfo
 * assembles PAGAdEcpmInfo from the result's request, slot and load plan, plus the SDK name and
 * currency from the config provider. For a shown result with platform extras set, the extras'
 * "cpm" and "currency" values are used instead of the result's price.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.waterfall;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.isa.init.ConfigProvider;
import com.bytedance.sdk.openadsdk.mediation.core.source.loader.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.core.util.MediationLogger;

import java.util.Map;

public class AdRevenueInfo extends PAGRevenueInfo {

    private final String adUnitId;
    private AdResult adResult; // 已经展示
    private AdLoader adSource;
    private Map<String, String> extras; // 展示ECPM方面，支持平台传入

    public AdRevenueInfo(String adUnitId) {
        super();
        this.adUnitId = adUnitId;
    }

    public AdRevenueInfo(AdLoader adSource, String adUnitId) {
        this.adSource = adSource;
        this.adUnitId = adUnitId;
    }

    /**
     * 获取无论展示还是未展示的最高ECPM收益信息
     */
    @Override
    public PAGAdEcpmInfo getWinEcpm() {

        if (this.adResult == null) {
            // Before a show, the loader's result is read with the non-show price key; with neither
            // a shown result nor a loader, the answer is null.
            return this.adSource == null ? null : buildEcpmInfo(adSource.getResult(), false);
        }

        return getShowEcpm();
    }

    /**
     * 获取已展示的最高ECPM收益信息
     */
    @Override
    public PAGAdEcpmInfo getShowEcpm() {

        // Returns null while no shown result has been set, because buildEcpmInfo rejects a null
        // result.
        return buildEcpmInfo(adResult, true);
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setAdResult(AdResult adResult) {
        this.adResult = adResult;
    }

    public void setAdSource(AdLoader adSource) {
        this.adSource = adSource;
    }

    private PAGAdEcpmInfo buildEcpmInfo(AdResult result, boolean showKey) {

        if (result == null) {
            return null;
        }

        AdLoadRequest r = result.getRequest();
        AdSlotConfig slot = result.getSlot();

        String sdkName = ConfigProvider.getInstance().getSdkImpl().getSdkName();
        String placementId = r.getPlacementId();
        String price = result.getPrice(showKey);

        String currency = ConfigProvider.getInstance().getSdkImpl().getCurrency();

        // Stays -1 when the price is empty or parsing fails, which marks an unknown cpm.
        double cpm = -1;
        if (!TextUtils.isEmpty(price)) {

            try {
                if (this.extras != null && showKey) {

                    /*
                     * 展示时，支持平台传入，如果未传入，则沿用PAG
                     */
                    String priceStr = this.extras.get("cpm");
                    String currencyStr = this.extras.get("currency");
                    if (!TextUtils.isEmpty(priceStr)) {

                        cpm = Double.parseDouble(priceStr);
                    }
                    if (!TextUtils.isEmpty(currencyStr)) {

                        // Only reached after a "cpm" extra parsed without error; if that parse
                        // throws, the SDK currency is kept.
                        currency = currencyStr;
                    }
                } else {

                    cpm = Double.parseDouble(price);
                    // Zero and negative prices are passed through without dividing, for example
                    // "250" becomes 2.5 but "0" stays 0.
                    if (cpm > 0) {

                        cpm = cpm / 100; // 分为单位，转为元为单位
                    }
                }
            } catch (Throwable th) {

                // A malformed price is logged rather than thrown, so an info object is still
                // returned with whatever cpm was set before the failure.
                MediationLogger.logError("PAGMediationSDK", "getEcpmFail: ", th.getMessage());
            }
        }

        return new PAGAdEcpmInfo(sdkName, placementId,
                adUnitId, slot.getSlotId(), slot.getAdnName(), slot.getBiddingType(), currency, cpm,
                result.getLoadTime(), String.valueOf(r.getAdapter().getPlanId()), r.getAdapter().getPlanName());
    }
}
