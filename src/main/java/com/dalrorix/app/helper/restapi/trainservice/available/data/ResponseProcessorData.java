/*
 * Holds the payload of a train availability result: outbound and return offer lists, a completion
 * flag and promotion messages. Gson fills it from the "result" object of BaseResponseProcessor.
 */
package com.dalrorix.app.helper.restapi.trainservice.available.data;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel;

import java.util.List;

@Keep
@SuppressWarnings("unused")
public class ResponseProcessorData {
    /**
     * The explicit null initializer means a missing key leaves the list null, not empty, so
     * callers must null-check it before iterating.
     */
    @SerializedName("departing")
    private List<TrainAvailableDeparting> departing = null;

    /**
     * Return offers use the same TrainAvailableDeparting type as outbound ones, so one class
     * models both directions.
     */
    @SerializedName("returning")
    private List<TrainAvailableDeparting> returning = null;

    /**
     * Boxed, so a missing "isCompleted" is null, which is distinct from false.
     */
    @SerializedName("isCompleted")
    private Boolean isCompleted;

    /**
     * The Java name differs from the JSON key "messages". Renaming the field is harmless, but
     * changing the annotation string breaks the mapping.
     */
    @SerializedName("messages")
    private List<ShapeShifterMessageItemModel> promotionMessages = null;

    public List<TrainAvailableDeparting> getDeparting() {
        return departing;
    }

    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public List<ShapeShifterMessageItemModel> getPromotionMessages() {
        return promotionMessages;
    }

    public List<TrainAvailableDeparting> getReturning() {
        return returning;
    }

    public void setDeparting(List<TrainAvailableDeparting> departing) {
        this.departing = departing;
    }

    public void setIsCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public void setPromotionMessages(List<ShapeShifterMessageItemModel> promotionMessages) {
        this.promotionMessages = promotionMessages;
    }

    public void setReturning(List<TrainAvailableDeparting> returning) {
        this.returning = returning;
    }
}
