package com.dalrorix.app.global.repository.model;

import ac.a_2;

import androidx.annotation.Keep;

@Keep
public class PaymentDetailModel {

    /**
     * Boxed Long, so amount is null when unset; unboxing it then throws NullPointerException.
     */
    @a_2("amount")
    private Long amount;
    @a_2("title")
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
