package ir.jalvetix.train.listener;

import ir.jalvetix.helper.retrofit.model.train.TrainPackageResult.TrainPackage;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.train.model.FilterParamsDomesticTrainModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The train list, told by its filter what to show.
 */
public interface FilterListener {

    /** The trains and packages that pass the filter. */
    void showFilteredResults(ArrayList<AvailableTrain> filteredList, List<TrainPackage> packages);

    /** The filter as set, kept for the next opening. */
    void setFilterParams(FilterParamsDomesticTrainModel filterParams);

    /** The filter was cleared. */
    void bindTwoWayIcons();
}
