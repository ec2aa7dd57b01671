/*
 * Gson model of one transaction record. Balances and amounts are longs, currency and transaction
 * type are enums, and the time, description and requester details are strings. Values are only
 * stored and returned; nothing here derives the balance from the initial balance and the two
 * amounts. Equality and hashing depend on creationTime alone, so hash-based collections treat
 * records with the same time as one.
 */
package ir.jalvetix.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.enums.CurrencyCode;
import ir.jalvetix.global.enums.TransactionType;

public class TransactionDataItem {

    /**
     * A primitive long, so a key missing from the JSON reads as 0, which cannot be told apart from
     * a real zero balance.
     */
    @Expose
    @SerializedName(value = "balance")
    private long balance;
    @Expose
    @SerializedName(value = "creationTime")
    private String creationTime;
    /**
     * For this field and transactionType, a JSON value that Gson cannot map to an enum constant
     * deserializes as null.
     */
    @SerializedName(value = "currencyCode")
    @Expose
    private CurrencyCode currencyCode;
    @Expose
    @SerializedName(value = "decreasedAmount")
    private long decreasedAmount;
    @Expose
    @SerializedName(value = "description")
    private String description;
    @Expose
    @SerializedName(value = "increasedAmount")
    private long increasedAmount;
    @Expose
    @SerializedName(value = "initialBalance")
    private long initialBalance;
    @Expose
    @SerializedName(value = "requesterRefId")
    private String requesterRefId;
    @Expose
    @SerializedName(value = "requesterService")
    private String requesterService;
    @Expose
    @SerializedName(value = "transactionType")
    private TransactionType transactionType;

    public TransactionType getTransactionType() {
        return this.transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public CurrencyCode getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(CurrencyCode currencyCode) {
        this.currencyCode = currencyCode;
    }

    public long getInitialBalance() {
        return this.initialBalance;
    }

    public void setInitialBalance(long initialBalance) {
        this.initialBalance = initialBalance;
    }

    public long getIncreasedAmount() {
        return this.increasedAmount;
    }

    public void setIncreasedAmount(long increasedAmount) {
        this.increasedAmount = increasedAmount;
    }

    public long getDecreasedAmount() {
        return this.decreasedAmount;
    }

    public void setDecreasedAmount(long decreasedAmount) {
        this.decreasedAmount = decreasedAmount;
    }

    public long getBalance() {
        return this.balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getRequesterService() {
        return this.requesterService;
    }

    public void setRequesterService(String requesterService) {
        this.requesterService = requesterService;
    }

    public String getRequesterRefId() {
        return this.requesterRefId;
    }

    public void setRequesterRefId(String requesterRefId) {
        this.requesterRefId = requesterRefId;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreationTime() {
        return this.creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Identity is creationTime alone. Two items with the same creationTime are equal even if their
     * amounts, balances or descriptions differ. hashCode follows creationTime too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing getClass, unlike instanceof, means an instance of a subclass is never equal to
        // a plain TransactionDataItem, even when both have the same creationTime.
        if (obj == null || getClass() != obj.getClass()) return false;
        TransactionDataItem item = (TransactionDataItem) obj;
        // Two items without a creationTime are equal.
        return creationTime == null ? item.creationTime == null : creationTime.equals(item.creationTime);
    }

    @Override
    public int hashCode() {
        // A null creationTime hashes to 0, which matches equals treating two nulls as equal. For
        // example, adding items with creationTime "t1" and balances 100 and 200 to a HashSet keeps
        // only the first.
        return creationTime != null ? creationTime.hashCode() : 0;
    }
}
