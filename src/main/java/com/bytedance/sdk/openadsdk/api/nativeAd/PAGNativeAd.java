/*
 * Abstract native ad. The app binds its views through one of two registerViewForInteraction forms:
 * explicit container, click, creative and logo views with a PAGNativeAdInteractionListener, or a
 * PAGViewBinder with a PAGNativeAdInteractionCallback. Assets come from getNativeAdData, while
 * readiness, extras and revenue info are queried directly.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import java.util.List;
import java.util.Map;

public abstract class PAGNativeAd {
    public abstract void registerViewForInteraction(ViewGroup adContainerView, List<View> clickViews, List<View> creativeViews,
                                                    View logoView, PAGNativeAdInteractionListener listener);

    public abstract void registerViewForInteraction(PAGViewBinder viewBinder, List<View> creativeViews,
                                                    PAGNativeAdInteractionCallback callback);

    public abstract void showPrivacyActivity();

    public abstract void unregisterView();

    public abstract PAGNativeAdData getNativeAdData();

    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract Object getExtraInfo(String key);

    public abstract boolean isReady();

    public abstract PAGRevenueInfo getPAGRevenueInfo();

    /**
     * win and loss take the winning eCPM as a Double; loss also takes adnName and adnSlotId.
     */
    public abstract void win(Double winnerEcpm);

    public abstract void loss(Double winnerEcpm, String adnName, String adnSlotId);
}
