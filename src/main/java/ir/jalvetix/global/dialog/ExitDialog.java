package ir.jalvetix.global.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.FlightListActivityNew;

/**
 * Asked when leaving a two-way flight list with a flight already chosen: leave the list (both
 * choices are dropped), or choose the shown leg's flight again (its choice is dropped).
 */
public class ExitDialog {

    private final FlightListActivityNew activity;
    private final boolean isReturnTab;

    public ExitDialog(FlightListActivityNew activity, boolean isReturnTab) {
        this.activity = activity;
        this.isReturnTab = isReturnTab;
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage(R.string.exit_flight_list_question)
                .setPositiveButton(R.string.exit_flight_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.clearFlightSelection(false);
                        activity.clearFlightSelection(true);
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.change_chosen_flight, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.clearFlightSelection(isReturnTab);
                    }
                }).show();
    }
}
