/*
 * Adapts a Mintegral rewarded video to the PAGM reward ad contract. loadAd reads the unit and slot
 * ids from the server parameters. With no bid response it uses a plain handler shared per slot
 * through a static map in MintegralMediationAdapter; with a bid response it builds a fresh bid
 * handler. The class registers itself as the handler's RewardVideoListener, so load results flow
 * through onVideoLoadSuccess and onVideoLoadFail to the load callback, while show-time events go
 * to the inherited reward ad callback. showAd, isReadyStatus and getReqId act on whichever handler
 * loadAd created, so loadAd must run first.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.MintegralAdapterUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.MintegralMediationAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.Map;

public class MintegralRewardAd extends PAGMRewardAd implements RewardVideoListener {

    //mintegral reward video ad
    private MBRewardVideoHandler mbRewardVideoHandler;
    /**
     * loadAd creates only one of the two handlers: the plain one when the configuration carries no
     * bid response, the bid one otherwise.
     */
    private MBBidRewardVideoHandler mbBidRewardVideoHandler;
    protected String placementId;
    protected String adUnitId;
    /**
     * Set only by onVideoLoadSuccess; getReqId checks it before asking a handler for a request id.
     */
    protected boolean isLoadSuccess = false;

    // Reward video ad configuration.
    protected final PAGMRewardAdConfiguration mConfiguration;

    // The callback receiving reward video ad load results.
    protected final PAGMAdLoadCallback<PAGMRewardAd> mCallback;


    public MintegralRewardAd(PAGMRewardAdConfiguration adConfiguration,
                             PAGMAdLoadCallback<PAGMRewardAd> callback) {
        mConfiguration = adConfiguration;
        mCallback = callback;
    }

    public void loadAd() {
        Bundle serverParameters = mConfiguration.getServerParameters();
        Context context = mConfiguration.getContext();
        placementId = serverParameters.getString("adn_unit_id");
        adUnitId = serverParameters.getString("adn_slot_id");

        // The context check comes before the id checks, so a missing context reports its own error
        // even when the slot id is also absent.
        if (context == null) {
            mCallback.onFailure(MintegralAdapterUtils.getAdapterError(106));
            return;
        }
        // A missing unit id is tolerated and passed on as an empty string, while a missing slot id
        // below fails the load.
        if (TextUtils.isEmpty(placementId)) {
            placementId = "";
        }
        if (TextUtils.isEmpty(adUnitId)) {
            mCallback.onFailure(MintegralAdapterUtils.getAdapterError(103));
            return;
        }

        // Consent is pushed before any handler is built so it is in place for this request.
        MintegralAdapterUtils.setPAConsent(mConfiguration.getPAConsent());

        if (TextUtils.isEmpty(mConfiguration.getBidResponse())) {
            // Non-bidding handlers are shared per ad unit
            if (MintegralMediationAdapter.S_REWARD_VIDEO_HANDLER_HASH_MAP.containsKey(adUnitId)) {
                // A handler taken from the map was built by an earlier load, so the mute setting
                // and listener below are applied again to point it at this instance.
                mbRewardVideoHandler = MintegralMediationAdapter.S_REWARD_VIDEO_HANDLER_HASH_MAP.get(adUnitId);
            } else {
                mbRewardVideoHandler = new MBRewardVideoHandler(context, this.placementId, this.adUnitId);
                MintegralMediationAdapter.S_REWARD_VIDEO_HANDLER_HASH_MAP.put(adUnitId, mbRewardVideoHandler);
            }
            int muteStatus = MintegralAdapterUtils.getMuteAudioStatus(mConfiguration);
            // -1 leaves the mute setting untouched; any value other than 1 plays with sound, e.g.
            // 0 maps to 2.
            if (muteStatus != -1) {
                // 1 = mute, 2 = not mute
                mbRewardVideoHandler.playVideoMute(muteStatus == 1 ? 1 : 2);
            }
            mbRewardVideoHandler.setRewardVideoListener(this);
            // A shared handler that is already ready reports success at once without loading;
            // isLoadSuccess stays false on this path, so getReqId falls back to the superclass.
            if (mbRewardVideoHandler.isReady()) {
                mCallback.onSuccess(this);
            } else {
                mbRewardVideoHandler.load();
            }
        } else {
            // Bid handlers are not cached, so each bid load gets its own handler and loads from
            // the bid response payload.
            mbBidRewardVideoHandler = new MBBidRewardVideoHandler(context, this.placementId, this.adUnitId);
            int muteStatus = MintegralAdapterUtils.getMuteAudioStatus(mConfiguration);
            if (muteStatus != -1) {
                mbBidRewardVideoHandler.playVideoMute(muteStatus == 1 ? 1 : 2);
            }
            mbBidRewardVideoHandler.setRewardVideoListener(this);
            mbBidRewardVideoHandler.loadFromBid(mConfiguration.getBidResponse());
        }
    }

    @Override
    public void showAd(Activity context, Map<String, Object> showExtras) {
        // Two independent checks rather than else-if, so the ad shows through whichever handler
        // loadAd set.
        if (mbRewardVideoHandler != null) {
            mbRewardVideoHandler.show();
        }
        if (mbBidRewardVideoHandler != null) {
            mbBidRewardVideoHandler.showFromBid();
        }
    }

    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        // The plain handler is checked first; with neither handler set, e.g. before loadAd, the ad
        // is not ready.
        if (mbRewardVideoHandler != null) {
            return mbRewardVideoHandler.isReady() ? PAGMBaseAd.AdIsReadyStatus.AD_IS_READY : PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        } else if (mbBidRewardVideoHandler != null) {
            return mbBidRewardVideoHandler.isBidReady() ? PAGMBaseAd.AdIsReadyStatus.AD_IS_READY : PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        } else {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public String getReqId() {
        // Request ids come from a handler only after onVideoLoadSuccess has confirmed the load.
        if (mbRewardVideoHandler != null && isLoadSuccess) {
            return mbRewardVideoHandler.getRequestId();
        }
        if (mbBidRewardVideoHandler != null && isLoadSuccess) {
            return mbBidRewardVideoHandler.getRequestId();
        }
        return super.getReqId();
    }

    /**
     * Left empty: success is reported from onVideoLoadSuccess, once the video itself has loaded.
     */
    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        isLoadSuccess = true;
        mCallback.onSuccess(this);
    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
        // The SDK's failure message is turned into an ad-network error before being passed to the
        // load callback.
        mCallback.onFailure(MintegralAdapterUtils.getAdnError(s));
        PAGMLog.e("mintegral_in_pangle", "Mintegral Reward onVideoLoadFail and the reason is: " + s);
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        // Show and revenue events are dropped when no reward callback is attached; revenue is
        // reported with null.
        if (pagmRewardAdCallback != null) {
            pagmRewardAdCallback.onAdShowed();
            pagmRewardAdCallback.onAdReturnRevenue(null);
        }
    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        // A reward is granted only when reward info exists and reports a complete view; the
        // dismiss event below fires either way.
        if (rewardInfo != null) {
            if (rewardInfo.isCompleteView()) {
                if (pagmRewardAdCallback != null) {
                    String rewardInfoName = rewardInfo.getRewardName();
                    int rewardInfoAmount = 0;
                    try {
                        // The amount arrives as text: "10" gives 10, while a non-numeric or
                        // missing value leaves the amount at 0 and logs the error instead of
                        // failing the close.
                        rewardInfoAmount = Integer.parseInt(rewardInfo.getRewardAmount());
                    } catch (Exception e) {
                        PAGMLog.e("mintegral_in_pangle", "Failed to get reward amount.", e.getMessage());
                    }
                    PAGMRewardItem pagmRewardItem = new PAGMRewardItem(rewardInfoAmount, rewardInfoName);
                    pagmRewardAdCallback.onUserEarnedReward(pagmRewardItem);
                }
            }
        }

        // Dismissal is reported after the reward, so listeners see the reward before the ad is
        // gone.
        if (pagmRewardAdCallback != null) {
            pagmRewardAdCallback.onAdDismissed();
        }
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String s) {
        if (pagmRewardAdCallback != null) {
            pagmRewardAdCallback.onAdShowFailed(MintegralAdapterUtils.getAdnError(s));
        }
        Log.d("mintegral_in_pangle", "Mintegral Reward onAdShowFailed and the reason is: " + s);
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        if (pagmRewardAdCallback != null) {
            pagmRewardAdCallback.onAdClicked();
        }
    }

    /**
     * Completion and end card events are not forwarded; reward handling relies on the close
     * callback.
     */
    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {

    }
}
