/*
 * Holds app-wide settings that Gson fills from JSON. Each field's @SerializedName gives the exact,
 * case-sensitive key it reads. Gson creates the object through the implicit no-argument
 * constructor, so the field initializers run first and their values remain for any key missing
 * from the JSON. Object fields without an initializer stay null in that case. The getters and
 * setters store and return values as given, with no range or cross-field checks; for instance,
 * trainMinPax may exceed trainMaxPax. Two inner classes model label/condition/age-type entries and
 * message/condition rule entries.
 */
package com.dalrorix.app.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.domesticbus.enums.BusSortType;
import com.dalrorix.app.domesticflight.enums.SortType;
import com.dalrorix.app.global.enums.AgeType;
import com.dalrorix.app.helper.retrofit.model.config.PaxRules;

import java.util.LinkedList;
import java.util.List;

public class Configure {
    /**
     * The String fields start as "" so that an absent key reads as an empty string rather than
     * null. A key that is present in the JSON replaces the default.
     */
    @SerializedName("HotelBaseUrl")
    @Expose
    private String hotelBaseUrl = "";
    @SerializedName("IndraBaseUrl")
    @Expose
    private String indraBaseUrl = "";
    @SerializedName("InfoMessage")
    @Expose
    private String infoMessage = "";
    /**
     * Starts as an empty LinkedList, so a missing key yields an empty list instead of null. The
     * getter returns this same list object, not a copy.
     */
    @SerializedName("DisabledFeatures")
    @Expose
    private List<String> disabledFeatures = new LinkedList<>();
    @SerializedName("JabamaTelSupport")
    private String jabamaTelSupport = "";
    @SerializedName("AlibabaTelSupport")
    private String alibabaTelSupport = "";
    @SerializedName("HotelInvoicePhone")
    @Expose
    private String hotelInvoicePhone = "";
    @SerializedName("NavigationHeaderImage")
    @Expose
    private String navigationHeaderImage = "";
    @SerializedName("WelcomeMessage")
    @Expose
    private String welcomeMessage = "";
    /**
     * A primitive boolean, so it is false when the key is absent. The two getters isHasInfoMessage
     * and hasInfoMessage both return it.
     */
    @SerializedName("HasInfoMessage")
    @Expose
    private boolean hasInfoMessage;
    /**
     * The JSON key TrackId fills a field named trackingId, so code and JSON use different names
     * for the same value. The same applies to PlayTrackId below.
     */
    @SerializedName("TrackId")
    @Expose
    private String trackingId = "";
    @SerializedName("PlayTrackId")
    @Expose
    private String playTrackingId = "";
    @SerializedName("TrainSuggestion")
    @Expose
    private boolean trainSuggestion;
    @SerializedName("BusDroppingPoint")
    @Expose
    private boolean busDroppingPoint;
    @SerializedName("BusRefundRule")
    @Expose
    private boolean busRefundRule;
    @SerializedName("AppseeDisable")
    @Expose
    private boolean appseeDisable;
    @SerializedName("DomesticFlightSort")
    private int domesticFlightSort = SortType.Default.getValue();
    /**
     * Unlike the enum-based defaults around it, the hotel sort fields default to the literal 0.
     */
    @SerializedName("DomesticHotelSort")
    private int domesticHotelSort = 0;
    @SerializedName("DomesticTrainSort")
    private int domesticTrainSort = com.dalrorix.app.train.enums.SortType.Default.getValue();
    @SerializedName("DomesticBusSort")
    private int domesticBusSort = BusSortType.Default.getValue();
    @SerializedName("InternationalFlightSort")
    private int internationalFlightSort = com.dalrorix.app.internationalflight.enums.SortType.Default.getValue();
    @SerializedName("InternationalHotelSort")
    private int internationalHotelSort = 0;
    /**
     * The train sort model uses the train package's SortModel type, while bus and domestic flight
     * share AvailableSortQueryParams. All three stay null when their key is absent.
     */
    @SerializedName("DomesticTrainSortModel")
    private com.dalrorix.app.train.model.SortModel trainSortModel;
    @SerializedName("DomesticBusSortModel")
    private AvailableSortQueryParams busSortModel;
    @SerializedName("DomesticFlightSortModel")
    private AvailableSortQueryParams domesticFlightSortModel;
    /**
     * The key is lower camel case, unlike the PascalCase keys above. Gson matches keys exactly, so
     * "ContactUs" in the JSON would not fill this field.
     */
    @SerializedName("contactUs")
    @Expose
    private ContactUs contactUs;
    @Expose
    @SerializedName("RefundMethodMessages")
    private RefundMethodMessages refundMethodMessages;
    /**
     * Has no initializer, so unlike disabledFeatures it is null, not empty, when the key is
     * absent. Callers must check it for null before iterating.
     */
    @Expose
    @SerializedName("DomesticFlightRefundReasons")
    private List<DomesticFlightRefundReasons> domesticFlightRefundReasons;
    @Expose
    @SerializedName("CaptchaUrl")
    private String captchaUrl = "";
    @Expose
    @SerializedName("PaymentInWebview")
    private String paymentInWebview = "";
    @Expose
    @SerializedName("DomesticFlightMessageInfo")
    private String domesticFlightMessageInfo = "";
    @Expose
    @SerializedName("DomesticBusMessageInfo")
    private String domesticBusMessageInfo = "";
    @Expose
    @SerializedName("DomesticHotelMessageInfo")
    private String domesticHotelMessageInfo = "";
    @Expose
    @SerializedName("InternationalHotelMessageInfo")
    private String internationalHotelMessageInfo = "";
    @Expose
    @SerializedName("InternationalFlightMessageInfo")
    private String internationalFlightMessageInfo = "";
    @Expose
    @SerializedName("DomesticTrainMessageInfo")
    private String domesticTrainMessageInfo = "";
    @Expose
    @SerializedName("DomesticFlightAirlineRank")
    private boolean domesticFlightAirlineRank;
    @Expose
    @SerializedName("DomesticFlightSuggestion")
    private boolean domesticFlightSuggestion;
    /**
     * Stays 0 when the key is absent, because ints default to zero.
     */
    @Expose
    @SerializedName("PassportExpireDay")
    private int passportExpireDay;
    @Expose
    @SerializedName("PVA")
    private String pva = "";
    @Expose
    @SerializedName("UVA")
    private String uva = "";
    /**
     * From here on, the keys are lower camel case. The package passenger defaults are 2 and 4, and
     * they apply whenever the JSON omits these keys.
     */
    @Expose
    @SerializedName("trainPackageMinPax")
    private int trainPackageMinPax = 2;
    @Expose
    @SerializedName("trainPackageMaxPax")
    private int trainPackageMaxPax = 4;
    /**
     * The defaults allow between 1 and 24 train passengers when the server sends no values.
     */
    @Expose
    @SerializedName("trainMinPax")
    private int trainMinPax = 1;
    @Expose
    @SerializedName("trainMaxPax")
    private int trainMaxPax = 24;
    /**
     * Null when the key is absent, so callers must handle a missing rule set.
     */
    @Expose
    @SerializedName("paxRules")
    private PaxRules paxRules;
    /**
     * Defaults to 10 when the key is absent.
     */
    @Expose
    @SerializedName("maxSeatBusLimit")
    private int maxSeatBusLimit = 10;
    @Expose
    @SerializedName("internationalAlibabaCharter")
    private String internationalAlibabaCharter = "";
    @Expose
    @SerializedName("alibabaPolicyUrl")
    private String alibabaPolicyUrl = "";
    @Expose
    @SerializedName("loyaltyInfoUrl")
    private String loyaltyInfoUrl = "";
    @Expose
    @SerializedName("onlineTicketingUrl")
    private String onlineTicketingUrl = "";
    @Expose
    @SerializedName("domesticFlightPromoted2")
    private String domesticFlightPromoted2 = "";

