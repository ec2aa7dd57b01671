/*
 * Holds the details of one booking as Gson maps them from JSON, with each annotated field bound to
 * the key named in its @SerializedName. Apart from plain accessors, it derives display text from
 * departureDateTime. departureTime passes that value to DateHelper.formatTime. departureDate
 * parses the year, month and day, loads them into the shared static DateHelper.calendar, and
 * builds a "day month-name" label from that calendar's fields and string resources. Both read the
 * value through getDepartureDateTime, so they get an empty string rather than null.
 */
package com.dalrorix.app.room.entity;

import com.google.gson.annotations.SerializedName;


import android.content.Context;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.response.ticket.PassengerDetail;

import digits.DigitUtils;

import dates.DateHelper;

import calendar.PersianCalendar;

import ir.jalvetix.R;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

@Keep
public class TicketDetail implements Serializable {

    private long id;

    @SerializedName("origin")
    private String origin;

    @SerializedName("originName")
    private String originName;

    @SerializedName("cityName")
    private String cityName;

    @SerializedName("destination")
    private String destination;

    @SerializedName("destinationName")
    private String destinationName;

    /**
     * departureDate expects this to start with year, month and day joined by '-' or '/', and
     * optionally followed by 'T' or a space.
     */
    @SerializedName("departureDateTime")
    private String departureDateTime;

    @SerializedName("tripNumber")
    private String tripNumber;

    @SerializedName("checkInDate")
    private String checkInDate;

    @SerializedName("checkOutDate")
    private String checkOutDate;

    @SerializedName("hotelName")
    private String hotelName;

    @SerializedName("hotelImage")
    private String hotelImage;

    @SerializedName("providerLogo")
    private String providerLogo;

    @SerializedName("providerName")
    private String providerName;

    @SerializedName("providerId")
    private String providerId;

    /**
     * Like id, this field has no explicit JSON key.
     */
    private String parentOrderId;

    @SerializedName("providerCode")
    private String providerCode;

    @SerializedName("confirmationNumber")
    private String confirmationNumber;

    @SerializedName("isRefundable")
    private boolean isRefundable;

    @SerializedName("refunded")
    private boolean refunded;

    @SerializedName("isCharter")
    private boolean isCharter;

    /**
     * The three counts are primitives, so they read as 0 when the JSON omits them; the same goes
     * for false in the booleans above.
     */
    @SerializedName("adultCount")
    private int adultCount;

    @SerializedName("childCount")
    private int childCount;

    @SerializedName("infantCount")
    private int infantCount;

    @SerializedName("price")
    private double price;


    /**
     * Stays null unless the JSON supplies the array, and the getter returns it as is, so callers
     * must check for null.
     */
    @SerializedName("passengerDetails")
    private List<PassengerDetail> passengerDetails = null;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * Returns an empty string for null, which is what lets departureTime and departureDate call
     * string methods on the value without a null check.
     */
    public String getDepartureDateTime() {
        return departureDateTime == null ? "" : departureDateTime;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }


    public String getTripNumber() {
        return tripNumber;
    }

