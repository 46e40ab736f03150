// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

/** Answers each request from its slot id: an error for a failing or empty slot, else an ad. */
public abstract class AdLoader<T, R extends AdRequest> {
    private static final java.util.List<String> REQUESTS = new java.util.ArrayList<>();
    protected final AdLoadListener<T> listener;
    protected final String ext;

    protected AdLoader(Builder<T, ?> builder) {
        listener = builder.listener;
        ext = builder.ext;
    }

    /** Slot ids of every request the stand-in got, in order. */
    public static synchronized java.util.List<String> getRequestedSlots() {
        return new java.util.ArrayList<>(REQUESTS);
    }

    public void loadAd(R request) {
        synchronized (AdLoader.class) {
            REQUESTS.add(request.slotId);
        }
        if (request.slotId == null || request.slotId.isEmpty()) {
            listener.onError(new AdError(1000, "slot id is empty"));
            return;
        }
        String failing = System.getProperty("bigo.fail.slots", "");
        for (String slot : failing.split(",")) {
            if (slot.trim().equals(request.slotId)) {
                listener.onError(new AdError(1001, "no fill for slot " + request.slotId));
                return;
            }
        }
        if (!BigoAdSdk.isInitialized()) {
            listener.onError(new AdError(1002, "sdk not initialized"));
            return;
        }
        listener.onAdLoaded(create(request));
    }

    protected abstract T create(R request);

    public abstract static class Builder<T, B extends Builder<T, B>> {
        AdLoadListener<T> listener;
        String ext;

        @SuppressWarnings("unchecked")
        public B withAdLoadListener(AdLoadListener<T> listener) {
            this.listener = listener;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B withExt(String ext) {
            this.ext = ext;
            return (B) this;
        }
    }
}
