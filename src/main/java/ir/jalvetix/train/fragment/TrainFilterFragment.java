/*
 * Lets the user pick wagon kinds, filters copies of the trains and packages given by setData, and
 * hands the result back through a FilterListener. setData must be called before the view is
 * created, because building the view reads the filter in force. The listener must be set before
 * either button is tapped. On apply or clear, the new filter becomes the one in force, the
 * fragment is popped, and only then are the filtered results reported.
 */
package ir.jalvetix.train.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.model.train.TrainPackageResult.TrainPackage;
import ir.jalvetix.train.listener.FilterListener;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.train.model.FilterParamsDomesticTrainModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The train list's filter by wagon kind (compartment, salon): apply shows the trains and packages
 * of the checked kinds, clear shows all. An exclusive-compartment search keeps compartment only.
 */
public class TrainFilterFragment extends Fragment implements View.OnClickListener {

    private ArrayList<AvailableTrain> trains = new ArrayList<>();
    private List<TrainPackage> packages = new ArrayList<>();
    private FilterParamsDomesticTrainModel filterParams;
    private boolean exclusive;
    private FilterListener listener;
    private CheckBox compartment, salon;

    public void setData(ArrayList<AvailableTrain> trains, List<TrainPackage> packages, FilterParamsDomesticTrainModel filterParams, boolean exclusive) {
        // Copies the lists so the filter always works on the full sets it was given, whatever the
        // caller does to them later.
        this.trains = new ArrayList<>(trains);
        this.packages = new ArrayList<>(packages);
        this.filterParams = filterParams;
        this.exclusive = exclusive;
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_list_filter, container, false);
        compartment = (CheckBox) view.findViewById(R.id.compartment);
        salon = (CheckBox) view.findViewById(R.id.salon);
        discardChanges();
        // Runs after discardChanges so the saved filter does not overwrite the forced compartment
        // check. Both boxes are then locked.
        if (exclusive) {
            compartment.setChecked(true);
            compartment.setEnabled(false);
            salon.setEnabled(false);
        }
        view.findViewById(R.id.do_filters).setOnClickListener(this);
        view.findViewById(R.id.clear_filters).setOnClickListener(this);
        return view;
    }

    /** Whether the boxes differ from the filter in force. */
    public boolean hasChanges() {
        return compartment != null && (compartment.isChecked() != filterParams.getCompartment() || salon.isChecked() != filterParams.getSalon());
    }

    /** The boxes go back to the filter in force. */
    public void discardChanges() {
        // Before the view exists there are no boxes to reset.
        if (compartment == null)
            return;
        compartment.setChecked(filterParams.getCompartment());
        salon.setChecked(filterParams.getSalon());
    }

    @Override
    public void onClick(View v) {
        FilterParamsDomesticTrainModel params = new FilterParamsDomesticTrainModel();
        ArrayList<AvailableTrain> shown = new ArrayList<>();
        List<TrainPackage> shownPackages = new ArrayList<>();
        // For an exclusive search the clear button falls through to the apply branch, so the
        // locked boxes still decide what is shown.
        if (v.getId() == R.id.clear_filters && !exclusive) {
            listener.bindTwoWayIcons();
            shown.addAll(trains);
            shownPackages.addAll(packages);
        } else {
            params.setCompartment(compartment.isChecked());
            params.setSalon(salon.isChecked());
            // With neither box checked, every train and package passes. Otherwise a train passes
            // only if the box for its own kind is checked. For example, with only compartment
            // checked, a train whose isCompartment is false is tested against salon, which is
            // false, so it is left out. A package without a train passes only when no box is
            // checked.
            boolean any = !params.getCompartment() && !params.getSalon();
            for (AvailableTrain train : trains)
                if (any || (train.isCompartment() ? params.getCompartment() : params.getSalon()))
                    shown.add(train);
            for (TrainPackage trainPackage : packages)
                if (any || (trainPackage.getTrain() != null && (trainPackage.getTrain().isCompartment() ? params.getCompartment() : params.getSalon())))
                    shownPackages.add(trainPackage);
        }
        // After a clear this is a freshly created params object, and that is the filter kept for
        // the next opening.
        filterParams = params;
        listener.setFilterParams(params);
        getFragmentManager().popBackStackImmediate();
        listener.showFilteredResults(shown, shownPackages);
    }
}
