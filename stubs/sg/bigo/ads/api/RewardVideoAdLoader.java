// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class RewardVideoAdLoader extends AdLoader<RewardVideoAd, RewardVideoAdRequest> {
    RewardVideoAdLoader(Builder b) {
        super(b);
    }

    @Override
    protected RewardVideoAd create(RewardVideoAdRequest request) {
        return new RewardVideoAd(request);
    }

    public static class Builder extends AdLoader.Builder<RewardVideoAd, Builder> {
        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(this);
        }
    }
}
