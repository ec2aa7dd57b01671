package ir.jalvetix.helper.data.train.food;

import com.google.gson.annotations.SerializedName;

/**
 * One meal a train serves: its id, name, description and price (rials).
 */
public class FoodItem {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("price")
    private long price;

    public long getId() {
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
