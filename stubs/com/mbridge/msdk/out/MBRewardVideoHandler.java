// Stand-in for the Mintegral SDK (not available here): a plain replacement that lets the adapters run.
package com.mbridge.msdk.out;

/** Loads a rewarded video for its unit; show() plays show, click and close with the reward. */
public class MBRewardVideoHandler {
    protected final MBridgeIds ids;
    protected RewardVideoListener listener;
    protected boolean ready;
    protected String requestId;
    protected int muteState;

    public MBRewardVideoHandler(android.content.Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void playVideoMute(int muteState) {
        this.muteState = muteState;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    /** How many loads the stand-in got for a unit id. */
    public static int getLoadCount(String unitId) {
        synchronized (MintegralStandIn.class) {
            return MintegralStandIn.LOADS.getOrDefault(unitId, 0);
        }
    }

    public void load() {
        String error = MintegralStandIn.load(ids.getUnitId());
        if (error != null) {
            listener.onVideoLoadFail(ids, error);
            return;
        }
        ready = true;
        requestId = MintegralStandIn.nextRequestId(ids.getUnitId());
        listener.onLoadSuccess(ids);
        listener.onVideoLoadSuccess(ids);
    }

    public void show() {
        if (!ready) {
            listener.onShowFail(ids, "video is not ready");
            return;
        }
        ready = false;
        listener.onAdShow(ids);
        listener.onVideoAdClicked(ids);
        listener.onVideoComplete(ids);
        listener.onEndcardShow(ids);
        listener.onAdClose(ids, new RewardInfo(true, "coin", "1"));
    }
}
