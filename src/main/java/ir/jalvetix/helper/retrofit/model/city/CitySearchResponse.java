package ir.jalvetix.helper.retrofit.model.city;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.internationalflight.model.Cities;

import java.util.ArrayList;
import java.util.List;

/**
 * The airports and cities an international flight city search found (a page of them), each one a
 * place the search can start or end at.
 */
public class CitySearchResponse extends BaseModel {

    @SerializedName("data")
    private CityResults data = new CityResults();

    public CityResults getData() {
        return data;
    }

    public void setData(CityResults data) {
        this.data = data;
    }

    public static class CityResults {

        @SerializedName("items")
        private List<CityItem> items = new ArrayList<>();

        public List<CityItem> getItems() {
            return items;
        }

        public void setItems(List<CityItem> items) {
            this.items = items;
        }
    }

    public static class CityItem extends Cities.City {
    }
}
