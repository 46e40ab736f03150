// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class BannerAdRequest extends AdRequest {
    final AdSize[] sizes;

    BannerAdRequest(Builder b) {
        super(b);
        sizes = b.sizes;
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        AdSize[] sizes;

        public Builder withAdSizes(AdSize... sizes) {
            this.sizes = sizes;
            return this;
        }

        @Override
        public AdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}
