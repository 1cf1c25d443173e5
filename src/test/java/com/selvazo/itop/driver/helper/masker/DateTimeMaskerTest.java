/*
 * Checks the date helpers against fixed dates and against dates built relative to the device clock
 * at test time. Counting, today/future/range checks and Indonesian formatting are each given
 * well-formed input and also input that does not parse.
 */
package com.selvazo.itop.driver.helper.masker;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeMaskerTest {

    /**
     * Returns the date `offset` days from now as yyyy-MM-dd, so the tests still hold whatever day
     * they run.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void countsWholeDays() {
        // January 1 to January 31 is 30 whole days, so the end day is not counted.
        assertEquals("30", DateTimeMasker.dayTotal("2024-01-01", "2024-01-31"));
        assertEquals("3", DateTimeMasker.dayTo(day(-3)));
        // A missing or empty date gives "0" rather than an exception.
        assertEquals("0", DateTimeMasker.dayTo(null));
        assertEquals("0", DateTimeMasker.dayTotal("2024-01-01", ""));
    }

    @Test
    public void todayFutureAndRange() {
        assertTrue(DateTimeMasker.isToday(day(0)));
        assertFalse(DateTimeMasker.isToday(day(-1)));
        assertTrue(DateTimeMasker.isFuture(day(1)));
        assertFalse(DateTimeMasker.isFuture(day(0)));
        // A text that is not a date still counts as future.
        assertTrue(DateTimeMasker.isFuture("besok"));
        assertTrue(DateTimeMasker.isInRange(day(-2), day(0)));
        assertFalse(DateTimeMasker.isInRange(day(1), day(2)));
    }

    @Test
    public void formatsInIndonesian() {
        // The month name comes out in Indonesian even though the input pattern is parsed from
        // digits only.
        assertEquals("7 Mei 24, 13:45", DateTimeMasker.convert("2024-05-07 13:45:10", "yyyy-MM-dd HH:mm:ss", "d MMM yy, HH:mm"));
        assertEquals("1 Mei - 31 Des 2024", DateTimeMasker.titlePeriode("2024-05-01", "2024-12-31"));
        // Input that does not fit the pattern gives an empty string.
        assertEquals("", DateTimeMasker.convert("kemarin", "yyyy-MM-dd HH:mm:ss", "HH:mm"));
    }

    @Test
    public void stampsNowAndParsesStamps() {
        String now = DateTimeMasker.createAt();
        // The new stamp must parse back to within 2 seconds of the clock.
        assertEquals(System.currentTimeMillis() / 1000.0, DateTimeMasker.strToLong(now) / 1000.0, 2);
        assertEquals(now.substring(0, 4), DateTimeMasker.thisYear());
        // An unparsable stamp gives 0.
        assertEquals(0, DateTimeMasker.strToLong("kemarin"));
    }
}
