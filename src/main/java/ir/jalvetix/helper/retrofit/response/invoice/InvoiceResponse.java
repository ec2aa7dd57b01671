package ir.jalvetix.helper.retrofit.response.invoice;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * The order an invoice was made for (its id), or, when an order is paid, the bank page that takes
 * the payment. The products read it under several names (getResult/getData, isSuccessful,
 * getErrorResult …).
 */
public class InvoiceResponse extends BaseModel {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public Result getData() {
        return result;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public boolean isSucceeded() {
        return isSuccess();
    }

    public Error getErrorResult() {
        return getError();
    }

    public Error getErrorDetail() {
        return getError();
    }

    public static class Result {

        @SerializedName("orderId")
        private String orderId;

        @SerializedName("bankUrl")
        private String bankUrl;

        public String getOrderId() {
            return orderId;
        }

        public String getId() {
            return orderId;
        }

        public String getBankUrl() {
            return bankUrl;
        }
    }
}
