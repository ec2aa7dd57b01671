/*
 * Shows a list of strings as single-text rows, passing each through NumberUtils.toLocalDigits when
 * it is bound. The list is kept by reference and never copied or notified here, so a caller that
 * changes it must notify the adapter itself.
 */
package com.dalrorix.app.domesticbus.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.utils.NumberUtils;

import java.util.List;

import ir.jalvetix.R;

/** One text row a line: a stop of the bus's route or a rule of its cancellation policy. */
public class BusDroppingPointAdapter extends RecyclerView.Adapter<BusDroppingPointAdapter.TextHolder> {

    private final List<String> lines;

    public BusDroppingPointAdapter(List<String> lines) {
        this.lines = lines;
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, or this cast throws. Passing false leaves
        // attaching the row to RecyclerView.
        return new TextHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        // The conversion runs on every bind, so the stored strings keep their original digits.
        holder.text.setText(NumberUtils.toLocalDigits(lines.get(position)));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
