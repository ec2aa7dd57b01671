/*
 * Holds one transaction: creation time, description, requester, starting and current balance,
 * amounts increased and decreased, currency and transaction type. Gson fills it from JSON, and
 * Android components pass it between them as a Parcelable. Equality and the hash code depend only
 * on creationTime. So two items with the same time count as the same item in sets or list lookups,
 * even when their amounts differ. writeToParcel and the Parcel constructor move the ten fields in
 * one fixed order, and the enums are written by name.
 */
package com.dalrorix.app.global.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.global.enums.CurrencyCode;
import com.dalrorix.app.global.enums.TransactionType;

public class TransactionDataItem implements Parcelable {

    @Expose
    @SerializedName("creationTime")
    private String creationTime;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("requesterRefId")
    private String requesterRefId;
    @Expose
    @SerializedName("requesterService")
    private String requesterService;
    /**
     * The amounts are primitive longs, so a missing JSON key leaves 0, unlike the String and enum
     * fields, which stay null.
     */
    @Expose
    @SerializedName("balance")
    private long balance;
    @Expose
    @SerializedName("decreasedAmount")
    private long decreasedAmount;
    @Expose
    @SerializedName("increasedAmount")
    private long increasedAmount;
    @Expose
    @SerializedName("initialBalance")
    private long initialBalance;
    /**
     * With Gson, an enum field stays null when its key is missing or its value matches no
     * constant.
     */
    @Expose
    @SerializedName("currencyCode")
    private CurrencyCode currencyCode;
    @Expose
    @SerializedName("transactionType")
    private TransactionType transactionType;

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public CurrencyCode getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(CurrencyCode currencyCode) {
        this.currencyCode = currencyCode;
    }

    public long getInitialBalance() {
        return initialBalance;
    }

    public void setInitialBalance(long initialBalance) {
        this.initialBalance = initialBalance;
    }

    public long getIncreasedAmount() {
        return increasedAmount;
    }

    public void setIncreasedAmount(long increasedAmount) {
        this.increasedAmount = increasedAmount;
    }

    public long getDecreasedAmount() {
        return decreasedAmount;
    }

    public void setDecreasedAmount(long decreasedAmount) {
        this.decreasedAmount = decreasedAmount;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getRequesterService() {
        return requesterService;
    }

    public void setRequesterService(String requesterService) {
        this.requesterService = requesterService;
    }

    public String getRequesterRefId() {
        return requesterRefId;
    }

    public void setRequesterRefId(String requesterRefId) {
        this.requesterRefId = requesterRefId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Two items are equal when their creationTime strings match, with two nulls counting as equal.
     * For example, items with the same time string but balances of 100 and 200 are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TransactionDataItem that = (TransactionDataItem) obj;

        // The null check comes before calling equals, so an item with no creation time does not
        // throw.
        return this.creationTime == null ? that.creationTime == null
                : this.creationTime.equals(that.creationTime);
    }

    @Override
    public int hashCode() {
        // Follows equals: the same creationTime gives the same hash, and null gives 0, which keeps
        // the equals/hashCode contract.
        return creationTime != null ? creationTime.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written by name, not by ordinal, so reordering their constants does not change
        // how a parcel decodes. A null enum is written as a null string.
        dest.writeString(this.transactionType != null ? this.transactionType.name() : null);
        dest.writeString(this.currencyCode != null ? this.currencyCode.name() : null);
        // After the two enums come four longs and then four strings; the constructor must read
        // them in exactly this order.
        dest.writeLong(this.initialBalance);
        dest.writeLong(this.increasedAmount);
        dest.writeLong(this.decreasedAmount);
        dest.writeLong(this.balance);
        dest.writeString(this.requesterService);
        dest.writeString(this.requesterRefId);
        dest.writeString(this.description);
        dest.writeString(this.creationTime);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. This constructor is
     * public, so code can also call it directly with a Parcel.
     */
    public TransactionDataItem(Parcel in) {
        String type = in.readString();
        // valueOf throws IllegalArgumentException if the stored name has no matching constant, for
        // example after a constant is renamed.
        this.transactionType = type != null ? TransactionType.valueOf(type) : null;
        String currency = in.readString();
        this.currencyCode = currency != null ? CurrencyCode.valueOf(currency) : null;
        this.initialBalance = in.readLong();
        this.increasedAmount = in.readLong();
        this.decreasedAmount = in.readLong();
        this.balance = in.readLong();
        this.requesterService = in.readString();
        this.requesterRefId = in.readString();
        this.description = in.readString();
        this.creationTime = in.readString();
    }

    /**
     * Android uses this to rebuild items, and arrays of items, from a Parcel.
     */
    public static final Creator<TransactionDataItem> CREATOR = new Creator<TransactionDataItem>() {
        @Override
        public TransactionDataItem createFromParcel(Parcel source) {
            return new TransactionDataItem(source);
        }

        @Override
        public TransactionDataItem[] newArray(int size) {
            return new TransactionDataItem[size];
        }
    };
}
