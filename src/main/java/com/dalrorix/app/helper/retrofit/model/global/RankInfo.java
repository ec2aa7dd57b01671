/*
 * Holds one rating entry that Gson maps from PascalCase JSON keys. It carries a business type, a
 * title, a description, an ID, a list of integer options, a private key and the rank the user
 * voted. Every member is a plain field with a getter and setter.
 */
package com.dalrorix.app.helper.retrofit.model.global;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RankInfo {

    /**
     * The JSON key is spelled BussinessType; only the annotation string has to match the JSON, so
     * the Java name can differ.
     */
    @SerializedName("BussinessType")
    private int businessType;

    /**
     * The JSON "Title" key is stored in businesCode, so getBusinesCode returns the title text.
     */
    @SerializedName("Title")
    private String businesCode;

    @SerializedName("Description")
    private String description;

    @SerializedName("Id")
    private String id;

    /**
     * Declared as ArrayList rather than List, so setters must pass that concrete type.
     */
    @SerializedName("Options")
    private ArrayList<Integer> options;

    @SerializedName("PrivateKey")
    private String privateKey;

    /**
     * The "Rank" key maps to votedRank; it is primitive, so it reads 0 when absent.
     */
    @SerializedName("Rank")
    private int votedRank;

    public String getBusinesCode() {
        return businesCode;
    }

    public void setBusinesCode(String businesCode) {
        this.businesCode = businesCode;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<Integer> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Integer> options) {
        this.options = options;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public int getVotedRank() {
        return votedRank;
    }

    public void setVotedRank(int votedRank) {
        this.votedRank = votedRank;
    }
}
