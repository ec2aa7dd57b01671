/*
 * Holds one account balance as read from JSON: Gson fills each private field from the key named in
 * its @SerializedName, and the getters and setters only read and write those fields, with no
 * checks or derived values.
 */
package com.dalrorix.app.room.entity;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class Balance {

    @SerializedName("accountId")
    private Integer accountId;
    @SerializedName("accountType")
    private String accountType;
    /**
     * A primitive long, so a missing key leaves 0 here, while the boxed fields such as accountId
     * and isDefault stay null.
     */
    @SerializedName("balance")
    private long balance;
    @SerializedName("currencyCode")
    private String currencyCode;
    @SerializedName("isDefault")
    private Boolean isDefault;
    @SerializedName("rowVersion")
    private String rowVersion;
    @SerializedName("serverDateTime")
    private String serverDateTime;
    @SerializedName("userUniqueNumber")
    private Integer userUniqueNumber;

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Returns the boxed Boolean, which is null when no value was set; unboxing that into a boolean
     * throws NullPointerException.
     */
    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(String rowVersion) {
        this.rowVersion = rowVersion;
    }

    public String getServerDateTime() {
        return serverDateTime;
    }

    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    public Integer getUserUniqueNumber() {
        return userUniqueNumber;
    }

    public void setUserUniqueNumber(Integer userUniqueNumber) {
        this.userUniqueNumber = userUniqueNumber;
    }
}
