/*
 * Maps one line of a payment breakdown: a title and an amount read from the JSON keys title and
 * amount.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class PaymentDetailModel {

    /**
     * Boxed Long, so a missing amount reads as null rather than 0.
     */
    @SerializedName("amount")
    private Long amount;
    @SerializedName("title")
    private String title;

    public Long getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