    public String getOnlineTicketingUrl() {
        return onlineTicketingUrl;
    }

    public String getAlibabaPolicyUrl() {
        return alibabaPolicyUrl;
    }

    public void setAlibabaPolicyUrl(String alibabaPolicyUrl) {
        this.alibabaPolicyUrl = alibabaPolicyUrl;
    }

    public String getLoyaltyInfoUrl() {
        return loyaltyInfoUrl;
    }

    public void setLoyaltyInfoUrl(String loyaltyInfoUrl) {
        this.loyaltyInfoUrl = loyaltyInfoUrl;
    }

    public int getTrainMinPax() {
        return trainMinPax;
    }

    public void setTrainMinPax(int trainMinPax) {
        this.trainMinPax = trainMinPax;
    }

    public int getTrainMaxPax() {
        return trainMaxPax;
    }

    public void setTrainMaxPax(int trainMaxPax) {
        this.trainMaxPax = trainMaxPax;
    }

    public PaxRules getPaxRules() {
        return paxRules;
    }

    public void setPaxRules(PaxRules paxRules) {
        this.paxRules = paxRules;
    }

    public String getInternationalHotelMessageInfo() {
        return internationalHotelMessageInfo;
    }

    public void setInternationalHotelMessageInfo(String internationalHotelMessageInfo) {
        this.internationalHotelMessageInfo = internationalHotelMessageInfo;
    }

