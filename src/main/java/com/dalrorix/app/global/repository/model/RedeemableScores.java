/*
 * Serializable holder for a score-balance reply whose keys are given by @JsonName rather than
 * Gson's @SerializedName. It only stores and returns values.
 */
package com.dalrorix.app.global.repository.model;

import json.JsonName;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RedeemableScores implements Serializable {

    @JsonName("isEnable")
    private Boolean isEnable;

    @JsonName("isVisibleBox")
    private Boolean isVisibleBox;

    /**
     * Three numeric kinds sit side by side: redeemableAmount is a Long, redeemableScores a Double
     * that may hold a fraction, and totalScores an Integer. All three stay null when not set.
     */
    @JsonName("redeemableAmount")
    private Long redeemableAmount;

    @JsonName("redeemableScores")
    private Double redeemableScores;

    @JsonName("totalScores")
    private Integer totalScores;

    public Boolean getIsEnable() {
        return isEnable;
    }

    public Boolean getIsVisibleBox() {
        return isVisibleBox;
    }

    public Long getRedeemableAmount() {
        return redeemableAmount;
    }

    public Double getRedeemableScores() {
        return redeemableScores;
    }

    public Integer getTotalScores() {
        return totalScores;
    }

    public void setIsEnable(Boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setIsVisibleBox(Boolean isVisibleBox) {
        this.isVisibleBox = isVisibleBox;
    }

    public void setRedeemableAmount(Long redeemableAmount) {
        this.redeemableAmount = redeemableAmount;
    }

    public void setRedeemableScores(Double redeemableScores) {
        this.redeemableScores = redeemableScores;
    }

    public void setTotalScores(Integer totalScores) {
        this.totalScores = totalScores;
    }
}
