// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class BannerAdLoader extends AdLoader<BannerAd, BannerAdRequest> {
    BannerAdLoader(Builder b) {
        super(b);
    }

    @Override
    protected BannerAd create(BannerAdRequest request) {
        return new BannerAd(request);
    }

    public static class Builder extends AdLoader.Builder<BannerAd, Builder> {
        public BannerAdLoader build() {
            return new BannerAdLoader(this);
        }
    }
}
