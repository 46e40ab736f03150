// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class SplashAd extends Ad<SplashAdInteractionListener> {
    SplashAd(AdRequest request) {
        super(request);
    }

    @Override
    protected void beforeClose() {
        listener.onAdSkipped();
    }
}
