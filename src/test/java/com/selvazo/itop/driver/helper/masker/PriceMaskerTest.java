/*
 * Checks that prices are printed with thousands grouped by commas and no decimal part, including
 * zero.
 */
package com.selvazo.itop.driver.helper.masker;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceMaskerTest {

    @Test
    public void groupsThousandsWithoutDecimals() {
        assertEquals("1,500,000", PriceMasker.rawPrettyNoRp(1500000));
        assertEquals("0", PriceMasker.rawPrettyNoRp(0));
    }
}
