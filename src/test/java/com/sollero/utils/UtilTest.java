/*
 * Checks Util's rules on an instance from Util.getInstance with a plain Robolectric activity.
 * Opening hours are built relative to the current minute with period() and time(), so each
 * expected status holds at any time of day, with two cases allowing for periods pushed past
 * midnight. isPostcodeValid is observed through a listener that records its calls in order, and
 * the holiday and current-time checks compare against the live clock.
 */
package com.sollero.utils;

import android.app.Activity;
import android.widget.EditText;

import com.sollero.listioner.PlaceListioner;
import com.sollero.model.Restaurant;
import com.sollero.model.ResturentTimeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Util's rules: opening-hour status, holidays, the postcode check and the date and time formats. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * Minutes in a day, 1440, used to wrap minute counts into one day.
     */
    private static final int DAY = 24 * 60;
    private Activity activity;
    private Util util;
    /**
     * Minute of the day, 0 to 1439, taken once in setUp so every period in a test is built from
     * the same moment.
     */
    private int now;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        util = Util.getInstance(activity);
        now = LocalTime.now().getHour() * 60 + LocalTime.now().getMinute();
    }

    /**
     * An opening period from and to the given minutes from today's midnight (below 0 is
     * yesterday, from DAY on is tomorrow), as the server sends it: day 0 = Monday, "HH:mm:ss".
     */
    private static ResturentTimeInfo period(int from, int to) {
        // Day numbers run from Monday 0 to Sunday 6, one less than DayOfWeek.getValue().
        int day = LocalDate.now().getDayOfWeek().getValue() - 1;
        // A start below 0 belongs to yesterday and one at DAY or later to tomorrow. Example: on
        // Monday (0) with from = -30, shift is 1 and the day becomes (0 - 1 + 7) % 7 = 6, Sunday,
        // opening at 23:30.
        int shift = from < 0 ? 1 : from >= DAY ? -1 : 0;
        ResturentTimeInfo timeInfo = new ResturentTimeInfo();
        timeInfo.setDay((day - shift + 7) % 7);
        timeInfo.setOpen_time(time(from));
        timeInfo.setClose_time(time(to));
        // Last order times equal closing and both services are on, so only the opening window
        // decides the status.
        timeInfo.setCol_last_order_time(timeInfo.getClose_time());
        timeInfo.setDel_last_order_time(timeInfo.getClose_time());
        timeInfo.setCol_status(1);
        timeInfo.setDel_status(1);
        return timeInfo;
    }

    /** Minutes from a midnight as "HH:mm:00" of the day. */
    private static String time(int minutes) {
        // Wraps any count, negatives too, into 0 to 1439: -30 becomes 1410, "23:30:00", and 1500
        // becomes 60, "01:00:00".
        minutes = (minutes % DAY + DAY) % DAY;
        return String.format(Locale.UK, "%02d:%02d:00", minutes / 60, minutes % 60);
    }

    private int status(ResturentTimeInfo... periods) {
        Restaurant restaurant = new Restaurant();
        for (ResturentTimeInfo period : periods) {
            restaurant.addResturentTimeInfo(period);
        }
        // Status 1 is open now, 2 opens later today and 3 closed, as the cases below use it.
        return util.calForOpeningHourCalculationDaysWise(restaurant);
    }

    @Test
    public void statusFromTodaysOpeningHours() {
        assertEquals("open now", 1, status(period(now - 30, now + 30)));
        assertEquals("closed earlier today", 3, status(period(now - 90, now - 30)));
        // When now + 30 passes midnight, period() files the window under tomorrow, so today has
        // none and the status is 3.
        assertEquals("opens later today (closed when that is tomorrow)", now + 30 < DAY ? 2 : 3,
                status(period(now + 30, now + 90)));
        assertEquals("lunch is over, dinner is to come", now + 60 < DAY ? 2 : 3,
                status(period(now - 120, now - 60), period(now + 60, now + 120)));
        assertEquals("lunch is over, dinner is on", 1,
                status(period(now - 120, now - 60), period(now - 10, now + 60)));
        // A period a full day ahead is filed under tomorrow, so today counts as closed.
        assertEquals("open tomorrow only", 3, status(period(now + DAY, now + DAY + 60)));
        assertEquals("no opening hours", 3, status());
    }

    @Test
    public void holidayWindowHoldsFromItsStartToItsEnd() {
        DateTimeFormatter date = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter time = DateTimeFormatter.ofPattern("HH:mm:ss");
        LocalDate today = LocalDate.now();
        String yesterday = today.minusDays(1).format(date);
        String tomorrow = today.plusDays(1).format(date);
        // Calls with last argument 1 pass whole-day windows, where today to today holds, while
        // those with 0 bound the window by times within the day.
        assertTrue("all of today", util.isHolidaysDate(today.format(date), today.format(date), "00:00:00", "00:00:00", 1));
        assertTrue(util.isHolidaysDate(yesterday, tomorrow, "00:00:00", "00:00:00", 1));
        assertFalse("ended yesterday", util.isHolidaysDate(yesterday, yesterday, "00:00:00", "23:59:00", 1));
        assertFalse("starts tomorrow", util.isHolidaysDate(tomorrow, tomorrow, "00:00:00", "23:59:00", 1));

        LocalDateTime now = LocalDateTime.now();
        LocalDateTime hourAgo = now.minusHours(1);
        LocalDateTime inAnHour = now.plusHours(1);
        assertTrue("part of a day, now inside", util.isHolidaysDate(hourAgo.format(date), inAnHour.format(date),
                hourAgo.format(time), inAnHour.format(time), 0));
        assertFalse("part of a day, over", util.isHolidaysDate(now.minusHours(2).format(date), hourAgo.format(date),
                now.minusHours(2).format(time), hourAgo.format(time), 0));
        assertFalse("part of a day, to come", util.isHolidaysDate(inAnHour.format(date), now.plusHours(2).format(date),
                inAnHour.format(time), now.plusHours(2).format(time), 0));
        // Empty strings give false rather than an exception.
        assertFalse("no dates", util.isHolidaysDate("", "", "", "", 1));
    }

    /** The listener's calls, in order, for the field's text. */
    private List<String> checkPostcode(String text, boolean isSendPostcode) {
        final List<String> calls = new ArrayList<>();
        EditText field = new EditText(activity);
        field.setText(text);
        util.isPostcodeValid(field, new PlaceListioner() {
            @Override
            public void getpostcode(String postcode) {
                calls.add("postcode " + postcode);
            }

            @Override
            public void isPostCodeValid(boolean isValid) {
                calls.add("valid " + isValid);
            }
        }, isSendPostcode);
        return calls;
    }

    @Test
    public void postcodeCheckReportsTheTrimmedPostcodeThenItsValidity() {
        // The listener hears the trimmed postcode with its case kept before the verdict; with
        // isSendPostcode false only the verdict is sent, and "W1D" alone fails.
        assertEquals(Arrays.asList("postcode w1d 3qu", "valid true"), checkPostcode(" w1d 3qu ", true));
        assertEquals(Arrays.asList("postcode SW1A1AA", "valid true"), checkPostcode("SW1A1AA", true));
        assertEquals(Arrays.asList("postcode W1D", "valid false"), checkPostcode("W1D", true));
        assertEquals(Collections.singletonList("valid false"), checkPostcode("London", false));
        assertEquals(Collections.singletonList("valid true"), checkPostcode("E1 6AN", false));
    }

    @Test
    public void dateAndTimeFormats() throws Exception {
        // Server dates yyyy-MM-dd become dd-MM-yyyy and times HH:mm:ss become HH:mm; text in
        // neither form comes back unchanged instead of throwing.
        assertEquals("02-03-2024", util.setDateFormat("2024-03-02"));
        assertEquals("not a server date: unchanged", "2 March", util.setDateFormat("2 March"));
        assertEquals("17:05", util.setTimeFormat("17:05:00"));
        assertEquals("not a server time: unchanged", "5pm", util.setTimeFormat("5pm"));

        // The current time must be in the yyyy-MM-dd HH:mm:ss form and, parsed with the UK locale,
        // lie within five seconds before the system clock.
        String current = util.getCurrentDateTime();
        assertTrue(current, current.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        long age = System.currentTimeMillis()
                - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).parse(current).getTime();
        assertTrue(age >= 0 && age < 5000);
    }
}
