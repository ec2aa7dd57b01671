package ir.jalvetix.utils;

import ir.jalvetix.train.model.AvailableTrain;

/**
 * The train of the train package being booked (kept in SearchSession): the one train that takes it
 * out; the package holds none for its return leg.
 */
public class TrainSelection {

    private static final TrainSelection instance = new TrainSelection();

    public static TrainSelection getInstance() {
        return instance;
    }

    public AvailableTrain getDepartureTrain() {
        return SearchSession.getTrainPackage().getTrain();
    }
}
