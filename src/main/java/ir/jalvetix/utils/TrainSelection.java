package ir.jalvetix.utils;

import ir.jalvetix.train.model.AvailableTrain;

/**
 * The trains of the train package being booked, by leg (kept in SearchSession): the package holds
 * one train, which takes it out, and none for its return leg.
 */
public class TrainSelection {

    private static final TrainSelection instance = new TrainSelection();

    public static TrainSelection getInstance() {
        return instance;
    }

    public AvailableTrain getDepartureTrain() {
        return SearchSession.getTrainPackage().getTrain();
    }

    public AvailableTrain getReturnTrain() {
        return null;
    }
}
