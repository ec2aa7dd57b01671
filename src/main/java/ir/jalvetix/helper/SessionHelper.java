package ir.jalvetix.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.jalvetix.global.model.Configure;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.utils.SearchSession;

/**
 * What the older version keeps between screens and runs: the saved config (its welcome message),
 * the install and intro flags, the voice token and this session's selections.
 */
public class SessionHelper {

    private static boolean returnFlightSelected;
    private static boolean returnTrainSelected;

    private static SharedPreferences prefs() {
        return GlobalApplication.getAppContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /** The store of this session's state, which also names the signed-in account. */
    public static SharedPreferences getCurrent() {
        return prefs();
    }

    /** The signed-in account (the app's account on the device), or null. */
    public static android.accounts.Account getCurrentAccount() {
        return ir.jalvetix.useraccountmanager.AccountHelper.getCurrentAccount();
    }

    /** A new session starts with no return trip chosen. */
    public static void initSession() {
        returnFlightSelected = false;
        returnTrainSelected = false;
    }

    public static void setConfigure(Configure configure) {
        prefs().edit().putString("configure", new Gson().toJson(configure)).apply();
    }

    /** The welcome message of the config saved last, empty before any. */
    /** The last config the app saved; null before the first. */
    public static Configure getConfigure() {
        String json = prefs().getString("configure", null);
        return json == null ? null : new Gson().fromJson(json, Configure.class);
    }

    public static String getWelcomeMessage() {
        Configure configure = getConfigure();
        return configure == null || configure.getWelcomeMessage() == null ? "" : configure.getWelcomeMessage();
    }

    public static boolean isDataSynced() {
        return prefs().getBoolean("dataSynced", false);
    }

    public static void setDataSynced(boolean synced) {
        prefs().edit().putBoolean("dataSynced", synced).apply();
    }

    public static boolean isInstallTracked() {
        return prefs().getBoolean("installTracked", false);
    }

    public static void setInstallTracked(boolean tracked) {
        prefs().edit().putBoolean("installTracked", tracked).apply();
    }

    public static Integer getIntroState() {
        return prefs().getInt("introState", 0);
    }

    public static void setIntroState(Integer state) {
        prefs().edit().putInt("introState", state).apply();
    }

    public static boolean isReturnFlightSelected() {
        return returnFlightSelected;
    }

    public static boolean isReturnTrainSelected() {
        return returnTrainSelected;
    }

    /** The device id goes with every call once the device has one. */
    public static boolean shouldSendDeviceId() {
        return true;
    }

    public static String getVoiceToken() {
        return prefs().getString("voiceToken", PrefKeys.DEFAULT_VOICE_TOKEN);
    }

    public static void setVoiceToken(String token) {
        prefs().edit().putString("voiceToken", token).apply();
    }

    public static void setVoiceTokenTime(long time) {
        prefs().edit().putLong("voiceTokenTime", time).apply();
    }

    /** The app runs in debug mode when its build is debuggable. */
    public static boolean isDebugMode() {
        return (GlobalApplication.getAppContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The last error kept for the debug screen (null when there is none). */
    public static String getDebugError() {
        return prefs().getString("debugError", null);
    }

    public static void setDebugError(String error) {
        prefs().edit().putString("debugError", error).apply();
    }

    /** The international hotel search last run (JSON of internationalhotel.model.HotelSearchResponse). */
    public static String getInternationalHotelSearch() {
        return prefs().getString("internationalHotelSearch", null);
    }

    public static void setInternationalHotelSearch(String search) {
        prefs().edit().putString("internationalHotelSearch", search).apply();
    }

    public static String getHotelSearchJson() {
        return getInternationalHotelSearch();
    }

    /** The international hotel package chosen (JSON of HotelReservation). */
    public static String getHotelDetailJson() {
        return prefs().getString("internationalHotelDetail", null);
    }

    public static void setHotelDetailJson(String json) {
        prefs().edit().putString("internationalHotelDetail", json).apply();
    }

    /** The international hotel package with its guests, for the invoice (JSON of HotelReservation). */
    public static String getHotelFactorJson() {
        return prefs().getString("internationalHotelFactor", null);
    }

    public static void setFactorHotelJson(String json) {
        prefs().edit().putString("internationalHotelFactor", json).apply();
    }

    /** The contact an order is booked under: the user's phone, else the email. */
    public static String getUserInfo() {
        return getPhone().isEmpty() ? getEmail() : getPhone();
    }

    /** The hotel search to restore (JSON), kept with the chosen stay. */
    public static void setHotelSearchData(String data) {
        prefs().edit().putString("hotelSearchData", data).apply();
    }

    public static String getOrderId() {
        return prefs().getString("orderId", null);
    }

    public static void setOrderId(String orderId) {
        prefs().edit().putString("orderId", orderId).apply();
    }

    /** The hotel and rooms chosen for the order being paid (JSON of SelectedHotelInfo). */
    public static String getSelectedHotel() {
        return prefs().getString("selectedHotel", null);
    }

    public static void setSelectedHotel(String hotel) {
        prefs().edit().putString("selectedHotel", hotel).apply();
    }

    /** The flight opened from a shared link or an alert (JSON of AvailableFlight), null before any. */
    public static String getSelectedFlight() {
        return prefs().getString("selectedFlight", null);
    }

    /** Keeps the flight and makes it the departure flight, in the flight list's form, that the detail page shows. */
    public static void setSelectedFlight(String flight) {
        prefs().edit().putString("selectedFlight", flight).apply();
        JsonObject older = JsonParser.parseString(flight).getAsJsonObject(), info = new JsonObject();
        String[][] names = {{"Id", "flightId"}, {"Id", "proposalId"}, {"AirLine", "airlineName"}, {"AirLineEnglish", "airlineCode"},
                {"Aircraft", "aircraft"}, {"FlightNumber", "flightNumber"}, {"From", "origin"}, {"FromShowName", "originName"}, {"To", "destination"},
                {"ToShowName", "destinationName"}, {"price", "priceAdult"}, {"kind", "classTypeName"}, {"SystemKeyName", "statusName"}, {"ClassCount", "seat"}};
        for (String[] name : names)
            info.add(name[1], older.get(name[0]));
        // its times ("0730", "ورود:08:45") on its day
        for (String[] time : new String[][]{{"LeaveTime", "leaveDateTime"}, {"ArrivalTime", "arrivalDateTime"}})
            info.addProperty(time[1], older.get("LeaveDate").getAsString() + "T" + older.get(time[0]).getAsString().replaceAll("\\D", "").replaceAll("(\\d\\d)(\\d\\d).*", "$1:$2"));
        SearchSession.setDepartureFlight(new Gson().fromJson(info, DomesticFlightAvailable.FlightInfo.class));
    }

    /** The flight whose news come (its number, the notification topic), null while none is tracked. */
    public static String getTrackedFlight() {
        return prefs().getString("trackedFlight", null);
    }

    public static void setTrackedFlight(String flightNumber) {
        prefs().edit().putString("trackedFlight", flightNumber).apply();
    }

    private static boolean passengerConfirmed;

    /** Whether the passengers of the flights being booked were confirmed. */
    public static void setPassengerConfirmed(boolean confirmed) {
        passengerConfirmed = confirmed;
    }

    /** Whether the app shows its texts and dates in Persian (the default language of the app). */
    public static boolean isPersianLocale() {
        return "fa".equals(java.util.Locale.getDefault().getLanguage());
    }

    /** The contact a hotel order's voucher goes to when it is sent to someone else. */
    public static String getPhone() {
        return prefs().getString("phone", "");
    }

    public static void setPhone(String phone) {
        prefs().edit().putString("phone", phone).apply();
    }

    public static String getEmail() {
        return prefs().getString("email", "");
    }

    public static void setEmail(String email) {
        prefs().edit().putString("email", email).apply();
    }

    /** The rooms chosen for the hotel being reserved (JSON of DomesticHotelDetail list). */
    public static String getHotelDetails() {
        return prefs().getString("hotelDetails", null);
    }

    public static void saveDomesticHotelDetails(String details) {
        prefs().edit().putString("hotelDetails", details).apply();
    }

    /** The bank's issuance id of the last paid order. */
    public static void setIssuanceId(String issuanceId) {
        prefs().edit().putString("issuanceId", issuanceId).apply();
    }

    /** The international flight search last run (JSON of SearchInternationalFlightRequest). */
    public static void saveSearchRequest(String request) {
        prefs().edit().putString("searchRequest", request).apply();
    }

    /** Whether a list should search again when it is shown next. */
    public static void setSessionFlag(boolean refresh) {
        prefs().edit().putBoolean("shouldRefresh", refresh).apply();
    }

    /** Whether the train list shows the return leg of a round trip (the departure train chosen). */
    public static boolean isReturnTrip() {
        return returnTrainSelected;
    }

    public static void setReturnTrip(boolean returnTrip) {
        returnTrainSelected = returnTrip;
    }

    private static boolean departureSelected, returnSelected;

    public static void setDepartureSelected(boolean selected) {
        departureSelected = selected;
    }

    /** Whether the return trip was confirmed on the detail screen. */
    public static boolean isReturnSelected() {
        return returnSelected;
    }

    public static void setReturnSelected(boolean selected) {
        returnSelected = selected;
    }

    /** The cities picked last in the domestic flight city search (JSON of ResponseCity), null before any. */
    public static String getRecentCities() {
        return prefs().getString("recentCities", null);
    }

    public static void setRecentCities(String cities) {
        prefs().edit().putString("recentCities", cities).apply();
    }

    /** The stations picked last in the train city search (JSON of its reply), null before any. */
    public static String getRecentTrainCities() {
        return prefs().getString("recentTrainCities", null);
    }

    public static void setRecentTrainCities(String cities) {
        prefs().edit().putString("recentTrainCities", cities).apply();
    }

    /** The places picked last in the international flight city search (JSON of its reply), null before any. */
    public static String getRecentInternationalCities() {
        return prefs().getString("recentInternationalCities", null);
    }

    public static void setRecentInternationalCities(String cities) {
        prefs().edit().putString("recentInternationalCities", cities).apply();
    }

    /** The flight cities (JSON of ResponseCity) kept from the last city list, null before any. */
    public static String getCitiesJson() {
        return prefs().getString("citiesJson", null);
    }

    /** Whether the domestic flight list shows the return leg (the departure flight chosen). */
    public static boolean isReturnMode() {
        return returnFlightSelected;
    }

    public static void setReturnMode(boolean mode) {
        returnFlightSelected = mode;
    }

    public static boolean isSelectingReturn() {
        return isReturnMode();
    }

    public static void setSelectingReturn(boolean selecting) {
        setReturnMode(selecting);
    }

    /** Whether the airport screens are shown with the night theme. */
    public static boolean isNightMode() {
        return prefs().getBoolean("nightMode", false);
    }

    public static void setNightMode(boolean nightMode) {
        prefs().edit().putBoolean("nightMode", nightMode).apply();
    }

    /** The bus cities picked last in the bus city search (JSON of its reply), null before any. */
    public static String getRecentBusCities() {
        return prefs().getString("recentBusCities", null);
    }

    public static void setRecentBusCities(String cities) {
        prefs().edit().putString("recentBusCities", cities).apply();
    }
}
