/*
 * Robolectric tests of the app's DateTimeFormatter and SimpleDateTimeParser, using one start time
 * fixed in the New York zone. The expected strings use ICU spacing: a narrow no-break space before
 * "PM" and thin spaces around the en dash in ranges.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class DatesTest {

    private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");

    /**
     * Comes from the app component, so its locale follows the Robolectric qualifiers of each test.
     */
    private final DateTimeFormatter formatter = ZalmeriaApplication.component(RuntimeEnvironment.getApplication()).provideDateTimeFormatter();
    private final DateTime start = new DateTime(LocalDate.of(2026, 3, 4), LocalTime.of(18, 30), NEW_YORK);

    @Test
    public void formatsInTheStartsZone() {
        assertEquals("March 4, 2026", formatter.format(start, DateTimeFormatter.Format.MONTH_DAY_YEAR));
        assertEquals("6:30\u202fPM", formatter.format(start, DateTimeFormatter.Format.TIME));
        // 1:00 in Tokyo is 11:00 of the previous day in New York, 14 hours behind here, so the
        // range shown in the start's zone ends on day 5, not 6.
        DateTime end = new DateTime(LocalDate.of(2026, 3, 6), LocalTime.of(1, 0), TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("Mar 4\u2009\u2013\u20095, 2026", formatter.formatRange(start, end, DateTimeFormatter.Format.MONTH_DAY_YEAR_ABBREVIATED));
    }

    @Test
    @Config(qualifiers = "de")
    public void formatsInTheDeviceLocale() {
        assertEquals("4. März 2026", formatter.format(start, DateTimeFormatter.Format.MONTH_DAY_YEAR));
    }

    @Test
    public void simpleParserReadsItsPatternAndRejectsOtherText() {
        // The -0500 offset in the text is New York's offset at the start time, so both give the
        // same instant in milliseconds. Text that does not fit the pattern throws
        // IllegalArgumentException.
        SimpleDateTimeParser parser = new SimpleDateTimeParser("yyyy-MM-dd'T'HH:mmZ");
        DateTime parsed = parser.parse("2026-03-04T18:30-0500");
        assertEquals(start.getMillis(), parsed.getMillis());
        assertThrows(IllegalArgumentException.class, () -> parser.parse("March 4"));
    }
}
