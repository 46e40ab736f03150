package com.bytedance.sdk.openadsdk.mediation.fa.saq;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.EzX.KzK;
import com.bytedance.sdk.openadsdk.mediation.EzX_2;
import com.bytedance.sdk.openadsdk.mediation.ZA.saq_2;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded ad that wraps a mediation loader and forwards its load and show events to the
 * publisher's listener and callback.
 */
public class gEV extends PAGRewardedAd {

  private static final String saq = "gEV";

  private PAGRewardedAdLoadListener gEV_3;
  private final PAGRewardedRequest EzX;

  private com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV.saq ZSn;
  private PAGRewardedAdInteractionListener fa;
  private PAGRewardedAdInteractionCallback KzK;

  private Context ZA;
  private EzX_2 RR;
  private String WL;

  public gEV(PAGRewardedRequest request, PAGRewardedAdLoadListener loadListener) {
    this.EzX = request;
    // Falls back to the context from saq_2.saq() when the request carries none.
    this.ZA = request.getContext() != null ? request.getContext() : saq_2.saq();
    this.gEV_3 = loadListener;
  }

  public void saq(String slotId, String sdkParams) {
    this.WL = slotId;
    EzX(slotId, sdkParams);
  }

  /**
   * Every call builds a new loader and drops any earlier one, so isReady and getMediaExtraInfo
   * only reflect the latest load.
   */
  private void EzX(String slotId, String sdkParams) {
    ZSn = new com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV.saq(ZA, slotId);
    Map<String, Object> extraInfo = EzX.getExtraInfo();
    // Stays empty when there is no extra info; if the map has no "scenario" entry the cast yields
    // null instead.
    String scenario = "";
    Map<String, String> map = new HashMap<>();
    if (extraInfo != null) {
      scenario = (String) extraInfo.get("scenario");
      for (Map.Entry<String, Object> stringObjectEntry : extraInfo.entrySet()) {
        // String.valueOf turns null values into the text "null" rather than skipping them.
        map.put(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue()));
      }
    }

    KzK adRequest = new KzK.saq()
            .saq(true)
            .saq(0.0F)
            .saq(map)
            .EzX(false)
            .ZSn(true)
            .saq("publisher_bundle", EzX.getNetworkExtrasBundle())
            .ZSn(sdkParams)
            .ZSn(EzX.getMuteStatus())
            .ZA(scenario)
            .saq();
    ZSn.saq(adRequest, new com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV.ZSn() {
      @Override
      public void saq(com.bytedance.sdk.openadsdk.mediation.EzX.saq_2 waterfallAbandonedError) {
        // Load failures and successes go straight to the load listener, so it must be non-null
        // before saq is called.
        gEV_3.onError(waterfallAbandonedError.saq, waterfallAbandonedError.EzX);
      }

      @Override
      public void saq() {
        gEV_3.onAdLoaded(gEV.this);
      }
    });
  }

  @Override
  public Map<String, Object> getMediaExtraInfo() {
    // Null until saq has been called.
    return ZSn == null ? null : ZSn.gEV();
  }

  @Override
  public boolean isReady() {
    return ZSn != null && ZSn.WL();
  }

  @Override
  public void win(Double winPrice) {

  }

  @Override
  public void loss(Double winPrice, String lossReason, String adnId) {

  }

  @Override
  public Object getExtraInfo(String key) {
    return null;
  }

  @Override
  public PAGRevenueInfo getPAGRevenueInfo() {
    // Built lazily and shared with the revenue event in show, so both report the same object.
    if (RR == null) {
      RR = new EzX_2(ZSn, "Rewarded");
    }
    return RR;
  }

  @Override
  public void setAdInteractionListener(PAGRewardedAdInteractionListener adInteractionListener) {
    this.fa = adInteractionListener;
  }

  @Override
  public void setAdInteractionCallback(PAGRewardedAdInteractionCallback adInteractionCallback) {
    this.KzK = adInteractionCallback;
  }

  @Override
  public void show(Activity activity) {
    show(activity, null);
  }

  /**
   * Calling this before saq throws, because the loader does not exist until then.
   */
  @Override
  public void show(Activity activity, Map<String, Object> map) {
    // The event listener is attached before showing so events fired during show are not lost.
    ZSn.saq(new com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV.EzX() {
      @Override
      public void onUserEarnedReward(PAGMRewardItem reward) {
        if (fa != null) {
          // Each receiver gets its own PAGRewardItem copy of the amount and name.
          fa.onUserEarnedReward(new PAGRewardItem(reward.getRewardAmount(), reward.getRewardName()));
        }
        if (KzK != null) {
          KzK.onUserEarnedReward(new PAGRewardItem(reward.getRewardAmount(), reward.getRewardName()));
        }
      }

      @Override
      public void onUserEarnedRewardFail(PAGMErrorModel error) {
        if (fa != null) {
          fa.onUserEarnedRewardFail(error.getErrorCode(), error.getErrorMessage());
        }
        if (KzK != null) {
          KzK.onUserEarnedRewardFail(new PAGErrorModel(error.getErrorCode(), error.getErrorMessage()));
        }
      }

      @Override
      public void onAdShowed() {
        if (fa != null) {
          fa.onAdShowed();
        }
        if (KzK != null) {
          KzK.onAdShowed();
        }
      }

      @Override
      public void onAdClicked() {
        if (fa != null) {
          fa.onAdClicked();
        }
        if (KzK != null) {
          KzK.onAdClicked();
        }
      }

      @Override
      public void onAdDismissed() {
        if (fa != null) {
          fa.onAdDismissed();
        }
        if (KzK != null) {
          KzK.onAdDismissed();
        }
      }

      // Show failures reach only the interaction callback, since the interaction listener gets no
      // call here.
      @Override
      public void onAdShowFailed(PAGMErrorModel error) {

        if (KzK != null) {
          KzK.onAdShowFailed(new PAGErrorModel(error.getErrorCode(),error.getErrorMessage()));
        }
      }

      @Override
      public void onAdReturnRevenue(HashMap<String, String> map) {
        if (RR == null) {
          RR = new EzX_2(ZSn, "Rewarded");
        }
        if (KzK != null) {
          KzK.onAdReturnRevenue(RR.saq(map));
        }
      }
    });
    ZSn.saq(activity, map);
  }
}
