/*
 * Holds an Alert text and an Id, both strings, each with a plain getter and setter.
 */
package ir.jalvetix.train.model;

public class ResponseSaveTrainTicket {
    private String Alert;

    public String getAlert() {
        return Alert;
    }

    public void setAlert(String value) {
        this.Alert = value;
    }

    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }
}
