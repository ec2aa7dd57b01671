package ir.jalvetix.helper.retrofit.response.train;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * The train stations (cities with a station) the station search returns.
 */
public class CitySearchResponse extends BaseModel {

    @SerializedName("result")
    private CityList result;

    public CityList getResult() {
        return result;
    }

    public void setResult(CityList result) {
        this.result = result;
    }

    public static class CityList {
        @SerializedName("cities")
        private List<CityItem> cities;

        public List<CityItem> getCities() {
            return cities;
        }

        public void setCities(List<CityItem> cities) {
            this.cities = cities;
        }
    }

    /** A station: its name and the code the train search takes. */
    public static class CityItem {
        @SerializedName("name")
        private String name;
        @SerializedName("code")
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
