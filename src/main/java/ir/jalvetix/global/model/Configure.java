/*
 * Holds remote settings that Gson reads from a JSON object: strings, booleans, integer codes and a
 * list of disabled feature keys. Each field names its JSON key in @SerializedName and has a
 * default that stands when the key is absent, so an empty or partial payload still gives usable
 * values. The class has a no-argument constructor, so Gson runs the field initializers before it
 * fills fields. Getters return stored values as they are, and setters overwrite them without
 * checks.
 */
package ir.jalvetix.global.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.domesticbus.enums.BusSortType;
import ir.jalvetix.nationalflight.enums.SortType;
import ir.jalvetix.train.enums.TrainPackageSortType;

import java.util.LinkedList;
import java.util.List;

public class Configure {
    /**
     * Starts as an empty LinkedList, so membership checks work when the key is absent;
     * getDisabledFeatures returns this same list, so changes made through it alter the
     * configuration.
     */
    @Expose
    @SerializedName("DisabledFeatures")
    @NonNull
    private List<String> disabledFeatures = new LinkedList<>();

    @Expose
    @SerializedName("IndraBaseUrl")
    @NonNull
    private String indraBaseUrl = "";

    @Expose
    @SerializedName("HotelBaseUrl")
    @NonNull
    private String hotelBaseUrl = "";

    /**
     * Defaults to false; isHasInfoMessage and hasInfoMessage both read it and return the same
     * value.
     */
    @Expose
    @SerializedName("HasInfoMessage")
    private boolean hasInfoMessage;

    @Expose
    @SerializedName("InfoMessage")
    @NonNull
    private String infoMessage = "";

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
     * The Java name trackingId differs from the JSON key "TrackId", so search by the key when
     * tracing payloads.
     */
    @Expose
    @SerializedName("TrackId")
    @NonNull
    private String trackingId = "";

    /**
     * Sort choices are stored as raw int codes; the defaults come from each module's Default enum
     * value via getValue, while the two hotel sorts default to a literal 0.
     */
    @SerializedName("DomesticFlightSort")
    private int domesticFlightSort = SortType.Default.getValue();

    @SerializedName("DomesticHotelSort")
    private int domesticHotelSort = 0;

    /**
     * Fully qualified because the imported SortType is the national flight enum; the train and
     * international flight modules each have an enum with the same simple name.
     */
    @SerializedName("DomesticTrainSort")
    private int domesticTrainSort = ir.jalvetix.train.enums.SortType.Default.getValue();

    @SerializedName("TrainPackageSortType")
    private int trainPackageSortType = TrainPackageSortType.Default.getValue();

    @SerializedName("DomesticBusSort")
    private int domesticBusSort = BusSortType.Default.getValue();

    @SerializedName("InternationalFlightSort")
    private int internationalFlightSort = ir.jalvetix.internationalflight.enums.SortType.Default.getValue();

    @SerializedName("InternationalHotelSort")
    private int internationalHotelSort = 0;

    /**
     * Boolean switches read false when their key is absent.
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

    /**
     * Empty text means the key was absent or was sent empty; this field cannot tell those two
     * cases apart.
     */
    @Expose
    @SerializedName("CaptchaUrl")
    @NonNull
    private String captchaUrl = "";

    @Expose
    @SerializedName("PaymentInWebview")
    @NonNull
    private String paymentInWebview = "";

    /**
     * Stays 0 when the key is absent.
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
     * Each module has its own message key, parsed and defaulted separately, so one missing key
     * leaves the others intact.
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
    @SerializedName("InternationalFlightMessageInfo")
    @NonNull
    private String internationalFlightMessageInfo = "";

    @Expose
    @SerializedName("DomesticTrainMessageInfo")
    @NonNull
    private String domesticTrainMessageInfo = "";

    @Expose
    @SerializedName("UVA")
    @NonNull
    private String uva = "";

    @Expose
    @SerializedName("PVA")
    @NonNull
    private String pva = "";

    /**
     * These three keys start with a lowercase letter, unlike most keys here, and Gson matches
     * names case-sensitively. Defaults are 2, 4 and 10; nothing checks that the minimum stays at
     * or below the maximum.
     */
    @Expose
    @SerializedName("trainPackageMinPax")
    private int trainPackageMinPax = 2;

    @Expose
    @SerializedName("trainPackageMaxPax")
    private int trainPackageMaxPax = 4;

    @Expose
    @SerializedName("maxSeatBusLimit")
    private int maxSeatBusLimit = 10;

    @Expose
    @SerializedName("domesticFlightPromoted2")
    @NonNull
    private String domesticFlightPromoted2 = "";

    public int getMaxSeatBusLimit() {
        return maxSeatBusLimit;
    }

    /**
     * Accepts any int, including zero or negatives; no bound is applied.
     */
    public void setMaxSeatBusLimit(int maxSeatBusLimit) {
        this.maxSeatBusLimit = maxSeatBusLimit;
    }

    /**
     * Returns the raw code, which is TrainPackageSortType.Default's value unless parsing or a
     * setter replaced it.
     */
    public int getTrainPackageSortType() {
        return trainPackageSortType;
    }

    public void setTrainPackageSortType(int trainPackageSortType) {
        this.trainPackageSortType = trainPackageSortType;
    }

    /**
     * Overloaded with the Integer version below: an int argument selects this one, an Integer
     * argument selects the other.
     */
    public void setTrainPackageMaxPax(int trainPackageMaxPax) {
        this.trainPackageMaxPax = trainPackageMaxPax;
    }

    public int getTrainPackageMinPax() {
        return trainPackageMinPax;
    }

    /**
     * No check against trainPackageMaxPax is made here either.
     */
    public void setTrainPackageMinPax(int trainPackageMinPax) {
        this.trainPackageMinPax = trainPackageMinPax;
    }

    public int getTrainPackageMaxPax() {
        return trainPackageMaxPax;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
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
     * Same result as hasInfoMessage.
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

    /**
     * Held as a string, not a boolean, so callers receive the text exactly as sent.
     */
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

    /**
     * Replaces the base string outright; no format or trailing-slash check is done.
     */
    public void setIndraBaseUrl(@NonNull String indraBaseUrl) {
        this.indraBaseUrl = indraBaseUrl;
    }


    @NonNull
    public String getHotelBaseUrl() {
        return hotelBaseUrl;
    }

    public void setHotelBaseUrl(@NonNull String hotelBaseUrl) {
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

    @NonNull
    public List<String> getDisabledFeatures() {
        return disabledFeatures;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller show through
     * getDisabledFeatures.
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
     * Returns the stored code as is, with no check that it matches a known sort type.
     */
    public int getDomesticFlightSort() {
        return domesticFlightSort;
    }

    public void setDomesticFlightSort(int domesticFlightSort) {
        this.domesticFlightSort = domesticFlightSort;
    }

    /**
     * Hotel sort codes default to 0 rather than to an enum value.
     */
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
}
