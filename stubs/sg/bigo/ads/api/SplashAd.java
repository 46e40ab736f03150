// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class SplashAd extends Ad<SplashAdInteractionListener> {
    SplashAd(AdRequest request) {
        super(request);
    }

    /** A slot id starting with "full" plays to the end; any other is skipped. */
    @Override
    protected void beforeClose() {
        if (request.slotId.startsWith("full")) {
            listener.onAdFinished();
        } else {
            listener.onAdSkipped();
        }
    }
}
