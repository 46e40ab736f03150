// Stand-in for the Mintegral SDK (not available here): a plain replacement that lets the adapters run.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidNativeHandler extends MBNativeHandler {
    public MBBidNativeHandler(java.util.Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String bidToken) {
        load();
    }

    public void bidRelease() {
        release();
    }
}
