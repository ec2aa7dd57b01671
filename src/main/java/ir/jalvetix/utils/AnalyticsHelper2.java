package ir.jalvetix.utils;

import android.location.Location;

import ir.jalvetix.domesticbus.model.DomesticBusSearchQuery;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.internationalflight.model.Proposal;
import ir.jalvetix.internationalflight.model.SearchInternationalFlightRequest;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.train.model.SearchTrainRequest;

import java.util.List;

/**
 * What the older version keeps in memory while it runs: the searches being made, the product
 * chosen on the home screen, the user's credit and last known location, and the calendar's day
 * cache.
 */
public class AnalyticsHelper2 {

    private static List<Boolean> dayCache;
    private static DomesticFlightSearchRequestModel flightSearchRequest = new DomesticFlightSearchRequestModel();
    private static SearchTrainRequest trainSearchRequest;
    private static boolean trainTwoWay;
    private static SearchInternationalFlightRequest internationalFlightSearch;
    private static Proposal selectedProposal;
    private static DomesticBusSearchQuery busSearchQuery;
    private static String originId, originName = "", destinationId, destinationName = "";
    private static BusinessType businessType;
    private static long userCredit = -1;
    private static Location location;

    public static List<Boolean> getDayCache() {
        return dayCache;
    }

    public static void setDayCache(List<Boolean> cache) {
        dayCache = cache;
    }

    public static DomesticFlightSearchRequestModel getFlightSearchRequest() {
        return flightSearchRequest;
    }

    public static void setFlightSearchRequest(DomesticFlightSearchRequestModel request) {
        flightSearchRequest = request;
    }

    public static void setSearchRequest(DomesticFlightSearchRequestModel request) {
        setFlightSearchRequest(request);
    }

    public static SearchTrainRequest getTrainSearchRequest() {
        return trainSearchRequest;
    }

    public static void setSearchRequest(SearchTrainRequest request) {
        trainSearchRequest = request;
    }

    /** The domestic flight search's origin. */
    public static void setDepartureCity(ResponseCity.Result city) {
        flightSearchRequest.setOrigin(city);
    }

    /** The domestic flight search's destination. */
    public static void setArrivalCity(ResponseCity.Result city) {
        flightSearchRequest.setDestination(city);
    }

    public static BusinessType getBusinessType() {
        return businessType;
    }

    public static void setBusinessType(BusinessType type) {
        businessType = type;
    }

    /** The user's wallet credit in rials; -1 until the server has told it. */
    public static long getUserCredit() {
        return userCredit;
    }

    public static void setUserCredit(long credit) {
        userCredit = credit;
    }

    public static Location getLocation() {
        return location;
    }

    public static void setLocation(Location value) {
        location = value;
    }

    public static boolean isTrainTwoWay() {
        return trainTwoWay;
    }

    public static void setTrainTwoWay(boolean twoWay) {
        trainTwoWay = twoWay;
    }

    public static SearchInternationalFlightRequest getInternationalFlightSearch() {
        return internationalFlightSearch;
    }

    public static void setInternationalFlightSearch(SearchInternationalFlightRequest request) {
        internationalFlightSearch = request;
    }

    /** The international flight proposal picked from the list. */
    public static Proposal getSelectedProposal() {
        return selectedProposal;
    }

    public static void setSelectedProposal(Proposal proposal) {
        selectedProposal = proposal;
    }

    public static DomesticBusSearchQuery getBusSearchQuery() {
        return busSearchQuery;
    }

    public static void setBusSearchQuery(DomesticBusSearchQuery query) {
        busSearchQuery = query;
    }

    /** The bus search's origin city (id and name), as the bus city search sets it. */
    public static String getOriginId() {
        return originId;
    }

    public static void setOriginId(String id) {
        originId = id;
    }

    public static String getOriginName() {
        return originName;
    }

    public static void setOriginName(String name) {
        originName = name;
    }

    public static String getDestinationId() {
        return destinationId;
    }

    public static void setDestinationId(String id) {
        destinationId = id;
    }

    public static String getDestinationName() {
        return destinationName;
    }

    public static void setDestinationName(String name) {
        destinationName = name;
    }
}
