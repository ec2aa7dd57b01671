/*
 * Shows a place's per-attribute scores, one row each with the title, the score in converted digits
 * and a progress bar filled in proportion to the score out of 5. Scores arrive as strings and are
 * parsed as floats during binding, so a non-numeric score throws NumberFormatException.
 */
package ir.jalvetix.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse;
import ir.jalvetix.utils.NumberUtil;

import java.util.List;

/**
 * This adapter is using for showing overall review list in place
 */
public class OverallReviewAdapter extends RecyclerView.Adapter<OverallReviewAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference; each item supplies a title and a score string.
     */
    private final List<HotelDetailResponse.AttributesScoreInPlace> commentList;

    public OverallReviewAdapter(Context context, List<HotelDetailResponse.AttributesScoreInPlace> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public OverallReviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_overall_review, parent, false);

        // Return a new holder instance
        return new OverallReviewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OverallReviewAdapter.ViewHolder holder, int position) {
        holder.mReviewTitle.setText(commentList.get(position).getTitle());
        // The raw score string is shown after toPersianNumber, so any decimals in it appear as
        // given.
        holder.mScore.setText(holder.mNumberUtil.toPersianNumber(commentList.get(position).getScore()));
        // Maps a 0–5 score onto 0–100 progress. For example, a score of 4 gives
        // 4/5*100 = 80, and 5 gives 100.
        holder.mProgressBar.setProgress(((int)(Float.valueOf(commentList.get(position).getScore()) / 5 * 100)));
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    // Create ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mReviewTitle;
        private final TextView mScore;
        private final Context context;
        /**
         * Each holder builds its own NumberUtil from its view's context.
         */
        private final NumberUtil mNumberUtil;
        private ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);

            this.context = itemView.getContext();
            this.mNumberUtil = new NumberUtil(context);
            this.mReviewTitle = (TextView) itemView.findViewById(R.id.title);
            this.mScore = (TextView) itemView.findViewById(R.id.score);
            // circularProgressbar must be a ProgressBar in the layout, or the cast throws
            // ClassCastException.
            this.mProgressBar = (ProgressBar) itemView.findViewById(R.id.circularProgressbar);

            // Tint the progress drawable on SDK versions below 21
            if (Build.VERSION.SDK_INT < 21) {
                // The indeterminate drawable is wrapped so DrawableCompat can apply a green tint,
                // then unwrapped and set back on the bar.
                Drawable unwrappedDrawable = mProgressBar.getIndeterminateDrawable();
                Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, android.R.color.holo_green_light));
                mProgressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrappedDrawable));
            }
        }

    }
}
