// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class InterstitialAd extends Ad<AdInteractionListener> {
    InterstitialAd(AdRequest request) {
        super(request);
    }
}
