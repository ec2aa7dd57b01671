/*
 * Holds the remote app configuration that Gson fills from JSON, keyed by each field's
 * SerializedName: base URLs, support numbers, per-product info messages, feature flags, default
 * sort codes and passenger or seat limits. Gson builds it through the implicit no-argument
 * constructor, so the field initializers run first. Every reference field starts as an empty
 * string or empty list, and primitives start at false, zero or an enum-derived code, so a key
 * missing from the JSON leaves a known default instead of null. The getters and setters only read
 * and write single fields; no method checks or combines values.
 */
package co.belrario.play.global.model;

import android.support.annotation.NonNull;

import co.belrario.play.domesticbus.enums.BusSortType;
import co.belrario.play.nationalflight.enums.SortType;
import co.belrario.play.train.enums.TrainPackageSortType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class Configure {

    /**
     * An empty string, not null, marks an unset URL, so test with isEmpty() before building
     * requests from it.
     */
    @Expose
    @SerializedName("HotelBaseUrl")
    @NonNull
    private String hotelBaseUrl = "";
    @Expose
    @SerializedName("IndraBaseUrl")
    @NonNull
    private String indraBaseUrl = "";
    /**
     * Read by both isHasInfoMessage() and hasInfoMessage(), and false when the key is absent. It
     * pairs with infoMessage, which stays empty unless the server sends it.
     */
    @Expose
    @SerializedName("HasInfoMessage")
    private boolean hasInfoMessage;
    @Expose
    @SerializedName("InfoMessage")
    @NonNull
    private String infoMessage = "";
    /**
     * Starts as an empty LinkedList, so getDisabledFeatures() returns an empty list rather than
     * null by default. When the key is present, Gson assigns a list it builds itself and replaces
     * this one.
     */
    @Expose
    @SerializedName("DisabledFeatures")
    @NonNull
    private List<String> disabledFeatures = new LinkedList<>();
    @SerializedName("JabamaTelSupport")
    @NonNull
    private String jabamaTelSupport = "";
    @SerializedName("AlibabaTelSupport")
    @NonNull
    private String alibabaTelSupport = "";
    @Expose
    @SerializedName("HotelInvoicePhone")
    @NonNull
    private String hotelInvoicePhone = "";
    @Expose
    @SerializedName("NavigationHeaderImage")
    @NonNull
    private String navigationHeaderImage = "";
    @Expose
    @SerializedName("WelcomeMessage")
    @NonNull
    private String welcomeMessage = "";
    /**
     * Read from the key TrackId. The field name differs, so a search for the JSON key must use the
     * annotation value.
     */
    @Expose
    @SerializedName("TrackId")
    @NonNull
    private String trackingId = "";
    /**
     * Read from PlayTrackId, and kept apart from trackingId with its own getter and setter.
     */
    @Expose
    @SerializedName("PlayTrackId")
    @NonNull
    private String playTrackingId = "";
    /**
     * These primitive flags default to false, so anything they gate stays off when the server
     * omits its key.
     */
    @Expose
    @SerializedName("TrainSuggestion")
    private boolean trainSuggestion;
    @Expose
    @SerializedName("BusDroppingPoint")
    private boolean busDroppingPoint;
    @Expose
    @SerializedName("BusRefundRule")
    private boolean busRefundRule;
    @Expose
    @SerializedName("AppseeDisable")
    private boolean appseeDisable;
    @SerializedName("DomesticFlightSort")
    private int domesticFlightSort = SortType.Default.getValue();
    /**
     * Hotel sorts start at the literal 0 instead of an enum Default.
     */
    @SerializedName("DomesticHotelSort")
    private int domesticHotelSort = 0;
    /**
     * Fully qualified because the simple name SortType already refers to the nationalflight enum
     * imported above.
     */
    @SerializedName("DomesticTrainSort")
    private int domesticTrainSort = co.belrario.play.train.enums.SortType.Default.getValue();
    /**
     * Holds TrainPackageSortType.Default until the server sends a code.
     */
    @SerializedName("TrainPackageSortType")
    private int trainPackageSortType = TrainPackageSortType.Default.getValue();
    @SerializedName("DomesticBusSort")
    private int domesticBusSort = BusSortType.Default.getValue();
    /**
     * Also fully qualified because of the same name clash, this time with the internationalflight
     * SortType.
     */
    @SerializedName("InternationalFlightSort")
    private int internationalFlightSort = co.belrario.play.internationalflight.enums.SortType.Default.getValue();
    @SerializedName("InternationalHotelSort")
    private int internationalHotelSort = 0;
    /**
     * Empty when CaptchaUrl is absent, following the same empty-string convention as the base
     * URLs.
     */
    @Expose
    @SerializedName("CaptchaUrl")
    @NonNull
    private String captchaUrl = "";
    /**
     * Held as a string, not a boolean, and empty when PaymentInWebview is absent.
     */
    @Expose
    @SerializedName("PaymentInWebview")
    @NonNull
    private String paymentInWebview = "";
    /**
     * A primitive int, so an absent PassportExpireDay reads as 0.
     */
    @Expose
    @SerializedName("PassportExpireDay")
    private int passportExpireDay;
    @Expose
    @SerializedName("DomesticFlightSuggestion")
    private boolean domesticFlightSuggestion;
    @Expose
    @SerializedName("DomesticFlightAirlineRank")
    private boolean domesticFlightAirlineRank;
    /**
     * Each product has its own message string, which is empty when not sent.
     */
    @Expose
    @SerializedName("DomesticFlightMessageInfo")
    @NonNull
    private String domesticFlightMessageInfo = "";
    @Expose
    @SerializedName("DomesticBusMessageInfo")
    @NonNull
    private String domesticBusMessageInfo = "";
    @Expose
    @SerializedName("DomesticHotelMessageInfo")
    @NonNull
    private String domesticHotelMessageInfo = "";
    @Expose
    @SerializedName("InternationalHotelMessageInfo")
    @NonNull
    private String internationalHotelMessageInfo = "";
    @Expose
    @SerializedName("InternationalFlightMessageInfo")
    @NonNull
    private String internationalFlightMessageInfo = "";
    @Expose
    @SerializedName("DomesticTrainMessageInfo")
    @NonNull
    private String domesticTrainMessageInfo = "";
    /**
     * The keys UVA and PVA map to uva and pva, which are read and written only through
     * getUva/setUva and getPva/setPva.
     */
    @Expose
    @SerializedName("UVA")
    @NonNull
    private String uva = "";
    @Expose
    @SerializedName("PVA")
    @NonNull
    private String pva = "";
    /**
     * Keys from here down are lower camel case, unlike the PascalCase keys above. Gson matches
     * names case by case exactly, so the JSON must use these spellings.
     */
    @Expose
    @SerializedName("trainPackageMinPax")
    private int trainPackageMinPax = 2;
    /**
     * Defaults of 2 and 4 apply when the keys are missing. The setters accept any int, so keeping
     * min at or below max depends on the incoming data.
     */
    @Expose
    @SerializedName("trainPackageMaxPax")
    private int trainPackageMaxPax = 4;
    /**
     * Falls back to 10 when maxSeatBusLimit is absent.
     */
    @Expose
    @SerializedName("maxSeatBusLimit")
    private int maxSeatBusLimit = 10;
    @Expose
    @SerializedName("internationalAlibabaCharter")
    @NonNull
    private String internationalAlibabaCharter = "";
    @Expose
    @SerializedName("domesticFlightPromoted2")
    @NonNull
    private String domesticFlightPromoted2 = "";

    @NonNull
    public String getInternationalHotelMessageInfo() {
        return internationalHotelMessageInfo;
    }

    public void setInternationalHotelMessageInfo(@NonNull String internationalHotelMessageInfo) {
        this.internationalHotelMessageInfo = internationalHotelMessageInfo;
    }

    @NonNull
    public String getInternationalAlibabaCharter() {
        return internationalAlibabaCharter;
    }

    public void setInternationalAlibabaCharter(@NonNull String internationalAlibabaCharter) {
        this.internationalAlibabaCharter = internationalAlibabaCharter;
    }

    /**
     * Returns 10 unless the server or setMaxSeatBusLimit changed it.
     */
    public int getMaxSeatBusLimit() {
        return maxSeatBusLimit;
    }

    public void setMaxSeatBusLimit(int maxSeatBusLimit) {
        this.maxSeatBusLimit = maxSeatBusLimit;
    }

    public int getTrainPackageSortType() {
        return trainPackageSortType;
    }

    public void setTrainPackageSortType(int trainPackageSortType) {
        this.trainPackageSortType = trainPackageSortType;
    }

    public int getTrainPackageMinPax() {
        return trainPackageMinPax;
    }

    public void setTrainPackageMinPax(int trainPackageMinPax) {
        this.trainPackageMinPax = trainPackageMinPax;
    }

    /**
     * Chosen for int arguments, because Java overload resolution prefers this exact match over the
     * Integer overload below.
     */
    public void setTrainPackageMaxPax(int trainPackageMaxPax) {
        this.trainPackageMaxPax = trainPackageMaxPax;
    }

    public int getTrainPackageMaxPax() {
        return trainPackageMaxPax;
    }

    /**
     * Chosen only for Integer arguments. Auto-unboxing throws NullPointerException when the
     * argument is null.
     */
    public void setTrainPackageMaxPax(Integer trainPackageMaxPax) {
        this.trainPackageMaxPax = trainPackageMaxPax;
    }

    @NonNull
    public String getDomesticFlightPromoted2() {
        return domesticFlightPromoted2;
    }

    public void setDomesticFlightPromoted2(@NonNull String domesticFlightPromoted2) {
        this.domesticFlightPromoted2 = domesticFlightPromoted2;
    }

    @NonNull
    public String getUva() {
        return uva;
    }

    public void setUva(@NonNull String uva) {
        this.uva = uva;
    }

    @NonNull
    public String getPva() {
        return pva;
    }

    public void setPva(@NonNull String pva) {
        this.pva = pva;
    }

    /**
     * Reads the same field as hasInfoMessage(); both getters return identical values.
     */
    public boolean isHasInfoMessage() {
        return hasInfoMessage;
    }

    @NonNull
    public String getDomesticFlightMessageInfo() {
        return domesticFlightMessageInfo;
    }

    public void setDomesticFlightMessageInfo(@NonNull String domesticFlightMessageInfo) {
        this.domesticFlightMessageInfo = domesticFlightMessageInfo;
    }

    @NonNull
    public String getDomesticBusMessageInfo() {
        return domesticBusMessageInfo;
    }

    public void setDomesticBusMessageInfo(@NonNull String domesticBusMessageInfo) {
        this.domesticBusMessageInfo = domesticBusMessageInfo;
    }

    @NonNull
    public String getDomesticHotelMessageInfo() {
        return domesticHotelMessageInfo;
    }

    public void setDomesticHotelMessageInfo(@NonNull String domesticHotelMessageInfo) {
        this.domesticHotelMessageInfo = domesticHotelMessageInfo;
    }

    @NonNull
    public String getInternationalFlightMessageInfo() {
        return internationalFlightMessageInfo;
    }

    public void setInternationalFlightMessageInfo(@NonNull String internationalFlightMessageInfo) {
        this.internationalFlightMessageInfo = internationalFlightMessageInfo;
    }

    @NonNull
    public String getDomesticTrainMessageInfo() {
        return domesticTrainMessageInfo;
    }

    public void setDomesticTrainMessageInfo(@NonNull String domesticTrainMessageInfo) {
        this.domesticTrainMessageInfo = domesticTrainMessageInfo;
    }

    public boolean isDomesticFlightAirlineRank() {
        return domesticFlightAirlineRank;
    }

    public void setDomesticFlightAirlineRank(boolean domesticFlightAirlineRank) {
        this.domesticFlightAirlineRank = domesticFlightAirlineRank;
    }

    public boolean isDomesticFlightSuggestion() {
        return domesticFlightSuggestion;
    }

    public void setDomesticFlightSuggestion(boolean domesticFlightSuggestion) {
        this.domesticFlightSuggestion = domesticFlightSuggestion;
    }

    public int getPassportExpireDay() {
        return passportExpireDay;
    }

    public void setPassportExpireDay(int passportExpireDay) {
        this.passportExpireDay = passportExpireDay;
    }

    @NonNull
    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public void setCaptchaUrl(@NonNull String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    @NonNull
    public String getPaymentInWebview() {
        return paymentInWebview;
    }

    public void setPaymentInWebview(@NonNull String paymentInWebview) {
        this.paymentInWebview = paymentInWebview;
    }

    @NonNull
    public String getNavigationHeaderImage() {
        return navigationHeaderImage;
    }

    public void setNavigationHeaderImage(@NonNull String navigationHeaderImage) {
        this.navigationHeaderImage = navigationHeaderImage;
    }

    @NonNull
    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(@NonNull String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    @NonNull
    public String getIndraBaseUrl() {
        return indraBaseUrl;
    }

    public void setIndraBaseUrl(@NonNull String indraBaseUrl) {
        this.indraBaseUrl = indraBaseUrl;
    }

    @NonNull
    public String getHotelBaseUrl() {
        return hotelBaseUrl;
    }

    public void setHotelBaseUrl(@NonNull String hotelBaseUrl) {
        // @NonNull on setter parameters is only a lint hint. A null passed at runtime is stored
        // unchanged, and the field then no longer holds the empty-string default.
        this.hotelBaseUrl = hotelBaseUrl;
    }

    public boolean hasInfoMessage() {
        return hasInfoMessage;
    }

    public void setHasInfoMessage(boolean hasInfoMessage) {
        this.hasInfoMessage = hasInfoMessage;
    }

    @NonNull
    public String getInfoMessage() {
        return infoMessage;
    }

    public void setInfoMessage(@NonNull String infoMessage) {
        this.infoMessage = infoMessage;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this configuration.
     */
    @NonNull
    public List<String> getDisabledFeatures() {
        return disabledFeatures;
    }

    /**
     * Keeps the passed list reference, so later edits to that list show through
     * getDisabledFeatures().
     */
    public void setDisabledFeatures(@NonNull List<String> disabledFeatures) {
        this.disabledFeatures = disabledFeatures;
    }

    @NonNull
    public String getJabamaTelSupport() {
        return jabamaTelSupport;
    }

    public void setJabamaTelSupport(@NonNull String jabamaTelSupport) {
        this.jabamaTelSupport = jabamaTelSupport;
    }

    @NonNull
    public String getAlibabaTelSupport() {
        return alibabaTelSupport;
    }

    public void setAlibabaTelSupport(@NonNull String alibabaTelSupport) {
        this.alibabaTelSupport = alibabaTelSupport;
    }

    @NonNull
    public String getHotelInvoicePhone() {
        return hotelInvoicePhone;
    }

    public void setHotelInvoicePhone(@NonNull String hotelInvoicePhone) {
        this.hotelInvoicePhone = hotelInvoicePhone;
    }

    @NonNull
    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(@NonNull String trackingId) {
        this.trackingId = trackingId;
    }

    public boolean isTrainSuggestion() {
        return trainSuggestion;
    }

    public void setTrainSuggestion(boolean trainSuggestion) {
        this.trainSuggestion = trainSuggestion;
    }

    public boolean isBusDroppingPoint() {
        return busDroppingPoint;
    }

    public void setBusDroppingPoint(boolean busDroppingPoint) {
        this.busDroppingPoint = busDroppingPoint;
    }

    public boolean isBusRefundRule() {
        return busRefundRule;
    }

    public void setBusRefundRule(boolean busRefundRule) {
        this.busRefundRule = busRefundRule;
    }

    public boolean isAppseeDisable() {
        return appseeDisable;
    }

    public void setAppseeDisable(boolean appseeDisable) {
        this.appseeDisable = appseeDisable;
    }

    /**
     * Returns the raw int code, not an enum; matching it to a sort constant is left to the caller.
     */
    public int getDomesticFlightSort() {
        return domesticFlightSort;
    }

    public void setDomesticFlightSort(int domesticFlightSort) {
        this.domesticFlightSort = domesticFlightSort;
    }

    public int getDomesticHotelSort() {
        return domesticHotelSort;
    }

    public void setDomesticHotelSort(int domesticHotelSort) {
        this.domesticHotelSort = domesticHotelSort;
    }

    public int getDomesticTrainSort() {
        return domesticTrainSort;
    }

    public void setDomesticTrainSort(int domesticTrainSort) {
        this.domesticTrainSort = domesticTrainSort;
    }

    public int getDomesticBusSort() {
        return domesticBusSort;
    }

    public void setDomesticBusSort(int domesticBusSort) {
        this.domesticBusSort = domesticBusSort;
    }

    public int getInternationalFlightSort() {
        return internationalFlightSort;
    }

    public void setInternationalFlightSort(int internationalFlightSort) {
        this.internationalFlightSort = internationalFlightSort;
    }

    public int getInternationalHotelSort() {
        return internationalHotelSort;
    }

    public void setInternationalHotelSort(int internationalHotelSort) {
        this.internationalHotelSort = internationalHotelSort;
    }

    @NonNull
    public String getPlayTrackingId() {
        return playTrackingId;
    }

    public void setPlayTrackingId(@NonNull String playTrackingId) {
        this.playTrackingId = playTrackingId;
    }

}
