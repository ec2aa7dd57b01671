/*
 * Holds two boxed service flags for a train offer. Gson reads them from the JSON "services"
 * object, and they travel through a Parcel when the enclosing TrainAvailableDeparting is parceled.
 */
package com.dalrorix.app.helper.restapi.trainservice.available.data;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


import androidx.annotation.Keep;

@Keep
@SuppressWarnings("unused")
public class TrainAvailableServices implements Parcelable {

    @SerializedName("airCondition")
    private Boolean airCondition;

    @SerializedName("media")
    private Boolean media;

    public TrainAvailableServices() {
    }

    /**
     * Reads airCondition and then media, the same order writeToParcel writes them. readValue
     * restores null for a flag that was null.
     */
    public TrainAvailableServices(Parcel in) {
        airCondition = (Boolean) in.readValue(Boolean.class.getClassLoader());
        media = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Found by readParcelable during unparceling. It delegates to the Parcel constructor and
     * allocates arrays of the requested size.
     */
    public static final Creator<TrainAvailableServices> CREATOR = new Creator<TrainAvailableServices>() {
        @Override
        public TrainAvailableServices createFromParcel(Parcel in) {
            return new TrainAvailableServices(in);
        }

        @Override
        public TrainAvailableServices[] newArray(int size) {
            return new TrainAvailableServices[size];
        }
    };

    public Boolean getAirCondition() {
        return airCondition;
    }

    public Boolean getMedia() {
        return media;
    }

    public void setAirCondition(Boolean airCondition) {
        this.airCondition = airCondition;
    }

    public void setMedia(Boolean media) {
        this.media = media;
    }

    /**
     * Returns 0 because the two flags contain no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue keeps each flag's null state. The order must stay in step with the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(airCondition);
        parcel.writeValue(media);
    }
}
