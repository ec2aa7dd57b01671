/*
 * Binds a fixed list of refund rules into cards, each showing the rule's percent and description
 * text. The list is kept as given and is never changed here, so the card count is its size.
 */
package com.dalrorix.app.domesticflight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticflight.model.Crcn;

import ir.jalvetix.R;

import java.util.List;

/** A flight's refund rules, one card each: the percent kept and when it applies. */
public class CrcnAdapter extends RecyclerView.Adapter<CrcnAdapter.ViewHolder> {

    /**
     * Kept as passed. getItemCount reads its size, so it must not be null.
     */
    private final List<Crcn> crcns;

    public CrcnAdapter(List<Crcn> crcns) {
        this.crcns = crcns;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_domestic_flight_crcn, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.percent.setText(crcns.get(position).getPercent());
        holder.description.setText(crcns.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return crcns.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView percent;
        final TextView description;

        ViewHolder(View view) {
            super(view);
            percent = view.findViewById(R.id.crcn_percent);
            description = view.findViewById(R.id.crcn_description);
        }
    }
}
