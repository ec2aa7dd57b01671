/*
 * Read-only once Gson fills it from a menu reply: there are no setters. A missing id or price
 * reads as 0, and a missing name or description reads as null.
 */
package com.dalrorix.app.helper.data.train.food;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** One dish of a train's menu: its id, name, description and price. */
@Keep
public class FoodItem {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("price")
    private long price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getPrice() {
        return price;
    }
}
