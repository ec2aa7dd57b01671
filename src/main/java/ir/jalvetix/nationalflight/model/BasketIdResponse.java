package ir.jalvetix.nationalflight.model;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/** The basket made for the chosen flights and passengers: its id, or the error. */
public class BasketIdResponse extends BaseModel {

    private Result result;

    public boolean getSuccess() {
        return isSuccess();
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String basketId;

        public String getBasketId() {
            return basketId;
        }
    }
}
