/*
 * Holds the details of one international flight proposal entry: origin and destination codes and
 * names (plain and Persian), carriers, flight number, aircraft, arrival and departure times as
 * strings, baggage, stops, duration and transport-type flags. Gson fills the fields from JSON
 * using the @SerializedName keys, and the class also travels between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must read and write the same fields in the
 * same order with the same encodings, because a Parcel holds no field names. Nullable numbers and
 * Booleans do not come back as null after that trip; they come back as 0 or false.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail;

import com.google.gson.annotations.SerializedName;


import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class InternationalFlightProposalDetail implements Parcelable {

    /**
     * Rebuilds an instance by reading every value in the order writeToParcel wrote it. Adding,
     * removing or moving a read here without the matching write shifts every later value onto the
     * wrong field. It is the only declared constructor, so CREATOR depends on it.
     */
    public InternationalFlightProposalDetail(Parcel in) {
        this.origin = in.readString();
        this.originName = in.readString();
        this.originPersian = in.readString();
        this.originCityNamePersian = in.readString();
        this.originCountryNamePersian = in.readString();
        this.destination = in.readString();
        this.destinationName = in.readString();
        this.destinationPersian = in.readString();
        this.destinationCityNamePersian = in.readString();
        this.destinationCountryNamePersian = in.readString();
        this.marketingCarrier = in.readString();
        this.marketingCarrierName = in.readString();
        this.operatingCarrier = in.readString();
        this.flightNumber = in.readString();
        this.aircraft = in.readString();
        this.arrivalDateTime = in.readString();
        this.departureDateTime = in.readString();
        this._class = in.readString();
        // Read as a primitive int, so a null that was written as 0 comes back as 0 and the field
        // is never null after a round trip.
        this.stopDurationTotalMin = in.readInt();
        // readList appends to an existing list, so a fresh list is made first. If the writer had a
        // null list, nothing is added and the field ends up as an empty list rather than null.
        baggage = new ArrayList<>();
        in.readList(baggage, String.class.getClassLoader());
        this.airlineLogo = in.readString();
        this.airlineName = in.readString();
        this.flightDuration = in.readInt();
        // Any nonzero int becomes true. writeToParcel writes 1 only for Boolean.TRUE, so a null
        // flag comes back as false. The same holds for the next two flags.
        this.airportChange = in.readInt() != 0;
        this.isTrain = in.readInt() != 0;
        this.isBus = in.readInt() != 0;
        technicalStop = new ArrayList<>();
        // Elements are read with Object's class loader, so the list can hold only values that
        // Parcel can rebuild without the app's own classes, such as strings and numbers.
        in.readList(technicalStop, Object.class.getClassLoader());
        // CHAR_SEQUENCE_CREATOR reads back the text and spans that TextUtils.writeToParcel wrote,
        // so this read must stay at the same position as that write. The cast assumes the stored
        // value came from this SpannableString field.
        shareFlightCaption = (SpannableString)(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
        this.originCityName = in.readString();
        this.originCountryName = in.readString();
        this.destinationCityName = in.readString();
        this.destinationCountryName = in.readString();
    }

    /**
     * Required by the Parcelable contract: Parcel and Bundle readers use this static field to
     * build single instances through the Parcel constructor and to build arrays of a given size.
     */
    public static final Creator<InternationalFlightProposalDetail> CREATOR = new Creator<InternationalFlightProposalDetail>() {
        @Override
        public InternationalFlightProposalDetail createFromParcel(Parcel in) {
            return new InternationalFlightProposalDetail(in);
        }

        @Override
        public InternationalFlightProposalDetail[] newArray(int size) {
            return new InternationalFlightProposalDetail[size];
        }
    };

    /**
     * Gson matches each field to its JSON key through this annotation. Renaming a Java field does
     * not change parsing, but changing the string changes which JSON value is read.
     */
    @SerializedName("origin")
    private String origin;

    @SerializedName("originName")
    private String originName;

    @SerializedName("originPersian")
    private String originPersian;

    @SerializedName("originCityNamePersian")
    private String originCityNamePersian;

    @SerializedName("originCountryNamePersian")
    private String originCountryNamePersian;

    @SerializedName("destination")
    private String destination;

    @SerializedName("destinationName")
    private String destinationName;

    @SerializedName("destinationPersian")
    private String destinationPersian;

    @SerializedName("destinationCityNamePersian")
    private String destinationCityNamePersian;

    @SerializedName("destinationCountryNamePersian")
    private String destinationCountryNamePersian;

    @SerializedName("marketingCarrier")
    private String marketingCarrier;

    @SerializedName("marketingCarrierName")
    private String marketingCarrierName;

    @SerializedName("operatingCarrier")
    private String operatingCarrier;

    @SerializedName("flightNumber")
    private String flightNumber;

    @SerializedName("aircraft")
    private String aircraft;

    @SerializedName("arrivalDateTime")
    private String arrivalDateTime;

    @SerializedName("departureDateTime")
    private String departureDateTime;

    /**
     * The JSON key is "_Class" with a capital C, so it differs from the field name and only the
     * annotation maps it.
     */
    @SerializedName("_Class")
    private String _class;


    /**
     * Stays null when the JSON has no baggage key. After a Parcel round trip it is an empty list
     * instead.
     */
    @SerializedName("baggage")
    private List<String> baggage = null;

    @SerializedName("technicalStop")
    private List<Object> technicalStop = null;

    /**
     * Boxed so that a missing JSON value stays null. writeToParcel writes a null as 0.
     */
    @SerializedName("stopDurationTotalMin")
    private Integer stopDurationTotalMin;

    @SerializedName("airlineLogo")
    private String airlineLogo;

    @SerializedName("airlineName")
    private String airlineName;

    @SerializedName("flightDuration")
    private Integer flightDuration;

    /**
     * Boxed Booleans stay null when the JSON omits them, so callers of the getters must allow for
     * null until the object has been through a Parcel.
     */
    @SerializedName("airportChange")
    private Boolean airportChange;

    @SerializedName("isTrain")
    private Boolean isTrain;

    @SerializedName("isBus")
    private Boolean isBus;

    /**
     * Holds styled text. It is parceled through TextUtils so its spans are kept along with its
     * characters.
     */
    @SerializedName("shareFlightCaption")
    private SpannableString shareFlightCaption;

    @SerializedName("originCityName")
    private String originCityName;

    @SerializedName("originCountryName")
    private String originCountryName;

    @SerializedName("destinationCityName")
    private String destinationCityName;

    @SerializedName("destinationCountryName")
    private String destinationCountryName;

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

    public String getMarketingCarrier() {
        return marketingCarrier;
    }

    public void setMarketingCarrier(String marketingCarrier) {
        this.marketingCarrier = marketingCarrier;
    }

    public String getMarketingCarrierName() {
        return marketingCarrierName;
    }

    public void setMarketingCarrierName(String marketingCarrierName) {
        this.marketingCarrierName = marketingCarrierName;
    }

    public String getOperatingCarrier() {
        return operatingCarrier;
    }

    public void setOperatingCarrier(String operatingCarrier) {
        this.operatingCarrier = operatingCarrier;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getAircraft() {
        return aircraft;
    }

    public void setAircraft(String aircraft) {
        this.aircraft = aircraft;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public void setArrivalDateTime(String arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    /**
     * Named getClass_ because Object.getClass() is final and cannot be redeclared with a String
     * return type. It returns the value of the "_Class" JSON key.
     */
    public String getClass_() {
        return _class;
    }

    public void setClass_(String _class) {
        this._class = _class;
    }

    public List<String> getBaggage() {
        return baggage;
    }

    public void setBaggage(List<String> baggage) {
        this.baggage = baggage;
    }


    public List<Object> getTechnicalStop() {
        return technicalStop;
    }

    public void setTechnicalStop(List<Object> technicalStop) {
        this.technicalStop = technicalStop;
    }

    public Integer getStopDurationTotalMin() {
        return stopDurationTotalMin;
    }

    public void setStopDurationTotalMin(Integer stopDurationTotalMin) {
        this.stopDurationTotalMin = stopDurationTotalMin;
    }

    public String getAirlineLogo() {
        return airlineLogo;
    }

    public void setAirlineLogo(String airlineLogo) {
        this.airlineLogo = airlineLogo;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public Integer getFlightDuration() {
        return flightDuration;
    }

    public void setFlightDuration(Integer flightDuration) {
        this.flightDuration = flightDuration;
    }

    public Boolean getAirportChange() {
        return airportChange;
    }

    public void setAirportChange(Boolean airportChange) {
        this.airportChange = airportChange;
    }

    /**
     * getTrain/setTrain and getIsTrain/setIsTrain all use the same isTrain field, so a value set
     * through either pair can be read through both.
     */
    public Boolean getTrain() {
        return isTrain;
    }

    public void setTrain(Boolean train) {
        isTrain = train;
    }

    public Boolean getIsTrain() {
        return isTrain;
    }

    public void setIsTrain(Boolean isTrain) {
        this.isTrain = isTrain;
    }

    public Boolean getBus() {
        return isBus;
    }

    public void setBus(Boolean bus) {
        isBus = bus;
    }

    public String getOriginPersian() {
        return originPersian;
    }

    public void setOriginPersian(String originPersian) {
        this.originPersian = originPersian;
    }

    public String getDestinationPersian() {
        return destinationPersian;
    }

    public void setDestinationPersian(String destinationPersian) {
        this.destinationPersian = destinationPersian;
    }

    public SpannableString getShareFlightCaption() {
        return shareFlightCaption;
    }

    public void setShareFlightCaption(SpannableString shareFlightCaption) {
        this.shareFlightCaption = shareFlightCaption;
    }

    public String getOriginCityNamePersian() {
        return originCityNamePersian;
    }

    public void setOriginCityNamePersian(String originCityNamePersian) {
        this.originCityNamePersian = originCityNamePersian;
    }

    public String getOriginCountryNamePersian() {
        return originCountryNamePersian;
    }

    public void setOriginCountryNamePersian(String originCountryNamePersian) {
        this.originCountryNamePersian = originCountryNamePersian;
    }

    public String getDestinationCityNamePersian() {
        return destinationCityNamePersian;
    }

    public void setDestinationCityNamePersian(String destinationCityNamePersian) {
        this.destinationCityNamePersian = destinationCityNamePersian;
    }

    public String getDestinationCountryNamePersian() {
        return destinationCountryNamePersian;
    }

    public void setDestinationCountryNamePersian(String destinationCountryNamePersian) {
        this.destinationCountryNamePersian = destinationCountryNamePersian;
    }

    public String getOriginCityName() {
        return originCityName;
    }

    public void setOriginCityName(String originCityName) {
        this.originCityName = originCityName;
    }

    public String getOriginCountryName() {
        return originCountryName;
    }

    public void setOriginCountryName(String originCountryName) {
        this.originCountryName = originCountryName;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public String getDestinationCountryName() {
        return destinationCountryName;
    }

    public void setDestinationCountryName(String destinationCountryName) {
        this.destinationCountryName = destinationCountryName;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origin);
        dest.writeString(originName);
        dest.writeString(originPersian);
        dest.writeString(originCityNamePersian);
        dest.writeString(originCountryNamePersian);
        dest.writeString(destination);
        dest.writeString(destinationName);
        dest.writeString(destinationPersian);
        dest.writeString(destinationCityNamePersian);
        dest.writeString(destinationCountryNamePersian);
        dest.writeString(marketingCarrier);
        dest.writeString(marketingCarrierName);
        dest.writeString(operatingCarrier);
        dest.writeString(flightNumber);
        dest.writeString(aircraft);
        dest.writeString(arrivalDateTime);
        dest.writeString(departureDateTime);
        dest.writeString(_class);
        // A null stopDurationTotalMin is written as 0. The same holds for flightDuration, and the
        // three Booleans below are written as 0 when null.
        dest.writeInt(stopDurationTotalMin != null ? stopDurationTotalMin : 0);
        // writeList records each element with its type so that readList can rebuild it. A null
        // list is written as a length of -1.
        dest.writeList(baggage);
        dest.writeString(airlineLogo);
        dest.writeString(airlineName);
        dest.writeInt(flightDuration != null ? flightDuration : 0);
        dest.writeInt(Boolean.TRUE.equals(airportChange) ? 1 : 0);
        dest.writeInt(Boolean.TRUE.equals(isTrain) ? 1 : 0);
        dest.writeInt(Boolean.TRUE.equals(isBus) ? 1 : 0);
        // Every element must be a type Parcel can write, otherwise writeList throws.
        dest.writeList(technicalStop);
        // Writes the caption together with its spans, matching CHAR_SEQUENCE_CREATOR in the
        // constructor.
        TextUtils.writeToParcel(shareFlightCaption, dest, flags);
        dest.writeString(originCityName);
        dest.writeString(originCountryName);
        dest.writeString(destinationCityName);
        dest.writeString(destinationCountryName);
    }
}
