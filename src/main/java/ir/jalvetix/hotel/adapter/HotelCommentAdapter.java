/*
 * Shows a hotel's reviews as one list, with an overall-score header at the top, one row per
 * comment and a footer at the end. getItemCount and getItemViewType reserve position 0 for the
 * header and the last position for the footer. Comment i therefore sits at position i + 1, and
 * onBindViewHolder reads index position - 1. The header is filled once, in its holder's
 * constructor, from the hotel detail held by HotelDetailActivity rather than from commentList.
 * Only comment rows are bound per position; the footer gets no data.
 */
package ir.jalvetix.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

public class HotelCommentAdapter extends RecyclerView.Adapter<HotelCommentAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private final Context context;
    private final Activity mActivity;
    /**
     * Comments in display order. Its size also fixes where the footer falls.
     */
    private final List<HotelDetailResponse.Comment> commentList;

    public HotelCommentAdapter(Context context, Activity activity, List<HotelDetailResponse.Comment> commentList) {
        this.context = context;
        this.mActivity = activity;
        this.commentList = commentList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;

        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotel_overall_review, parent, false);
            viewHolder = new ViewHolder(view, viewType);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotel_comment, parent, false);
            viewHolder = new ViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotel_footer_review, parent, false);
            viewHolder = new ViewHolder(view, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HotelCommentAdapter.ViewHolder holder, int position) {
        // HolderId 1 marks a comment row, so header and footer holders pass through without any
        // binding.
        if (holder.HolderId == 1) {
            holder.mUserName.setText(commentList.get(position - 1).getAuthorName());

            if (commentList.get(position - 1).getTravelType() != null) {
                holder.mTravelKind.setText(String.valueOf(commentList.get(position - 1).getTravelType()));
            }

            // The subject, positive point and negative point are each shown only when longer than
            // one character. Otherwise the view is set to GONE, so a recycled row neither keeps
            // old text nor takes up space.
            if (commentList.get(position - 1).getSubject() != null && commentList.get(position - 1).getSubject().length() > 1) {
                holder.mCommentTitle.setText(commentList.get(position - 1).getSubject());
                holder.mCommentTitle.setVisibility(View.VISIBLE);
            } else {
                holder.mCommentTitle.setVisibility(View.GONE);
            }


            // The icon follows the text's visibility, so an empty positive point leaves no lone
            // icon. The negative block below does the same.
            if (commentList.get(position - 1).getPositivePoint() != null && commentList.get(position - 1).getPositivePoint().length() > 1) {
                holder.mPositiveComment.setText(commentList.get(position - 1).getPositivePoint());
                holder.mPositiveComment.setVisibility(View.VISIBLE);
                holder.mPositiveIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mPositiveComment.setVisibility(View.GONE);
                holder.mPositiveIcon.setVisibility(View.GONE);
            }


            if (commentList.get(position - 1).getNegativePoint() != null && commentList.get(position - 1).getNegativePoint().length() > 1) {
                holder.mNegativeComment.setText(commentList.get(position - 1).getNegativePoint());
                holder.mNegativeComment.setVisibility(View.VISIBLE);
                holder.mNegativeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mNegativeComment.setVisibility(View.GONE);
                holder.mNegativeIcon.setVisibility(View.GONE);
            }


            // Keeps only the part of the created date before the first T (the date part of a value
            // like yyyy-MM-ddTHH:mm:ss). It converts that with UiUtils.getPersianDate and then
            // turns its digits into Persian digits. A null date clears the field.
            if (commentList.get(position - 1).getCreatedDate() != null)
                holder.mDate.setText(holder.numberUtil.toPersianNumber(UiUtils.getPersianDate(commentList.get(position - 1).getCreatedDate().split("T")[0])));
            else
                holder.mDate.setText("");

            // Any non-null score other than the exact string "0" is shown as is; for example, "4"
            // shows as 4 in Persian digits. A score of "0" falls to the next branch and shows
            // zero. A null score clears the rate.
            if (commentList.get(position - 1).getScore() != null && !commentList.get(position - 1).getScore().equals("0")) {
                holder.mRate.setText(holder.numberUtil.toPersianNumber(String.valueOf(commentList.get(position - 1).getScore())));
            } else if (commentList.get(position - 1).getScore() != null && Integer.valueOf(commentList.get(position - 1).getScore()) == 0) {
                holder.mRate.setText(holder.numberUtil.toPersianNumber(String.valueOf("0")));
            } else {
                holder.mRate.setText("");
            }

            // This later travel-type step decides the final text: the type with a leading dash, or
            // empty when the type is null. It replaces whatever was set for it above.
            if (commentList.get(position - 1).getTravelType() != null)
                holder.mTravelKind.setText("- " + commentList.get(position - 1).getTravelType());
            else
                holder.mTravelKind.setText("");

            if (commentList.get(position - 1).getTitle() != null)
                holder.mRateTitle.setText(commentList.get(position - 1).getTitle());


        }


    }

    @Override
    public int getItemCount() {
        // Adds two rows for header and footer. With 3 comments there are 5 positions: 0 is the
        // header, 1 to 3 are comments and 4 is the footer. With no comments only the header and
        // footer remain.
        return commentList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test uses size + 1, which is the last index given getItemCount.
        return position == 0 ? TYPE_HEADER :
                position == commentList.size() + 1 ? TYPE_FOOTER : TYPE_ITEM;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mPositiveIcon;
        private final ImageView mNegativeIcon;
        private final TextView mPositiveComment;
        private final TextView mNegativeComment;
        private final TextView mCommentTitle;
        private final CardView mCardView;
        private final Context contextclick;
        private final TextView mUserName;
        private final TextView mTravelKind;
        private final TextView mDate;
        private final TextView mRate;
        private final TextView mRateTitle;
        /**
         * Set from the view type in the constructor: 0 for header, 1 for comment, 2 for footer.
         */
        private int HolderId;
        private CardView mOverallReviewCard;
        private RecyclerView mReviewRv;
        private TextView mRateOverall;
        private TextView mCommentNumber;
        private OverallReviewAdapter overallReviewAdapter;
        private NumberUtil numberUtil;


        public ViewHolder(View v, int ViewType) {
            super(v);

            contextclick = v.getContext();

            // The three layouts each hold only some of these ids. findViewById returns null for
            // views absent from the inflated layout, and each holder uses only the fields its own
            // layout provides.
            mPositiveIcon = v.findViewById(R.id.positive_icon);
            mNegativeIcon = v.findViewById(R.id.negative_icon);
            mPositiveComment = v.findViewById(R.id.positive_comment);
            mNegativeComment = v.findViewById(R.id.negative_comment);
            mCommentTitle = v.findViewById(R.id.comment_title);
            mUserName = v.findViewById(R.id.user_name);
            mTravelKind = v.findViewById(R.id.travel_kind);
            mDate = v.findViewById(R.id.date);
            mRate = v.findViewById(R.id.rate);
            mReviewRv = v.findViewById(R.id.review_rv);
            mRateTitle = v.findViewById(R.id.rate_title);
            mCardView = v.findViewById(R.id.card_view);
            mRateOverall = v.findViewById(R.id.rate_overall);
            mCommentNumber = v.findViewById(R.id.comment_number);
            mOverallReviewCard = v.findViewById(R.id.overall_review);

            numberUtil = new NumberUtil(contextclick);

            if (ViewType == TYPE_ITEM)
                HolderId = 1; // Item
            else if (ViewType == TYPE_HEADER) {
                HolderId = 0; // header

                // Requires the holder's context to be a HotelDetailActivity whose hotelDetail is
                // already set. The overall card is filled only when the hotel has comments and is
                // hidden otherwise.
                if (((HotelDetailActivity) contextclick).hotelDetail.getHotelInfo().getComments().size() != 0) {

                    // Shows per-attribute scores as a horizontal list beside the overall figure.
                    mReviewRv.setLayoutManager(new LinearLayoutManager(contextclick, LinearLayoutManager.HORIZONTAL, false));
                    overallReviewAdapter = new OverallReviewAdapter(contextclick, ((HotelDetailActivity) contextclick).hotelDetail.getHotelInfo().getAttributesScoreInPlace());
                    mReviewRv.setAdapter(overallReviewAdapter);
                    mReviewRv.setHasFixedSize(true);


                    // The overall rating is the mean of the attribute scores, parsed from strings.
                    // DecimalFormat "##.#" keeps at most one decimal, so scores 4, 4.5 and 5 give
                    // 13.5 / 3 = 4.5, and 8, 7 and 9 give 8 with no trailing .0.
                    double scr = 0;
                    for (int i = 0; i < ((HotelDetailActivity) contextclick).hotelDetail.getHotelInfo().getAttributesScoreInPlace().size(); i++)
                        scr = scr + Double.parseDouble(((HotelDetailActivity) contextclick).hotelDetail.getHotelInfo().getAttributesScoreInPlace().get(i).getScore());


                    mRateOverall.setText(numberUtil.toPersianNumber(new DecimalFormat("##.#").format(scr / ((HotelDetailActivity) contextclick).hotelDetail.getHotelInfo().getAttributesScoreInPlace().size()) + ""));
                    // Shows the comment count in Persian digits, then a line break and a label.
                    mCommentNumber.setText(numberUtil.toPersianNumber(String.valueOf(((HotelDetailActivity) contextclick).hotelDetail.getHotelInfo().getComments().size())) + "\n  دیدگاه");
                } else {
                    mOverallReviewCard.setVisibility(View.GONE);
                }

            } else if (ViewType == TYPE_FOOTER)
                HolderId = 2; // footer

        }

    }

}
