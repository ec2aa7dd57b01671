package ir.jalvetix.train.model;

/**
 * One station of the train station list.
 */
public class TrainStationListResult {
}
