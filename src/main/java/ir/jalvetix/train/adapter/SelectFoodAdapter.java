/*
 * Shows one row per passenger for picking train meals, bound to the SelectFoodActivity that owns
 * requestPassengersTrainSaveTickets. Each bind gives the row fresh spinner adapters for the
 * departure and return food lists. Picking a departure meal writes its code, title and price to
 * that row's passenger, and also sets the return fields to code "0", the marker title and price
 * "0". The return spinner's listener does nothing. The row count is the size given to the
 * constructor, so it must not exceed the activity's passenger list, or get(position) throws.
 */
package ir.jalvetix.train.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.train.activity.SelectFoodActivity;
import ir.jalvetix.train.model.TrainFood;

import java.util.ArrayList;

public class SelectFoodAdapter extends RecyclerView.Adapter<SelectFoodAdapter.ViewHolder> {
    public ArrayList<TrainFood> mTrainFoodDeparture;
    public ArrayList<TrainFood> mTrainFoodReturn;
    private Context mContext;
    private int mSize;


    /**
     * The context must be the SelectFoodActivity, since it is cast on every bind and every pick.
     */
    public SelectFoodAdapter(Context context, ArrayList<TrainFood> foodDeparture, ArrayList<TrainFood> foodReturn, int size) {
        this.mContext = context;
        this.mTrainFoodDeparture = foodDeparture;
        this.mTrainFoodReturn = foodReturn;
        this.mSize = size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_select_food, parent, false);
        return new ViewHolder(view, viewType, mContext);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // New spinner adapters are built on each bind, so the spinners start from their first
        // entry rather than showing an earlier pick.
        holder.mSpinnerAdapterDeparture = new SelectFoodSpinnerAdapter(mTrainFoodDeparture, mContext);
        holder.mSpinnerAdapterReturn = new SelectFoodSpinnerAdapter(mTrainFoodReturn, mContext);

        holder.mDeparture.setAdapter(holder.mSpinnerAdapterDeparture);
        holder.mReturn.setAdapter(holder.mSpinnerAdapterReturn);

        holder.mPassengerName.setText(((SelectFoodActivity) mContext).requestPassengersTrainSaveTickets.get(position).getFirstName() + " " + ((SelectFoodActivity) mContext).requestPassengersTrainSaveTickets.get(position).getLastName());

        // The listener captures position, so a pick updates the passenger of the row it was bound
        // for, reading the departure list at the spinner's index.
        holder.mDeparture.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Every departure pick overwrites the return fields with code "0", the marker title
            // and price "0", whatever the return spinner shows.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((SelectFoodActivity) mContext).requestPassengersTrainSaveTickets.get(position).setFromServiceTypeCode(mTrainFoodDeparture.get(pos).getServiceTypeCode());
                ((SelectFoodActivity) mContext).requestPassengersTrainSaveTickets.get(position).setFromFoodTitle(mTrainFoodDeparture.get(pos).getServiceTypeName() + "\n" + mTrainFoodDeparture.get(pos).getDescription());
                ((SelectFoodActivity) mContext).requestPassengersTrainSaveTickets.get(position).setFromFoodPrice(mTrainFoodDeparture.get(pos).getShowMoney());

                ((SelectFoodActivity) mContext).requestPassengersTrainSaveTickets.get(position).setToServiceTypeCode("0");
                ((SelectFoodActivity) mContext).requestPassengersTrainSaveTickets.get(position).setToFoodTitle("بدون پذیرایی");
                ((SelectFoodActivity) mContext).requestPassengersTrainSaveTickets.get(position).setToFoodPrice("0");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Return picks are ignored; the passenger's return fields hold only what the departure
        // listener wrote.
        holder.mReturn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The count is the size passed in, not the length of either food list.
        return mSize;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mPassengerName, mReturnTxt;
        private AppCompatSpinner mDeparture, mReturn;
        private SelectFoodSpinnerAdapter mSpinnerAdapterDeparture;
        private SelectFoodSpinnerAdapter mSpinnerAdapterReturn;
        private SharedPreferences prefs;

        /**
         * The two-way flag is read from the "jalvetix.ir" preferences once, when the holder is
         * created. If it is false, the return spinner and its label are hidden, and this class
         * never shows them again.
         */
        public ViewHolder(View view, int position, Context mContext) {
            super(view);

            mPassengerName = (TextView) view.findViewById(R.id.passenger_name);
            mReturnTxt = (TextView) view.findViewById(R.id.return_txt);
            mDeparture = (AppCompatSpinner) view.findViewById(R.id.select_departure_food);
            mReturn = (AppCompatSpinner) view.findViewById(R.id.select_return_food);

            prefs = mContext.getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);

            boolean two_ways = prefs.getBoolean("TwoWaysTrain", false);

            if (!two_ways) {
                mReturn.setVisibility(View.GONE);
                mReturnTxt.setVisibility(View.GONE);
            }
        }
    }
}
