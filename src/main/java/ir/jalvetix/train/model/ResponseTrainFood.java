/*
 * Wraps a list of TrainFood entries. The getter returns the stored list itself, and the setter
 * keeps the caller's reference.
 */
package ir.jalvetix.train.model;

import java.util.ArrayList;

public class ResponseTrainFood {
    private ArrayList<TrainFood> trainFoods;

    public ArrayList<TrainFood> getTrainFoods() {
        return trainFoods;
    }

    public void setTrainFoods(ArrayList<TrainFood> trainFoods) {
        this.trainFoods = trainFoods;
    }
}
