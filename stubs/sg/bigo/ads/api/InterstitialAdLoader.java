// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class InterstitialAdLoader extends AdLoader<InterstitialAd, InterstitialAdRequest> {
    InterstitialAdLoader(Builder b) {
        super(b);
    }

    @Override
    protected InterstitialAd create(InterstitialAdRequest request) {
        return new InterstitialAd(request);
    }

    public static class Builder extends AdLoader.Builder<InterstitialAd, Builder> {
        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(this);
        }
    }
}
