package com.bytedance.sdk.openadsdk.mediation.fa.saq;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.EzX.RR;
import com.bytedance.sdk.openadsdk.mediation.EzX.fa;
import com.bytedance.sdk.openadsdk.mediation.EzX_2;
import com.bytedance.sdk.openadsdk.mediation.ZA.saq_2;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App-open ad adapter; besides forwarding events, it keeps each loaded instance findable by its
 * load listener until shown.
 */
public class saq extends PAGAppOpenAd {

  private static final String EzX = "saq";

  // Ads by the listener they were loaded with, removed once shown or failed
  private static final ConcurrentHashMap<PAGAppOpenAdLoadListener, saq> saq_4 =
          new ConcurrentHashMap<>();

  private final PAGAppOpenRequest ZSn;
  private final PAGAppOpenAdLoadListener fa_3;
  private final Context gEV;

  private com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL.saq ZA;
  private PAGAppOpenAdInteractionListener KzK;
  private PAGAppOpenAdInteractionCallback RR;

  private EzX_2 AJ;
  private int WL = 0;

  public saq(PAGAppOpenRequest request, PAGAppOpenAdLoadListener loadListener) {
    this.ZSn = request;
    this.gEV = request.getContext() != null
            ? request.getContext()
            : saq_2.saq();
    // The request timeout is passed to the loader during saq.
    this.WL = request.getTimeout();
    this.fa_3 = loadListener;
  }

  public void saq(String slotId, String sdkParams) {
    ZA = new com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL.saq(gEV, slotId);
    Map<String, String> map = new HashMap<>();
    Map<String, Object> extraInfo = ZSn.getExtraInfo();
    String scenario = "";
    if (extraInfo != null) {
      scenario = (String) extraInfo.get("scenario");
      for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
        map.put(entry.getKey(), String.valueOf(entry.getValue()));
      }
    }

    RR request = new RR.saq()
            .saq(
                    fa.EzX(gEV),
                    fa.ZSn(gEV)
            )
            .ZSn(WL)
            .ZA(true)
            .saq(true)
            .saq("publisher_bundle", ZSn.getNetworkExtrasBundle())
            .EzX(sdkParams)
            .ZA(ZSn.getMuteStatus())
            .saq(map)
            .ZSn(scenario)
            .saq();
    // Registered before the load starts, so the static lookup finds the ad even while loading;
    // whether it is ready is checked in saq(). A failed load removes it again.
    saq_4.put(fa_3, this);
    // The null second argument is passed to the loader as is.
    ZA.saq(request, null, new com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL.ZSn() {
      @Override
      public void saq(com.bytedance.sdk.openadsdk.mediation.EzX.saq_2 error) {
        saq_4.remove(fa_3, saq.this);
        fa_3.onError(error.saq, error.EzX);
      }

      @Override
      public void saq() {
        fa_3.onAdLoaded(saq.this);
      }
    });
  }

  @Override
  public void setAdInteractionListener(PAGAppOpenAdInteractionListener adInteractionListener) {
    this.KzK = adInteractionListener;
  }


  @Override
  public void setAdInteractionCallback(PAGAppOpenAdInteractionCallback adInteractionCallback) {
    this.RR = adInteractionCallback;
  }

  @Override
  public void show(Activity activity) {
    show(activity, null);
  }

  @Override
  public void show(Activity activity, Map<String, Object> map) {
    // Removing the entry on show stops the static lookup from returning an ad that is already
    // shown, and lets the map release it.
    if (fa_3 != null) {
      saq_4.remove(fa_3);
    }
    ZA.saq(new com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL.EzX() {
      @Override
      public void onAdShowed() {
        if (KzK != null) {
          KzK.onAdShowed();
        }
        if (RR != null) {
          RR.onAdShowed();
        }
      }

      @Override
      public void onAdClicked() {
        if (KzK != null) {
          KzK.onAdClicked();
        }
        if (RR != null) {
          RR.onAdClicked();
        }
      }

      @Override
      public void onAdDismissed() {
        if (KzK != null) {
          KzK.onAdDismissed();
        }
        if (RR != null) {
          RR.onAdDismissed();
        }
      }

      @Override
      public void onAdShowFailed(PAGMErrorModel error) {
        // Only the interaction callback hears about show failures.
        if (RR != null) {


          RR.onAdShowFailed(new PAGErrorModel(error.getErrorCode(),error.getErrorMessage()));
        }
      }

      @Override
      public void onAdReturnRevenue(HashMap<String, String> map) {
        // The revenue object is created on first use and shared with getPAGRevenueInfo.
        if (AJ == null) {
          AJ = new EzX_2(ZA, "AppOpenAd");
        }
        if (RR != null) {
          RR.onAdReturnRevenue(AJ.saq(map));
        }
      }
    });
    ZA.saq(activity, map);
  }

  @Override
  public Map<String, Object> getMediaExtraInfo() {
    return ZA == null ? null : ZA.gEV();
  }

  @Override
  public boolean isReady() {
    return ZA != null && ZA.WL();
  }

  @Override
  public void win(Double aDouble) {

  }

  @Override
  public void loss(Double aDouble, String s, String s1) {

  }

  @Override
  public Object getExtraInfo(String key) {
    return null;
  }

  @Override
  public PAGRevenueInfo getPAGRevenueInfo() {
    if (AJ == null) {
      AJ = new EzX_2(ZA, "AppOpenAd");
    }
    return AJ;
  }

  /**
   * Returns this ad only when the loader reports fa() true, and null before saq has run.
   */
  public PAGAppOpenAd saq() {
    return (ZA != null && ZA.fa()) ? this : null;
  }

  /**
   * Returns null for a null listener, an unknown or already shown ad, or one whose loader is not
   * in the fa() state.
   */
  public static PAGAppOpenAd saq(PAGAppOpenAdLoadListener loadListener) {
    if (loadListener == null) {
      return null;
    }
    saq adAdapter = saq_4.get(loadListener);
    if (adAdapter == null) {
      return null;
    }
    return adAdapter.saq();
  }
}
