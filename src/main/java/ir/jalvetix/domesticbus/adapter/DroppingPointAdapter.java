/*
 * Binds a list of strings to adapter_bus_text_item rows, putting routeInfo in place of any null or
 * empty entry. For example, points [origin terminal, "", destination terminal] with route text R
 * give three rows: the origin, R and the destination.
 */
package ir.jalvetix.domesticbus.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;

import java.util.List;

/**
 * The route of a bus as rows: the origin terminal, the route info in the empty middle entry, and
 * the destination terminal.
 */
public class DroppingPointAdapter extends RecyclerView.Adapter<DroppingPointAdapter.ViewHolder> {

    private final List<String> points;
    private final String routeInfo;

    public DroppingPointAdapter(List<String> points, String routeInfo) {
        this.points = points;
        this.routeInfo = routeInfo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String point = points.get(position);
        // TextUtils.isEmpty is true for both null and "". If routeInfo is null, the empty entry is
        // shown as it is, and the row stays blank.
        holder.text.setText(TextUtils.isEmpty(point) && routeInfo != null ? routeInfo : point);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return points == null ? 0 : points.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
        }
    }
}
