/*
 * Adapts a Bigo banner ad to the mediation layer's banner type. loadAd checks the slot id and maps
 * the requested banner size to one of two Bigo sizes. It then builds a request with an optional
 * bid response and starts a loader that reports back through onAdLoaded or onError. On success the
 * ad and its view are stored before success is signalled, and getBannerView, isReadyStatus and
 * onDestroy work on them. Click, impression and show-error events are forwarded to the inherited
 * banner callback.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.bigo.ad;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoAdapterUtils;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public class BigoBannerAd extends PAGMBannerAd implements AdLoadListener<BannerAd> {

    private final PAGMBannerAdConfiguration mConfiguration;
    /**
     * Receives the load outcome from the validation failures, onError and onAdLoaded.
     */
    private final PAGMAdLoadCallback<PAGMBannerAd> mCallback;
    /**
     * Set in onAdLoaded and released in onDestroy.
     */
    private BannerAd mBannerAd;
    /**
     * The view is captured at load time and returned by getBannerView; it stays null until a load
     * succeeds.
     */
    private View bannerView;

    public BigoBannerAd(PAGMBannerAdConfiguration mConfiguration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        this.mConfiguration = mConfiguration;
        this.mCallback = callback;
    }

    /**
     * The slot id is checked before the size, so an empty slot id reports error 103 even when the
     * size is also unsupported. An unmappable size reports 104.
     */
    public void loadAd() {
        String slotId = mConfiguration.getServerParameters().getString("adn_slot_id");
        if (TextUtils.isEmpty(slotId)) {
            PAGMErrorModel error = BigoAdapterUtils.getAdapterError(103);
            mCallback.onFailure(error);
            return;
        }

        AdSize size = getBigoBannerSizeFromPangleBannerSize();
        if (size == null) {
            PAGMErrorModel error = BigoAdapterUtils.getAdapterError(104);
            mCallback.onFailure(error);
            return;
        }

        // The request carries the single size chosen by the mapping.
        BannerAdRequest.Builder builder = new BannerAdRequest.Builder().withSlotId(slotId).withAdSizes(size);
        if (!TextUtils.isEmpty(mConfiguration.getBidResponse())) {
            builder.withBid(mConfiguration.getBidResponse());
        }
        new BannerAdLoader.Builder()
                .withAdLoadListener(this)
                .withExt(BigoAdapterUtils.createPangleMediationInfo())
                .build()
                .loadAd((BannerAdRequest) builder.build());
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    /**
     * SDK load failures keep their code and message and go to the load callback.
     */
    @Override
    public void onError(AdError adError) {
        PAGMErrorModel error = new PAGMErrorModel(adError.getCode(), adError.getMessage());
        mCallback.onFailure(error);
    }

    /**
     * The view is read and the listener attached before onSuccess, so the caller can fetch the
     * view as soon as success arrives.
     */
    @Override
    public void onAdLoaded(BannerAd ad) {
        mBannerAd = ad;
        bannerView = ad.adView();
        registerListener(ad);
        mCallback.onSuccess(this);
    }

    /**
     * Open and close are ignored for banners; only clicks, impressions and show errors are
     * forwarded.
     */
    private void registerListener(BannerAd ad) {
        ad.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
                if (pagmBannerAdCallback != null) pagmBannerAdCallback.onAdClicked();
            }

            // An impression reports a show, then a revenue event with no payload.
            @Override
            public void onAdImpression() {
                if (pagmBannerAdCallback != null) {
                    pagmBannerAdCallback.onAdShowed();
                    pagmBannerAdCallback.onAdReturnRevenue(null);
                }
            }


            @Override
            public void onAdError(AdError adError) {
                if (pagmBannerAdCallback != null) {
                    PAGMErrorModel error = new PAGMErrorModel(adError.getCode(), adError.getMessage());
                    pagmBannerAdCallback.onAdShowFailed(error);
                }
            }
        });
    }

    /**
     * The mapping has two steps. PAGMBannerUtils.mappingSize first picks a size from the server
     * parameters, the requested size and this adapter's size collection, and then exact dimensions
     * select the Bigo constant. For example, 320x50 gives BANNER and 300x250 gives
     * MEDIUM_RECTANGLE, while a null mapping or any other result, such as 728x90, gives null.
     */
    private AdSize getBigoBannerSizeFromPangleBannerSize() {
        PAGMBannerSize size = PAGMBannerUtils.mappingSize(
                mConfiguration.getServerParameters(), mConfiguration.getPagBannerSize(), BigoAdapterUtils.getBannerSizeCollection()
        );
        if (size == null) return null;

        if (size.getWidth() == 320 && size.getHeight() == 50) {
            return AdSize.BANNER;
        } else if (size.getWidth() == 300 && size.getHeight() == 250) {
            return AdSize.MEDIUM_RECTANGLE;
        }
        return null;
    }


    /**
     * The result is not-ready only when a loaded ad reports that it has expired; otherwise it is
     * ready.
     */
    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        if (mBannerAd != null && mBannerAd.isExpired()) {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        } else {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_READY;
        }
    }

    /**
     * Base cleanup runs first, and the Bigo ad is destroyed only if a load succeeded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBannerAd != null) mBannerAd.destroy();
    }
}
