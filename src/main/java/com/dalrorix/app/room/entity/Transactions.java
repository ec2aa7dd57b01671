/*
 * Maps one page of account transactions from JSON: paging and account fields plus a list of
 * TransactionDataItem. @Keep keeps the field names intact for Gson's reflection.
 */
package com.dalrorix.app.room.entity;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.global.model.TransactionDataItem;

import java.util.List;

@Keep
public class Transactions {

    /**
     * Every numeric field is a boxed Integer, so a key missing from the JSON leaves null rather
     * than 0, and unboxing it throws NullPointerException.
     */
    @SerializedName("pageNumber")
    private Integer pageNumber;
    @SerializedName("pageSize")
    private Integer pageSize;
    @SerializedName("userUniqueNumber")
    private Integer userUniqueNumber;
    @SerializedName("accountId")
    private Integer accountId;
    @SerializedName("totalCount")
    private Integer totalCount;
    @SerializedName("currencyCode")
    private String currencyCode;
    /**
     * Null when the JSON has no items array; how its length relates to pageSize and totalCount is
     * not checked here.
     */
    @SerializedName("items")
    private List<TransactionDataItem> items;

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getUserUniqueNumber() {
        return userUniqueNumber;
    }

    public void setUserUniqueNumber(Integer userUniqueNumber) {
        this.userUniqueNumber = userUniqueNumber;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public List<TransactionDataItem> getItems() {
        return items;
    }

    public void setItems(List<TransactionDataItem> items) {
        this.items = items;
    }

}
