/*
 * Gson maps one price line and exposes it through read-only getters. PriceFragment prints
 * paxTypeText, count, perPassenger and total for each line, and does not use paxType.
 */
package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.SerializedName;

/**
 * One price line of an international flight proposal: one passenger type, its count and fares.
 */
public class Price {

    @SerializedName("paxType")
    private String paxType;

    @SerializedName("paxTypeText")
    private String paxTypeText;

    @SerializedName("count")
    private int count;

    @SerializedName("perPassenger")
    private long perPassenger;

    /**
     * Taken from the server as is; it is not computed here as count times perPassenger.
     */
    @SerializedName("total")
    private long total;

    public String getPaxType() {
        return paxType;
    }

    public String getPaxTypeText() {
        return paxTypeText;
    }

    public int getCount() {
        return count;
    }

    public long getPerPassenger() {
        return perPassenger;
    }

    public long getTotal() {
        return total;
    }
}
