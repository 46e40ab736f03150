/*
 * Tests the native-ad helpers: how NativeAdWrapper objects sort, how a wrapper reports a load
 * result once with its price, how a FlagCache flag makes a wrapper not ready, and how AdNames maps
 * network names, ids and ad type names. TestSdk.init runs before each test, and the reporting test
 * installs a recording bridge so it can count the events it gets.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.mediation.EzX.NativeAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ZA.fa.AdCreative;
import com.bytedance.sdk.openadsdk.mediation.isa.cache.FlagCache;
import com.bytedance.sdk.openadsdk.mediation.nativead.AdNames;
import com.bytedance.sdk.openadsdk.mediation.nativead.NativeAdWrapper;
import com.bytedance.sdk.openadsdk.mediation.report.model.AdEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.AppLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AppLauncher.class)
public class NativeHelpersTest {

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
    }

    private static NativeAdWrapper wrapper(String slot, double price, int rank, int order) {
        NativeAdWrapper ad = new NativeAdWrapper(null);
        ad.setAdUnitId(slot);
        ad.setRawPrice(price);
        ad.setSortRank(rank);
        ad.setSortOrder(order);
        return ad;
    }

    @Test
    public void wrappersSortByRankThenOrder() {
        NativeAdWrapper a = wrapper("a", 3.0, 2, 5);
        NativeAdWrapper b = wrapper("b", 1.0, 1, 9);
        NativeAdWrapper c = wrapper("c", 2.0, 2, 3);
        List<NativeAdWrapper> ads = new ArrayList<>(Arrays.asList(a, b, c));
        Collections.sort(ads);
        // Worked order: b has the lowest rank, 1. a and c share rank 2, so c, with order 3, comes
        // before a, with order 5.
        assertEquals(Arrays.asList(b, c, a), ads);
        // A null argument compares as smaller, so compareTo(null) gives 1 instead of throwing.
        assertEquals(1, a.compareTo(null));
    }

    @Test
    public void theFirstResultIsReportedWithThePriceAndAFlaggedSlotIsNotReady() {
        List<AdEvent> events = TestSdk.recordEvents();
        NativeAdWrapper ad = wrapper("slot-x", 2.5, 1, 1);
        NativeAdSlot slot = new NativeAdSlot(new PAGRequest(), "native_bigo", 5);
        ad.reportResult(slot, true, false, false);
        // The second call has other flag values but adds no event, so only the first result is
        // recorded and the list holds one.
        ad.reportResult(slot, false, true, true);
        assertEquals(1, events.size());
        assertTrue(TestSdk.hasEvent(events, "native_result", "ecpm", 2.5));
        assertTrue(TestSdk.hasEvent(events, "native_result", "success", true));

        assertTrue(ad.isReadyFor("native_bigo"));
        // The flag is keyed by the wrapper's ad unit id, and setting it makes the same wrapper
        // report not ready for the same placement.
        FlagCache.setFlag("slot-x", true);
        assertFalse(ad.isReadyFor("native_bigo"));
    }

    @Test
    public void adNamesMapEveryIdAndType() {
        for (String name : new String[]{"pangle", "admob", "unity"}) {
            assertEquals(name, AdNames.getAdnNameById(AdNames.getAdnIdByName(name)));
        }
        // A network name outside the three listed does not round-trip to itself but comes back as
        // "custom". An empty name maps to id 0.
        assertEquals("custom", AdNames.getAdnNameById(AdNames.getAdnIdByName("bigo")));
        assertEquals(0, AdNames.getAdnIdByName(""));
        // These two lines differ only in the AdCreative argument: 2 gives self-rendering and 3
        // gives template rendering.
        assertEquals("native-self-rendering", AdNames.getAdTypeDisplayName(5, 0, new AdCreative(2), 1));
        assertEquals("native-template rendering", AdNames.getAdTypeDisplayName(5, 0, new AdCreative(3), 1));
        assertEquals("FullVideo", AdNames.getAdTypeName(10, 2));
    }
}
