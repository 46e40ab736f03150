/*
 * Loads a native ad from the ad network SDK and exposes it through the mediation native-ad
 * interface. loadAd reads the slot id and any bid response from the configuration, builds a
 * request and registers this object as the load listener, so the outcome reaches the load callback
 * later through onAdLoaded or onError. On success the title, description, call to action, an
 * options view and a media view are copied into the base class. An interaction listener forwards
 * show, click, error and dismiss events to pagmNativeAdCallback. registerViewForInteraction
 * depends on a prior successful load for the stored ad and views, and unregisterView reports
 * dismissal and then destroys the ad.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoAdapterUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;

import java.util.List;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.VideoController;

public class BigoNativeAd extends PAGMNativeAd implements AdLoadListener<NativeAd> {

    /**
     * Supplies the context, server parameters, bid response and mute setting; the load callback
     * receives the success or failure of each load.
     */
    private final PAGMNativeAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMNativeAd> mCallback;

    /**
     * Captured in loadAd and later used by prepareUnifiedNativeAd to build the options and media
     * views, so loadAd must run first.
     */
    private Context mContext;
    /**
     * Set only in onAdLoaded and null before a successful load, which is why the later methods
     * check it before use.
     */
    private NativeAd mNativeAd;
    /**
     * Created once per loaded ad and handed both to the base class and to the SDK registration, so
     * the same instance reaches both places.
     */
    private MediaView mediaView;
    private AdOptionsView adOptionsView;

    public BigoNativeAd(PAGMNativeAdConfiguration configuration, PAGMAdLoadCallback<PAGMNativeAd> callback) {
        mConfiguration = configuration;
        mCallback = callback;
    }

    public void loadAd() {
        // The slot id is read under "adn_slot_id"; a missing or empty value fails at once with
        // adapter error 103 and the SDK is never contacted.
        Bundle fbBundle = mConfiguration.getServerParameters();
        mContext = mConfiguration.getContext();
        String slotId = fbBundle.getString("adn_slot_id");
        if (TextUtils.isEmpty(slotId)) {
            PAGMErrorModel errorModel = BigoAdapterUtils.getAdapterError(103);
            mCallback.onFailure(errorModel);
            return;
        }

        // A non-empty bid response is attached to the request; a null or empty one leaves the
        // request keyed by slot id alone.
        NativeAdRequest.Builder builder = new NativeAdRequest.Builder().withSlotId(slotId);
        if (!TextUtils.isEmpty(mConfiguration.getBidResponse())) {
            builder.withBid(mConfiguration.getBidResponse());
        }

        // This object is the load listener, so loadAd returns nothing and the result arrives
        // through onAdLoaded or onError.
        NativeAdLoader adLoader = new NativeAdLoader.Builder()
                .withAdLoadListener(this)
                .withExt(BigoAdapterUtils.createPangleMediationInfo())
                .build();

        NativeAdRequest adRequest = (NativeAdRequest) builder.build();
        adLoader.loadAd(adRequest);
    }

    @Override
    public void onError(AdError adError) {
        // The SDK's error code and message are passed to the load callback unchanged.
        PAGMErrorModel errorModel = new PAGMErrorModel(adError.getCode(), adError.getMessage());
        mCallback.onFailure(errorModel);
    }

    @Override
    public void onAdLoaded(NativeAd data) {
        // The ad is stored, its assets copied and the listener attached before onSuccess, so the
        // caller receives a filled-in ad that already forwards events.
        mNativeAd = data;
        prepareUnifiedNativeAd(data);
        registerListener(mNativeAd);
        mCallback.onSuccess(BigoNativeAd.this);
    }

    @Override
    public void registerViewForInteraction(PAGMViewBinder binder, List<View> clickableViews) {
        // A view that is not an ImageView counts as missing; when a native callback is set this
        // stops with adapter error 105 and nothing is registered.
        View iconImageView = binder.getIconImageView();
        ImageView icon = (iconImageView instanceof ImageView) ? (ImageView) iconImageView : null;
        if (icon == null && pagmNativeAdCallback != null) {
            PAGMErrorModel errorModel = BigoAdapterUtils.getAdapterError(105);
            this.pagmNativeAdCallback.onAdShowFailed(errorModel);
            return;
        }

        ViewGroup container = binder.getContainerViewGroup();

        // The fixed tags 2, 6 and 7 are put on the title, description and call-to-action views
        // before registration so the SDK sees them when it wires up the views.
        View titleTextView = binder.getTitleTextView();
        if (titleTextView != null) {
            titleTextView.setTag(2);
        }
        View descriptionTextView = binder.getDescriptionTextView();
        if (descriptionTextView != null) {
            descriptionTextView.setTag(6);
        }
        View callToActionButtonView = binder.getCallToActionButtonView();
        if (callToActionButtonView != null) {
            callToActionButtonView.setTag(7);
        }

        // The container is registered with the media and options views created at load time;
        // without a loaded ad the registration is skipped, and setMuteAudio then does nothing
        // either.
        if (mNativeAd != null) {
            mNativeAd.registerViewForInteraction(
                    container,
                    mediaView,
                    icon,
                    adOptionsView,
                    clickableViews);
        }
        setMuteAudio();
    }

    @Override
    public void unregisterView() {
        // Dismissal is reported to the show callback first, then the SDK ad is released.
        if (pagmNativeAdCallback != null) {
            pagmNativeAdCallback.onAdDismissed();
        }
        destroy();
    }

    private void prepareUnifiedNativeAd(NativeAd nativeAd) {
        // Null assets are skipped, so the base class only receives values the ad actually
        // provides.
        if (nativeAd.getTitle() != null) {
            setTitle(nativeAd.getTitle());
        }
        if (nativeAd.getDescription() != null) {
            setAdDescription(nativeAd.getDescription());
        }
        if (nativeAd.getCallToAction() != null) {
            setActionText(nativeAd.getCallToAction());
        }
        // The options view serves as the ad logo; both views are built here so
        // registerViewForInteraction can pass the same instances.
        adOptionsView = new AdOptionsView(mContext);
        setAdLogoView(adOptionsView);
        mediaView = new MediaView(mContext);
        setMediaView(mediaView);
    }

    private void registerListener(NativeAd nativeAd) {
        // Each event is dropped while no show callback has been set.
        nativeAd.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdError(AdError adError) {
                if (pagmNativeAdCallback != null) {
                    PAGMErrorModel errorModel = new PAGMErrorModel(adError.getCode(), adError.getMessage());
                    pagmNativeAdCallback.onAdShowFailed(errorModel);
                }
            }

            @Override
            public void onAdImpression() {
                if (pagmNativeAdCallback != null) {
                    // An impression reports the show and then revenue with a null value.
                    pagmNativeAdCallback.onAdShowed();
                    pagmNativeAdCallback.onAdReturnRevenue(null);
                }
            }

            @Override
            public void onAdClicked() {
                if (pagmNativeAdCallback != null) {
                    pagmNativeAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                if (pagmNativeAdCallback != null) {
                    pagmNativeAdCallback.onAdDismissed();
                }
            }
        });
    }

    private void setMuteAudio() {
        if (mNativeAd != null) {
            // 设置静音状态
            if (mNativeAd.getCreativeType() == NativeAd.CreativeType.VIDEO) {
                VideoController videoController = mNativeAd.getVideoController();
                if (videoController != null) {
                    // A status of -1 leaves the SDK's default sound; 1 mutes and any other value
                    // unmutes, and only video creatives with a controller are touched.
                    int isMuteAudio = BigoAdapterUtils.getMuteAudioStatus(mConfiguration);
                    if (isMuteAudio != -1) {
                        videoController.mute(isMuteAudio == 1);
                    }
                }
            }
        }
    }

    private void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        // Ready unless a loaded ad reports that it has expired.
        if (mNativeAd != null && mNativeAd.isExpired()) {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        } else {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_READY;
        }
    }
}
