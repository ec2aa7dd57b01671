/*
 * A base for pages of text rows: onCreateView calls the subclass's getRows once and shows each
 * string in its own TextView row. The rows are fixed when the view is made; new data shows only
 * when the view is created again.
 */
package ir.jalvetix.nationalflight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;

import java.util.List;

/** A page of a flight's detail screen that lists rows of text ("label value"); subclasses give the rows. */
public abstract class FlightRowsFragment extends Fragment {

    protected abstract List<String> getRows();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView, since the inflated view is cast and
        // returned as the whole page.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_flight_rows, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Read once per view, before the adapter is built, and captured by the anonymous adapter
        // below.
        final List<String> rows = getRows();
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // row. The row layout's root must be a TextView for the cast in onBindViewHolder.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        return list;
    }
}
