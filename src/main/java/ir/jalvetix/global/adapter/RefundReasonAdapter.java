/*
 * Shows refund reasons as a single-choice radio list and keeps the chosen position in the adapter,
 * not in the recycled rows. A tap updates that position, rebinds all rows and passes the position
 * to the listener.
 */
package ir.jalvetix.global.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import ir.jalvetix.R;
import ir.jalvetix.global.listener.RefundReasonListener;

import java.util.ArrayList;

/**
 * Refund reasons as a single-choice list: tapping a row checks it, unchecks the others and tells
 * the listener its position.
 */
public class RefundReasonAdapter extends RecyclerView.Adapter<RefundReasonAdapter.ViewHolder> {

    private final ArrayList<String> reasons;
    private RefundReasonListener listener;
    /**
     * Starts at NO_POSITION (-1), so no row is checked until the first tap.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public RefundReasonAdapter(ArrayList<String> reasons) {
        this.reasons = reasons;
    }

    public void setListener(RefundReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.reason.setText(reasons.get(position));
        // The checked state is set on every bind from selectedPosition, because a recycled button
        // may still show an earlier row's check.
        holder.reason.setChecked(position == selectedPosition);
        holder.reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // A row being removed has no adapter position, so its tap is ignored.
                if (position == RecyclerView.NO_POSITION)
                    return;
                selectedPosition = position;
                // Rebinding every row unchecks the previously chosen one.
                notifyDataSetChanged();
                // The position is reported only when a listener is set, and only after the list
                // has been updated.
                if (listener != null)
                    listener.isStepVisible(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final RadioButton reason;

        ViewHolder(View itemView) {
            super(itemView);
            reason = (RadioButton) itemView.findViewById(R.id.reason);
        }
    }
}
