/*
 * Checks DateUtils' day arithmetic in the GMT+8 zone: friendly labels change at local midnight,
 * and day differences count calendar dates, not 24-hour spans.
 */
package net.bravevel.zb.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

public class DateUtilsTest {

    /** The app's zone, as the server stand-in sets it, before DateUtils makes its formats. */
    @BeforeClass
    public static void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08"));
    }

    @Test
    public void friendlyDateCountsDaysFromLocalMidnight() {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 1);
        // One minute after midnight counts as today, and two minutes earlier, 23:59, is already
        // yesterday.
        assertEquals("今天 00:01", DateUtils.friendlyDate(time.getTime()));
        time.add(Calendar.MINUTE, -2);
        assertEquals("昨天 23:59", DateUtils.friendlyDate(time.getTime()));
    }

    @Test
    public void daysBetweenCountsCalendarDays() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Only 47 hours apart, but 1 to 3 December spans two calendar days.
        assertEquals(2, DateUtils.daysBetween(format.parse("2026-12-01 10:00"), format.parse("2026-12-03 09:00")));
    }
}
