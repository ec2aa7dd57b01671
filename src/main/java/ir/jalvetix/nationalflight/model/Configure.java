/*
 * Holds a configuration response that ConfigureService fills from JSON with Gson and passes to the
 * calling screen. The capitalised field names are what Gson matches against JSON keys by default,
 * so renaming a field changes which key it reads. Gson writes the fields directly, so parsing does
 * not go through these setters.
 */
package ir.jalvetix.nationalflight.model;

import java.util.ArrayList;

public class Configure {

    private String WelcomeMessage;
    private String UrlAddress;
    /**
     * Kept as a String, unlike the boolean Successful in the other response types, so Gson reads a
     * JSON boolean into it as the text "true" or "false".
     */
    private String Successful;
    /**
     * Primitive int, so a missing key leaves it at 0.
     */
    private int MessageNumber;
    private String Message;
    private String ErrorMessage;
    /**
     * getDisabledFeatures returns this same list object, so a caller's changes to it show up here.
     */
    private ArrayList<String> DisabledFeatures;
    private Phone TelSupport;
    /**
     * Held as raw text; no date parsing happens in this class.
     */
    private String Now;
    private String NavigationHeaderImage;
    private String HotelFactorPhone;


    /**
     * Null unless the JSON carries a nested object for it or the setter is called.
     */
    public Phone getTelSupport() {
        return TelSupport;
    }

    public void setTelsupport(Phone telsupport) {
        this.TelSupport = telsupport;
    }



    /**
     * Non-static inner class holding two strings, each with a plain getter and setter; every
     * instance keeps a reference to an enclosing Configure.
     */
    public class Phone
    {
        private String Alibaba;

        private String Jabama;


        public String getAlibaba() {
            return Alibaba;
        }

        public void setAlibaba(String alibaba) {
            Alibaba = alibaba;
        }

        public String getJabama() {
            return Jabama;
        }

        public void setJabama(String jabama) {
            Jabama = jabama;
        }



    }

    public String getNavigationHeaderImage() {
        return NavigationHeaderImage;
    }

    public void setNavigationHeaderImage(String navigationHeaderImage) {
        NavigationHeaderImage = navigationHeaderImage;
    }

    public String getWelcomeMessage() {
        return WelcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        WelcomeMessage = welcomeMessage;
    }

    /**
     *
     * @return
     * The UrlAddress
     */
    public String getUrlAddress() {
        return UrlAddress;
    }

    /**
     *
     * @param urlAddress
     * The UrlAddress
     */
    public void setUrlAddress(String urlAddress) {
        this.UrlAddress = urlAddress;
    }

    /**
     *
     * @return
     * The Successful
     */
    public String getSuccessful() {
        return Successful;
    }

    /**
     *
     * @param successful
     * The Successful
     */
    public void setSuccessful(String successful) {
        this.Successful = successful;
    }

    /**
     *
     * @return
     * The MessageNumber
     */
    public int getMessageNumber() {
        return MessageNumber;
    }

    /**
     *
     * @param messageNumber
     * The MessageNumber
     */
    public void setMessageNumber(int messageNumber) {
        this.MessageNumber = messageNumber;
    }

    /**
     *
     * @return
     * The Message
     */
    public String getMessage() {
        return Message;
    }

    /**
     *
     * @param message
     * The Message
     */
    public void setMessage(String message) {
        this.Message = message;
    }

    /**
     *
     * @return
     * The ErrorMessage
     */
    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     *
     * @param errorMessage
     * The ErrorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }



    /**
     *
     * @return
     * The DisabledFeatures
     */

    public ArrayList<String> getDisabledFeatures() {
        return DisabledFeatures;
    }

    /**
     *
     * @param disabledFeatures
     * The DisabledFeatures
     */
    public void setDisabledFeatures(ArrayList<String> disabledFeatures) {
        this.DisabledFeatures = disabledFeatures;
    }

    /**
     *
     * @return
     * The Now
     */
    public String getNow() {
        return Now;
    }

    /**
     *
     * @param now
     * The Now
     */
    public void setNow(String now) {
        this.Now = now;
    }

    public String getHotelFactorPhone() {
        return HotelFactorPhone;
    }

    public void setHotelFactorPhone(String hotelFactorPhone) {
        HotelFactorPhone = hotelFactorPhone;
    }
}
