/*
 * Preloads ads for slot ids ahead of use and keeps each result in a per-slot queue that callers
 * drain one ad at a time. startPreload runs once per instance: it drops duplicate and empty slot
 * ids, caps their number, and hands them to a PreloadBatch that starts a few loads per round and
 * schedules the rest after a delay. The show, listen and ready triggers preload a single slot
 * again for ad types 7 and 8 (rewarded and interstitial in createSlotConfig) when the ad unit's
 * preload strategy matches. Every path goes through preloadSlot, which lets one load per slot run
 * at a time and stores successes through addToCache; pollFromCache removes and returns the oldest
 * valid ad.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.preload;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.task.NamedTask;
import com.bytedance.sdk.openadsdk.api.PAGMPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.error.MediationLoadError;
import com.bytedance.sdk.openadsdk.mediation.isa.load.preload.PreloadTask;
import com.bytedance.sdk.openadsdk.mediation.isa.load.preload.PreloadedAd;
import com.bytedance.sdk.openadsdk.mediation.isa.model.AdRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.waterfall.AdLoadRequest;
import com.bytedance.sdk.openadsdk.mediation.isa.model.LoadedAd;
import com.bytedance.sdk.openadsdk.mediation.isa.thread.ThreadHelper;
import com.bytedance.sdk.openadsdk.mediation.isa.util.AdapterLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.isa.util.MediationLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ad预加载管理
 * 1、缓存预加载的ad对象
 * 2、根据预请求策略，发起预加载请求
 */
public class PreloadManager {

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built instance.
     */
    private static volatile PreloadManager instance;

    // 保存已加载广告的缓存池
    private final Map<String, CopyOnWriteArrayList<PreloadedAd>> adCache = new ConcurrentHashMap<>();

    // 广告位是否正在预加载
    private final Map<String, Boolean> loadingStates = new ConcurrentHashMap<>();

    // 是否已启动预加载
    private boolean started;

    // 传入的广告ID列表
    private List<String> slotIds;

    // 并发数
    private int parallelNum;

    // 预加载请求时间间隔
    private int delaySeconds;

    // 最大预加载广告位数
    private int maxPreloadCount = 20;

    /**
     * Double-checked locking: the second check inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 定义回调接口以传递预加载结果
     */
    public interface PreloadCallback {
        /**
         * Called once per preloadSlot call: false when the slot is already loading or the load
         * fails, true after the ad has been added to the cache.
         */
        void onPreloadResult(String slotId, boolean success);
    }

    // 添加广告到缓存
    public void addToCache(PreloadTask preloadTask) {
        // Results with a null or empty slot id are dropped without being cached.
        String slotId = preloadTask.getSlotId();
        if (TextUtils.isEmpty(slotId)) {
            return;
        }

        // putIfAbsent keeps two concurrent first adds for one slot from each putting a list; the
        // one that comes second adds its ad to the first one's list.
        List<PreloadedAd> ads = this.adCache.get(slotId);

        if (ads == null) {
            CopyOnWriteArrayList<PreloadedAd> newAds = new CopyOnWriteArrayList<>();
            newAds.add(preloadTask.getPreloadedAd());
            ads = this.adCache.putIfAbsent(slotId, newAds);
            // The winning putIfAbsent already stored the ad in the new list, so there is nothing
            // left to add.
            if (ads == null) {
                return;
            }
        }

        PreloadedAd targetAd = preloadTask.getPreloadedAd();

        // contains uses equals, so an ad already queued for the slot is not queued twice.
        if (!ads.contains(targetAd)) {
            ads.add(targetAd);
        }
    }

    // 从缓存中获取广告
    public PreloadedAd pollFromCache(String slotId) {
        // An unknown slot returns null. Otherwise invalid ads are pruned from the whole list and
        // then index 0 is removed, so the oldest valid ad is returned and leaves the cache, unlike
        // AdCacheManager's fallback pass.
        List<PreloadedAd> ads = adCache.get(slotId);
        if (ads == null) {
            return null;
        }
        // The copy-on-write iterator walks a snapshot, so removing inside the loop is allowed; an
        // ad added during the loop is not checked until the next poll.
        for (PreloadedAd targetAd : ads) {
            if (!targetAd.isValid()) {
                ads.remove(targetAd);
            }
        }
        // Another thread may take the last ad between the check and the removal.
        synchronized (ads) {
            if (ads.isEmpty()) {
                return null;
            }
            return ads.remove(0);
        }
    }


