package ir.jalvetix.domesticbus.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * The buses found for a search so far; isComplete is false while the providers still answer.
 */
public class DomesticBusSearchResult extends BaseModel {

    @SerializedName("isCompleted")
    private boolean complete;
    @SerializedName("items")
    private List<DomesticBusItem> items;
    @SerializedName("requestId")
    private String requestId;

    public boolean isComplete() {
        return complete;
    }

    public List<DomesticBusItem> getItems() {
        return items;
    }

    public String getRequestId() {
        return requestId;
    }
}
