// Stand-in for the Bigo Ads SDK (not available here): a plain replacement that lets the adapters run.
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * A native ad whose assets are built from its slot id. Registering views reports an impression;
 * a click on any registered clickable view reports a click. Slots named in "bigo.video.slots" are
 * video creatives with a controller.
 */
public class NativeAd extends Ad<AdInteractionListener> {
    public enum CreativeType { IMAGE, VIDEO }

    private final VideoController videoController;

    NativeAd(AdRequest request) {
        super(request);
        videoController = getCreativeType() == CreativeType.VIDEO ? new VideoController() : null;
    }

    public String getTitle() {
        return "Title " + request.slotId;
    }

    public String getDescription() {
        return "Description " + request.slotId;
    }

    public String getCallToAction() {
        return "Install";
    }

    public CreativeType getCreativeType() {
        for (String slot : System.getProperty("bigo.video.slots", "").split(",")) {
            if (slot.trim().equals(request.slotId)) return CreativeType.VIDEO;
        }
        return CreativeType.IMAGE;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, ImageView icon,
                                           AdOptionsView optionsView, List<View> clickableViews) {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        if (listener != null) listener.onAdClicked();
                    });
                }
            }
        }
        if (listener != null) listener.onAdImpression();
    }
}
