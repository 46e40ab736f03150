// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class NativeAdLoader extends AdLoader<NativeAd, NativeAdRequest> {
    NativeAdLoader(Builder b) {
        super(b);
    }

    @Override
    protected NativeAd create(NativeAdRequest request) {
        return new NativeAd(request);
    }

    public static class Builder extends AdLoader.Builder<NativeAd, Builder> {
        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
