/*
 * Drives the whole SDK inside one Robolectric test. It loads the input JSON and points revenue
 * posting and the bridge at the listener. It then applies settings and config, waits for each
 * listed network adapter to initialise, preloads, and loads and shows each listed ad in order.
 * Output is printed lines for callbacks, revenue figures and stored events, ending with a flush of
 * the bridge's pending events. SDK work only moves forward inside waitFor, which advances the
 * paused main looper and sleeps briefly. Every wait is capped, so a load that never reports leaves
 * show with nothing to display rather than hanging.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.sdk.openadsdk.api.PAGMPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGViewBinder;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.base.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.base.settings.MediationSettings;
import com.bytedance.sdk.openadsdk.mediation.bridge.BridgeHolder;
import com.bytedance.sdk.openadsdk.mediation.core.adapter.registry.AdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdnAdapterInfoModel;
import com.bytedance.sdk.openadsdk.mediation.fa.saq.LegacyAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.fa.saq.LegacyRewardedAd;
import com.bytedance.sdk.openadsdk.mediation.isa.ads.MediatedAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.isa.ads.MediatedNativeAd;
import com.bytedance.sdk.openadsdk.mediation.isa.init.InitManager;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.engine.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.loader.strategy.BannerAdStrategy;
import com.bytedance.sdk.openadsdk.mediation.isa.preload.PreloadManager;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.report.model.AdEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ads.interstitial.AwaitFirstItemKt;
import ads.interstitial.InterstitialCallbackHelper;
import app.AppLauncher;
import app.config.RuntimeSettings;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import wrapper.InterstitialAdWrapper;

/**
 * The host app's part: reads the input, starts the SDK and shows each ad the input lists,
 * printing a line per callback, revenue and event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AppLauncher.class)
public class ExampleRun {
    /**
     * Created once the adapters are initialised; show needs it for ad.show and for building native
     * views.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        // The path comes from the property set by ExampleMain; a missing or malformed file fails
        // the test here.
        JSONObject in = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("example.input"))), StandardCharsets.UTF_8));
        // Falls back to empty when the test runs without ExampleMain, and then basePath stays
        // empty instead of taking the revenue path.
        String endpoint = System.getProperty("example.endpoint", "");
        // Copied from the input before any SDK call in this method.
        System.setProperty("bigo.fail.slots", in.optString("bigo_fail_slots"));
        System.setProperty("mintegral.fail.units", in.optString("mintegral_fail_units"));
        JSONObject app = in.getJSONObject("app");
        RuntimeSettings.INSTANCE.setBasePath(endpoint.isEmpty() ? "" : endpoint + app.optString("revenue_path"));
        // optLong yields 0 for a missing key, here and for refresh_hours.
        RuntimeSettings.retentionHours = app.optLong("retention_hours");
        RuntimeSettings.refreshHours = app.optLong("refresh_hours");
        // Stamping the update time now makes the retention and refresh windows described in
        // RuntimeSettings start from this moment.
        RuntimeSettings.INSTANCE.setLastUpdate(System.currentTimeMillis());
        // Events the bridge flushes go to the listener's /events path.
        ExampleBridge bridge = new ExampleBridge(endpoint + "/events");
        // Registered before the settings and config calls, so the bridge is in place from the
        // first SDK step of this run.
        BridgeHolder.getInstance().setConfig(bridge);

        MediationSettings.getInstance().update(in.getJSONObject("settings"));
        InitManager.getInstance().updateConfig(in.getJSONObject("config"), false);
        InitManager.getInstance().loadData();
        JSONArray adns = in.getJSONObject("config").getJSONArray("adn_list");
        for (int i = 0; i < adns.length(); i++) {
            // Each adapter named in the config's adn_list is looked up by name and polled. The
            // loop moves on once its status reaches STATUS_SUCCESS or above, or when waitFor's cap
            // runs out.
            final AdnAdapterInfoModel info = AdapterRegistry.getInstance().getAdapterInfo(adns.getJSONObject(i).getString("adn_name"));
            waitFor(() -> info.getStatus() >= AdnAdapterInfoModel.STATUS_SUCCESS);
            // Only the exact STATUS_SUCCESS prints ok. A higher status, or one still below after
            // the wait ran out, prints failed with the init error.
            System.out.println("init " + info.getAdnName() + ": " + (info.getStatus() == AdnAdapterInfoModel.STATUS_SUCCESS ? "ok" : "failed " + info.getInitError()));
        }
        // setup() takes the activity through create, start and resume; its creation is also
        // recorded by ActivityStack, which AppLauncher registered.
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<PAGMPreloadRequestInfo> preload = new ArrayList<>();
        JSONArray preloadIn = in.getJSONArray("preload");
        for (int i = 0; i < preloadIn.length(); i++) {
            JSONObject p = preloadIn.getJSONObject(i);
            // Each entry's kind picks the request type through request(), and its placement
            // becomes a one-item slot list.
            preload.add(new PAGMPreloadRequestInfo(request(p.getString("kind")), Collections.singletonList(p.getString("placement"))));
        }
        PreloadManager.getInstance().startPreload(activity, preload, 2, 1);
        // An always-false condition runs all 30 rounds, giving the preloads the full wait before
        // the requested slots are printed.
        waitFor(() -> false);
        // Fully qualified because the imported AdLoader is the mediation loader used for banners.
        System.out.println("preload: network requests " + sg.bigo.ads.api.AdLoader.getRequestedSlots());

        JSONArray ads = in.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            System.out.println("== " + ad.getString("kind") + " " + ad.getString("placement"));
            // Ads run strictly one after another, since show returns only after its own waits end.
            show(ad.getString("kind"), ad.getString("placement"));
        }
        System.out.println("network requests " + sg.bigo.ads.api.AdLoader.getRequestedSlots());
        System.out.println("appsflyer: " + AppsFlyerLib.getInstance().getLogged());
        System.out.println("firebase: " + FirebaseAnalytics.getInstance(activity).getLogged());
        // runBlocking lets this Java method call the suspend function awaitFirstItem by passing
        // the continuation through, and it blocks until that function returns.
        System.out.println("first config item: " + BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> AwaitFirstItemKt.awaitFirstItem(cont)));
        // Saved events are read straight from the bridge's list; the flush afterwards posts only
        // the sink's pending events.
        for (AdEvent event : bridge.stored) {
            System.out.println("bridge event " + event.getEventName() + ": " + event.getData());
        }
        bridge.flush();
    }

    /**
     * Maps a kind to its request type by substring, so the order of tests matters. legacy_app_open
     * hits the app_open test, legacy_reward the reward test, and helper_interstitial the
     * interstitial test. Only banner must match exactly, and anything else becomes a native
     * request.
     */
    private static PAGRequest request(String kind) {
        if (kind.contains("app_open")) {
            return new PAGAppOpenRequest();
        } else if (kind.contains("reward")) {
            return new PAGRewardedRequest();
        } else if (kind.contains("interstitial")) {
            return new PAGInterstitialRequest();
        } else if (kind.equals("banner")) {
            return new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
        }
        return new PAGNativeRequest();
    }

    private void show(String kind, String placement) {
        // Holds the loaded ad or, after a load error, the boxed error code, so the instanceof
        // checks below tell success from failure; it stays null if neither callback arrives in
        // time.
        final AtomicReference<Object> loaded = new AtomicReference<>();
        switch (kind) {
            case "app_open":
                new MediatedAppOpenAd().loadAd(new PAGAppOpenRequest(), placement, new PAGAppOpenAdLoadListener() {
                    public void onAdLoaded(PAGAppOpenAd ad) {
                        loaded(loaded, ad);
                    }

                    public void onError(int code, String message) {
                        error(loaded, code, message);
                    }
                });
                // An Integer or null fails this check, so an error or a timed-out load skips
                // showing.
                if (waitLoaded(loaded) instanceof PAGAppOpenAd) {
                    PAGAppOpenAd ad = (PAGAppOpenAd) loaded.get();
                    ad.setAdInteractionCallback(new PAGAppOpenAdInteractionCallback() {
                        public void onAdShowed() {
                            System.out.println("showed");
                        }

                        public void onAdClicked() {
                            System.out.println("clicked");
                        }

                        public void onAdDismissed() {
                            System.out.println("dismissed");
                        }

                        public void onAdShowFailed(PAGErrorModel error) {
                            System.out.println("show failed " + error.getErrorCode() + " " + error.getErrorMessage());
                        }

                        public void onAdReturnRevenue(PAGAdEcpmInfo info) {
                            revenue(info);
                        }
                    });
                    ad.show(activity);
                    // Prints the shown ad's revenue directly, in addition to any onAdReturnRevenue
                    // call.
                    revenue(ad.getPAGRevenueInfo().getShowEcpm());
                }
                break;
            case "legacy_app_open":
                new LegacyAppOpenAd(new PAGAppOpenRequest(), new PAGAppOpenAdLoadListener() {
                    public void onAdLoaded(PAGAppOpenAd ad) {
                        loaded(loaded, ad);
                    }

                    public void onError(int code, String message) {
                        error(loaded, code, message);
                    }
                }).load(placement, "");
                if (waitLoaded(loaded) instanceof PAGAppOpenAd) {
                    PAGAppOpenAd ad = (PAGAppOpenAd) loaded.get();
                    ad.setAdInteractionCallback(new PAGAppOpenAdInteractionCallback() {
                        public void onAdShowed() {
                            System.out.println("showed");
                        }

                        public void onAdDismissed() {
                            System.out.println("dismissed");
                        }

                        public void onAdReturnRevenue(PAGAdEcpmInfo info) {
                            revenue(info);
                        }
                    });
                    ad.show(activity);
                }
                break;
            case "native":
                new MediatedNativeAd().loadAd(new PAGNativeRequest(), placement, new PAGNativeAdLoadListener() {
                    public void onAdLoaded(PAGNativeAd ad) {
                        loaded(loaded, ad);
                    }

                    public void onError(int code, String message) {
                        error(loaded, code, message);
                    }
                });
                if (waitLoaded(loaded) instanceof PAGNativeAd) {
                    PAGNativeAd ad = (PAGNativeAd) loaded.get();
                    System.out.println("title " + ad.getNativeAdData().getTitle() + ", media " + ad.getNativeAdData().getMediaType());
                    // The binder's root, title and icon views are built here without being added
                    // to the activity's layout.
                    PAGViewBinder binder = new PAGViewBinder(new FrameLayout(activity));
                    binder.titleTextView = new TextView(activity);
                    binder.iconImageView = new ImageView(activity);
                    ad.registerViewForInteraction(binder, null, new PAGNativeAdInteractionCallback() {
                        public void onAdShowed() {
                            System.out.println("showed");
                        }

                        public void onAdShowFailed(PAGErrorModel error) {
                            System.out.println("show failed " + error.getErrorCode());
                        }
                    });
                    revenue(ad.getPAGRevenueInfo().getShowEcpm());
                }
                break;
            case "banner":
                // request(kind) yields a 320 by 50 banner request here; the loader is final so the
                // listener below can read its result.
                final AdLoader loader = new AdLoader(new BannerAdStrategy(), new AdLoadRequest(request(kind), placement, 1));
                loader.load(new AdLoader.AdLoaderListener() {
                    public void onLoadSuccess() {
                        // The ad is taken from the loader's result rather than from a callback
                        // argument.
                        loaded(loaded, loader.getAdResult().getAd());
                    }

                    public void onLoadFailed(MediationLoadError error) {
                        error(loaded, error.code, error.message);
                    }
                });
                // Banner ads are not shown; the check only confirms the loaded object is a
                // PAGMBannerAd and prints its view's class name.
                if (waitLoaded(loaded) instanceof PAGMBannerAd) {
                    System.out.println("banner view " + ((PAGMBannerAd) loaded.get()).getBannerView().getClass().getSimpleName());
                }
                break;
            case "legacy_reward":
                new LegacyRewardedAd(new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
                    public void onAdLoaded(PAGRewardedAd ad) {
                        loaded(loaded, ad);
                    }

                    public void onError(int code, String message) {
                        error(loaded, code, message);
                    }
                }).load(placement, "");
                if (waitLoaded(loaded) instanceof PAGRewardedAd) {
                    PAGRewardedAd ad = (PAGRewardedAd) loaded.get();
                    ad.setAdInteractionCallback(new PAGRewardedAdInteractionCallback() {
                        public void onAdShowed() {
                            System.out.println("showed");
                        }

                        public void onAdClicked() {
                            System.out.println("clicked");
                        }

                        public void onAdDismissed() {
                            System.out.println("dismissed");
                        }

                        public void onUserEarnedReward(PAGRewardItem item) {
                            System.out.println("reward " + item.getRewardAmount() + " " + item.getRewardName());
                        }

                        public void onAdReturnRevenue(PAGAdEcpmInfo info) {
                            revenue(info);
                        }
                    });
                    ad.show(activity);
                }
                break;
            default:
                // Any kind not named in the cases above loads an interstitial, e.g. interstitial
                // or helper_interstitial.
                PAGInterstitialAd.loadAd(placement, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
                    public void onAdLoaded(PAGInterstitialAd ad) {
                        loaded(loaded, ad);
                    }

                    public void onError(int code, String message) {
                        error(loaded, code, message);
                    }
                });
                if (waitLoaded(loaded) instanceof PAGInterstitialAd) {
                    PAGInterstitialAd ad = (PAGInterstitialAd) loaded.get();
                    if (kind.equals("helper_interstitial")) {
                        // The helper attaches its callback through the wrapper, so this branch
                        // prints none of the lines the plain callback below prints.
                        InterstitialCallbackHelper.INSTANCE.attachInteractionCallback(new InterstitialAdWrapper(ad));
                    } else {
                        ad.setAdInteractionCallback(new PAGInterstitialAdInteractionCallback() {
                            public void onAdShowed() {
                                System.out.println("showed");
                            }

                            public void onAdClicked() {
                                System.out.println("clicked");
                            }

                            public void onAdDismissed() {
                                System.out.println("dismissed");
                            }
                        });
                    }
                    ad.show(activity);
                    revenue(ad.getPAGRevenueInfo().getShowEcpm());
                    // After showing, the looper runs for the full wait so work the show started
                    // can finish before the next ad begins.
                    waitFor(() -> false);
                }
        }
    }

    private static void loaded(AtomicReference<Object> loaded, Object ad) {
        System.out.println("loaded");
        loaded.set(ad);
    }

    private static void error(AtomicReference<Object> loaded, int code, String message) {
        System.out.println("load error " + code + " " + message);
        // Storing the code as a boxed Integer makes every ad instanceof check in show fail.
        loaded.set(code);
    }

    private static void revenue(PAGAdEcpmInfo info) {
        // A null info prints nothing.
        if (info != null) {
            System.out.println("revenue " + info.getAdnName() + " " + info.getAdnSlotId() + " cpm " + info.getCpm() + " " + info.getCurrency());
        }
    }

    private static Object waitLoaded(AtomicReference<Object> loaded) {
        waitFor(() -> loaded.get() != null);
        return loaded.get();
    }

    /** Lets the app's main looper and worker threads run until the condition holds, 3 s at most. */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round, so one that already holds costs no looper
        // time. Each round advances the main looper's clock by 100 ms, running tasks that fall
        // due, then sleeps 20 ms of real time for worker threads.
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Once the flag is restored, every later sleep in this loop throws at once, so the
                // remaining rounds only advance the looper.
                Thread.currentThread().interrupt();
            }
        }
    }
}
