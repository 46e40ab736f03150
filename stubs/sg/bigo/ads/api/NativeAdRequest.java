// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class NativeAdRequest extends AdRequest {
    NativeAdRequest(Builder b) {
        super(b);
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        @Override
        public AdRequest build() {
            return new NativeAdRequest(this);
        }
    }
}
