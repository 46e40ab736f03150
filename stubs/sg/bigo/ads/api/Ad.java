// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

/**
 * A filled ad for the slot it was requested for. It expires after the milliseconds in the system
 * property "bigo.ad.ttl.ms" (one hour by default). show() plays impression, click and close.
 */
public abstract class Ad<L extends AdInteractionListener> {
    protected final AdRequest request;
    protected L listener;
    private final long expiresAt;
    private boolean destroyed;

    protected Ad(AdRequest request) {
        this.request = request;
        expiresAt = System.currentTimeMillis() + Long.getLong("bigo.ad.ttl.ms", 3600_000L);
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public String getSlotId() {
        return request.slotId;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void show() {
        if (listener == null) {
            return;
        }
        if (isExpired() || destroyed) {
            listener.onAdError(new AdError(1004, "ad expired or destroyed"));
            return;
        }
        listener.onAdOpened();
        listener.onAdImpression();
        listener.onAdClicked();
        beforeClose();
        listener.onAdClosed();
    }

    protected void beforeClose() {
    }
}
