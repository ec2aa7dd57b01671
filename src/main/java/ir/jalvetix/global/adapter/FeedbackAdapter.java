/*
 * Shows feedback options two to a row. Each Feedback item carries a right and a left option, each
 * with its own id, text and selected flag. Binding hides a side whose id is -1. It styles the
 * other side as selected (yellow border, #FFA100 text, image from enableImages) or unselected
 * (gray background, #A7A7A7 text, image from disableImages). A click flips the flag on the model
 * and restyles that side in place, and calculateOptionsSelected later reads the flags back to
 * build the list of chosen option ids.
 */
package ir.jalvetix.global.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import co.belrario.play.global.activity.FeedbackActivity;
import ir.jalvetix.global.model.Feedback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Adapter listing feedback options in pairs; a click toggles an option's selection
 */
public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    // Declare variable
    private ArrayList<Feedback> feedbacks;
    private Context context;
    private FeedbackActivity feedbackActivity;
    /**
     * enableImages and disableImages map an option id to a drawable resource. Every id shown must
     * be a key in both maps: a missing key yields null, and unboxing it for setImageResource
     * throws NullPointerException.
     */
    private Map<Integer, Integer> enableImages;
    private Map<Integer, Integer> disableImages;

    public FeedbackAdapter(Activity activity, Context context, ArrayList<Feedback> feedbacks, Map<Integer, Integer> disableImages, Map<Integer, Integer> enableImages) {
        // activity must be a FeedbackActivity or the cast throws ClassCastException.
        this.feedbackActivity = (FeedbackActivity) activity;
        this.context = context;
        this.feedbacks = feedbacks;
        this.disableImages = disableImages;
        this.enableImages = enableImages;
    }

    // Create item holder
    @Override
    public FeedbackAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feedback_item, parent, false);
        final FeedbackAdapter.ViewHolder holder = new FeedbackAdapter.ViewHolder(view);

        holder.rvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model flag is changed first and the view restyled directly, without
                // notifyItemChanged. The click shows at once, and onBindViewHolder reproduces the
                // same look from the flag later.
                if (feedbacks.get(holder.getAdapterPosition()).isRightSelected()) {
                    feedbacks.get(holder.getAdapterPosition()).setRightSelected(false);
                    holder.rvRight.setBackgroundResource(R.drawable.gray_background_with_corner);
                    holder.tvRight.setTextColor(Color.parseColor("#A7A7A7"));
                    holder.imgRight.setImageResource(disableImages.get(feedbacks.get(holder.getAdapterPosition()).getRightId()));
                } else {
                    feedbacks.get(holder.getAdapterPosition()).setRightSelected(true);
                    holder.rvRight.setBackgroundResource(R.drawable.yelow_border_background_with_corner);
                    holder.tvRight.setTextColor(Color.parseColor("#FFA100"));
                    holder.imgRight.setImageResource(enableImages.get(feedbacks.get(holder.getAdapterPosition()).getRightId()));
                }
            }
        });

        holder.rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the right side, using the left flag and id.
                if (feedbacks.get(holder.getAdapterPosition()).isLeftSelected()) {
                    feedbacks.get(holder.getAdapterPosition()).setLeftSelected(false);
                    holder.rvLeft.setBackgroundResource(R.drawable.gray_background_with_corner);
                    holder.tvLeft.setTextColor(Color.parseColor("#A7A7A7"));
                    holder.imgLeft.setImageResource(disableImages.get(feedbacks.get(holder.getAdapterPosition()).getLeftId()));
                } else {
                    feedbacks.get(holder.getAdapterPosition()).setLeftSelected(true);
                    holder.rvLeft.setBackgroundResource(R.drawable.yelow_border_background_with_corner);
                    holder.tvLeft.setTextColor(Color.parseColor("#FFA100"));
                    holder.imgLeft.setImageResource(enableImages.get(feedbacks.get(holder.getAdapterPosition()).getLeftId()));
                }
            }
        });

        return holder;
    }

    // Bind items to holder
    @Override
    public void onBindViewHolder(FeedbackAdapter.ViewHolder holder, int position) {
        // An id of -1 marks a missing option, for example in a row that holds only one. That side
        // is set to GONE rather than INVISIBLE, so it takes no space.
        if (feedbacks.get(position).getRightId() != -1) {
            holder.rvRight.setVisibility(View.VISIBLE);
            holder.tvRight.setText(feedbacks.get(position).getRightDetails());
            // Background, text color and image are all set in both branches, because a rebind of
            // the same holder must undo whatever a previous click left on it.
            if (!feedbacks.get(position).isRightSelected()) {
                holder.rvRight.setBackgroundResource(R.drawable.gray_background_with_corner);
                holder.tvRight.setTextColor(Color.parseColor("#A7A7A7"));
                holder.imgRight.setImageResource(disableImages.get(feedbacks.get(position).getRightId()));
            } else {
                holder.rvRight.setBackgroundResource(R.drawable.yelow_border_background_with_corner);
                holder.tvRight.setTextColor(Color.parseColor("#FFA100"));
                holder.imgRight.setImageResource(enableImages.get(feedbacks.get(position).getRightId()));
            }
        } else {
            holder.rvRight.setVisibility(View.GONE);
        }

        if (feedbacks.get(position).getLeftId() != -1) {
            holder.rvLeft.setVisibility(View.VISIBLE);
            holder.tvLeft.setText(feedbacks.get(position).getLeftDetails());
            if (!feedbacks.get(position).isLeftSelected()) {
                holder.rvLeft.setBackgroundResource(R.drawable.gray_background_with_corner);
                holder.tvLeft.setTextColor(Color.parseColor("#A7A7A7"));
                holder.imgLeft.setImageResource(disableImages.get(feedbacks.get(position).getLeftId()));
            } else {
                holder.rvLeft.setBackgroundResource(R.drawable.yelow_border_background_with_corner);
                holder.tvLeft.setTextColor(Color.parseColor("#FFA100"));
                holder.imgLeft.setImageResource(enableImages.get(feedbacks.get(position).getLeftId()));
            }
        } else {
            holder.rvLeft.setVisibility(View.GONE);
        }
    }

    // One view type per position
    @Override
    public int getItemViewType(int position) {
        // Per-position view types keep holders from being reused for other rows.
        return position;
    }

    // Count items
    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    // holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Variable
        public RelativeLayout rvRight;
        public RelativeLayout rvLeft;
        public TextView tvRight;
        public TextView tvLeft;
        public ImageView imgRight;
        public ImageView imgLeft;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rvRight = (RelativeLayout) itemView.findViewById(R.id.rv_right);
            this.rvLeft = (RelativeLayout) itemView.findViewById(R.id.rv_left);
            this.tvRight = (TextView) itemView.findViewById(R.id.tv_right);
            this.tvLeft = (TextView) itemView.findViewById(R.id.tv_left);
            this.imgRight = (ImageView) itemView.findViewById(R.id.img_right);
            this.imgLeft = (ImageView) itemView.findViewById(R.id.img_left);
        }
    }

    /**
     * Returns null for a score of 5, so callers get no list for that score. For any other score it
     * returns a list of the selected option ids, possibly empty, in row order with right before
     * left. Example: rows (right 3 selected, left 4 not) and (right 7 selected, left -1) give [3,
     * 7].
     */
    public ArrayList<Integer> calculateOptionsSelected(int score) {
        ArrayList<Integer> optionsSelected;
        if (score == 5) {
            optionsSelected = null;
        } else {
            optionsSelected = new ArrayList<>();
            for (Feedback feedback : feedbacks) {
                if (feedback.isRightSelected())
                    optionsSelected.add(feedback.getRightId());
                if (feedback.isLeftSelected())
                    optionsSelected.add(feedback.getLeftId());
            }
        }
        return optionsSelected;
    }
}
