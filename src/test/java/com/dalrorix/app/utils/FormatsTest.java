/*
 * Checks the screens' text helpers on fixed inputs: server ISO date-times become Persian-calendar
 * dates and hh:mm times and convert back to server dates, and amounts gain comma separators and
 * switch between Persian and ASCII digits.
 */
package com.dalrorix.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The dates and amounts the screens show: the Persian calendar both ways, Persian digits, separators. */
public class FormatsTest {

    @Test
    public void serverDatesConvertToThePersianCalendarAndBack() {
        assertEquals("1402/01/01", DateUtils.formatDate("2023-03-21T10:05:00"));
        assertEquals("10:05", DateUtils.formatTime("2023-03-21T10:05:00"));
        assertEquals("1403/12/30", DateUtils.formatDate("2025-03-20"));   // the leap year's last day
        assertEquals("1399/06/31", DateUtils.formatDate("2020-09-21"));
        assertEquals("2025-03-20", DateUtils.toServerDate("1403/12/30"));
        // Converting the Gregorian leap day to the Persian calendar and back must return it
        // unchanged.
        assertEquals("2000-02-29", DateUtils.toServerDate(DateUtils.formatDate("2000-02-29")));
        // A date missing its day, or a null input below, gives an empty string instead of
        // throwing.
        assertEquals("", DateUtils.toServerDate("1402/01"));
        assertEquals("", DateUtils.formatDate(null));
    }

    @Test
    public void amountsGetSeparatorsAndPersianDigitsBothWays() {
        assertEquals("1,250,000", ViewUtils.formatWithSeparator("1250000"));
        assertEquals("1,250,000", ViewUtils.formatWithSeparator("۱۲۵۰۰۰۰"));
        assertEquals("abc", ViewUtils.formatWithSeparator("abc"));
        assertEquals("۱,۲۵۰ ریال", NumberUtils.toPersianDigits("1,250 ریال"));
        // The input mixes an Arabic-Indic zero with Persian digits, and both are expected to
        // become ASCII.
        assertEquals("1402/01/01", NumberUtils.toEnglishNumber("۱۴۰۲/٠۱/۰۱"));
    }
}