    // 展示时触发预加载
    public void preloadOnShow(final LoadedAd ad) {
        // Only ad types 7 and 8 outside request mode 2 go on, and of those only ad units with
        // preload strategy 3 preload here, after a show; preloadOnListen and preloadOnReady take
        // strategy 2 instead.
        final AdRequest config = ad.getRequest();
        if (config.getRequestMode() == 2 || !(config.getAdType() == 8 || config.getAdType() == 7)) {
            MediationLogger.log("PAGMediationSDK", config.getSlotId(), " start pre request in show api");
            return;
        }
        if (config.getAdUnitConfig().getPreloadStrategy() != 3) {
            return;
        }
        // The load runs on a background task with no callback, so its result shows up only in the
        // cache; the value 6 is passed on through request.withLoadSource.
        ThreadHelper.execute(new NamedTask("pagm_preload") {
            @Override
            public void run() {
                preloadSlot(6, null, config);
            }
        });
    }

    // 监听回调时触发预加载
    public void preloadOnListen(final LoadedAd ad) {
        // Same gate as preloadOnShow but for preload strategy 2. preloadOnReady checks the same
        // strategy, and preloadSlot's loading flag keeps the two from running two loads for one
        // slot at once.
        final AdRequest config = ad.getRequest();
        if (config.getRequestMode() == 2 || !(config.getAdType() == 8 || config.getAdType() == 7)) {
            MediationLogger.log("PAGMediationSDK", config.getSlotId(), " start pre request in show listen");
            return;
        }
        if (config.getAdUnitConfig().getPreloadStrategy() != 2) {
            return;
        }
        ThreadHelper.execute(new NamedTask("pagm_preload") {
            @Override
            public void run() {
                preloadSlot(4, null, config);
            }
        });
    }

    // 广告就绪时触发预加载
    public void preloadOnReady(final LoadedAd ad) {
        // Same checks as preloadOnListen; only the value 2 passed to preloadSlot differs.
        final AdRequest config = ad.getRequest();
        if (config.getRequestMode() == 2 || !(config.getAdType() == 8 || config.getAdType() == 7)) {
            MediationLogger.log("PAGMediationSDK", config.getSlotId(), " start pre request in show listen");
            return;
        }
        if (config.getAdUnitConfig().getPreloadStrategy() != 2) {
            return;
        }
        ThreadHelper.execute(new NamedTask("pagm_preload") {
            @Override
            public void run() {
                preloadSlot(2, null, config);
            }
        });
    }

    /**
     * 提供外部调用的接口以启动预加载
     */
    public void startPreload(final Context context, final List<PAGMPreloadRequestInfo> requestInfos,
                             final int parallelNum, final int delaySeconds) {
        // All work, including the once-only check, runs on a background task, so the call returns
        // before any request is made and nothing is reported back to the caller.
        ThreadHelper.execute(new NamedTask("pagm_preload") {
            @Override
            public void run() {
                // Checked and marked under one lock, so two calls cannot both start.
                synchronized (PreloadManager.this) {
                    // started is set only when requestInfos has entries, so a call with a null or
                    // empty list leaves a later call free to start; it is never cleared, so after
                    // that startPreload does nothing.
                    if (started) {
                        // 已经开始预加载，不允许重复请求
                        return;
                    }
                    if (requestInfos == null || requestInfos.isEmpty()) {
                        // 请求数量为空
                        return;
                    }

                    started = Boolean.TRUE;
                }
                // The raw values are kept for the getters; the batch below uses clamped copies.
                PreloadManager.this.parallelNum = parallelNum;
                PreloadManager.this.delaySeconds = delaySeconds;

                // slotIds keeps every given id, duplicates and empty ones included, whereas the
                // batch works from the deduplicated list made by filterRequests.
                slotIds = new ArrayList<>();
                for (PAGMPreloadRequestInfo requestInfo : requestInfos) {
                    if (requestInfo != null && requestInfo.getSlotIds() != null) {
                        slotIds.addAll(requestInfo.getSlotIds());
                    }
                }

                // Out-of-range values fall back to 2: the parallel count must be 1 to 20 and the
                // delay 1 to 10 seconds, so 0 or 25 both become 2, while 20 stays 20.
                int batchParallelNum = parallelNum;
                if (batchParallelNum <= 0 || batchParallelNum > 20) {
                    batchParallelNum = 2;
                }
                int batchDelaySeconds = delaySeconds;
                if (batchDelaySeconds <= 0 || batchDelaySeconds > 10) {
                    batchDelaySeconds = 2;
                }

                // 过滤掉重复广告位ID
                List<PAGMPreloadRequestInfo> filteredList = filterRequests(requestInfos);

                if (filteredList.isEmpty()) {
                    return;
                }

                // The batch owns the filtered list and removes entries from it as it starts loads.
                PreloadBatch preloadBatch = new PreloadBatch(context, filteredList, batchParallelNum, batchDelaySeconds);
                preloadBatch.startLoading();
            }
        });
    }

