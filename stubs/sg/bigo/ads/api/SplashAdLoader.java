// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class SplashAdLoader extends AdLoader<SplashAd, SplashAdRequest> {
    SplashAdLoader(Builder b) {
        super(b);
    }

    @Override
    protected SplashAd create(SplashAdRequest request) {
        return new SplashAd(request);
    }

    public static class Builder extends AdLoader.Builder<SplashAd, Builder> {
        public SplashAdLoader build() {
            return new SplashAdLoader(this);
        }
    }
}