    public void setTripNumber(String tripNumber) {
        this.tripNumber = tripNumber;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelImage() {
        return hotelImage;
    }

    public void setHotelImage(String hotelImage) {
        this.hotelImage = hotelImage;
    }

    public String getProviderLogo() {
        return providerLogo;
    }

    public void setProviderLogo(String providerLogo) {
        this.providerLogo = providerLogo;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public boolean getIsRefundable() {
        return isRefundable;
    }

    public void setIsRefundable(boolean isRefundable) {
        this.isRefundable = isRefundable;
    }

    public boolean isCharter() {
        return isCharter;
    }

    public void setCharter(boolean charter) {
        isCharter = charter;
    }

    public boolean getRefunded() {
        return refunded;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public String getParentOrderId() {
        return parentOrderId;
    }

    public void setParentOrderId(String parentOrderId) {
        this.parentOrderId = parentOrderId;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getInfantCount() {
        return infantCount;
    }

    public void setInfantCount(int infantCount) {
        this.infantCount = infantCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public List<PassengerDetail> getPassengerDetails() {
        return passengerDetails;
    }

    public void setPassengerDetails(List<PassengerDetail> passengerDetails) {
        this.passengerDetails = passengerDetails;
    }

    /**
     * Returns an empty string for null, like getDepartureDateTime.
     */
    public String getProviderName() {
        return providerName == null ? "" : providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * Gets its result only from DateHelper.formatTime, given a non-null string, so an absent value
     * reaches that helper as "".
     */
    public String departureTime() {
        return DateHelper.formatTime(getDepartureDateTime());
    }

    /**
     * Builds "<day> <month name>" from the shared calendar after setting it to the parsed year,
     * month and day. It throws NumberFormatException if a date part is not numeric, and
     * ArrayIndexOutOfBoundsException if there are fewer than three date parts.
     */
    public String departureDate() {
        String date = getDepartureDateTime();
        // The calendar is a lazily created static shared by every caller, so each call overwrites
        // its date and later reads depend on that.
        if (DateHelper.calendar == null) {
            DateHelper.calendar = new PersianCalendar();
        }
        // When the departure value is empty the method returns this single space, not an empty
        // string.
        String shamsiDateWithSelectedLanguageMonth = " ";
        if (!date.isEmpty()) {
            // The test is false only when both 'T' and a space are present, so an input with just
            // a 'T' also gets the suffix. That is harmless, because the later split keeps only the
            // text before the first 'T' or space: Y/M/D becomes Y/M/DT00:00:00.
            if (!date.contains("T") || !date.contains(" ")) {
                date += "T00:00:00";
            }
            // Turns slashes into dashes so the next split on "-" works for both forms; Y/M/D ends
            // up as Y-M-D.
            if (date.contains("/")) {
                date = date.replace("/", "-");
            }
            // Splitting on the regex "T| " and taking part 0 isolates the date; splitting that on
            // "-" gives year at index 0, month at 1 and day at 2.
            int year = Integer.valueOf(date.split("T| ")[0].split("-")[0]);
            int month = Integer.valueOf(date.split("T| ")[0].split("-")[1]);
            int day = Integer.valueOf(date.split("T| ")[0].split("-")[2]);
            DateHelper.calendar.setDate(year, month, day);
            // The label's day comes from the third slash-separated field of the calendar's own
            // date string, not from the parsed input day.
            String[] dateSplit = DateHelper.calendar.getDate().split("/");

            String tempDate = DigitUtils.convert(dateSplit[2]);
            // The static context is needed only when the month matches a code below; if it is null
            // then, getString throws.
            Context c = GlobalApplication.c;
            // The month is run through formatMonth before the comparisons, which are on two-digit
            // codes "01" to "12". Any other result leaves the month name as "".
            String tempMonth = DateHelper.formatMonth(String.valueOf(DateHelper.calendar.month));
            String tempMonthSelectedLanguage;
            if (tempMonth.equals("01")) {
                tempMonthSelectedLanguage = c.getString(R.string.farvardin);
            } else if (tempMonth.equals("02")) {
                tempMonthSelectedLanguage = c.getString(R.string.ordi);
            } else if (tempMonth.equals("03")) {
                tempMonthSelectedLanguage = c.getString(R.string.khordad);
            } else if (tempMonth.equals("04")) {
                tempMonthSelectedLanguage = c.getString(R.string.tir);
            } else if (tempMonth.equals("05")) {
                tempMonthSelectedLanguage = c.getString(R.string.mordad);
            } else if (tempMonth.equals("06")) {
                tempMonthSelectedLanguage = c.getString(R.string.shah);
            } else if (tempMonth.equals("07")) {
                tempMonthSelectedLanguage = c.getString(R.string.mehr);

            } else if (tempMonth.equals("08")) {
                tempMonthSelectedLanguage = c.getString(R.string.aban);
            } else if (tempMonth.equals("09")) {
                tempMonthSelectedLanguage = c.getString(R.string.azar);
            } else if (tempMonth.equals("10")) {
                tempMonthSelectedLanguage = c.getString(R.string.dey);
            } else if (tempMonth.equals("11")) {
                tempMonthSelectedLanguage = c.getString(R.string.bahman);

            } else if (tempMonth.equals("12")) {
                tempMonthSelectedLanguage = c.getString(R.string.esf);
            } else
                tempMonthSelectedLanguage = "";

            // Locale.ENGLISH fixes the formatting, so the day text stays as DigitUtils.convert
            // returned it, followed by one space and the month name.
            shamsiDateWithSelectedLanguageMonth = String.format(Locale.ENGLISH, "%s %s", tempDate, tempMonthSelectedLanguage);
        }
        return shamsiDateWithSelectedLanguageMonth;
    }
}
