/*
 * Loads a native ad from the ad network SDK and renders it as a banner through the mediation
 * banner interface. loadAd checks the slot id, maps the requested banner size against the sizes
 * BigoAdapterUtils supports, then sends the request with this object as the load listener.
 * onAdLoaded stores the ad and attaches an interaction listener that forwards events to
 * pagmBannerAdCallback before reporting success. getBannerView builds a PAGMNativeAdBannerView
 * from the ad's text assets plus new media and options views, registers it with the SDK and
 * applies the mute setting, so it depends on a prior successful load.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoAdapterUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdBannerView;

import java.util.ArrayList;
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

public class BigoNativeBannerAd extends PAGMBannerAd implements AdLoadListener<NativeAd> {

    /**
     * Supplies the context, server parameters, requested banner size, bid response and mute
     * setting.
     */
    private final PAGMBannerAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMBannerAd> mCallback;

    /**
     * Chosen in loadAd before the request is sent, so every ad that reaches onAdLoaded has a
     * non-null size for getBannerView.
     */
    private PAGMBannerSize pagmBannerSize;
    /**
     * Captured in loadAd and used by getBannerView to build the banner layout and its views.
     */
    private Context mContext;
    private NativeAd mNativeAd;
    /**
     * Rebuilt on each getBannerView call; the same instance goes into the layout, the clickable
     * list and the SDK registration.
     */
    private MediaView mediaView;
    private AdOptionsView adOptionsView;


    public BigoNativeBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        mConfiguration = configuration;
        mCallback = callback;
    }

    public void loadAd() {
        // The slot id is checked before the size, so a missing "adn_slot_id" reports error 103
        // even when the size would also fail.
        Bundle fbBundle = mConfiguration.getServerParameters();
        mContext = mConfiguration.getContext();
        String slotId = fbBundle.getString("adn_slot_id");
        if (TextUtils.isEmpty(slotId)) {
            PAGMErrorModel errorModel = BigoAdapterUtils.getAdapterError(103);
            mCallback.onFailure(errorModel);
            return;
        }

        // The size is mapped from the server parameters, the requested banner size and the
        // supported collection; no match yields null and error 104 with no network request.
        pagmBannerSize = PAGMBannerUtils.mappingSize(mConfiguration.getServerParameters(),
                mConfiguration.getPagBannerSize(),
                BigoAdapterUtils.getBannerSizeCollection()
        );

        if (pagmBannerSize == null) {
            PAGMErrorModel errorModel = BigoAdapterUtils.getAdapterError(104);
            mCallback.onFailure(errorModel);
            return;
        }

        // A non-empty bid response is attached; otherwise the request is keyed by slot id alone.
        NativeAdRequest.Builder builder = new NativeAdRequest.Builder().withSlotId(slotId);
        if (!TextUtils.isEmpty(mConfiguration.getBidResponse())) {
            builder.withBid(mConfiguration.getBidResponse());
        }

        // This object is the load listener, so the outcome arrives through onAdLoaded or onError.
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
        // Assets are not copied here; getBannerView reads them straight from the stored ad when it
        // builds the layout.
        mNativeAd = data;
        registerListener(mNativeAd);
        mCallback.onSuccess(BigoNativeBannerAd.this);
    }

    private void registerListener(NativeAd nativeAd) {
        // Each event is dropped while no banner callback has been set.
        nativeAd.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdError(AdError adError) {
                if (pagmBannerAdCallback != null) {
                    PAGMErrorModel errorModel = new PAGMErrorModel(adError.getCode(), adError.getMessage());
                    pagmBannerAdCallback.onAdShowFailed(errorModel);
                }
            }

            @Override
            public void onAdImpression() {
                if (pagmBannerAdCallback != null) {
                    // An impression reports the show and then revenue with a null value.
                    pagmBannerAdCallback.onAdShowed();
                    pagmBannerAdCallback.onAdReturnRevenue(null);
                }
            }

            @Override
            public void onAdClicked() {
                if (pagmBannerAdCallback != null) {
                    pagmBannerAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                if (pagmBannerAdCallback != null) {
                    pagmBannerAdCallback.onAdDismissed();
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
                    // A status of -1 keeps the SDK default; 1 mutes and any other value unmutes,
                    // only for video creatives with a controller.
                    int isMuteAudio = BigoAdapterUtils.getMuteAudioStatus(mConfiguration);
                    if (isMuteAudio != -1) {
                        videoController.mute(isMuteAudio == 1);
                    }
                }
            }
        }
    }

    @Override
    public View getBannerView() {
        // Each call builds new media and options views and a new layout and registers it, so two
        // calls give two separately registered banner views.
        adOptionsView = new AdOptionsView(mContext);
        mediaView = new MediaView(mContext);
        PAGMNativeAdBannerView.PAGMNativeAdInfo adInfo = new PAGMNativeAdBannerView.PAGMNativeAdInfo()
                .setBannerAdSize(pagmBannerSize)
                .setTitle(mNativeAd.getTitle())
                .setAdDescription(mNativeAd.getDescription())
                .setActionText(mNativeAd.getCallToAction())
                .setMediaView(mediaView)
                .setAdLogoView(adOptionsView);
        PAGMNativeAdBannerView nativeAdBannerView = new PAGMNativeAdBannerView(adInfo, mContext);
        // The fixed tags 2, 6 and 7 are set on the layout's title, description and call-to-action
        // views before the SDK registration reads them.
        View mTitleView = nativeAdBannerView.getTitleTextView();
        if (mTitleView != null) {
            mTitleView.setTag(2);
        }
        View mDescView = nativeAdBannerView.getDescriptionTextView();
        if (mDescView != null) {
            mDescView.setTag(6);
        }
        View mCtaView = nativeAdBannerView.getCallToActionButtonView();
        if (mCtaView != null) {
            mCtaView.setTag(7);
        }
        // The logo container's existing layout params are changed to wrap content, so it takes the
        // size of the options view inside it.
        View logoViewContainer = nativeAdBannerView.getLogoViewContainer();
        if (logoViewContainer != null) {
            ViewGroup.LayoutParams layoutParams = logoViewContainer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The title, description, call to action, icon and media view are all passed as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mTitleView);
        clickableViews.add(mDescView);
        clickableViews.add(mCtaView);
        clickableViews.add(nativeAdBannerView.getIconImageView());
        clickableViews.add(mediaView);

        // The banner layout itself is the container, and its icon view is passed as the icon.
        mNativeAd.registerViewForInteraction(
                nativeAdBannerView,
                mediaView,
                nativeAdBannerView.getIconImageView(),
                adOptionsView,
                clickableViews);
        // Muting is applied after registration, and then the view is returned for the host to
        // attach.
        setMuteAudio();
        return nativeAdBannerView;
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
