/*
 * Holds the booking flow's shared state in static fields, so every screen that calls these
 * accessors reads and writes the same values for as long as the class stays loaded. Most fields
 * start null and are filled by one screen for the next to read; the flight search request, the
 * flight reply and the train passenger list start as empty objects instead. The final lists are
 * never replaced: callers change them in place through the live references the getters return.
 * Several accessors are aliases over one field, such as isTwoWay, isRoundTrip and isTrainTwoWay.
 */
package ir.jalvetix.utils;

import android.location.Location;

import ir.jalvetix.domesticbus.model.DomesticBusSearchQuery;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.internationalflight.model.Proposal;
import ir.jalvetix.internationalflight.model.SearchInternationalFlightRequest;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.train.model.SearchTrainRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the older version keeps in memory while it runs: the searches being made, the product
 * chosen on the home screen, the user's credit and last known location, and the calendar's day
 * cache.
 */
public class SearchSession {

    /**
     * Null until setDayCache is called; the list is kept by reference, so later changes the caller
     * makes to it show through getDayCache.
     */
    private static List<Boolean> dayCache;
    /**
     * Starts as an empty request so that setDepartureCity and setArrivalCity can write into it
     * before any request is set; setFlightSearchRequest replaces the whole object, so cities set
     * on the old one are not carried over.
     */
    private static DomesticFlightSearchRequestModel flightSearchRequest = new DomesticFlightSearchRequestModel();
    /**
     * Null until a train search is set; it is written by both setSearchRequest(SearchTrainRequest)
     * and setTrainSearchRequest, and read by getTrainSearchRequest, getSearchTrainRequest and
     * getSearchOptions.
     */
    private static SearchTrainRequest trainSearchRequest;
    /**
     * Read under four names: isTrainTwoWay, isTwoWay, isRoundTrip and, together with returnTrain,
     * hasReturnTrain.
     */
    private static boolean trainTwoWay;
    private static SearchInternationalFlightRequest internationalFlightSearch;
    private static Proposal selectedProposal;
    private static DomesticBusSearchQuery busSearchQuery;
    /**
     * The ids start null but the names start as "", so a name read before the bus city search sets
     * it gives empty text while an id gives null.
     */
    private static String originId, originName = "", destinationId, destinationName = "";
    private static BusinessType businessType;
    /**
     * A credit of 0 is a real balance, so test for -1, not 0, to tell that the server has not yet
     * reported it.
     */
    private static long userCredit = -1;
    private static boolean creditPayment;
    /**
     * Null until setLocation is called.
     */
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

    /**
     * Later setDepartureCity and setArrivalCity calls write into this object; if null is passed,
     * those two calls throw NullPointerException.
     */
    public static void setFlightSearchRequest(DomesticFlightSearchRequestModel request) {
        flightSearchRequest = request;
    }

