package ir.jalvetix.helper.retrofit.model.hotel;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * The hotel search's places (cities and hotels) matching what the user typed.
 */
public class CitySearchResponse extends BaseModel {

    @SerializedName("result")
    private List<CityResult> result;

    public List<CityResult> getResult() {
        return result;
    }

    /** One place: its category (city or hotel) and place keys, title and the name shown. */
    public static class CityResult {
        @SerializedName("categoryKey")
        private String categoryKey;
        @SerializedName("placeKey")
        private String placeKey;
        @SerializedName("title")
        private String title;
        @SerializedName("displayName")
        private String displayName;

        public String getCategoryKey() {
            return categoryKey;
        }

        public void setCategoryKey(String categoryKey) {
            this.categoryKey = categoryKey;
        }

        public String getPlaceKey() {
            return placeKey;
        }

        public void setPlaceKey(String placeKey) {
            this.placeKey = placeKey;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /** A city of the city list: its id and name, and its group (null for the cities listed first). */
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("group")
        private String group;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        /** The name shown for the place; the title when the server gave none. */
        public String getDisplayName() {
            return displayName != null ? displayName : title;
        }
    }
}
