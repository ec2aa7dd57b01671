/*
 * Describes one optional service item that Gson reads from JSON and that Android passes between
 * components as a Parcelable. The three string getters turn null into an empty string, while the
 * id getter can return null. writeToParcel and the Parcel constructor must move the four fields in
 * the same order. Both use the fields directly, so a null string stays null after a parcel round
 * trip, even though its getter shows "".
 */
package com.dalrorix.app.helper.restapi.trainservice.service;

import com.google.gson.annotations.SerializedName;


import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class TrainServiceFood implements Parcelable {
    public static final Parcelable.Creator<TrainServiceFood> CREATOR = new Parcelable.Creator() {
         @Override
         public TrainServiceFood createFromParcel(Parcel in) {
             return new TrainServiceFood(in);
         }

         @Override
         public TrainServiceFood[] newArray(int size) {
             return new TrainServiceFood[size];
         }
    };


    @SerializedName("optionalServiceId") private Integer optionalServiceId;
    @SerializedName("serviceTypeName") private String serviceTypeName;
    @SerializedName("showMoney") private String showMoney;
    @SerializedName("description") private String description;


    /**
     * Needed for Gson and for building items in code, because declaring the Parcel constructor
     * removes the implicit no-argument one.
     */
    public TrainServiceFood() {
    }


    public String getDescription() {
        if (null == description) return "";
        return description;
    }

    public Integer getOptionalServiceId() {
        return optionalServiceId;
    }

    public String getServiceTypeName() {
        if (null == serviceTypeName) return "";
        return serviceTypeName;
    }

    public String getShowMoney() {
        if (null == showMoney) return "";
        return showMoney;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOptionalServiceId(Integer optionalServiceId) {
        this.optionalServiceId = optionalServiceId;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public void setShowMoney(String showMoney) {
        this.showMoney = showMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

         // writeValue tags the value with its type, so a null id can be written, which writeInt
         // could not do.
         out.writeValue(optionalServiceId);
         out.writeString(serviceTypeName);
         out.writeString(showMoney);
         out.writeString(description);

    }

    public TrainServiceFood(Parcel in) {
        // Reads back in the written order of id, type name, money text, description; readValue
        // returns null where null was written.
        this.optionalServiceId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.serviceTypeName = in.readString();
        this.showMoney = in.readString();
        this.description = in.readString();

    }

}
