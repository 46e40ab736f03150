// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

public class SplashAdRequest extends AdRequest {
    final int appLogo;
    final String appName;

    SplashAdRequest(Builder b) {
        super(b);
        appLogo = b.appLogo;
        appName = b.appName;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        int appLogo;
        String appName;

        public Builder withAppLogo(int appLogo) {
            this.appLogo = appLogo;
            return this;
        }

        public Builder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        @Override
        public AdRequest build() {
            return new SplashAdRequest(this);
        }
    }
}
