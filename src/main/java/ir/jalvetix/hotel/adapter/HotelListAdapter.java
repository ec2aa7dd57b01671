/*
 * Feeds a RecyclerView of hotel search results framed by a header row and a footer row, so the
 * adapter reports two more rows than the result list holds and maps each row position p in between
 * to list index p - 1. onCreateViewHolder inflates one of three layouts by view type and wires
 * click handlers there, once per holder. onBindViewHolder fills only item rows, and getHotelStar
 * sets their star icons. The header click handler casts the shared context to HotelListActivity to
 * reach its fields, so that context must be a HotelListActivity or the cast throws
 * ClassCastException.
 */
package ir.jalvetix.hotel.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.hotel.activity.HotelListActivity;
import ir.jalvetix.helper.retrofit.model.hotel.HotelSearchResponse;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.List;

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.ViewHolder> {

    private static final int TYPE_HEADER       = 0;
    private static final int TYPE_ITEM         = 1;
    private static final int TYPE_FOOTER       = 2;
    /**
     * Height in pixels forced onto the header root each time a header holder is created.
     */
    private final        int heightPixel;
    private final        Context context;

    /**
     * Backing list owned by the caller; the adapter only reads it, and both getItemCount and
     * getItemViewType derive from its size.
     */
    private final List<HotelSearchResponse.HotelResult> searchResultHotelList;

    /**
     * Used only as the source of the Intent for the detail screen; the Intent itself is started
     * through context.
     */
    private final Activity mActivity;

    public HotelListAdapter(Context context,Activity mActivity,List<HotelSearchResponse.HotelResult> searchResultHotelList, int heightPixel) {

        this.context = context;
        this.mActivity = mActivity;
        this.searchResultHotelList = searchResultHotelList;
        this.heightPixel = heightPixel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder viewHolder;
        View       v;

        // Header holders are set up completely here and returned early; onBindViewHolder never
        // touches them.
        if (viewType == TYPE_HEADER) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotel_header_item, parent, false);
            viewHolder = new ViewHolder(v, viewType);

            // Mutates the existing layout params of the freshly inflated view, so the new height
            // takes effect when the view is first laid out.
            viewHolder.mHeaderRoot.getLayoutParams().height = heightPixel;

            // Visibility of the service layout is decided once, when the header holder is created,
            // while the click handler below reads the same flag again at click time.
            if (AppConstants.isGooglePlayServiceAvailable){

                viewHolder.mServiceLayout.setVisibility(View.GONE);

            }else{

                viewHolder.mServiceLayout.setVisibility(View.VISIBLE);

                viewHolder.mPlayService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ActivityNotFoundException is swallowed, so on a device with nothing able
                        // to open the store link the tap does nothing instead of crashing.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en_GB")));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                });

            }

            viewHolder.mHeaderRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With Play services present, a header tap passes the negated scrollOffset of
                    // HotelListActivity to isStepVisible and sets its mapTipEnabled flag. Without
                    // them, the tap opens the same store page as the button.
                    if (AppConstants.isGooglePlayServiceAvailable){

                        ((HotelListActivity) context).isStepVisible(-((HotelListActivity) context).scrollOffset);
                        ((HotelListActivity) context).mapTipEnabled = true;

                    }else{

                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en_GB")));
                        } catch (ActivityNotFoundException ignored) {
                        }


                    }
                }
            });



            return viewHolder;
        } else if (viewType == TYPE_FOOTER) {

            // The footer layout gets no listeners and is never bound.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotel_footer_review, parent, false);
            viewHolder = new ViewHolder(v, viewType);

        } else {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotel_item, parent, false);
            viewHolder = new ViewHolder(v, viewType);
            // A final copy of the holder lets the listener read the holder's adapter position at
            // click time; because holders are recycled, a position captured at creation would
            // point at the wrong hotel.
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.mCardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity, HotelDetailActivity.class);

                    // Adapter position 1 is the first hotel, so subtracting one gives its list
                    // index. The six extras carry that hotel's category key, place key, first
                    // available date, names and star rating to HotelDetailActivity.
                    intent.putExtra("categorykey",searchResultHotelList.get(finalViewHolder.getAdapterPosition() - 1).getCategoryKey())
                            .putExtra("placekey",searchResultHotelList.get(finalViewHolder.getAdapterPosition() - 1).getPlaceKey())
                            .putExtra("firstavailabledate",searchResultHotelList.get(finalViewHolder.getAdapterPosition() - 1).getPricing().getFirstAvailableDate())
                            .putExtra("placecategoryname",searchResultHotelList.get(finalViewHolder.getAdapterPosition() - 1).getPlaceCategoryName())
                            .putExtra("placename",searchResultHotelList.get(finalViewHolder.getAdapterPosition() - 1).getPlaceName())
                            .putExtra("HotelStar",searchResultHotelList.get(finalViewHolder.getAdapterPosition() - 1).getStarRating());
                    context.startActivity(intent);
                }
            });


        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Header and footer holders fall through untouched. Item rows read list index position -
        // 1; with three hotels, rows 1 to 3 read indices 0 to 2.
        if (viewHolder.HolderId == TYPE_ITEM) {

            viewHolder.mHotelName.setText(
                 (searchResultHotelList.get(position - 1).getPlaceCategoryName()) + " " +
                            (searchResultHotelList.get(position - 1).getPlaceName())
            );

            // A null or zero rating counts as no rating: the text becomes a single space and the
            // icon INVISIBLE, which keeps its room in the layout, whereas the star layout below
            // uses GONE.
            if (searchResultHotelList.get(position - 1).getRating() != null && !(searchResultHotelList.get(position - 1).getRating() == 0)){
                viewHolder.mHotelRate.setText(viewHolder.numberUtil.toPersianNumber(String.valueOf(searchResultHotelList.get(position - 1).getRating())));
                viewHolder.mHotelRateIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mHotelRate.setText(" ");
                viewHolder.mHotelRateIcon.setVisibility(View.INVISIBLE);
            }

            // Star icons are updated only for a non-zero star rating; otherwise the whole star
            // layout is hidden, so icons left from a recycled row stay out of view.
            if (searchResultHotelList.get(position - 1).getStarRating() != null && !(searchResultHotelList.get(position - 1).getStarRating() == 0)){
                getHotelStar(viewHolder,(position-1));
                viewHolder.mHotelStarLayout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mHotelStarLayout.setVisibility(View.GONE);
            }

            // Glide loads the image URL bound to the context's lifecycle, center-cropped with a
            // cross-fade.
            Glide.with(context).load(searchResultHotelList.get(position - 1).getImageUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.mHotelImage);

            // Both branches set every view they touch (image filter, three texts and four
            // visibilities) because a recycled holder may still carry the other state from a
            // previous hotel.
            if (!searchResultHotelList.get(position - 1).getPricing().isAvailable()) {

                // An unavailable hotel gets a grayscale image, a fixed label in place of the date
                // and an empty price; mDisableVIew and mFV are shown, and the rial and from labels
                // are hidden.
                viewHolder.mHotelImage.setColorFilter(viewHolder.mGrayScaleFilter);
                viewHolder.mFirstAvilableDate.setText("تکمیل ظرفیت");
                viewHolder.mHotelPrice.setText("");
                viewHolder.mRials.setVisibility(View.GONE);
                viewHolder.mDisableVIew.setVisibility(View.VISIBLE);
                viewHolder.mFV.setVisibility(View.VISIBLE);
                viewHolder.mFrom.setVisibility(View.GONE);

            } else {

                viewHolder.mHotelImage.clearColorFilter();
                // The first available date is converted by UiUtils.getPersianDate and then given
                // Persian digits. The price is turned into Persian digits before
                // UiUtils.formatPrice formats it.
                viewHolder.mFirstAvilableDate.setText("اولین تاریخ قابل رزرو: " + viewHolder.numberUtil.toPersianNumber(UiUtils.getPersianDate(searchResultHotelList.get(position - 1).getPricing().getFirstAvailableDate())));
                viewHolder.mHotelPrice.setText(UiUtils.formatPrice(viewHolder.numberUtil.toPersianNumber(String.valueOf(searchResultHotelList.get(position - 1).getPricing().getPrice()))));
                viewHolder.mRials.setVisibility(View.VISIBLE);
                viewHolder.mDisableVIew.setVisibility(View.GONE);
                viewHolder.mFV.setVisibility(View.GONE);
                viewHolder.mFrom.setVisibility(View.VISIBLE);

            }

            // The discount is floored both for the test and for the display, so 12.7 shows as 12
            // percent, and any value from 0 up to just below 1, such as 0.4, hides the label.
            if (!(Math.floor(searchResultHotelList.get(position - 1).getPricing().getDiscount()) == 0)){

                viewHolder.mDiscount.setText(viewHolder.numberUtil.toPersianNumber(String.valueOf((int) Math.floor(searchResultHotelList.get(position - 1).getPricing().getDiscount()))) + "% " + "تخفیف");
                viewHolder.mDiscount.setVisibility(View.VISIBLE);

            }else{

                viewHolder.mDiscount.setVisibility(View.GONE);

            }


        }
    }


    // Row 0 is the header and the last row the footer, so hotel items are shifted by one
    @Override
    public int getItemViewType(int position) {

        // With three hotels, position 0 is the header, position 4 (size + 1) is the footer and
        // positions 1 to 3 are items.
        return position == 0 ? TYPE_HEADER : position == (searchResultHotelList.size() + 1) ? TYPE_FOOTER : TYPE_ITEM;

    }

    @Override
    public int getItemCount() {

        // Two extra rows for header and footer, so an empty list still yields 2 rows: the header
        // at 0 and the footer at 1.
        return searchResultHotelList.size() + 2;
    }

    /**
     * One holder class serves all three layouts. findViewById returns null for ids a layout lacks,
     * so each field is usable only with the view type whose layout contains it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View   mFV;
        /**
         * Mirrors the view type so onBindViewHolder can branch on the holder. An unknown type
         * leaves it at 0, which equals TYPE_HEADER.
         */
        private int    HolderId;

        private final ImageView     mHotelImage;
        private final ImageView     mHotelRateIcon;
        private final ImageView     mOneStar;
        private final ImageView     mTwoStar;
        private final ImageView     mThreeStar;
        private final ImageView     mFourStar;
        private final ImageView     mFiveStar;
        private final ImageView     mDisableVIew;

        private final TextView      mHotelName;
        private final TextView      mHotelPrice;
        private final TextView      mFrom;
        private final TextView      mHotelRate;
        private final TextView      mDiscount;
        private Button      mPlayService;
        private final TextView      mRials;
        private final RelativeLayout      mServiceLayout;
        private RelativeLayout      mHeaderRoot;
        private RelativeLayout      mHotelStarLayout;
        private final TextView      mFirstAvilableDate;

        private final CardView      mCardView;

        /**
         * Per-holder helper, built from the view's context, that converts digits for display.
         */
        private final NumberUtil        numberUtil;
        private final Context           contextclick;

        /**
         * Built once per holder in the constructor and reused whenever the row shows an
         * unavailable hotel.
         */
        private final ColorMatrixColorFilter    mGrayScaleFilter;
        private final ColorMatrix               matrix = new ColorMatrix();

        public ViewHolder(View v, int viewType) {
            super(v);
            contextclick = v.getContext();
            numberUtil = new NumberUtil(contextclick);
            mHotelImage = (ImageView) v.findViewById(R.id.hotel_image);
            mHotelRateIcon = (ImageView) v.findViewById(R.id.hotel_rate_icon);
            mOneStar = (ImageView) v.findViewById(R.id.one_star);
            mTwoStar = (ImageView) v.findViewById(R.id.two_star);
            mThreeStar = (ImageView) v.findViewById(R.id.three_star);
            mFourStar = (ImageView) v.findViewById(R.id.four_star);
            mFiveStar = (ImageView) v.findViewById(R.id.five_star);
            mDisableVIew = (ImageView) v.findViewById(R.id.disable_view);
            mHotelName = (TextView) v.findViewById(R.id.hotel_name);
            mHotelPrice = (TextView) v.findViewById(R.id.hotel_price);
            mFrom = (TextView) v.findViewById(R.id.from);
            mHotelRate = (TextView) v.findViewById(R.id.hotel_rate);
            mDiscount = (TextView) v.findViewById(R.id.hotel_discount);
            mPlayService = (Button) v.findViewById(R.id.update_play_service);
            mRials = (TextView) v.findViewById(R.id.rials);
            mServiceLayout = (RelativeLayout) v.findViewById(R.id.service_layout);
            mCardView = (CardView) v.findViewById(R.id.card_view);
            mFirstAvilableDate = (TextView) v.findViewById(R.id.first_available_date);
            mFV = v.findViewById(R.id.f_v);
            mHeaderRoot = (RelativeLayout) v.findViewById(R.id.root);
            mHotelStarLayout = (RelativeLayout) v.findViewById(R.id.hotel_star_layout);

            // Saturation 0 removes all colour, so the resulting filter renders the image in
            // grayscale.
            matrix.setSaturation(0);
            mGrayScaleFilter = new ColorMatrixColorFilter(matrix);

            if (viewType == TYPE_ITEM) {
                HolderId  = TYPE_ITEM;
            } else if (viewType == TYPE_HEADER) {
                HolderId  = TYPE_HEADER;
            } else if (viewType == TYPE_FOOTER) {
                HolderId  = TYPE_FOOTER;
            }

        }

    }

    /**
     * The position is a data index that is already shifted past the header. The caller guarantees
     * getStarRating() is non-null and non-zero. Any value other than 1 to 5 changes no icon.
     */
    private void getHotelStar(HotelListAdapter.ViewHolder viewHolder, int position) {

        // The rating is turned into text and parsed as an int to pick a case. Each case sets all
        // five icons, filling from mFiveStar downward: a rating of 3 lights mFiveStar, mFourStar
        // and mThreeStar and resets the other two, clearing stars left over from a recycled row.
        switch (Integer.parseInt(String.valueOf(searchResultHotelList.get(position).getStarRating()))) {

            case 1:
                viewHolder.mFiveStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mFourStar.setImageResource(R.drawable.ic_star_deactive);
                viewHolder.mThreeStar.setImageResource(R.drawable.ic_star_deactive);
                viewHolder.mTwoStar.setImageResource(R.drawable.ic_star_deactive);
                viewHolder.mOneStar.setImageResource(R.drawable.ic_star_deactive);
                break;

            case 2:
                viewHolder.mFiveStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mFourStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mThreeStar.setImageResource(R.drawable.ic_star_deactive);
                viewHolder.mTwoStar.setImageResource(R.drawable.ic_star_deactive);
                viewHolder.mOneStar.setImageResource(R.drawable.ic_star_deactive);
                break;

            case 3:
                viewHolder.mFiveStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mFourStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mThreeStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mTwoStar.setImageResource(R.drawable.ic_star_deactive);
                viewHolder.mOneStar.setImageResource(R.drawable.ic_star_deactive);
                break;

            case 4:
                viewHolder.mFiveStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mFourStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mThreeStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mTwoStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mOneStar.setImageResource(R.drawable.ic_star_deactive);
                break;

            case 5:
                viewHolder.mFiveStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mFourStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mThreeStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mTwoStar.setImageResource(R.drawable.hotel_star_active);
                viewHolder.mOneStar.setImageResource(R.drawable.hotel_star_active);
                break;

        }

    }

}
