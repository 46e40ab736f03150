/*
 * Adapts a LegacyRewardLoader to the public PAGRewardedAd API. load records the slot id and builds
 * a LegacyAdRequest from the PAGRewardedRequest's extras, scenario, mute status and network
 * extras. Autoplay is on, volume is 0 and the async flag is off in every request. The loader's
 * load result goes straight to the load listener given at construction. show installs a show
 * listener that forwards reward, show, click and dismiss events to whichever interaction listener
 * and callback are set, converting reward items and errors to the public types. There is no static
 * lookup of ads by listener here.
 */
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
import com.bytedance.sdk.openadsdk.mediation.EzX.LegacyLoadError;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.EzX.LegacyAdRequest;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV.LegacyRewardLoadListener;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV.LegacyRewardLoader;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.gEV.LegacyRewardShowListener;
import com.bytedance.sdk.openadsdk.mediation.LegacyRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.bytedance.sdk.openadsdk.mediation.base.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public class LegacyRewardedAd extends PAGRewardedAd {

  private static final String TAG = "LegacyRewardedAd";

  private PAGRewardedAdLoadListener loadListener;
  private final PAGRewardedRequest request;

  /**
   * Null until load runs, so getMediaExtraInfo and isReady return null and false before then; each
   * load replaces it.
   */
  private LegacyRewardLoader loader;
  private PAGRewardedAdInteractionListener interactionListener;
  private PAGRewardedAdInteractionCallback interactionCallback;

  private Context context;
  private LegacyRevenueInfo revenueInfo;
  private String slotId;

  public LegacyRewardedAd(PAGRewardedRequest request, PAGRewardedAdLoadListener loadListener) {
    this.request = request;
    // Falls back to the app context from ContextHolder when the request carries none.
    this.context = request.getContext() != null ? request.getContext() : ContextHolder.getContext();
    this.loadListener = loadListener;
  }

  /**
   * Calling load again builds a new loader and request and replaces the previous loader.
   */
  public void load(String slotId, String sdkParams) {
    this.slotId = slotId;
    startLoad(slotId, sdkParams);
  }

  private void startLoad(String slotId, String sdkParams) {
    loader = new LegacyRewardLoader(context, slotId);
    Map<String, Object> extraInfo = request.getExtraInfo();
    // Without extras the scenario stays empty; otherwise it is the "scenario" entry, null when
    // that key is absent, and a non-String value makes the cast throw.
    String scenario = "";
    Map<String, String> map = new HashMap<>();
    if (extraInfo != null) {
      scenario = (String) extraInfo.get("scenario");
      // Each extra is stored as its String.valueOf text, so a null value becomes "null" and the
      // scenario is copied here too.
      for (Map.Entry<String, Object> stringObjectEntry : extraInfo.entrySet()) {
        map.put(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue()));
      }
    }

    // Autoplay, zero volume, express and a synchronous flag are fixed for every request; the mute
    // status and network extras still come from the app's request.
    LegacyAdRequest adRequest = new LegacyAdRequest.Builder()
            .setAutoPlay(true)
            .setVolume(0.0F)
            .setExtras(map)
            .setAsync(false)
            .setExpressAd(true)
            .putBundle("publisher_bundle", request.getNetworkExtrasBundle())
            .setSdkParams(sdkParams)
            .setMuteStatus(request.getMuteStatus())
            .setScenario(scenario)
            .build();
    loader.load(adRequest, new LegacyRewardLoadListener() {
      @Override
      public void onError(LegacyLoadError waterfallAbandonedError) {
        // Load failures and successes go straight to the load listener, so it must be non-null
        // before load is called.
        loadListener.onError(waterfallAbandonedError.code, waterfallAbandonedError.message);
      }

      @Override
      public void onLoaded() {
        // The ad hands itself to the listener; isReady and getMediaExtraInfo then read from the
        // loader this load created.
        loadListener.onAdLoaded(LegacyRewardedAd.this);
      }
    });
  }

  @Override
  public Map<String, Object> getMediaExtraInfo() {
    // Null until load has been called.
    return loader == null ? null : loader.getExtraInfoMap();
  }

  @Override
  public boolean isReady() {
    return loader != null && loader.isReady();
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
    // Created lazily and shared with the revenue event in show, so both use the loader current at
    // first use, or null if this runs before load.
    if (revenueInfo == null) {
      revenueInfo = new LegacyRevenueInfo(loader, "Rewarded");
    }
    return revenueInfo;
  }

  @Override
  public void setAdInteractionListener(PAGRewardedAdInteractionListener adInteractionListener) {
    this.interactionListener = adInteractionListener;
  }

  @Override
  public void setAdInteractionCallback(PAGRewardedAdInteractionCallback adInteractionCallback) {
    this.interactionCallback = adInteractionCallback;
  }

  @Override
  public void show(Activity activity) {
    show(activity, null);
  }

  /**
   * Calling this before load throws, because the loader does not exist until then.
   */
  @Override
  public void show(Activity activity, Map<String, Object> map) {
    // A new show listener replaces any earlier one on each call, and it is set before loader.show
    // so events from this show reach it.
    loader.setShowListener(new LegacyRewardShowListener() {
      @Override
      public void onUserEarnedReward(PAGMRewardItem reward) {
        if (interactionListener != null) {
          // Each target gets its own PAGRewardItem built from the amount and name of the adapter's
          // reward item.
          interactionListener.onUserEarnedReward(new PAGRewardItem(reward.getRewardAmount(), reward.getRewardName()));
        }
        if (interactionCallback != null) {
          interactionCallback.onUserEarnedReward(new PAGRewardItem(reward.getRewardAmount(), reward.getRewardName()));
        }
      }

      @Override
      public void onUserEarnedRewardFail(PAGMErrorModel error) {
        if (interactionListener != null) {
          // The listener gets the error code and message as two values, while the callback gets
          // them wrapped in one PAGErrorModel.
          interactionListener.onUserEarnedRewardFail(error.getErrorCode(), error.getErrorMessage());
        }
        if (interactionCallback != null) {
          interactionCallback.onUserEarnedRewardFail(new PAGErrorModel(error.getErrorCode(), error.getErrorMessage()));
        }
      }

      @Override
      public void onAdShowed() {
        if (interactionListener != null) {
          interactionListener.onAdShowed();
        }
        if (interactionCallback != null) {
          interactionCallback.onAdShowed();
        }
      }

      @Override
      public void onAdClicked() {
        if (interactionListener != null) {
          interactionListener.onAdClicked();
        }
        if (interactionCallback != null) {
          interactionCallback.onAdClicked();
        }
      }

      @Override
      public void onAdDismissed() {
        if (interactionListener != null) {
          interactionListener.onAdDismissed();
        }
        if (interactionCallback != null) {
          interactionCallback.onAdDismissed();
        }
      }

      @Override
      public void onAdShowFailed(PAGMErrorModel error) {

        // Show failures reach only the interaction callback, never the interaction listener.
        if (interactionCallback != null) {
          interactionCallback.onAdShowFailed(new PAGErrorModel(error.getErrorCode(),error.getErrorMessage()));
        }
      }

      @Override
      public void onAdReturnRevenue(HashMap<String, String> map) {
        // Revenue goes only to the callback, converted by getShowEcpm from the map the loader
        // supplies.
        if (revenueInfo == null) {
          revenueInfo = new LegacyRevenueInfo(loader, "Rewarded");
        }
        if (interactionCallback != null) {
          interactionCallback.onAdReturnRevenue(revenueInfo.getShowEcpm(map));
        }
      }
    });
    // The map is null when this is reached through show(Activity).
    loader.show(activity, map);
  }
}