    // 过滤重复广告位ID并限制数量
    private List<PAGMPreloadRequestInfo> filterRequests(List<PAGMPreloadRequestInfo> requestInfos) {
        // Splits each request info into one info per slot id, keeping the first occurrence of each
        // non-empty id with the PAGRequest of the info it came from. Example with a cap of 20:
        // [A:{s1,s2}, B:{s2,s3}] gives [A:{s1}, A:{s2}, B:{s3}], since s2 was already seen in A.
        // The cap counts the resulting single-slot entries, not the infos.
        List<PAGMPreloadRequestInfo> result = new ArrayList<>();
        // Read once, so a concurrent setMaxPreloadCount does not change the cap partway through; a
        // value of 0 or less yields an empty list, and startPreload then stops.
        int maxPreloadCount = PreloadManager.this.maxPreloadCount;

        Set<String> seenIds = new HashSet<>();
        for (PAGMPreloadRequestInfo requestInfo : requestInfos) {
            if (result.size() >= maxPreloadCount) {
                break;
            }
            if (requestInfo == null || requestInfo.getSlotIds() == null) {
                continue;
            }

            for (String id : requestInfo.getSlotIds()) {
                if (result.size() >= maxPreloadCount) {
                    break;
                }
                if (!TextUtils.isEmpty(id) && !seenIds.contains(id)) {
                    seenIds.add(id);

                    List<String> newSlotIds = new ArrayList<>(1);
                    newSlotIds.add(id);

                    PAGMPreloadRequestInfo newInfo = new PAGMPreloadRequestInfo(
                            requestInfo.getPagRequest(), newSlotIds);

                    result.add(newInfo);
                }
            }
        }
        return result;
    }

    public List<String> getSlotIds() {
        return slotIds;
    }

