/*
 * Gson fills the menu from the reply's "result". writeToParcel turns the whole object into one
 * JSON string, inherited envelope fields included, and CREATOR rebuilds a new object from it, so
 * no field is parcelled by hand.
 */
package com.dalrorix.app.helper.data.train.food;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A train's food menu. Parcelled as its JSON form, so the booking screens get it whole. */
@Keep
public class FoodResponse extends IndraApiRoot implements Parcelable {

    @SerializedName("result")
    private FoodResult result;

    public FoodResult getResult() {
        return result;
    }

    @Keep
    public static class FoodResult {
        /**
         * Starts as an empty list, so a result without an "items" key still gives an empty menu
         * rather than null. Gson runs this initializer through the class's no-arg constructor.
         */
        @SerializedName("items")
        private ArrayList<FoodItem> items = new ArrayList<>();

        public List<FoodItem> getItems() {
            return items;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<FoodResponse> CREATOR = new Creator<FoodResponse>() {
        @Override
        public FoodResponse createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), FoodResponse.class);
        }

        @Override
        public FoodResponse[] newArray(int size) {
            return new FoodResponse[size];
        }
    };
}
