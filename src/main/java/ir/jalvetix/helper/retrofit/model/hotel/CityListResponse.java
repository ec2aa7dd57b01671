/*
 * Maps the hotel search's full city list. The "result" object wraps a list of cities, each with an
 * id, a name and a group string, and nothing here sorts or groups them.
 */
package ir.jalvetix.helper.retrofit.model.hotel;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/** Every city the hotel search offers, each with its group (null for the cities listed first). */
public class CityListResponse extends BaseModel {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("cities")
        private List<CityListItem> cities;

        public List<CityListItem> getCities() {
            return cities;
        }
    }

    /**
     * Uses the same keys as the city fields of CityResult in the hotel CitySearchResponse, but
     * this class can only be read, not set.
     */
    public static class CityListItem {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("group")
        private String group;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getGroup() {
            return group;
        }
    }
}
