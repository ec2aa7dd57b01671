/*
 * Extends IndraApiRoot, so Gson fills the inherited fields alongside result, which becomes a
 * TourCityListResult or stays null when the JSON has no result key.
 */
package com.dalrorix.app.helper.retrofit.model.tour;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class TourCityListModel extends IndraApiRoot {
    @SerializedName("result")
    private TourCityListResult result;

    public TourCityListResult getResult() {
        return result;
    }

    public void setResult(TourCityListResult result) {
        this.result = result;
    }
}
