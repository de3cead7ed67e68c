package com.sun.dt.dtpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeConverterTest {

    @Test
    public void durationsParseAndFormatBack() {
        TimeConverter tc = new TimeConverter();
        assertTrue(tc.parseDuration("1 Hr"));
        assertEquals(3600, tc.totalSeconds);
        assertEquals(60, tc.totalMinutes);
        assertTrue(tc.parseDuration("Always On"));
        assertTrue(tc.isInfinite);
        assertEquals(TimeConverter.INFINITE_TIME, tc.totalSeconds);
        assertTrue(tc.parseDuration("90 Sec"));
        assertEquals(1, tc.totalMinutes);
        assertFalse(tc.parseDuration("-2 Hr"));
        assertFalse(tc.parseDuration("2 days"));
        assertEquals(0, tc.totalSeconds);

        assertEquals("2 Hr", TimeConverter.constructDuration(7200));
        assertEquals("90 Min", TimeConverter.constructDuration(5400));
        assertEquals("75 Sec", TimeConverter.constructDuration(75));
        assertEquals("Always On", TimeConverter.constructDuration(TimeConverter.INFINITE_TIME));
        assertTrue(tc.parseDuration(TimeConverter.constructDuration(5400)));
        assertEquals(5400, tc.totalSeconds);
    }

    @Test
    public void twelveHourTimes() {
        assertEquals(30, TimeConverter.convert12HourTimeToMinutesSinceMidnight(12, 30, true));
        assertEquals(750, TimeConverter.convert12HourTimeToMinutesSinceMidnight(12, 30, false));
        assertEquals(900, TimeConverter.convert12HourTimeToMinutesSinceMidnight(3, 0, false));
        TimeConverter tc = new TimeConverter();
        tc.convertMinutesSinceMidnightTo12HourTime(0);
        assertEquals(12, tc.hours);
        assertTrue(tc.isMorning);
        tc.convertMinutesSinceMidnightTo12HourTime(810);
        assertEquals(1, tc.hours);
        assertEquals(30, tc.minutes);
        assertFalse(tc.isMorning);
    }
}
