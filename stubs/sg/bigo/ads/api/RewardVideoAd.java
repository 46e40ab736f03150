// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class RewardVideoAd extends Ad<RewardAdInteractionListener> {
    RewardVideoAd(AdRequest request) {
        super(request);
    }

    @Override
    protected void beforeClose() {
        listener.onAdRewarded();
    }
}