    /**
     * Same effect as setFlightSearchRequest; Java picks this overload or the SearchTrainRequest
     * one by the argument's compile-time type, and the two store into different fields.
     */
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
        // Writes into the current request object itself, so a screen that got it earlier from
        // getFlightSearchRequest sees the new origin.
        flightSearchRequest.setOrigin(city);
    }

    /** The domestic flight search's destination. */
    public static void setArrivalCity(ResponseCity.Result city) {
        flightSearchRequest.setDestination(city);
    }

    public static BusinessType getBusinessType() {
        return businessType;
    }

    /**
     * Null until the home screen's choice is stored.
     */
    public static void setBusinessType(BusinessType type) {
        businessType = type;
    }

    /** The user's wallet credit in rials; -1 until the server has told it. */
    public static long getUserCredit() {
        return userCredit;
    }

    /**
     * Stored as given, with no range check; callers that store -1 bring back the unknown state.
     */
    public static void setUserCredit(long credit) {
        userCredit = credit;
    }

    /** Whether the order in checkout is paid from the wallet (else online). */
    public static boolean isCreditPayment() {
        return creditPayment;
    }

    public static void setCreditPayment(boolean credit) {
        creditPayment = credit;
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
        // Only the flag; hasReturnTrain also requires a picked return train.
        trainTwoWay = twoWay;
    }

    /** The international flight city search's places picked last, as its screen holds them (null once the origin is dropped). */
    private static ir.jalvetix.helper.retrofit.model.city.CitySearchResponse recentCities;

    /**
     * Kept by reference; passing null clears it.
     */
    public static void setRecentCities(ir.jalvetix.helper.retrofit.model.city.CitySearchResponse cities) {
        recentCities = cities;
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

    /** The airports found by the international city search, and the code picked from them. */
    public static void setCityModel(ir.jalvetix.internationalflight.model.CityModel model) {
        cityModel = model;
    }

    public static void setSelectedCode(String code) {
        selectedCode = code;
    }

    /**
     * Static fields may be declared after the methods that use them; both start null.
     */
    private static ir.jalvetix.internationalflight.model.CityModel cityModel;
    private static String selectedCode;

    // The domestic flight search's reply, the flights chosen on its two legs, and each leg's filter
    // state: flags 0 charter, 1 system, 2 economy, 3 business, 4 first class; hours 0-23; prices
    // (both 0 = no price filter); the airlines and aircraft the list offers and the ones chosen.
    private static DomesticFlightAvailable flightAvailable = new DomesticFlightAvailable();
    /**
     * Both null until a flight is picked on that leg.
     */
    private static DomesticFlightAvailable.FlightInfo departureFlight, returnFlight;
    /**
     * Both start at 0 and change only through their setters.
     */
    private static int departureResultCount, returnResultCount;
    /**
     * Created once and never replaced, so references from getFlightFilter and the per-leg getters
     * stay valid; every change, including reset, happens inside these same objects.
     */
    private static final FlightFilter departureFilter = new FlightFilter(), returnFilter = new FlightFilter();
    /**
     * One list for both legs: FlightFilter has no aircraft checks of its own, so getAircraftChecks
     * serves departure and return alike, and reset never touches it.
     */
    private static final List<Boolean> aircraftChecks = new ArrayList<>();

    /** One leg's filter state. */
    public static class FlightFilter {
        /**
         * Five entries, one per index listed above the fields; reset sets them all to false
         * without changing the count, so those indexes stay valid.
         */
        public final List<Boolean> flags = new ArrayList<>(Arrays.asList(false, false, false, false, false));
        /**
         * minHour 0 and maxHour 23 cover the whole day and are the values reset returns to;
         * minPrice and maxPrice start at 0, which with both at 0 means no price filter.
         */
        public int minHour = 0, maxHour = 23, minPrice, maxPrice;
        /**
         * Filled by callers from the flight list; reset leaves these, so the same choices are
         * offered again after clearing.
         */
        public final List<String> airlineCodes = new ArrayList<>(), airlineNames = new ArrayList<>(), aircrafts = new ArrayList<>();
        public final List<String> selectedAirlines = new ArrayList<>(), selectedAircrafts = new ArrayList<>();
        /**
         * Starts empty; callers size it, and reset only unchecks it.
         */
        public final List<Boolean> airlineChecks = new ArrayList<>();
        public final List<Integer> prices = new ArrayList<>();

        /** Back to no filter; the offered airlines, aircraft and prices stay. */
        public void reset() {
            // Collections.fill overwrites each element and keeps the size; an empty list stays
            // empty.
            Collections.fill(flags, false);
            minHour = 0;
            maxHour = 23;
            minPrice = 0;
            maxPrice = 0;
            selectedAirlines.clear();
            selectedAircrafts.clear();
            // Unchecked rather than cleared, so the list keeps its length and positions filled
            // earlier stay addressable.
            Collections.fill(airlineChecks, false);
        }
    }

    /**
     * Null until a city search stores a narrowed list.
     */
    private static ResponseCity cityList;

    /** The domestic flight cities a city search shows, null when it shows the whole kept list. */
    public static ResponseCity getCityList() {
        return cityList;
    }

    public static void setCityList(ResponseCity cities) {
        cityList = cities;
    }

    /**
     * true selects the return leg's filter; for example getFlightFilter(false).reset() clears only
     * the departure filter and leaves the return one as it was.
     */
    public static FlightFilter getFlightFilter(boolean isReturn) {
        return isReturn ? returnFilter : departureFilter;
    }

    public static DomesticFlightAvailable getFlightAvailable() {
        return flightAvailable;
    }

    /**
     * Replacing the reply does not touch either leg's filter; the offered airlines, aircraft and
     * prices stay from the earlier reply until callers refill them.
     */
    public static void setFlightAvailable(DomesticFlightAvailable available) {
        flightAvailable = available;
    }

    public static DomesticFlightAvailable.FlightInfo getDepartureFlight() {
        return departureFlight;
    }

    public static void setDepartureFlight(DomesticFlightAvailable.FlightInfo flight) {
        departureFlight = flight;
    }

    public static DomesticFlightAvailable.FlightInfo getReturnFlight() {
        return returnFlight;
    }

    public static void setReturnFlight(DomesticFlightAvailable.FlightInfo flight) {
        returnFlight = flight;
    }

    public static int getDepartureResultCount() {
        return departureResultCount;
    }

    public static void setDepartureResultCount(int count) {
        departureResultCount = count;
    }

    public static int getReturnResultCount() {
        return returnResultCount;
    }

    public static void setReturnResultCount(int count) {
        returnResultCount = count;
    }

    /**
     * Goes through the SearchTrainRequest overload of setSearchRequest, so both names set the same
     * field.
     */
    public static void setTrainSearchRequest(SearchTrainRequest request) {
        setSearchRequest(request);
    }

    /**
     * Returns the filter's live list, the same object as getFlightFilter(false).flags; changing an
     * entry here changes the filter itself.
     */
    public static List<Boolean> getDepartureFilterFlags() {
        return departureFilter.flags;
    }

    public static List<Boolean> getReturnFilterFlags() {
        return returnFilter.flags;
    }

    /**
     * The hour and price fields have no setters here; they are written through the public fields
     * of the FlightFilter from getFlightFilter, which these getters read.
     */
    public static int getDepartureMinHour() {
        return departureFilter.minHour;
    }

    public static int getDepartureMaxHour() {
        return departureFilter.maxHour;
    }

    public static int getReturnMinHour() {
        return returnFilter.minHour;
    }

    public static int getReturnMaxHour() {
        return returnFilter.maxHour;
    }

    /**
     * Both this and getDepartureMaxPrice at 0 mean the departure leg has no price filter.
     */
    public static int getDepartureMinPrice() {
        return departureFilter.minPrice;
    }

    public static int getDepartureMaxPrice() {
        return departureFilter.maxPrice;
    }

    public static int getReturnMinPrice() {
        return returnFilter.minPrice;
    }

    public static int getReturnMaxPrice() {
        return returnFilter.maxPrice;
    }

    /**
     * Live list of the departure filter; adding to it changes what the filter offers.
     */
    public static List<String> getDepartureAirlineCodes() {
        return departureFilter.airlineCodes;
    }

    public static List<String> getDepartureAirlineNames() {
        return departureFilter.airlineNames;
    }

    public static List<Boolean> getDepartureAirlineChecks() {
        return departureFilter.airlineChecks;
    }

    public static List<String> getReturnAirlineCodes() {
        return returnFilter.airlineCodes;
    }

    public static List<String> getReturnAirlineNames() {
        return returnFilter.airlineNames;
    }

    public static List<Boolean> getReturnAirlineChecks() {
        return returnFilter.airlineChecks;
    }

    public static List<String> getDepartureAircrafts() {
        return departureFilter.aircrafts;
    }

    public static List<String> getReturnAircrafts() {
        return returnFilter.aircrafts;
    }

    /**
     * The single shared list described above, returned for either leg.
     */
    public static List<Boolean> getAircraftChecks() {
        return aircraftChecks;
    }

    /**
     * Live list; reset keeps it, so the price range stays after clearing a filter.
     */
    public static List<Integer> getDeparturePrices() {
        return departureFilter.prices;
    }

    public static List<Integer> getReturnPrices() {
        return returnFilter.prices;
    }

    public static List<String> getDepartureSelectedAirlines() {
        return departureFilter.selectedAirlines;
    }

    public static List<String> getReturnSelectedAirlines() {
        return returnFilter.selectedAirlines;
    }

    public static List<String> getDepartureSelectedAircrafts() {
        return departureFilter.selectedAircrafts;
    }

    public static List<String> getReturnSelectedAircrafts() {
        return returnFilter.selectedAircrafts;
    }

    // The domestic train booking: the search's reply, the pinned trains of each leg, the trains,
    // package and food menus chosen, the city codes the station search picked and the passengers
    // sent to the basket.
    private static ir.jalvetix.helper.api.train.model.available.TrainSearchResponse trainSearchResponse;
    /**
     * Final lists, never replaced; callers pin and unpin by changing them in place.
     */
    private static final List<ir.jalvetix.train.model.AvailableTrain> departurePinnedTrains = new ArrayList<>(), returnPinnedTrains = new ArrayList<>();
    private static ir.jalvetix.train.model.AvailableTrain departureTrain, returnTrain;
    private static ir.jalvetix.helper.retrofit.model.train.TrainPackageResult.TrainPackage trainPackage;
    private static ir.jalvetix.helper.data.train.food.FoodMenu departFoodMenu, returnFoodMenu;
    private static String originCode, destinationCode;
    private static ir.jalvetix.helper.retrofit.response.train.CitySearchResponse cityResponse;
    /**
     * Unlike the other train fields this starts as an empty list, so getPassengers returns a list
     * rather than null until a caller stores null.
     */
    private static List<ir.jalvetix.helper.booking.train.passenger.model.PassengerOrderItem> orderPassengers = new ArrayList<>();

    /**
     * Null until the train search's reply is stored.
     */
    public static ir.jalvetix.helper.api.train.model.available.TrainSearchResponse getTrainSearchResponse() {
        return trainSearchResponse;
    }

    public static void setTrainSearchResponse(ir.jalvetix.helper.api.train.model.available.TrainSearchResponse response) {
        trainSearchResponse = response;
    }

    public static SearchTrainRequest getSearchTrainRequest() {
        return trainSearchRequest;
    }

    /**
     * Another name for the same request getTrainSearchRequest returns.
     */
    public static SearchTrainRequest getSearchOptions() {
        return trainSearchRequest;
    }

    public static boolean isTwoWay() {
        return trainTwoWay;
    }

    public static boolean isRoundTrip() {
        return trainTwoWay;
    }

    /**
     * true only when the search is two-way and a return train is picked; a one-way search with a
     * return train left from an earlier two-way search gives false.
     */
    public static boolean hasReturnTrain() {
        return trainTwoWay && returnTrain != null;
    }

    public static List<ir.jalvetix.train.model.AvailableTrain> getDeparturePinnedTrains() {
        return departurePinnedTrains;
    }

    public static List<ir.jalvetix.train.model.AvailableTrain> getReturnPinnedTrains() {
        return returnPinnedTrains;
    }

    public static ir.jalvetix.train.model.AvailableTrain getDepartureTrain() {
        return departureTrain;
    }

    /**
     * Same field as getDepartureTrain.
     */
    public static ir.jalvetix.train.model.AvailableTrain getDepartTrain() {
        return departureTrain;
    }

    public static void setDepartureTrain(ir.jalvetix.train.model.AvailableTrain train) {
        departureTrain = train;
    }

    /** The departure train booked (its ticket on the invoice). */
    public static ir.jalvetix.train.model.AvailableTrain getDepartureTicket() {
        return departureTrain;
    }

    public static ir.jalvetix.train.model.AvailableTrain getReturnTicket() {
        return returnTrain;
    }

    public static ir.jalvetix.train.model.AvailableTrain getReturnTrain() {
        return returnTrain;
    }

    public static void setReturnTrain(ir.jalvetix.train.model.AvailableTrain train) {
        returnTrain = train;
    }

    public static ir.jalvetix.helper.retrofit.model.train.TrainPackageResult.TrainPackage getTrainPackage() {
        return trainPackage;
    }

    /**
     * Stored under a name that differs from its getter, getTrainPackage.
     */
    public static void setSelectedTrainPackage(ir.jalvetix.helper.retrofit.model.train.TrainPackageResult.TrainPackage selected) {
        trainPackage = selected;
    }

    /** The departing leg's food menu; null when the train serves none. */
    public static ir.jalvetix.helper.data.train.food.FoodMenu getDepartFoodMenu() {
        return departFoodMenu;
    }

    /**
     * Same field as getDepartFoodMenu.
     */
    public static ir.jalvetix.helper.data.train.food.FoodMenu getDepartureFoods() {
        return departFoodMenu;
    }

    public static void setDepartFoodMenu(ir.jalvetix.helper.data.train.food.FoodMenu menu) {
        departFoodMenu = menu;
    }

    public static ir.jalvetix.helper.data.train.food.FoodMenu getReturnFoodMenu() {
        return returnFoodMenu;
    }

    /**
     * Same field as getReturnFoodMenu.
     */
    public static ir.jalvetix.helper.data.train.food.FoodMenu getReturnFoods() {
        return returnFoodMenu;
    }

    public static void setReturnFoodMenu(ir.jalvetix.helper.data.train.food.FoodMenu menu) {
        returnFoodMenu = menu;
    }

    public static String getOriginCode() {
        return originCode;
    }

    /**
     * Null until the station search picks an origin.
     */
    public static void setOriginCode(String code) {
        originCode = code;
    }

    public static String getDestinationCode() {
        return destinationCode;
    }

    public static void setDestinationCode(String code) {
        destinationCode = code;
    }

    public static ir.jalvetix.helper.retrofit.response.train.CitySearchResponse getCityResponse() {
        return cityResponse;
    }

    public static void setCityResponse(ir.jalvetix.helper.retrofit.response.train.CitySearchResponse response) {
        cityResponse = response;
    }

    /** The train passengers sent to the basket, which the food screen sends again. */
    public static List<ir.jalvetix.helper.booking.train.passenger.model.PassengerOrderItem> getPassengers() {
        return orderPassengers;
    }

    /**
     * setPassengers and setOrderPassengers both replace the same field, storing the caller's list
     * by reference, so later changes to that list show through both getters.
     */
    public static void setPassengers(List<ir.jalvetix.helper.booking.train.passenger.model.PassengerOrderItem> passengers) {
        orderPassengers = passengers;
    }

    public static List<ir.jalvetix.helper.booking.train.passenger.model.PassengerOrderItem> getOrderPassengers() {
        return orderPassengers;
    }

    public static void setOrderPassengers(List<ir.jalvetix.helper.booking.train.passenger.model.PassengerOrderItem> passengers) {
        orderPassengers = passengers;
    }

    // The domestic bus search: its final result, the bus picked, its seat map, the city search's
    // popular cities and city flags, and the filter state of the bus list (ViewUtils.resetFilters).
    private static ir.jalvetix.domesticbus.model.DomesticBusSearchResult busResult;
    /**
     * Null until a bus is picked from the result.
     */
    private static ir.jalvetix.domesticbus.model.DomesticBusItem selectedBus;
    private static ir.jalvetix.domesticbus.model.SeatMapResponse seatMap;
    private static ir.jalvetix.domesticbus.model.CityResponse popularCities;
    /**
     * Both false until the bus city search sets them.
     */
    private static boolean originFlag, destinationFlag;
    /**
     * Final lists, cleared and refilled in place; ids, codes, names and the checks below share one
     * index per company.
     */
    private static final List<String> companyIds = new ArrayList<>(), companyCodes = new ArrayList<>(),
            companyNames = new ArrayList<>(), companyFilter = new ArrayList<>();
    private static final List<Boolean> companyChecks = new ArrayList<>();
    private static final List<Integer> prices = new ArrayList<>();
    /**
     * The bus hour range starts at 0 to 24, unlike the flight filter's 0 to 23; the prices and the
     * filtered count start at 0.
     */
    private static int minPriceFilter, maxPriceFilter, minHourFilter, maxHourFilter = 24, filteredCount;

    public static ir.jalvetix.domesticbus.model.DomesticBusSearchResult getBusResult() {
        return busResult;
    }

    public static void setBusResult(ir.jalvetix.domesticbus.model.DomesticBusSearchResult result) {
        busResult = result;
    }

    public static ir.jalvetix.domesticbus.model.DomesticBusItem getSelectedBus() {
        return selectedBus;
    }

    public static void setSelectedBus(ir.jalvetix.domesticbus.model.DomesticBusItem bus) {
        selectedBus = bus;
    }

    public static ir.jalvetix.domesticbus.model.SeatMapResponse getSeatMap() {
        return seatMap;
    }

    /**
     * Sets the field getSeatMap reads, under a different verb.
     */
    public static void saveSeatMap(ir.jalvetix.domesticbus.model.SeatMapResponse map) {
        seatMap = map;
    }

    public static ir.jalvetix.domesticbus.model.CityResponse getPopularCities() {
        return popularCities;
    }

    public static void setPopularCities(ir.jalvetix.domesticbus.model.CityResponse cities) {
        popularCities = cities;
    }

    public static boolean isOriginFlag() {
        return originFlag;
    }

    public static void setOriginFlag(boolean flag) {
        originFlag = flag;
    }

    public static boolean isDestinationFlag() {
        return destinationFlag;
    }

    public static void setDestinationFlag(boolean flag) {
        destinationFlag = flag;
    }

    /** The bus companies of the result; one index names one company in ids, codes, names and checks. */
    public static List<String> getCompanyIds() {
        return companyIds;
    }

    public static List<String> getCompanyCodes() {
        return companyCodes;
    }

    public static List<String> getCompanyNames() {
        return companyNames;
    }

    public static List<Boolean> getCompanyChecks() {
        return companyChecks;
    }

    /** The ids of the companies the bus filter keeps; empty keeps all. */
    public static List<String> getCompanyFilter() {
        return companyFilter;
    }

    /** The prices of the buses with free seats, for the filter's price range. */
    public static List<Integer> getPrices() {
        return prices;
    }

    public static int getMinPriceFilter() {
        return minPriceFilter;
    }

    /**
     * Stored as given; nothing here checks that the minimum stays at or below the maximum.
     */
    public static void setMinPriceFilter(int price) {
        minPriceFilter = price;
    }

    public static int getMaxPriceFilter() {
        return maxPriceFilter;
    }

    public static void setMaxPriceFilter(int price) {
        maxPriceFilter = price;
    }

    public static int getMinHourFilter() {
        return minHourFilter;
    }

    public static void setMinHourFilter(int hour) {
        minHourFilter = hour;
    }

    public static int getMaxHourFilter() {
        return maxHourFilter;
    }

    /**
     * Stored as given; 24 is the starting value the filter begins from.
     */
    public static void setMaxHourFilter(int hour) {
        maxHourFilter = hour;
    }

    public static int getFilteredCount() {
        return filteredCount;
    }

    /**
     * Set by the caller after filtering; nothing here recounts it.
     */
    public static void setFilteredCount(int count) {
        filteredCount = count;
    }

    /** The order made for the booking in progress, until it is paid or released. */
    private static String orderId;

    /**
     * The only writer of the order id, so passing null is how the value is dropped here.
     */
    public static void setOrderId(String id) {
        orderId = id;
    }

    /**
     * Null until setOrderId stores an id.
     */
    public static String getPendingOrderId() {
        return orderId;
    }
}
