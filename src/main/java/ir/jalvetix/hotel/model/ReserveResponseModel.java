package ir.jalvetix.hotel.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a hotel reservation: whether it was taken, and the order it made.
 */
public class ReserveResponseModel {

    @SerializedName("IsSuccess")
    private Boolean isSuccess;
    @SerializedName("Message")
    private String message;
    @SerializedName("ViewModel")
    private ViewModel viewModel;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

    public static class ViewModel {

        @SerializedName("OrderId")
        private long orderId;

        public long getOrderId() {
            return orderId;
        }
    }
}
