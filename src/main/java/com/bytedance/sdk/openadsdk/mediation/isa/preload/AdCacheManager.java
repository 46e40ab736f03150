/*
 * Keeps reusable loaded ads per placement id and hands them back to later requests that match in
 * width, height and ad count. saveAd files an ad under its placement id only when the placement
 * allows reuse and is not request-free. obtainCachedAd reads from that same map, first looking for
 * ads not yet handed out and then for ads already handed out. preloadAd loads a fresh ad on a
 * background task and passes the result to saveAd. discardAd marks an ad discarded at once and
 * later sweeps discarded ads out of their placement's list; all of these share one concurrent map,
 * and one process-wide instance is reached through getInstance.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.preload;

import com.bytedance.sdk.component.task.NamedTask;
import com.bytedance.sdk.openadsdk.mediation.error.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.isa.load.adapter.AdapterLoadListener;
import com.bytedance.sdk.openadsdk.mediation.isa.load.adapter.AdapterLoader;
import com.bytedance.sdk.openadsdk.mediation.isa.model.AdPlacement;
import com.bytedance.sdk.openadsdk.mediation.isa.model.AdRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.model.LoadConfigBuilder;
import com.bytedance.sdk.openadsdk.mediation.isa.model.LoadedAd;
import com.bytedance.sdk.openadsdk.mediation.isa.report.CacheEventReporter;
import com.bytedance.sdk.openadsdk.mediation.isa.thread.ThreadHelper;
import com.bytedance.sdk.openadsdk.mediation.isa.util.AdapterLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.isa.util.MediationLogger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdCacheManager {

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built instance.
     */
    private static volatile AdCacheManager instance;

    // 保存已加载广告的缓存池
    private final Map<String, CopyOnWriteArrayList<LoadedAd>> adCache = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the unlocked null check skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    // 保存广告数据
    public void saveAd(LoadedAd placeAd) {
        // A null ad or placement is ignored. Ads whose placement has reuse off or is request-free
        // are never stored, which matches the checks obtainCachedAd makes before reading.
        if (placeAd == null) {
            return;
        }
        AdPlacement placement = placeAd.getPlacement();
        if (placement == null) {
            return;
        }
        if (!placement.isReuseEnabled() || placement.isRequestFree()) {
            MediationLogger.log("PAGMediationSDK", placement.getPlacementId(), "not open reuse");
            return;
        }

        MediationLogger.log("PAGMediationSDK", placement.getPlacementId(), "save ad");

        // The key is the placement id, so readers must look up by placement id, not by the
        // request's slot id.
        String key = placement.getPlacementId();
        List<LoadedAd> list = adCache.get(key);
        // On a first save the new list already holds the ad; putIfAbsent returns null when it
        // wins, which leaves list null and skips the add below.
        if (list == null) {
            CopyOnWriteArrayList<LoadedAd> newList = new CopyOnWriteArrayList<>();
            newList.add(placeAd);
            // Another thread may have put a list for the key meanwhile; the ad then joins it.
            list = adCache.putIfAbsent(key, newList);
        }
        // Here list was already present, either found at first or put by another thread.
        // containsAd compares by identity, so saving one object twice keeps one entry, while two
        // distinct objects both stay.
        if (list != null) {
            if (!containsAd(list, placeAd)) {
                list.add(placeAd);
            }
        }
    }

    // 从缓存中获取广告
    public synchronized LoadedAd obtainCachedAd(AdPlacement placement, AdRequest request) {
        // The method is synchronized, so two callers cannot both take the same unused ad before
        // either marks it used. A null placement returns null, but request is still read for
        // logging, so request must not be null.
        if (placement == null) {
            MediationLogger.log("PAGMediationSDK", request.getSlotId(), " config is null");
            return null;
        }
        if (!placement.isReuseEnabled() || placement.isRequestFree()) {
            MediationLogger.log("PAGMediationSDK", request.getSlotId(), " can not reused");
            return null;
        }

        MediationLogger.log("PAGMediationSDK", request.getSlotId(), placement.getPlacementId(), ": check has cache: ");

        // Looked up by placement id, the same key saveAd stores under; request.getSlotId() is only
        // used in log lines.
        String slotId = placement.getPlacementId();
        List<LoadedAd> list = adCache.get(slotId);
        if (list == null) {
            MediationLogger.log("PAGMediationSDK", request.getSlotId(), slotId, ": no cache");
            return null;
        }

        // First pass, over unused ads only: a match needs equal width, height and ad count, and a
        // matching ad that is discarded or invalid is removed on the spot. Example: [A used, B
        // unused invalid, C unused valid], all matching: A is skipped, B is removed at index 1,
        // index drops to 0 then rises to 1, which is now C, so C is marked used and returned.
        int index = 0;
        for (; index < list.size(); index++) {
            LoadedAd placeAd = list.get(index);
            if (placeAd == null || placeAd.isUsed()) {
                continue;
            }
            if (isSameConfig(placeAd, request)) {
                if (isAdValid(placeAd)) {
                    placeAd.setUsed(true);
                    MediationLogger.log("PAGMediationSDK", request.getSlotId(), slotId, ": hit cache");
                    return placeAd;
                }
                list.remove(placeAd);
                // The next ad has moved into this index.
                index--;
            }
        }
        // Second pass, reached only when no unused match is valid: it returns an ad already handed
        // out without touching its used flag, so one ad object can be served to several requests.
        // Stale matches are pruned the same way.
        index = 0;
        for (; index < list.size(); index++) {
            LoadedAd placeAd = list.get(index);
            if (placeAd == null || !placeAd.isUsed()) {
                continue;
            }
            if (isSameConfig(placeAd, request)) {
                if (isAdValid(placeAd)) {
                    MediationLogger.log("PAGMediationSDK", request.getSlotId(), slotId, ": hit cache2");
                    return placeAd;
                }
                list.remove(placeAd);
                // The next ad has moved into this index.
                index--;
            }
        }

        // Reached when neither pass finds a valid match, including for an empty list; the miss is
        // reported before null is returned.
        CacheEventReporter.reportNoCache(request, placement);
        MediationLogger.log("PAGMediationSDK", request.getSlotId(), slotId, ": filter no cache");
        return null;
    }

    // 预加载广告
    public void preloadAd(final LoadedAd placeAd) {
        // All checks and the load run on a background task, so the caller returns at once and a
        // null ad or request is only noticed there.
        ThreadHelper.execute(new NamedTask("pagm_preload") {
            @Override
            public void run() {
                if (placeAd == null) {
                    return;
                }
                final AdRequest request = placeAd.getRequest();
                if (request == null) {
                    MediationLogger.log("PAGMediationSDK", "request is null");
                    return;
                }

                // Request mode 2 and preload strategies 2 and 3 stop here; strategies 2 and 3 are
                // the ones PreloadManager's show, listen and ready triggers act on. Ad type 1 is
                // the type PreloadManager.createSlotConfig gives banner requests.
                if (request.getRequestMode() == 2
                        || request.getAdUnitConfig().getPreloadStrategy() == 2
                        || request.getAdUnitConfig().getPreloadStrategy() == 3) {
                    MediationLogger.log("PAGMediationSDK", request.getSlotId(), "test mode or ad unit preload open");
                    return;
                } else if (request.getAdType() == 1) {
                    MediationLogger.log("PAGMediationSDK", request.getSlotId(), "banner can not preload");
                    return;
                }

                final AdPlacement placement = placeAd.getPlacement();
                if (placement == null) {
                    MediationLogger.log("PAGMediationSDK", "ad placement is null");
                    return;
                }
                // Needs pre-request and reuse both on and the placement not request-free, since
                // saveAd would refuse to store the result otherwise.
                if (!placement.isPreRequestEnabled() || !placement.isReuseEnabled() || placement.isRequestFree()) {
                    MediationLogger.log("PAGMediationSDK", request.getSlotId(), placement.getPlacementId(), "pre request not open");
                    return;
                }

                int adType = request.getAdType();
                // The load is given request.copy() rather than the original request object, while
                // the extra info is still read from the original.
                AdRequest loadRequest = request.copy();
                AdapterLoader adapterLoader = AdapterLoaderFactory.create(adType);
                if (adapterLoader == null) {
                    MediationLogger.log("PAGMediationSDK", request.getSlotId(), placement.getPlacementId(), "create adapter loader failed");
                    return;
                }
                adapterLoader.load(new LoadConfigBuilder(loadRequest, placement).build(request.getExtraInfo()), new AdapterLoadListener() {

                    @Override
                    public void onLoadSuccess(LoadedAd ad) {
                        // 缓存预请求数据
                        MediationLogger.log("PAGMediationSDK", request.getSlotId(), placement.getPlacementId(), " pre load success");
                        // The loaded ad passes through saveAd's own reuse checks, keyed by the
                        // placement of the returned ad.
                        saveAd(ad);
                    }

                    @Override
                    public void onLoadFail(MediationLoadError error) {
                        // A failed preload is only logged; nothing is cached and no retry is made
                        // here.
                        MediationLogger.log("PAGMediationSDK", request.getSlotId(), placement.getPlacementId(), " pre load fail: ", error.getCode(), error.getMessage());
                    }
                });
            }
        });
    }

    // 丢弃不可用广告
    public void discardAd(LoadedAd placeAd) {
        // 先强制丢弃
        placeAd.setDiscarded(true);

        // The discarded flag is set before this check, so isAdValid rejects the ad at once even
        // while it stays in a list. Removal runs only for placements with reuse on, since only
        // those are ever stored.
        if (!placeAd.getPlacement().isReuseEnabled()) {
            return;
        }

        // The background sweep removes every discarded ad in the placement's list, not just this
        // one. Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop does
        // not throw.
        ThreadHelper.execute(new NamedTask("pagm_remove_ad") {
            @Override
            public void run() {
                AdPlacement placement = placeAd.getPlacement();
                if (placement == null) {
                    return;
                }
                List<LoadedAd> list = adCache.get(placement.getPlacementId());
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (LoadedAd bean : list) {
                    if (bean == null) {
                        continue;
                    }

                    if (bean.isDiscarded()) {
                        list.remove(bean);
                    }
                }
            }
        });
    }

    /**
     * A discarded ad is rejected before its own validity check is asked.
     */
    private boolean isAdValid(LoadedAd placeAd) {
        if (placeAd.isDiscarded()) {
            return false;
        }
        return placeAd.isValid();
    }

    /**
     * Only width, height and ad count of the stored request are compared with the new one; other
     * request fields do not affect matching.
     */
    private boolean isSameConfig(LoadedAd placeAd, AdRequest request) {
        if (placeAd.getRequest().getWidth() != request.getWidth()) {
            return false;
        }
        if (placeAd.getRequest().getHeight() != request.getHeight()) {
            return false;
        }
        return placeAd.getRequest().getAdCount() == request.getAdCount();
    }

    /**
     * Uses identity (==), not equals.
     */
    private boolean containsAd(List<LoadedAd> list, LoadedAd placeAd) {
        for (LoadedAd bean : list) {
            if (placeAd == null) {
                continue;
            }

            if (placeAd == bean) {
                return true;
            }
        }

        return false;
    }
}
