/*
 * Fills a RecyclerView with a fixed 100 rows of the flight list item layout, and binds no flight
 * data to them. Binding only moves the two departure stop icons along the dashed departure line.
 * Each ViewHolder looks up its views and reads display metrics through the
 * InternationalFlightListActivity window, so the context passed in must be that activity or the
 * cast fails. Each holder also builds one 16dp layout-params object. That object is reused for the
 * first stop icon every time the holder is bound, while the second stop icon gets a fresh copy of
 * its size.
 */
package ir.jalvetix.internationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.internationalflight.activity.InternationalFlightListActivity;
import ir.jalvetix.utils.NumberUtil;

public class InternationalFlightListAdapter extends RecyclerView.Adapter<InternationalFlightListAdapter.ViewHolder> {

    private Context mContext;
    private Activity activity;


    public InternationalFlightListAdapter(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;


    }

    /**
     * Each position becomes its own view type, so holders are never shared between positions and a
     * separate holder is created for each of the 100 rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_international_flight_list_item, parent, false);
        // mContext, not the parent's context, goes to the holder, and the holder casts it to
        // InternationalFlightListActivity.
        final ViewHolder viewHolder = new ViewHolder(view, viewType, mContext);



        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.itemView.post(new Runnable() {

            @Override
            public void run() {

                // Place the departure stop points at a third and two thirds of the dash line width,
                // which is only known after layout.
                holder.layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ic_airplane);
                // The top margin is 13dp rounded, so at density 2.0 it is (int) 26.5 = 26px. The
                // right margin sets the distance from the airplane icon: for a 300px dash line it
                // is (int) 99.9 = 99px.
                holder.layoutParams.setMargins(0, (int) (13 * holder.displayMetrics.density + 0.5f), (int) (0.333f * holder.mDashLineDeparture.getWidth()), 0);
                holder.mFirstStopDeparture.setLayoutParams(holder.layoutParams);

                // A separate params object is needed because giving one LayoutParams instance to
                // both icons would make them share the same margins. With a 300px line, this icon
                // gets (int) 199.8 = 199px.
                RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(holder.layoutParams.width, holder.layoutParams.height);
                secondParams.addRule(RelativeLayout.LEFT_OF, R.id.ic_airplane);
                secondParams.setMargins(0, (int) (13 * holder.displayMetrics.density + 0.5f), (int) (0.666f * holder.mDashLineDeparture.getWidth()), 0);
                holder.mSecondStopDeparture.setLayoutParams(secondParams);
            }

        });



    }

    @Override
    public int getItemCount() {
        // The count is fixed at 100 and tied to no data list, so every row shows only what the
        // layout itself contains.
        return 100;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in the constructor from the activity's default display; its density turns dp
         * values into pixels.
         */
        private final DisplayMetrics displayMetrics = new DisplayMetrics();
        private final NumberUtil numberUtil;
        public final SharedPreferences prefs;
        private final ImageView mFirstAirlineDepartue;
        private final ImageView mSecondAirlineDeparture;
        private final ImageView mFirstAirlineReturn;
        private final ImageView mSecondAirlineReturn;
        private final ImageView mFirstStopDeparture;
        private final ImageView mSecondStopDeparture;
        private final ImageView mThirdStopDeparture;
        private final ImageView mFirstStopReturn;
        private final ImageView mSecondStopReturn;
        private final ImageView mThirdStopReturn;
        private final ImageView mDashLineDeparture;
        private final TextView mDepartureOriginAirport;
        private final TextView mDepartureDestinationAirport;
        private final TextView mReturnOriginAirport;
        private final TextView mReturnDestinationAirport;
        private final TextView mLeaveTimeDeparture;
        private final TextView mArrivalTimeDeparture;
        private final TextView mLeaveTimeRetun;
        private final TextView mArrivalTimeRetun;
        private final TextView mDepartureDuration;
        private final TextView mReturnDuration;
        private final TextView mPrice;
        private final TextView mSystemKey;
        private final TextView mFlightClass;
        /**
         * Holds the width from the dash line's XML layout params. This is a pixel value, or a
         * negative MATCH_PARENT or WRAP_CONTENT constant. Binding uses the measured getWidth()
         * instead.
         */
        private int mDashLinePx;
        private final RelativeLayout.LayoutParams layoutParams;

        public ViewHolder(View itemView, int viewType, Context context) {
            super(itemView);

            numberUtil = new NumberUtil(context);
            ((InternationalFlightListActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Mode 0 is Context.MODE_PRIVATE.
            prefs = context.getSharedPreferences("jalvetix.ir", 0);
            mFirstAirlineDepartue = (ImageView) itemView.findViewById(R.id.first_airline_departure);
            mSecondAirlineDeparture = (ImageView) itemView.findViewById(R.id.second_airline_departure);
            mFirstAirlineReturn = (ImageView) itemView.findViewById(R.id.first_airline_return);
            mSecondAirlineReturn = (ImageView) itemView.findViewById(R.id.second_airline_return);
            mFirstStopDeparture = (ImageView) itemView.findViewById(R.id.first_stop_departure);
            mSecondStopDeparture = (ImageView) itemView.findViewById(R.id.second_stop_departure);
            mThirdStopDeparture = (ImageView) itemView.findViewById(R.id.third_stop_departure);
            mFirstStopReturn = (ImageView) itemView.findViewById(R.id.first_stop_return);
            mSecondStopReturn = (ImageView) itemView.findViewById(R.id.second_stop_return);
            mThirdStopReturn = (ImageView) itemView.findViewById(R.id.third_stop_return);
            mDashLineDeparture = (ImageView) itemView.findViewById(R.id.dash_line_departure);
            mDepartureOriginAirport = (TextView) itemView.findViewById(R.id.departure_origin_airport);
            mDepartureDestinationAirport = (TextView) itemView.findViewById(R.id.departure_destination_airport);
            mReturnOriginAirport = (TextView) itemView.findViewById(R.id.return_destination_airport);
            mReturnDestinationAirport = (TextView) itemView.findViewById(R.id.return_origin_airport);
            mLeaveTimeDeparture = (TextView) itemView.findViewById(R.id.leave_time);
            mArrivalTimeDeparture = (TextView) itemView.findViewById(R.id.arrival_time);
            mLeaveTimeRetun = (TextView) itemView.findViewById(R.id.leave_time_return);
            mArrivalTimeRetun = (TextView) itemView.findViewById(R.id.arrival_time_return);
            mDepartureDuration = (TextView) itemView.findViewById(R.id.departure_duration);
            mReturnDuration = (TextView) itemView.findViewById(R.id.return_duration);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            mSystemKey = (TextView) itemView.findViewById(R.id.systemKeyName);
            mFlightClass = (TextView) itemView.findViewById(R.id.flight_class);
            mDashLinePx = mDashLineDeparture.getLayoutParams().width;
            // The 16dp square is converted to pixels with +0.5 rounding, so at density 3.0 each
            // side is (int) 48.5 = 48px. The displayMetrics must already be filled at this point,
            // or the density used here is the DisplayMetrics default.
            layoutParams = new RelativeLayout.LayoutParams((int) (16 * displayMetrics.density + 0.5), (int) (16 * displayMetrics.density + 0.5));



        }


    }
}
