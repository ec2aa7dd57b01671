/*
 * Shows search suggestions as one list of section headers, cities and hotels, all read from one
 * list that the caller supplies. getItemViewType sorts each entry into one of three kinds: a null
 * entry is a header, an entry without a place key is a city, and any other entry is a hotel.
 * onCreateViewHolder then inflates the matching layout, and onBindViewHolder fills it. Tapping a
 * city or hotel row hands the chosen entry to the callback, hides the keyboard through the search
 * fragment and then goes back through the activity.
 */
package ir.jalvetix.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.hotel.fragment.SearchHotelFragment;
import ir.jalvetix.hotel.interfaces.ICallbackSelectSearched;
import ir.jalvetix.hotel.model.AutoCompleteHotel;
import ir.jalvetix.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list from the caller, read by index. Null entries mark section headers, so a
     * header's title depends on the entry after it.
     */
    private List<AutoCompleteHotel.ViewModel> cityAndHotelList;
    private Context mContext;
    /**
     * These three codes are what getItemViewType returns and what onCreateViewHolder matches, so
     * they must stay distinct.
     */
    private int VIEW_TYPE_HEADER = 0;
    private int VIEW_TYPE_CITY = 1;
    private int VIEW_TYPE_HOTEL = 2;
    /**
     * Turns digits into Persian digits for the place count shown on city rows.
     */
    private NumberUtil numberUtil;

    private ICallbackSelectSearched clickListener;
    private Activity activity;
    private SearchHotelFragment searchHotelFragment;

    public AutoCompleteAdapter(Activity activity, SearchHotelFragment searchHotelFragment, Context context, List<AutoCompleteHotel.ViewModel> list, ICallbackSelectSearched clickListener) {
        mContext = context;
        cityAndHotelList = list;
        numberUtil = new NumberUtil(context);
        this.clickListener = clickListener;
        this.activity = activity;
        this.searchHotelFragment = searchHotelFragment;
    }

    /**
     * called when view is created.. inflates view and creates ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_CITY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_city_item, parent, false);
            viewHolder = new CityViewHolder(view);
        } else if (viewType == VIEW_TYPE_HOTEL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_hotel_item, parent, false);
            viewHolder = new HotelViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * used to update data in visible views
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class, which onCreateViewHolder picked from the view type of
        // this same position.
        if (holder instanceof HeaderViewHolder) {
            // A header labels the section that follows it, so the next entry decides its title. A
            // city (no place key) gets the first label, and a hotel gets the second.
            if (cityAndHotelList.get(position + 1).getPlaceKey() == null)
                ((HeaderViewHolder) holder).mTitle.setText("شهر");
            else
                ((HeaderViewHolder) holder).mTitle.setText("هتل");
        } else if (holder instanceof CityViewHolder) {
            ((CityViewHolder) holder).tvCityName.setText(cityAndHotelList.get(position).getCityName());
            ((CityViewHolder) holder).tvPlaceCount.setText(numberUtil.toPersianNumber(cityAndHotelList.get(position).getPlacesCount().toString()));

            ((CityViewHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before the keyboard is hidden and the activity goes back,
                    // so the receiver has the selection before the search screen is left. The
                    // listener reads the entry at the position captured when the row was bound.
                    clickListener.onCallbackSelectSearched(cityAndHotelList.get(position));
                    searchHotelFragment.hideKeyboard();
                    activity.onBackPressed();
                }
            });
        } else if (holder instanceof HotelViewHolder) {
            // Holders are recycled, so every star is first reset to the drawable it had when
            // inflated. Without this, a row that once showed four active stars would keep them for
            // a two-star hotel.
            for (int i = 0; i < ((HotelViewHolder) holder).starList.size(); i++) {
                ((HotelViewHolder) holder).starList.get(i).setImageDrawable(((HotelViewHolder) holder).defaultStarList.get(i));
            }
            // Then the first getStars() stars are switched to the active image. For 3 stars,
            // indices 0 to 2 become active and indices 3 and 4 keep their default look.
            for (int i = 0; i < cityAndHotelList.get(position).getStars(); i++) {
                ((HotelViewHolder) holder).starList.get(i).setImageResource(R.drawable.hotel_star_active);
            }
            ((HotelViewHolder) holder).mHotelName.setText(String.format("%s, %s", cityAndHotelList.get(position).getPlaceName(), cityAndHotelList.get(position).getCityName()));
            ((HotelViewHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onCallbackSelectSearched(cityAndHotelList.get(position));
                    searchHotelFragment.hideKeyboard();
                    activity.onBackPressed();
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The null check comes first because a header entry has no place key to read.
        return cityAndHotelList.get(position) == null ? VIEW_TYPE_HEADER : cityAndHotelList.get(position).getPlaceKey() == null ? VIEW_TYPE_CITY : VIEW_TYPE_HOTEL;
    }

    @Override
    public int getItemCount() {
        return cityAndHotelList.size();
    }


    public static class CityViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;
        public TextView tvCityName;
        public TextView tvPlaceCount;

        public CityViewHolder(View v) {
            super(v);
            tvCityName = v.findViewById(R.id.city_name);
            tvPlaceCount = v.findViewById(R.id.tvCount);
            rootLayout = v.findViewById(R.id.rootLayout);
        }
    }

    public static class HotelViewHolder extends RecyclerView.ViewHolder {

        public TextView mHotelName;
        public ImageView mOneStar;
        public ImageView mTwoStar;
        public ImageView mThreeStar;
        public ImageView mFourStar;
        public ImageView mFiveStar;
        /**
         * Stars in display order, one to five. Index i here pairs with index i in defaultStarList.
         */
        public ArrayList<ImageView> starList = new ArrayList<>();
        private ArrayList<Drawable> defaultStarList = new ArrayList<>();
        public RelativeLayout rootLayout;

        public HotelViewHolder(View v) {
            super(v);
            mOneStar = v.findViewById(R.id.one_star);
            mTwoStar = v.findViewById(R.id.two_star);
            mThreeStar = v.findViewById(R.id.three_star);
            mFourStar = v.findViewById(R.id.four_star);
            mFiveStar = v.findViewById(R.id.five_star);
            mHotelName = v.findViewById(R.id.hotel_name);
            rootLayout = v.findViewById(R.id.rootLayout);

            starList.add(mOneStar);
            starList.add(mTwoStar);
            starList.add(mThreeStar);
            starList.add(mFourStar);
            starList.add(mFiveStar);
            for (ImageView star : starList) {
                // Records each star's drawable from the freshly inflated layout, so
                // onBindViewHolder can restore it before activating stars.
                defaultStarList.add(star.getDrawable());
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;

        public HeaderViewHolder(View v) {
            super(v);
            mTitle = v.findViewById(R.id.title);
        }
    }


}
