/*
 * Holds one balance transaction row from the server. It records the type and currency, the balance
 * before the transaction, the amount added or taken, the resulting balance, the requesting service
 * with its reference, a description and the creation time. Equality and hashing look only at
 * creationTime, so collections treat two rows with the same creationTime as one item.
 */
package co.belrario.play.global.model;

import co.belrario.play.global.enums.CurrencyCode;
import co.belrario.play.global.enums.TransactionType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionDataItem {
    @SerializedName("transactionType")
    @Expose
    private TransactionType transactionType;
    @SerializedName("currencyCode")
    @Expose
    private CurrencyCode currencyCode;
    /**
     * The balance fields are primitive longs that default to 0 when missing. The class does not
     * compute balance from initialBalance, increasedAmount and decreasedAmount or check that they
     * agree; it stores each value as sent.
     */
    @SerializedName("initialBalance")
    @Expose
    private long initialBalance;
    @SerializedName("increasedAmount")
    @Expose
    private long increasedAmount;
    @SerializedName("decreasedAmount")
    @Expose
    private long decreasedAmount;
    @SerializedName("balance")
    @Expose
    private long balance;
    @SerializedName("requesterService")
    @Expose
    private String requesterService;
    @SerializedName("requesterRefId")
    @Expose
    private String requesterRefId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("creationTime")
    @Expose
    private String creationTime;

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
     * Compares only creationTime, so two rows with the same creationTime but different amounts are
     * equal, and a HashSet keeps only the first one added. getClass is used instead of instanceof,
     * so a subclass instance never equals a plain TransactionDataItem.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TransactionDataItem item = (TransactionDataItem) o;
        return this.creationTime.equals(item.creationTime);
    }

    /**
     * Hashes only the field that equals compares and returns 0 for a null creationTime, which
     * keeps hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return creationTime != null ? creationTime.hashCode() : 0;
    }
}
