/*
 * Gson fills a TrainInfo from a search reply by its serialized names, and the list screen then
 * sets the passenger count and exclusive mode on it. The derived getters only read the raw
 * departure text and wagon name; they never change a field. Parcelling goes through the JSON form,
 * so every serialized field survives the trip, including the two the list screen sets.
 */
package com.dalrorix.app.helper.data.train.available.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.global.model.AvailableBaseModel;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One train of a search's results: its train, company, times ("yyyy-MM-ddTHH:mm:ss"), price a
 * passenger, free seats, compartment or salon, and the passenger counts it can be booked for. The
 * list screen adds the search's passenger count and exclusive mode.
 */
@Keep
public class TrainInfo implements AvailableBaseModel, Parcelable {

    @SerializedName("trainId")
    private int trainId;
    /**
     * Boxed, so a reply without "trainNumber" leaves it null rather than 0.
     */
    @SerializedName("trainNumber")
    private Integer trainNumber;
    @SerializedName("trainName")
    private String trainName;
    @SerializedName("wagonName")
    private String wagonName;
    @SerializedName("companyCode")
    private String companyCode;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("companyLogo")
    private String companyLogo;
    @SerializedName("departureDateTime")
    private String departureDateTime;
    @SerializedName("arrivalDateTime")
    private String arrivalDateTime;
    @SerializedName("price")
    private long price;
    @SerializedName("capacity")
    private int capacity;
    @SerializedName("isCompartment")
    private boolean isCompartment;
    @SerializedName("minPassengers")
    private int minPassengers;
    @SerializedName("maxPassengers")
    private int maxPassengers;
    @SerializedName("minPassengersMessage")
    private String minPassengersMessage;
    @SerializedName("maxPassengersMessage")
    private String maxPassengersMessage;
    /**
     * Carries a serialized name, so the value the list screen sets is kept when the object is
     * parcelled as JSON.
     */
    @SerializedName("passengerCount")
    private int passengerCount;
    @SerializedName("exclusiveMode")
    private boolean exclusiveMode;
    @SerializedName("airConditioning")
    private boolean airConditioning;
    @SerializedName("media")
    private boolean media;

    public int getTrainId() {
        return trainId;
    }

    public Integer getTrainNumber() {
        return trainNumber;
    }

    public String getTrainName() {
        return trainName;
    }

    /** The train's name with its wagon, as the lists title it. */
    public String getTrainTitle() {
        // A null or empty wagon gives the train name alone; otherwise the two are joined by one
        // space, so train "A" with wagon "B" is titled "A B".
        return wagonName == null || wagonName.isEmpty() ? trainName : trainName + " " + wagonName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    /** The departure day, "yyyy-MM-dd". */
    public String getDepartureDate() {
        // Takes at most the first 10 characters, the "yyyy-MM-dd" part of a "yyyy-MM-ddTHH:mm:ss"
        // value. A shorter value comes back whole, and null gives "".
        return departureDateTime == null ? "" : departureDateTime.substring(0, Math.min(10, departureDateTime.length()));
    }

    /** The departure time, "HH:mm". */
    public String getDepartureTime() {
        // Index 10 holds the 'T', so characters 11 to 15 are "HH:mm". Null, or anything under 16
        // characters, gives "" instead of an out-of-range substring.
        return departureDateTime == null || departureDateTime.length() < 16 ? "" : departureDateTime.substring(11, 16);
    }

    public long getPrice() {
        return price;
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean isCompartment() {
        return isCompartment;
    }

    public int getMinPassengers() {
        return minPassengers;
    }

    public int getMaxPassengers() {
        return maxPassengers;
    }

    public String getMinPassengersMessage() {
        // Null becomes "", so callers always get a string; getMaxPassengersMessage does the same.
        return minPassengersMessage == null ? "" : minPassengersMessage;
    }

    public String getMaxPassengersMessage() {
        return maxPassengersMessage == null ? "" : maxPassengersMessage;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public boolean isExclusiveMode() {
        return exclusiveMode;
    }

    public void setExclusiveMode(boolean exclusiveMode) {
        this.exclusiveMode = exclusiveMode;
    }

    /** What the wagon offers: air conditioning first, then media. */
    public Options getOptions() {
        // Builds a new Options on each call from the current flags; it holds copies and does not
        // follow later changes.
        return new Options(airConditioning, media);
    }

    /**
     * Names its two flags by position, not meaning, so which feature is first depends only on the
     * order getOptions passes them in.
     */
    public static class Options {
        private final boolean first, second;

        Options(boolean first, boolean second) {
            this.first = first;
            this.second = second;
        }

        public boolean hasFirstOption() {
            return first;
        }

        public boolean hasSecondOption() {
            return second;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so the flags are 0.
        return 0;
    }

    /** Parcelled as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes as one string of Gson JSON, and createFromParcel reads exactly
        // that one string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TrainInfo> CREATOR = new Creator<TrainInfo>() {
        @Override
        public TrainInfo createFromParcel(Parcel source) {
            // Gson rebuilds a fresh instance from the string; a null string gives null rather than
            // a TrainInfo.
            return new Gson().fromJson(source.readString(), TrainInfo.class);
        }

        @Override
        public TrainInfo[] newArray(int size) {
            return new TrainInfo[size];
        }
    };
}
