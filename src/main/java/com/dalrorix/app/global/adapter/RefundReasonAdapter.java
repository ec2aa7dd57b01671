/*
 * Binds a list of refund reasons to radio-button rows and keeps the chosen index as its only
 * state. A tap goes through select, which stores the index and rebinds every row so that only that
 * index shows checked. It then reports the reason to the listener, if one was set with
 * setListener.
 */
package com.dalrorix.app.global.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.listener.OnRefundReasonSelectedListener;
import com.dalrorix.app.global.model.DomesticFlightRefundReasons;

import ir.jalvetix.R;

import java.util.List;

/**
 * Refund reasons as a single-choice list: tapping a row checks it, unchecks the others and hands
 * the reason to the listener.
 */
public class RefundReasonAdapter extends RecyclerView.Adapter<RefundReasonAdapter.ReasonHolder> {

    private final List<DomesticFlightRefundReasons> reasons;
    private OnRefundReasonSelectedListener listener;
    /**
     * Index of the checked reason; it is NO_POSITION until the first tap, so no row starts
     * checked.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public RefundReasonAdapter(List<DomesticFlightRefundReasons> reasons) {
        this.reasons = reasons;
    }

    public void setListener(OnRefundReasonSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ReasonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReasonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonHolder holder, int position) {
        holder.reason.setText(reasons.get(position).getValue());
        holder.reason.setChecked(position == selectedPosition);
        // The holder's position is read at tap time, because the bound position goes stale once
        // rows move or the holder is reused.
        holder.reason.setOnClickListener(view -> select(holder.getBindingAdapterPosition()));
    }

    private void select(int position) {
        // A holder not bound to any row reports NO_POSITION; returning here keeps the list from
        // being indexed with -1.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        selectedPosition = position;
        // A full rebind clears the old row's check, since the adapter keeps no separate record of
        // which row was checked before.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onReasonSelected(reasons.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    static class ReasonHolder extends RecyclerView.ViewHolder {

        final RadioButton reason;

        ReasonHolder(View itemView) {
            super(itemView);
            reason = itemView.findViewById(R.id.reason);
        }
    }
}
