/*
 * Holds the decoded body of a bus availability response, adding a completion flag, optional
 * promotion messages and the list of available results to the fields inherited from IndraApiRoot.
 * Gson fills the fields by their serialized keys, and the getters and setters only pass values
 * through.
 */
package com.dalrorix.app.bus.available.list.domain.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel;

import java.util.List;

@Keep
public class BusAvailableModelLegacy extends IndraApiRoot {

    /**
     * Starts as true, so a response without this key reads as completed, while an explicit null in
     * the payload replaces it with null.
     */
    @SerializedName("isCompleted")
    private Boolean isCompleted = true;

    @SerializedName("messages")
    private List<ShapeShifterMessageItemModel> promotionMessages = null;

    @SerializedName("result")
    private List<BusAvailableResult> result;

    public Boolean getCompleted() {
        return isCompleted;
    }

    public List<ShapeShifterMessageItemModel> getPromotionMessages() {
        return promotionMessages;
    }

    public List<BusAvailableResult> getResult() {
        return result;
    }

    public void setCompleted(Boolean completed) {
        isCompleted = completed;
    }

    public void setPromotionMessages(List<ShapeShifterMessageItemModel> promotionMessages) {
        this.promotionMessages = promotionMessages;
    }

    public void setResult(List<BusAvailableResult> result) {
        this.result = result;
    }
}
