/*
 * Carries a list of AvailableTrain entries together with an error message and a success flag that
 * defaults to false.
 */
package ir.jalvetix.train.model;

import java.util.List;

public class GetTrainResponse {

    private List<AvailableTrain> TrainAvailables;

    /**
     * The list field is named TrainAvailables but is reached through getAvailableTrainList and
     * setAvailableTrainList; it stays null until set.
     */
    public List<AvailableTrain> getAvailableTrainList() {
        return TrainAvailables;
    }

    public void setAvailableTrainList(List<AvailableTrain> value) {
        this.TrainAvailables = value;
    }


    private String ErrorMessage;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String value) {
        this.ErrorMessage = value;
    }


    private boolean Successful;

    public boolean isSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean value) {
        this.Successful = value;
    }

}
