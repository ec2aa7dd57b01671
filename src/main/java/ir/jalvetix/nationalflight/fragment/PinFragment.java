/*
 * Shows the user's pinned flights for side-by-side comparison, using lists held by the hosting
 * FlightListActivity. The "TwoWays" and "DepartureSelected" preferences choose between the return
 * list and the departure list, and the title changes with that choice. The route labels come from
 * the first flight of the chosen list. Tapping back hands control to the activity's own back
 * handling.
 */
package ir.jalvetix.nationalflight.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.adapter.PinAdapter;

public class PinFragment extends Fragment implements View.OnClickListener {

    public int position;
    public PinAdapter pinAdapter;
    public PinAdapter.ViewHolder viewHolder;
    private View view;
    private SharedPreferences prefs;
    private RecyclerView mPinRv;
    private ImageView mTouchBack;
    private TextView mTitle, mFrom, mTo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pin_list, container, false);
        // The "jalvetix.ir" preferences decide which leg's pin list is shown.
        prefs = this.getContext().getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);
        // Must run before the branches below, because they write to the title and route text views
        // that it looks up.
        blindView();

        // A two-way search with the departure already chosen shows the return pins. A two-way
        // search without a chosen departure, and a one-way search, show the departure pins.
        if (prefs.getBoolean("TwoWays", false)) {
            if (prefs.getBoolean("DepartureSelected", false)) {
                pinAdapter = new PinAdapter(getContext(), getActivity(), this, ((FlightListActivity) getContext()).mReturnPinFlights);
                mTitle.setText("لیست مقایسه پروازهای برگشت");
                // The chosen list must hold at least one flight, because its first entry supplies
                // both route labels.
                mFrom.setText(((FlightListActivity) getContext()).mReturnPinFlights.get(0).getFromShowName());
                mTo.setText(((FlightListActivity) getContext()).mReturnPinFlights.get(0).getToShowName());
            } else {
                pinAdapter = new PinAdapter(getContext(), getActivity(), this, ((FlightListActivity) getContext()).mDeparturePinFlights);
                mTitle.setText("لیست مقایسه پروازهای رفت");
                mFrom.setText(((FlightListActivity) getContext()).mDeparturePinFlights.get(0).getFromShowName());
                mTo.setText(((FlightListActivity) getContext()).mDeparturePinFlights.get(0).getToShowName());
            }
        } else {
            pinAdapter = new PinAdapter(getContext(), getActivity(), this, ((FlightListActivity) getContext()).mDeparturePinFlights);
            mTitle.setText("لیست مقایسه");
            mFrom.setText(((FlightListActivity) getContext()).mDeparturePinFlights.get(0).getFromShowName());
            mTo.setText(((FlightListActivity) getContext()).mDeparturePinFlights.get(0).getToShowName());
        }

        mPinRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mPinRv.setHasFixedSize(true);
        mPinRv.setAdapter(pinAdapter);
        // The fragment is its own click listener; onClick dispatches on the view id.
        mTouchBack.setOnClickListener(this);

        return view;
    }

    private void blindView() {
        mPinRv = view.findViewById(R.id.pin_rv);
        mTouchBack = view.findViewById(R.id.touch_back);
        mTitle = view.findViewById(R.id.top_txt);
        mFrom = view.findViewById(R.id.from);
        mTo = view.findViewById(R.id.to);

    }

    @Override
    public void onClick(View view) {
        // Only the back touch area is handled; clicks from any other view fall through the switch
        // with no effect.
        switch (view.getId()) {
            case R.id.touch_back:
                ((FlightListActivity) getContext()).onBackPressed();
                break;
        }
    }
}
