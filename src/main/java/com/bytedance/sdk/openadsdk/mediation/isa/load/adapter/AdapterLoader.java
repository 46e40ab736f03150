/*
 * Runs one slot's load through its network adapter under a timeout guard. It resolves the adapter,
 * arms a delayed timeout on the shared handler, converts the slot's server params to a Bundle and
 * calls the subclass's loadAd. The success, failure, exception and timeout paths all pass through
 * complete, which lets only the first of them reach the listener and cancels the timer. Subclasses
 * use forward to adapt a typed adapter callback to the base callback.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.load.adapter;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.base.settings.MediationSettings;
import com.bytedance.sdk.openadsdk.mediation.error.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.isa.thread.ThreadHelper;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadTask;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdResult;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdSlotConfig;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Loads one slot through its network's {@link PAGMAdapter}; each ad kind says which adapter call.
 * A task that outlives its timeout fails with 40050, and a later answer is dropped.
 */
public abstract class AdapterLoader {

    /**
     * Calls the adapter's load for this ad kind.
     */
    protected abstract void loadAd(PAGMAdapter adapter, Context context, Bundle serverParameters, Bundle extras,
                                   int paConsent, AdLoadRequest request, PAGMAdLoadCallback<PAGMBaseAd> callback);

    public void load(final AdLoadTask task, final AdapterLoadListener listener) {
        final AdSlotConfig slot = task.getConfig();
        PAGMAdapter adapter = slot.resolveAdapter();
        // With no adapter the load fails at once with 40051, and no timer is armed.
        if (adapter == null) {
            listener.onLoadFail(new MediationLoadError(40051, MediationLoadError.getMessage(40051)));
            return;
        }
        // A zero or negative timeout arms no timer, so the load waits on the adapter alone.
        if (task.getTimeoutMs() > 0) {
            // The runnable is stored on the task so that complete can remove it once any answer
            // arrives.
            task.setTimeoutTask(new Runnable() {
                @Override
                public void run() {
                    if (complete(task)) {
                        listener.onLoadFail(new MediationLoadError(40050, MediationLoadError.getMessage(40050)));
                    }
                }
            });
            ThreadHelper.getHandler().postDelayed(task.getTimeoutTask(), task.getTimeoutMs());
        }
        AdLoadRequest request = task.getRequest();
        // The request's network extras are passed as given, or an empty Bundle when there are
        // none.
        Bundle extras = request.getNetworkExtrasBundle() == null ? new Bundle() : request.getNetworkExtrasBundle();
        try {
            loadAd(adapter, request.getContext(), toBundle(slot), extras,
                    MediationSettings.getInstance().getInt("pa_consent", 0), request, new PAGMAdLoadCallback<PAGMBaseAd>() {
                        @Override
                        public void onSuccess(PAGMBaseAd ad) {
                            if (complete(task)) {
                                // The result carries the task's request, the slot and the
                                // network's ad.
                                listener.onLoadSuccess(new AdResult(task.getRequest(), slot, ad));
                            }
                        }

                        @Override
                        public void onFailure(PAGMErrorModel error) {
                            if (complete(task)) {
                                listener.onLoadFail(new MediationLoadError(error.getErrorCode(), error.getErrorMessage()));
                            }
                        }
                    });
        } catch (Throwable t) {
            // An exception from the adapter's load counts as a 40054 failure with the exception's
            // message, or "null" when it has none.
            if (complete(task)) {
                listener.onLoadFail(new MediationLoadError(40054, String.valueOf(t.getMessage())));
            }
        }
    }

    /**
     * True for the first answer of the task only.
     */
    private static boolean complete(AdLoadTask task) {
        // The check and the set happen under the task's lock, so when two answers race only one of
        // them wins.
        synchronized (task) {
            if (task.isCompleted()) {
                return false;
            }
            task.setCompleted(true);
        }
        // Removing the timer after an ordinary answer keeps a later 40050 failure from firing.
        if (task.getTimeoutTask() != null) {
            ThreadHelper.getHandler().removeCallbacks(task.getTimeoutTask());
        }
        return true;
    }

    /**
     * The slot's server params, with its network slot id as "adn_slot_id".
     */
    private static Bundle toBundle(AdSlotConfig slot) {
        Bundle bundle = new Bundle();
        JSONObject params = slot.getServerParams();
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = params.opt(key);
                // Booleans keep their type; any other value becomes its string form, so a number 5
                // arrives as "5" and JSON null as "null".
                if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
        }
        // Written last, so it overrides any server param that is also named adn_slot_id.
        bundle.putString("adn_slot_id", slot.getSlotId());
        return bundle;
    }

    /**
     * Hands a typed adapter answer on to the loader's callback.
     */
    protected static <T extends PAGMBaseAd> PAGMAdLoadCallback<T> forward(final PAGMAdLoadCallback<PAGMBaseAd> callback) {
        // The wrapper only widens the ad type and adds no state or checks.
        return new PAGMAdLoadCallback<T>() {
            @Override
            public void onSuccess(T ad) {
                callback.onSuccess(ad);
            }

            @Override
            public void onFailure(PAGMErrorModel error) {
                callback.onFailure(error);
            }
        };
    }
}
