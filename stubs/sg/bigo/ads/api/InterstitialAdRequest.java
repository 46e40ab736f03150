// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class InterstitialAdRequest extends AdRequest {
    InterstitialAdRequest(Builder b) {
        super(b);
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        @Override
        public AdRequest build() {
            return new InterstitialAdRequest(this);
        }
    }
}
