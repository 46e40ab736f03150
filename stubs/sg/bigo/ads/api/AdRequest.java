// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

/**
 * A request for one slot. Slot ids listed in the system property "bigo.fail.slots" (comma
 * separated) fail with code 1001; all others fill.
 */
public class AdRequest {
    final String slotId;
    final String bid;

    AdRequest(Builder<?> builder) {
        slotId = builder.slotId;
        bid = builder.bid;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getBid() {
        return bid;
    }

    public static class Builder<B extends Builder<B>> {
        String slotId;
        String bid;

        @SuppressWarnings("unchecked")
        public B withSlotId(String slotId) {
            this.slotId = slotId;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B withBid(String bid) {
            this.bid = bid;
            return (B) this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
