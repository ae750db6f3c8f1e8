/*
 * Checks CountryFlags.getFlagResource. A country code maps to its flag mipmap whatever its case,
 * and a code with no flag, here UK, falls back to the location icon. Both ids must load as
 * drawables.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralvidor.connect.freevpn.key.R;

@RunWith(RobolectricTestRunner.class)
public class CountryFlagsTest {

    @Test
    public void countryCodeGivesItsFlagAndUnknownCodeTheLocationIcon() {
        Context context = RuntimeEnvironment.getApplication();
        int us = CountryFlags.getFlagResource("us");
        assertEquals(R.mipmap.flag_america, us);
        // The upper-case code gives the same id as the lower-case one.
        assertEquals(us, CountryFlags.getFlagResource("US"));
        assertNotNull(context.getDrawable(us));
        assertEquals("flag_america", context.getResources().getResourceEntryName(us));
        int unknown = CountryFlags.getFlagResource("UK");
        assertEquals(R.mipmap.icon_location, unknown);
        assertNotNull(context.getDrawable(unknown));
    }
}
