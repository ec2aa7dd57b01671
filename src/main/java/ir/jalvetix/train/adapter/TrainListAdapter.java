/*
 * Shows a list of AvailableTrain items as RecyclerView rows and turns a tap on an open row into
 * the next booking step. onBindViewHolder fills each row from its list entry and decides whether
 * the row can be tapped, using the train's free count and the static
 * TrainListActivity.mSearchTrainRequest. A tap checks compartment capacity, then initialClick
 * turns the train into JSON and stores it in the "jalvetix.ir" shared preferences under a key
 * chosen by the trip state. It then calls back into TrainListActivity and starts
 * TrainInfoActivity. The cast in initialClick means the context passed in must be a
 * TrainListActivity.
 */
package ir.jalvetix.train.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.train.activity.TrainInfoActivity;
import ir.jalvetix.train.activity.TrainListActivity;
import ir.jalvetix.train.enums.CompartmentCapacity;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.ViewHolder> {
    private Context mContext;
    private Activity activity;
    /**
     * Holds the caller's list by reference, so any change the caller makes to that list shows up
     * in getItemCount and binding.
     */
    private List<AvailableTrain> mAvailableTrains = new ArrayList<>();
    /**
     * Holds the last bound position, which picks the entry animation; -1 means every first bind
     * counts as moving downward.
     */
    private int lastPosition = -1;
    /**
     * Holds the JSON of the train tapped most recently; initialClick overwrites it on each tap.
     */
    private String train;
    private final Gson gson = new Gson();

    /**
     * The activity must contain R.id.root_layout for the capacity Snackbar, and context must be a
     * TrainListActivity because initialClick casts it.
     */
    public TrainListAdapter(List<AvailableTrain> availableTrains, Context context, Activity activity) {
        mAvailableTrains = availableTrains;
        mContext = context;
        this.activity = activity;
    }

    // Provide a reference to the type of views that you are using (custom ViewHolder)
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View containerView;
        private NumberUtil numberUtil;
        private TextView mPrice, mTrainDes, mCount, mLeaveTime, mArrivalTime, mTrainName;
        private ImageView mTrainLogo, mAircondition, mCabinType, mMedia;
        private RelativeLayout mTrainAvailableItem;
        public final SharedPreferences prefs;

        public ViewHolder(View v, int viewType, Context baseContext) {
            super(v);
            containerView = v;
            // Each holder builds its own NumberUtil, which onBindViewHolder uses to turn digits
            // into Persian numerals.
            numberUtil = new NumberUtil(baseContext);
            mPrice = (TextView) v.findViewById(R.id.train_price);
            mTrainDes = (TextView) v.findViewById(R.id.train_des);
            mCount = (TextView) v.findViewById(R.id.count);
            mLeaveTime = (TextView) v.findViewById(R.id.leave_time_train);
            mArrivalTime = (TextView) v.findViewById(R.id.arrival_time_train);
            mTrainName = (TextView) v.findViewById(R.id.train_name);
            mTrainLogo = (ImageView) v.findViewById(R.id.train_logo);
            mAircondition = (ImageView) v.findViewById(R.id.aircondition);
            mCabinType = (ImageView) v.findViewById(R.id.cabin);
            mMedia = (ImageView) v.findViewById(R.id.media);
            mTrainAvailableItem = (RelativeLayout) v.findViewById(R.id.train_available_item);
            // Every holder opens the same "jalvetix.ir" preferences file; initialClick reads and
            // writes the trip state through it.
            prefs = baseContext.getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);

        }
    }

    // Create new views (ViewHolder methods) (invoked by the layout manager)
    @Override
    public TrainListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_train_list, parent, false);

        // The adapter's stored context, not the parent's, is handed over, so the preferences and
        // NumberUtil come from it.
        ViewHolder vh = new ViewHolder(v, viewType, mContext);
        return vh;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any entry animation still running, so a row scrolled off screen mid-animation
        // does not carry it when attached again.
        holder.itemView.clearAnimation();

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Binding 5 and then 6 slides row 6 up from the bottom; binding 3 next slides it down from
        // the top, because 3 is not greater than 6.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        viewHolder.itemView.startAnimation(animation);
        lastPosition = position;


        // The cost is formatted as a price first, then its digits are converted to Persian
        // numerals.
        viewHolder.mPrice.setText(viewHolder.numberUtil.toPersianNumber(UiUtils.formatPrice(mAvailableTrains.get(position).getCost())));
        viewHolder.mLeaveTime.setText(viewHolder.numberUtil.toPersianNumber((mAvailableTrains.get(position).getDepartureTime())));
        viewHolder.mArrivalTime.setText(viewHolder.numberUtil.toPersianNumber((mAvailableTrains.get(position).getTimeOfArrival())));
        viewHolder.mTrainDes.setText(viewHolder.numberUtil.toPersianNumber(mAvailableTrains.get(position).getWagonName()));
        // The owner string is parsed as an integer to choose the logo and the name, so a
        // non-numeric owner throws NumberFormatException.
        viewHolder.mTrainLogo.setImageResource(UiUtils.getTrainLogo(Integer.parseInt(mAvailableTrains.get(position).getOwner())));
        viewHolder.mTrainName.setText(UiUtils.getTrainName((Integer.parseInt(mAvailableTrains.get(position).getOwner()))));

        // The capacity string is compared with the string form of each enum value; if none
        // matches, no cabin icon is set here.
        if (mAvailableTrains.get(position).getCompartmentCapacity().equals((String.valueOf(CompartmentCapacity.Hall.getValue())))) {
            viewHolder.mCabinType.setImageResource(R.drawable.ic_bustrain);
        } else if (mAvailableTrains.get(position).getCompartmentCapacity().equals((String.valueOf(CompartmentCapacity.FourSeaterCoupe.getValue())))) {
            viewHolder.mCabinType.setImageResource(R.drawable.ic_four_cabin);
        } else if (mAvailableTrains.get(position).getCompartmentCapacity().equals((String.valueOf(CompartmentCapacity.SixSeaterCoupe.getValue())))) {
            viewHolder.mCabinType.setImageResource(R.drawable.ic_six_cabin);
        }

        if (mAvailableTrains.get(position).isMedia()) {
            viewHolder.mMedia.setVisibility(View.VISIBLE);
        } else {

            viewHolder.mMedia.setVisibility(View.GONE);
        }

        if (mAvailableTrains.get(position).isAirCondition()) {
            viewHolder.mAircondition.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mAircondition.setVisibility(View.GONE);
        }

        // The listener captures the position at bind time; the click itself still rechecks
        // capacity and the free count.
        viewHolder.mTrainAvailableItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capacity check comes first, so an over-capacity train shows the Snackbar
                // even before its free count is checked.
                if (!isCompartmentCapacityAvailable(position)) {
                    Snackbar.make(activity.findViewById(R.id.root_layout), String.format("%s", "تعداد مسافران بیشتر از ظرفیت کوپه است."), Snackbar.LENGTH_LONG).show();
                } else {
                    if (Integer.parseInt(mAvailableTrains.get(position).getCount()) != 0) {
                        initialClick(position, viewHolder);
                    }
                }
            }
        });

        // setOnClickListener marks a view clickable, so setClickable must run after it for a full
        // train ("0") to end up gray and inert.
        if (Integer.parseInt(mAvailableTrains.get((position)).getCount()) != 0) {
            viewHolder.mTrainAvailableItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.mTrainAvailableItem.setClickable(true);
            viewHolder.mCount.setText(viewHolder.numberUtil.toPersianNumber(mAvailableTrains.get(position).getCount()) + " نفر");
        } else {
            viewHolder.mTrainAvailableItem.setBackgroundColor(Color.parseColor("#E3E3E3"));
            viewHolder.mTrainAvailableItem.setClickable(false);
            viewHolder.mCount.setText("ظرفیت تکمیل");
        }

        // An exclusive-compartment search disables any row whose compartment text contains
        // "salon", even with seats free; the count text is left as set above.
        if (TrainListActivity.mSearchTrainRequest.isExclusiveCompartment() && mAvailableTrains.get((position)).getIsCompartment().contains("salon")) {
            viewHolder.mTrainAvailableItem.setBackgroundColor(Color.parseColor("#E3E3E3"));
            viewHolder.mTrainAvailableItem.setClickable(false);
        } else {
            // The else branch turns rows back on only when seats remain, so a full train stays
            // disabled.
            if (Integer.parseInt(mAvailableTrains.get((position)).getCount()) != 0) {
                viewHolder.mTrainAvailableItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.mTrainAvailableItem.setClickable(true);
            }
        }
    }

    /**
     * Always true for a non-exclusive search; otherwise capacity "4" with passengers "6" gives 4
     * >= 6, which is false, and the tap shows the Snackbar.
     */
    private boolean isCompartmentCapacityAvailable(int position) {
        return !TrainListActivity.mSearchTrainRequest.isExclusiveCompartment() ||
                Integer.valueOf(mAvailableTrains.get(position).getCompartmentCapacity()) >=
                        Integer.valueOf(TrainListActivity.mSearchTrainRequest.getPassengers());
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mAvailableTrains.size();
    }

    private void initialClick(final int position, final ViewHolder viewHolder) {
        Intent intent = new Intent(activity, TrainInfoActivity.class);
        train = gson.toJson(mAvailableTrains.get(position));
        // For a two-way trip, the train goes to DepartureTrainInfo until DepartureTrainSelected is
        // true and to ReturnTrainInfo after that; a one-way trip uses OneWayTrainInfo. This
        // adapter reads these flags but never sets them.
        if (viewHolder.prefs.getBoolean("TwoWaysTrain", false)) {
            if (viewHolder.prefs.getBoolean("DepartureTrainSelected", false)) {
                viewHolder.prefs.edit().putString("ReturnTrainInfo", train).apply();
            } else {
                viewHolder.prefs.edit().putString("DepartureTrainInfo", train).apply();
            }
        } else {
            viewHolder.prefs.edit().putString("OneWayTrainInfo", train).apply();
        }
        ((TrainListActivity) mContext).updateTrainSearchRequest();
        // Shared-element transitions need API 21. The logo and name views are paired with the
        // transition names from resources; older devices get a plain start. The intent carries no
        // extras.
        if (Build.VERSION.SDK_INT >= 21) {
            View trainLogo = viewHolder.containerView.findViewById(R.id.train_logo);
            View trainName = viewHolder.containerView.findViewById(R.id.train_name);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity
                    , Pair.create(trainLogo, mContext.getString(R.string.airplane_transition))
                    , Pair.create(trainName, mContext.getString(R.string.airplane_transition_text)));
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

}
