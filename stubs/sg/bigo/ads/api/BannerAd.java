// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

import android.view.View;
import android.widget.TextView;

/** A banner whose view reports an impression when attached and a click when clicked. */
public class BannerAd extends Ad<AdInteractionListener> {
    private View view;

    BannerAd(AdRequest request) {
        super(request);
    }

    public View adView() {
        if (view == null) {
            TextView text = new TextView(BigoAdSdk.sContext);
            text.setText("Bigo banner " + request.slotId);
            text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            text.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            view = text;
        }
        return view;
    }
}
