/*
 * Holds a reply's status code, its message, a view model kept as a string and a success flag, with
 * a getter and a setter for each.
 */
package ir.jalvetix.hotel.model;

public class BookResponse {

    private String StatusCode;
    private String Message;
    private String ViewModel;
    /**
     * A primitive, so it reads false until it is set and is never null.
     */
    private boolean IsSuccess;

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

    public String getViewModel() {
        return ViewModel;
    }

    public void setViewModel(String viewModel) {
        ViewModel = viewModel;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }
}
