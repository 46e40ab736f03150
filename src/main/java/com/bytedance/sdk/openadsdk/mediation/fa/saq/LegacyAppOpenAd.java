/*
 * Adapts a LegacyAppOpenLoader to the public PAGAppOpenAd API. load builds a LegacyAppOpenRequest
 * from the PAGAppOpenRequest's extras, timeout and mute status and the screen size, then reports
 * the outcome to the caller's load listener. show installs a show listener that forwards each
 * event to whichever interaction listener and callback are set. A static map from load listener to
 * ad lets getReadyAd(listener) find an ad by the listener it was loaded with; an entry lives from
 * the start of load until the load fails or show is called. The loader field is null until load
 * runs, so getMediaExtraInfo, isReady and getReadyAd give null or false before then.
 */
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
import com.bytedance.sdk.openadsdk.mediation.EzX.LegacyLoadError;
import com.bytedance.sdk.openadsdk.mediation.EzX.ScreenSize;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.EzX.LegacyAppOpenRequest;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL.LegacyAppOpenLoadListener;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL.LegacyAppOpenLoader;
import com.bytedance.sdk.openadsdk.mediation.EzX.ZA.saq.WL.LegacyAppOpenShowListener;
import com.bytedance.sdk.openadsdk.mediation.LegacyRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.base.ContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LegacyAppOpenAd extends PAGAppOpenAd {

  private static final String TAG = "LegacyAppOpenAd";

  // Ads by the listener they were loaded with, removed once shown or failed
  private static final ConcurrentHashMap<PAGAppOpenAdLoadListener, LegacyAppOpenAd> adsByListener =
          new ConcurrentHashMap<>();

  private final PAGAppOpenRequest request;
  private final PAGAppOpenAdLoadListener loadListener;
  private final Context context;

  /**
   * Created anew by each load call, so a second load drops the earlier loader; show needs load to
   * have run, since it uses this field without a null check.
   */
  private LegacyAppOpenLoader loader;
  private PAGAppOpenAdInteractionListener interactionListener;
  private PAGAppOpenAdInteractionCallback interactionCallback;

  /**
   * Created lazily by getPAGRevenueInfo or by the first revenue event, whichever comes first, and
   * reused by both afterwards.
   */
  private LegacyRevenueInfo revenueInfo;
  private int timeout = 0;

  public LegacyAppOpenAd(PAGAppOpenRequest request, PAGAppOpenAdLoadListener loadListener) {
    this.request = request;
    this.context = request.getContext() != null
            ? request.getContext()
            : ContextHolder.getContext();
    // The request timeout is passed to the loader during load.
    this.timeout = request.getTimeout();
    this.loadListener = loadListener;
  }

  public void load(String slotId, String sdkParams) {
    loader = new LegacyAppOpenLoader(context, slotId);
    Map<String, String> map = new HashMap<>();
    Map<String, Object> extraInfo = request.getExtraInfo();
    // Without extras the scenario stays empty; with extras it is whatever the "scenario" entry
    // holds, null if that key is absent, and a non-String value there makes the cast throw.
    String scenario = "";
    if (extraInfo != null) {
      scenario = (String) extraInfo.get("scenario");
      // Every extra is copied as its String.valueOf text, so a null value becomes "null" and the
      // scenario also appears in this map.
      for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
        map.put(entry.getKey(), String.valueOf(entry.getValue()));
      }
    }

    // Every request asks for an express, asynchronous load sized to the screen, and hands the
    // app's network extras over under "publisher_bundle".
    LegacyAppOpenRequest appOpenRequest = new LegacyAppOpenRequest.Builder()
            .setSize(
                    ScreenSize.getWidth(context),
                    ScreenSize.getHeight(context)
            )
            .setTimeout(timeout)
            .setExpressAd(true)
            .setAsync(true)
            .putBundle("publisher_bundle", request.getNetworkExtrasBundle())
            .setSdkParams(sdkParams)
            .setMuteStatus(request.getMuteStatus())
            .setExtras(map)
            .setScenario(scenario)
            .build();
    // Registered before the load starts, so the static lookup finds the ad even while loading;
    // whether it is ready is checked in getReadyAd(). A failed load removes it again.
    adsByListener.put(loadListener, this);
    loader.load(appOpenRequest, null, new LegacyAppOpenLoadListener() {
      @Override
      public void onError(LegacyLoadError error) {
        // The two-argument remove drops the entry only if it still maps to this ad, so another ad
        // since loaded with the same listener keeps its entry.
        adsByListener.remove(loadListener, LegacyAppOpenAd.this);
        loadListener.onError(error.code, error.message);
      }

      @Override
      public void onLoaded() {
        // Success leaves the map entry in place, so getReadyAd(listener) can return this ad until
        // it is shown.
        loadListener.onAdLoaded(LegacyAppOpenAd.this);
      }
    });
  }

  @Override
  public void setAdInteractionListener(PAGAppOpenAdInteractionListener adInteractionListener) {
    this.interactionListener = adInteractionListener;
  }


  @Override
  public void setAdInteractionCallback(PAGAppOpenAdInteractionCallback adInteractionCallback) {
    this.interactionCallback = adInteractionCallback;
  }

  @Override
  public void show(Activity activity) {
    show(activity, null);
  }

  @Override
  public void show(Activity activity, Map<String, Object> map) {
    // Removal is by key only, so whatever ad is registered under this listener goes, and
    // getReadyAd(listener) returns null from then on.
    if (loadListener != null) {
      adsByListener.remove(loadListener);
    }
    // A fresh show listener is set on each show call, before loader.show, so events from that show
    // reach it.
    loader.setShowListener(new LegacyAppOpenShowListener() {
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
        // Revenue events also go only to the callback, converted by getShowEcpm from the map the
        // loader supplies.
        if (revenueInfo == null) {
          revenueInfo = new LegacyRevenueInfo(loader, "AppOpenAd");
        }
        if (interactionCallback != null) {
          interactionCallback.onAdReturnRevenue(revenueInfo.getShowEcpm(map));
        }
      }
    });
    loader.show(activity, map);
  }

  @Override
  public Map<String, Object> getMediaExtraInfo() {
    return loader == null ? null : loader.getExtraInfoMap();
  }

  @Override
  public boolean isReady() {
    // isReady asks loader.isReady, whereas getReadyAd asks loader.isReadyToShow.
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
    // Built with the loader current at first use, which is null if this runs before load; the
    // instance is kept even when a later load replaces the loader.
    if (revenueInfo == null) {
      revenueInfo = new LegacyRevenueInfo(loader, "AppOpenAd");
    }
    return revenueInfo;
  }

  /**
   * Returns this ad only when the loader reports it ready to show, and null before load has run.
   */
  public PAGAppOpenAd getReadyAd() {
    return (loader != null && loader.isReadyToShow()) ? this : null;
  }

  /**
   * Returns null for a null listener, an unknown or already shown ad, or one whose loader is not
   * ready to show.
   */
  public static PAGAppOpenAd getReadyAd(PAGAppOpenAdLoadListener loadListener) {
    if (loadListener == null) {
      return null;
    }
    // An ad is absent here before its load starts, after its load fails and after show has been
    // called.
    LegacyAppOpenAd adAdapter = adsByListener.get(loadListener);
    if (adAdapter == null) {
      return null;
    }
    return adAdapter.getReadyAd();
  }
}
