/*
 * Wraps a search reply holding a status code, a message, a success flag and a ViewModel, with a
 * plain getter and setter for each.
 */
package ir.jalvetix.hotel.model;

import co.belrario.play.hotel.model.ViewModel;

public class HotelSearchResult {
    private String StatusCode ;
    private String Message ;
    /**
     * A Boolean wrapper, so getSuccess returns null when it is unset, and that null throws if it
     * is unboxed in a condition.
     */
    private Boolean IsSuccess ;
    private ViewModel ViewModel ;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Here ViewModel names the imported type in the return position, while the field of the same
     * name is reached only as a value.
     */
    public ViewModel getViewModel() {
        return ViewModel;
    }

    public void setViewModel(ViewModel viewModel) {
        ViewModel = viewModel;
    }

    public Boolean getSuccess() {
        return IsSuccess;
    }

    public void setSuccess(Boolean success) {
        IsSuccess = success;
    }


}
