/*
 * Holds score redemption figures from JSON: whether the box is visible and enabled, the total
 * scores, the redeemable scores and the redeemable amount. It implements Serializable so it can be
 * put into an Intent or Bundle. Every field is a boxed type, so each stays null when its JSON key
 * is missing. Callers must check for null before unboxing a value.
 */
package com.dalrorix.app.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemableScores implements Serializable {

    @Expose
    @SerializedName("isVisibleBox")
    private Boolean isVisibleBox;
    @Expose
    @SerializedName("isEnable")
    private Boolean isEnable;
    @Expose
    @SerializedName("totalScores")
    private Integer totalScores;
    /**
     * redeemableScores is a Double while totalScores is an Integer, so a fractional redeemable
     * value can be stored even though the total is whole.
     */
    @Expose
    @SerializedName("redeemableScores")
    private Double redeemableScores;
    @Expose
    @SerializedName("redeemableAmount")
    private Long redeemableAmount;


    /**
     * The result can be null; using it directly as an if condition would throw a
     * NullPointerException during unboxing. The same applies to getIsEnable and the numeric
     * getters.
     */
    public Boolean getIsVisibleBox() {
        return isVisibleBox;
    }

    public void setIsVisibleBox(Boolean isVisibleBox) {
        this.isVisibleBox = isVisibleBox;
    }

    public Boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(Boolean isEnable) {
        this.isEnable = isEnable;
    }

    public Integer getTotalScores() {
        return totalScores;
    }

    public void setTotalScores(Integer totalScores) {
        this.totalScores = totalScores;
    }

    public Double getRedeemableScores() {
        return redeemableScores;
    }

    public void setRedeemableScores(Double redeemableScores) {
        this.redeemableScores = redeemableScores;
    }

    public Long getRedeemableAmount() {
        return redeemableAmount;
    }

    public void setRedeemableAmount(Long redeemableAmount) {
        this.redeemableAmount = redeemableAmount;
    }

}
