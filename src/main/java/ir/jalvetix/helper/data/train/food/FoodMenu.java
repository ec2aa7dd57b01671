package ir.jalvetix.helper.data.train.food;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The meals a train serves, as the food menu call returns them.
 */
public class FoodMenu extends BaseModel {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("foods")
        private ArrayList<FoodItem> foodList = new ArrayList<>();

        public List<FoodItem> getFoodList() {
            return foodList;
        }
    }
}
