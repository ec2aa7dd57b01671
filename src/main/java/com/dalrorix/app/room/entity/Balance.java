package com.dalrorix.app.room.entity;

import ac.a_2;

import androidx.annotation.Keep;

@Keep
public class Balance {

    /**
     * ac.a_2 and a_2 name the same annotation through the import; the mixed spelling makes no
     * difference.
     */
    @ac.a_2("accountId")
    private Integer accountId;
    @ac.a_2("accountType")
    private String accountType;
    /**
     * A primitive long, so it reads 0 when never set, while the boxed fields here stay null.
     */
    @a_2("balance")
    private long balance;
    @a_2("currencyCode")
    private String currencyCode;
    @a_2("isDefault")
    private Boolean isDefault;
    @a_2("rowVersion")
    private String rowVersion;
    @a_2("serverDateTime")
    private String serverDateTime;
    @a_2("userUniqueNumber")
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
     * May return null; unboxing the result into a boolean throws NullPointerException.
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
