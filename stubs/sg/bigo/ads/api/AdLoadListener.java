// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onError(AdError adError);

    void onAdLoaded(T ad);
}
