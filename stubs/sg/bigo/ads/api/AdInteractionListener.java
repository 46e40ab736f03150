// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError adError);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
