/*
 * Abstract rewarded ad. Events go to a PAGRewardedAdInteractionListener or a
 * PAGRewardedAdInteractionCallback, each set through its own setter. show needs an Activity and
 * optional extras. Readiness, extra info and revenue info are queried directly, and win and loss
 * report the bid outcome.
 */
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import java.util.Map;

public abstract class PAGRewardedAd {
    public abstract void setAdInteractionListener(PAGRewardedAdInteractionListener listener);

    public abstract void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback);

    public abstract void show(Activity activity);

    public abstract void show(Activity activity, Map<String, Object> extras);

    public abstract boolean isReady();

    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract Object getExtraInfo(String key);

    public abstract PAGRevenueInfo getPAGRevenueInfo();

    public abstract void win(Double winnerEcpm);

    public abstract void loss(Double winnerEcpm, String adnName, String adnSlotId);
}