    public String getInternationalAlibabaCharter() {
        return internationalAlibabaCharter;
    }

    public void setInternationalAlibabaCharter(String internationalAlibabaCharter) {
        this.internationalAlibabaCharter = internationalAlibabaCharter;
    }

    public int getMaxSeatBusLimit() {
        return maxSeatBusLimit;
    }

    public void setMaxSeatBusLimit(int maxSeatBusLimit) {
        this.maxSeatBusLimit = maxSeatBusLimit;
    }

    /**
     * This int overload and the Integer overload further down write the same field. A call with a
     * primitive int resolves to this one.
     */
    public void setTrainPackageMaxPax(int trainPackageMaxPax) {
        this.trainPackageMaxPax = trainPackageMaxPax;
    }

    public int getTrainPackageMinPax() {
        return trainPackageMinPax;
    }

    public void setTrainPackageMinPax(int trainPackageMinPax) {
        this.trainPackageMinPax = trainPackageMinPax;
    }

    public int getTrainPackageMaxPax() {
        return trainPackageMaxPax;
    }

    /**
     * The Integer argument is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public void setTrainPackageMaxPax(Integer trainPackageMaxPax) {
        this.trainPackageMaxPax = trainPackageMaxPax;
    }

    public String getDomesticFlightPromoted2() {
        return domesticFlightPromoted2;
    }

    public void setDomesticFlightPromoted2(String domesticFlightPromoted2) {
        this.domesticFlightPromoted2 = domesticFlightPromoted2;
    }

    public String getUva() {
        return uva;
    }

    public void setUva(String uva) {
        this.uva = uva;
    }

    public String getPva() {
        return pva;
    }

    public void setPva(String pva) {
        this.pva = pva;
    }

    /**
     * Returns the same field as hasInfoMessage(), so the two accessors always agree.
     */
    public boolean isHasInfoMessage() {
        return hasInfoMessage;
    }

    public String getDomesticFlightMessageInfo() {
        return domesticFlightMessageInfo;
    }

    public void setDomesticFlightMessageInfo(String domesticFlightMessageInfo) {
        this.domesticFlightMessageInfo = domesticFlightMessageInfo;
    }

    public String getDomesticBusMessageInfo() {
        return domesticBusMessageInfo;
    }

    public void setDomesticBusMessageInfo(String domesticBusMessageInfo) {
        this.domesticBusMessageInfo = domesticBusMessageInfo;
    }

    public String getDomesticHotelMessageInfo() {
        return domesticHotelMessageInfo;
    }

    public void setDomesticHotelMessageInfo(String domesticHotelMessageInfo) {
        this.domesticHotelMessageInfo = domesticHotelMessageInfo;
    }

    public String getInternationalFlightMessageInfo() {
        return internationalFlightMessageInfo;
    }

    public void setInternationalFlightMessageInfo(String internationalFlightMessageInfo) {
        this.internationalFlightMessageInfo = internationalFlightMessageInfo;
    }

    public String getDomesticTrainMessageInfo() {
        return domesticTrainMessageInfo;
    }

