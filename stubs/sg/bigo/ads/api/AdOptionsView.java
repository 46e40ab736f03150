// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context) {
        super(context);
    }
}
