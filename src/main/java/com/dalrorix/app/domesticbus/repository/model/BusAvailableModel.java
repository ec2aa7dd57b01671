package com.dalrorix.app.domesticbus.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.promotion.repository.model.PromotionMessage;

import java.util.List;

/**
 * Response model for the "Available Bus" api
 */
public class BusAvailableModel extends IndraApiRoot {

    /** key received from server */
    @SerializedName("result")
    @Expose
    private List<BusAvailableResult> result;

    /** key received from server */
    @SerializedName("isCompleted")
    @Expose
    private Boolean isCompleted = true;

    /** key received from server */
    @SerializedName("messages")
    @Expose
    private List<PromotionMessage> promotionMessages = null;

    /**
     * Return value of {@link #isCompleted}

     * @return isCompleted : Boolean
     */
    public Boolean getCompleted() {

        // Gson keeps the field's initial true when the key is absent, but an explicit JSON null
        // makes this null, so check before unboxing.
        return isCompleted;
    }

    /**
     * Return value of {@link #promotionMessages}
     *
     * @return promotionMessages : List
     */
    public List<PromotionMessage> getPromotionMessages() {

        // Null when the response has no "messages" key.
        return promotionMessages;
    }

    /**
     * Return value of {@link #result}
     *
     * @return result : List
     */
    public List<BusAvailableResult> getResult() {

        // Null, not empty, when the response has no "result" key.
        return result;
    }

    /**
     * Set value to {@link #isCompleted}
     */
    public void setCompleted(Boolean value) {
        // Accepts null, which overrides the true default.
        this.isCompleted = value;
    }

    /**
     * Set value to {@link #promotionMessages}
     */
    public void setPromotionMessages(List<PromotionMessage> value) {
        this.promotionMessages = value;
    }

    /**
     * Set value to {@link #result}
     */
    public void setResult(List<BusAvailableResult> value) {
        this.result = value;
    }
}
