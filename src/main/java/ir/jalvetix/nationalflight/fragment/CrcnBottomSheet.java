package ir.jalvetix.nationalflight.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.utils.AppConfig;

/**
 * The sheet that shares a domestic flight (its airline, destination and status page, from the
 * arguments Airline, DestinationCityName, IATACODE, FlightId). The detail screen hosting it tells it
 * when the storage permission it asked for is granted, and the share then goes ahead.
 */
public class CrcnBottomSheet extends BottomSheetDialogFragment {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crcn_bottom_sheet, container, false);
        ((TextView) view.findViewById(R.id.crcn_sheet_title)).setText(getShareText());
        view.findViewById(R.id.crcn_sheet_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPermissionGranted();
            }
        });
        return view;
    }

    private String getShareText() {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        return String.format("%s - %s (%s)\n%s%sapi/GetFlightStatusByID?flightID=%s", arguments.getString("Airline", ""),
                arguments.getString("DestinationCityName", ""), arguments.getString("IATACODE", ""),
                getString(R.string.share_flight_text), AppConfig.getBaseUrl(), arguments.getString("FlightId", ""));
    }

    /** Shares the flight and closes the sheet. */
    public void onPermissionGranted() {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, getShareText()).setType("text/plain");
        (activity != null ? activity : getActivity()).startActivity(Intent.createChooser(intent, getString(R.string.share_flight_button)));
        dismissAllowingStateLoss();
    }
}
