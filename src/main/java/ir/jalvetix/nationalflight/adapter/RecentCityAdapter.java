/*
 * Lists recent city names and, on a tap, hands the chosen city to a search screen, then closes the
 * activity. SearchCityActivity.mTransportationType and isFilter pick which fragment's static
 * fields receive the name and id. The mFrom flag picks origin or destination. A transport type
 * other than "NationalFlight" or "Train" sets nothing but still closes the activity.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.SearchCityActivity;
import ir.jalvetix.nationalflight.fragment.NationalFlightMainFragment;
import ir.jalvetix.nationalflight.fragment.RequestFilterFragment;
import ir.jalvetix.nationalflight.model.City;
import ir.jalvetix.train.fragment.TrainMainFragment;

import java.util.ArrayList;

public class RecentCityAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Holds the one label of a row so a reused view skips findViewById.
     */
    public static class ViewHolder {
        public TextView textView;
    }
    /**
     * Rows are reached only by position in this list, since getItem and getItemId return no real
     * data.
     */
    private ArrayList<String> cityList = new ArrayList<>();
    private final boolean mFrom;
    private final Activity mActivity;

    public RecentCityAdapter(Activity activity, ArrayList<String> _cityList, boolean mfrom,boolean isRecentActivity) {
        this.mFrom=mfrom;
        cityList = _cityList;
        mActivity=activity;
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // New rows are inflated and tagged with their holder, and recycled rows get the holder
        // back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();



                view = mInflater.inflate(R.layout.recent_search_item, viewGroup, false);
                viewHolder.textView = (TextView) view.findViewById(R.id.city);

            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) view.getTag();

        }


        viewHolder.textView.setText(cityList.get(position));
        // The listener is set again on every call because a recycled view may now show a different
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SearchCityActivity.mTransportationType.equals("NationalFlight")){
                    if(SearchCityActivity.isFilter){
                        if (mFrom) {
                            RequestFilterFragment.fromName = cityList.get(position);
                            // The id is looked up by the city's display name through
                            // City.GetIdByName.
                            RequestFilterFragment.fromId= City.GetIdByName(cityList.get(position));
                        } else {
                            RequestFilterFragment.toName = cityList.get(position);
                            RequestFilterFragment.toId=City.GetIdByName(cityList.get(position));
                        }

                    }
                    else{
                        if (mFrom) {
                            NationalFlightMainFragment.fromName = cityList.get(position);
                            NationalFlightMainFragment.fromId= City.GetIdByName(cityList.get(position));
                        } else {
                            NationalFlightMainFragment.toName = cityList.get(position);
                            NationalFlightMainFragment.toId=City.GetIdByName(cityList.get(position));
                        }
                    }

                }
                else if(SearchCityActivity.mTransportationType.equals("Train")){
                    // Train searches use their own name-to-id lookup and their own fields on
                    // TrainMainFragment.
                    if(mFrom){
                        TrainMainFragment.fromNameTrain=cityList.get(position);
                        TrainMainFragment.fromIdTrain= City.GetIdByNameTrain(cityList.get(position));
                    }
                    else {
                        TrainMainFragment.toNameTrain=cityList.get(position);
                        TrainMainFragment.toIdTrain=City.GetIdByNameTrain(cityList.get(position));
                    }
                }

                // Finishing returns to the screen that reads these static fields.
                mActivity.finish();

            }
        });

        return view;
    }
}
