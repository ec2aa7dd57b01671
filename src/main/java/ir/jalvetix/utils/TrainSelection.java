package ir.jalvetix.utils;

import ir.jalvetix.train.model.AvailableTrain;

/**
 * The trains chosen for the domestic train booking on its departure and return legs (kept in
 * SearchSession).
 */
public class TrainSelection {

    private static final TrainSelection instance = new TrainSelection();

    public static TrainSelection getInstance() {
        return instance;
    }

    public AvailableTrain getDepartureTrain() {
        return SearchSession.getDepartureTrain();
    }

    public AvailableTrain getReturnTrain() {
        return SearchSession.getReturnTrain();
    }
}