    public int getParallelNum() {
        return parallelNum;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    /**
     * Only filterRequests reads this value, so it affects startPreload runs filtered after the
     * call; any value is accepted, and 0 or less filters out every slot.
     */
    public void setMaxPreloadCount(int count) {
        maxPreloadCount = count;
    }

    /**
     * Maps the request class to an ad type code: app open 3, rewarded 7, interstitial 8, banner 1,
     * native 5. Any other class, or null, gives null and the batch skips that slot.
     */
    private AdRequest createSlotConfig(PAGRequest request, String slotId) {
        if (request instanceof PAGAppOpenRequest) {
            return new AdLoadRequest(request, slotId, 3);
        } else if (request instanceof PAGRewardedRequest) {
            return new AdLoadRequest(request, slotId, 7);
        } else if (request instanceof PAGInterstitialRequest) {
            return new AdLoadRequest(request, slotId, 8);
        } else if (request instanceof PAGBannerRequest) {
            return new AdLoadRequest(request, slotId, 1);
        } else if (request instanceof PAGNativeRequest) {
            return new AdLoadRequest(request, slotId, 5);
        }
        return null;
    }

    // 预加载广告位
    public void preloadSlot(int time, final PreloadCallback callback, final AdRequest request) {
        // The flag goes back to FALSE only in the load's success or failure callback, so a caller
        // turned away gets a false result while the first load keeps running, and a later call can
        // preload the slot again.
        final String slotId = request.getSlotId();
        // Read and set in one step, so only one preload per slot starts.
        Boolean isLoading = loadingStates.put(slotId, Boolean.TRUE);
        if (isLoading != null && isLoading) {
            MediationLogger.log("PAGMediationSDK", slotId, " has started preload, return");
            if (callback != null) {
                callback.onPreloadResult(slotId, false);
            }
            return;
        }

        // The task gets the adapter loader for the request's ad type and a request tagged through
        // withLoadSource with the caller's value.
        final PreloadTask loader =
                new PreloadTask(
                        AdapterLoaderFactory.create(request.getAdType()), request.withLoadSource(time));
        loader.start(new PreloadTask.Listener() {
            @Override
            public void onFail(MediationLoadError error) {
                loadingStates.put(slotId, Boolean.FALSE);
                if (callback != null) {
                    callback.onPreloadResult(slotId, false);
                }
            }

            @Override
            public void onSuccess() {
                // The ad is cached before the flag is cleared, so no new preload for the slot can
                // start until this result is queued.
                addToCache(loader);
                loadingStates.put(slotId, Boolean.FALSE);
                if (callback != null) {
                    callback.onPreloadResult(slotId, true);
                }
            }
        });
    }

    /**
     * Runs the slots of one startPreload call in rounds: each round starts up to parallelNum loads
     * from the front of requestInfos and, if entries remain, schedules the next round after
     * delaySeconds. Example: 5 slots, parallel 2, delay 2 gives rounds of 2, 2 and 1 slot at about
     * 0, 2 and 4 seconds, with no round waiting for earlier loads to finish.
     */
    private class PreloadBatch {

        private final List<PAGMPreloadRequestInfo> requestInfos; // 剩余待加载请求信息

        private final int parallelNum;

        private final int delaySeconds;

        private final Context context;

        /**
         * Decremented once per preloadSlot result; slots skipped in startLoading (null info,
         * unknown request class, banner) produce no result and so never count it down.
         */
        private int pendingNum; // 剩余待加载广告位

        /**
         * Also starts at the slot count and drops on each failed result, so it ends as the slot
         * count minus the failures.
         */
        private int failedNum;

        PreloadBatch(Context context,
                     List<PAGMPreloadRequestInfo> requestInfos, int parallelNum, int delaySeconds) {
            this.context = context;
            this.requestInfos = requestInfos;
            this.parallelNum = parallelNum;
            this.delaySeconds = delaySeconds;
            this.pendingNum = requestInfos.size();
            this.failedNum = requestInfos.size();
        }

        // 加载广告
        private void startLoading() {
            // Each iteration takes at most one entry, so a skipped entry still uses up one of the
            // round's parallelNum places.
            for (int i = 0; i < parallelNum; i++) { // 开启并发请求
                MediationLogger.log("PAGMediationSDK", ": parallel request index:" + i);

                if (requestInfos.isEmpty()) { // 无额外广告位需要请求
                    continue;
                }

                PAGMPreloadRequestInfo mGMAdSlotConfigList = requestInfos.remove(0);
                if (mGMAdSlotConfigList == null) {
                    continue;
                }

                // Entries come from filterRequests, which gives each exactly one slot id.
                String slotId = mGMAdSlotConfigList.getSlotIds().get(0);

                final AdRequest config = createSlotConfig(mGMAdSlotConfigList.getPagRequest(), slotId);
                if (config == null) {
                    MediationLogger.log("PAGMediationSDK", "The GMAdSlotBase passed in by preload is empty, the slot: " + slotId);
                    continue;
                }

                // Banner requests are skipped without a callback.
                if (config.getAdType() == 1) {
                    MediationLogger.log("PAGMediationSDK", "The PAGMPreloadRequestInfo passed in by preload is of Banner type, which does not support preloading of this type, slot: " + slotId);
                    continue;
                }

                // The callback only updates the counters and logs; it starts no further loads,
                // since rounds are driven by the timer alone.
                preloadSlot(5, new PreloadCallback() {
                    @Override
                    public void onPreloadResult(String slotId, boolean success) {
                        pendingNum--;
                        if (!success) {
                            failedNum--;
                        }
                        MediationLogger.log("PAGMediationSDK", "--==-- pendingLoadNum: " + pendingNum);
                        if (pendingNum <= 0) {
                            MediationLogger.log("PAGMediationSDK", "--==-- preloadCompleted");
                        }
                    }
                }, config);
            }

            // Once the list is empty no further round is scheduled, so the batch ends without
            // waiting for results.
            if (requestInfos.isEmpty()) { // 无额外需要请求的广告位
                return;
            }

            // The delay uses the handler from ThreadHelper.getHandler, and the next round is
            // handed to ThreadHelper.execute rather than run in the handler callback. delaySeconds
            // * 1000L converts seconds to milliseconds in long arithmetic, e.g. 2 gives 2000 ms.
            ThreadHelper.getHandler().postDelayed(new Runnable() { // 延时请求
                @Override
                public void run() {
                    ThreadHelper.execute(new NamedTask("pagm_load_preload") {
                        @Override
                        public void run() {
                            startLoading();
                        }
                    });
                }
            }, delaySeconds * 1000L);
        }
    }
}