    public void setDomesticTrainMessageInfo(String domesticTrainMessageInfo) {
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

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public void setCaptchaUrl(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    public String getPaymentInWebview() {
        return paymentInWebview;
    }

    public void setPaymentInWebview(String paymentInWebview) {
        this.paymentInWebview = paymentInWebview;
    }

    public String getNavigationHeaderImage() {
        return navigationHeaderImage;
    }

    public void setNavigationHeaderImage(String navigationHeaderImage) {
        this.navigationHeaderImage = navigationHeaderImage;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public String getIndraBaseUrl() {
        return indraBaseUrl;
    }

    public void setIndraBaseUrl(String indraBaseUrl) {
        this.indraBaseUrl = indraBaseUrl;
    }

    public String getHotelBaseUrl() {
        return hotelBaseUrl;
    }

    public void setHotelBaseUrl(String hotelBaseUrl) {
        this.hotelBaseUrl = hotelBaseUrl;
    }

    public boolean hasInfoMessage() {
        return hasInfoMessage;
    }

    public void setHasInfoMessage(boolean hasInfoMessage) {
        this.hasInfoMessage = hasInfoMessage;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    /**
     * The caller receives the stored list itself, so changes made through it alter this
     * configuration.
     */
    public List<String> getDisabledFeatures() {
        return disabledFeatures;
    }

    /**
     * Replaces the default empty list. Passing null leaves getDisabledFeatures returning null.
     */
    public void setDisabledFeatures(List<String> disabledFeatures) {
        this.disabledFeatures = disabledFeatures;
    }

    public String getJabamaTelSupport() {
        return jabamaTelSupport;
    }

    public void setJabamaTelSupport(String jabamaTelSupport) {
        this.jabamaTelSupport = jabamaTelSupport;
    }

    public String getAlibabaTelSupport() {
        return alibabaTelSupport;
    }

    public void setAlibabaTelSupport(String alibabaTelSupport) {
        this.alibabaTelSupport = alibabaTelSupport;
    }

    public String getHotelInvoicePhone() {
        return hotelInvoicePhone;
    }

    public void setHotelInvoicePhone(String hotelInvoicePhone) {
        this.hotelInvoicePhone = hotelInvoicePhone;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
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

    /**
     * Written fully qualified because the simple name SortModel is not imported into this file.
     */
    public com.dalrorix.app.train.model.SortModel getTrainSortModel() {
        return trainSortModel;
    }

    public void setTrainSortModel(com.dalrorix.app.train.model.SortModel trainSortModel) {
        this.trainSortModel = trainSortModel;
    }

    public AvailableSortQueryParams getBusSortModel() {
        return busSortModel;
    }

    public void setBusSortModel(AvailableSortQueryParams busSortModel) {
        this.busSortModel = busSortModel;
    }

    public AvailableSortQueryParams getDomesticFlightSortModel() {
        return domesticFlightSortModel;
    }

    public void setDomesticFlightSortModel(AvailableSortQueryParams domesticFlightSortModel) {
        this.domesticFlightSortModel = domesticFlightSortModel;
    }

    public String getPlayTrackingId() {
        return playTrackingId;
    }

    public void setPlayTrackingId(String playTrackingId) {
        this.playTrackingId = playTrackingId;
    }

    public ContactUs getContactUs() {
        return contactUs;
    }

    public void setContactUs(ContactUs contactUs) {
        this.contactUs = contactUs;
    }

    public RefundMethodMessages getRefundMethodMessages() {
        return refundMethodMessages;
    }

    public void setRefundMethodMessages(RefundMethodMessages refundMethodMessages) {
        this.refundMethodMessages = refundMethodMessages;
    }

    public List<DomesticFlightRefundReasons> getDomesticFlightRefundReasons() {
        return domesticFlightRefundReasons;
    }

    public void setDomesticFlightRefundReasons(List<DomesticFlightRefundReasons> domesticFlightRefundReasons) {
        this.domesticFlightRefundReasons = domesticFlightRefundReasons;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing Configure instance. It
     * holds a label, a condition string and an age type.
     */
    public class Definition {
        @SerializedName("Label")
        @Expose
        private String label;
        @SerializedName("Condition")
        @Expose
        private String condition;
        /**
         * The JSON key "Name" fills ageType. Gson converts the JSON value into an AgeType constant
         * through its enum handling.
         */
        @SerializedName("Name")
        @Expose
        private AgeType ageType;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public AgeType getAgeType() {
            return ageType;
        }

        public void setAgeType(AgeType ageType) {
            this.ageType = ageType;
        }

    }

    /**
     * Pairs a message with a condition string, both read from lowercase keys.
     */
    public class GuardRules {
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("condition")
        @Expose
        private String condition;

        /**
         * Returns "" instead of null when no message was read, so callers can use the result
         * without a null check.
         */
        public String getMessage() {
            return message == null ? "" : message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Unlike getMessage, this getter can return null when the key was absent.
         */
        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

    }

}
