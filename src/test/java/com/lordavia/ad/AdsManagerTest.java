/*
 * Checks that at Robolectric app start the AdsManager singleton has loaded its config. Five named
 * placements must be shown and served by "gdt", an unknown name gives null, "tt" is not
 * registered, and the gdt provider's settings hold the config's app id and banner unit.
 */
package com.lordavia.ad;

import com.lordavia.ad.base.AdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Test
    public void appStartLoadsTheShippedConfigAndGivesTheProviderItsAppIdAndUnits() {
        AdsManager manager = AdsManager.getInstance();
        assertTrue(manager.isConfigLoaded());
        for (String name : new String[]{"splash", "splash2", "setting_page", "main_banner", "float_button"}) {
            assertTrue(name, manager.getStrategy(name).isShow());
            assertEquals("gdt", manager.getStrategy(name).getProvider());
        }
        assertNull(manager.getStrategy("unknown"));
        assertFalse(manager.isProviderRegistered("tt"));

        AdProvider gdt = manager.getProvider("gdt");
        assertEquals("1110000001", gdt.getSettings().getAppId());
        // findUnit takes a unit name and then a type; both are banner here.
        assertEquals("9000000000000002", gdt.getSettings().findUnit("banner", "banner").getUnitId());
    }
}
