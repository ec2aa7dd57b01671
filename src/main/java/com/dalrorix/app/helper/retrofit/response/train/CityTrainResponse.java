package com.dalrorix.app.helper.retrofit.response.train;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.BaseCityModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The train stations whose names match a keyword; the recent stations are kept in this form too. */
@Keep
public class CityTrainResponse extends IndraApiRoot {

    @SerializedName("result")
    public CityResult result;

    @Keep
    public static class CityResult {
        @SerializedName("items")
        public List<CityItem> items;
    }

    /** One station: its name (shown in the list) and code. */
    @Keep
    public static class CityItem extends BaseCityModel {
        @SerializedName("name")
        public String name;

        @SerializedName("code")
        public Integer code;

        @Override
        public String getShowName() {
            return name;
        }

        /** The station's code as the searches send it. */
        public String getDomainCode() {
            return code == null ? "" : String.valueOf(code);
        }
    }
}
