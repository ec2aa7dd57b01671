/*
 * Wraps a list of DynamicCityTrain entries in data, read and replaced as a whole.
 */
package ir.jalvetix.train.model;

import java.util.ArrayList;

public class ResponseCityTrain {
    private ArrayList<DynamicCityTrain> data;

    public ArrayList<DynamicCityTrain> getData() {
        return data;
    }
    public void setData(ArrayList<DynamicCityTrain> value) {
        this.data = value;
    }
}
