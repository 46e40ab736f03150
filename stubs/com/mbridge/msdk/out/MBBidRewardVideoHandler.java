// Stand-in for the Mintegral SDK (not available here): a plain replacement that lets the adapters run.
package com.mbridge.msdk.out;

/** The bidding variant: loads from a bid token, shows from bid. */
public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(android.content.Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String bidToken) {
        load();
    }

    public void showFromBid() {
        show();
    }

    public boolean isBidReady() {
        return isReady();
    }
}
