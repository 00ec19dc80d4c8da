package com.lordavia.ad.units;

import com.lordavia.ad.strategy.AdUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AdUnitSelectorTest {

    @Test
    public void findUnitTriesNameThenTypeThenAnyNativeAndSkipsEmptyIds() {
        AdUnitSelector selector = new AdUnitSelector("gdt", "app");
        assertNull(selector.findUnit("banner", "banner"));

        AdUnit emptyBanner = new AdUnit("top", "", "banner");
        AdUnit banner = new AdUnit("bottom", "2", "banner");
        AdUnit big = new AdUnit("feed", "3", "native_big");
        selector.addUnits(emptyBanner, banner, big);

        assertSame(big, selector.findUnit("feed", "banner"));
        // The named unit has no id: the first banner with one.
        assertSame(banner, selector.findUnit("top", "banner"));
        assertSame(banner, selector.findUnit(null, "banner"));
        // No name or type match: any native unit, but only for a native type.
        assertSame(big, selector.findUnit("float", "native_small"));
        assertNull(selector.findUnit("float", "interstitial"));
    }
}
