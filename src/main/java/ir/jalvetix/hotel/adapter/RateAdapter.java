/*
 * Shows one rating row for each aspect title. The row's icon comes from the icons array at the
 * same index. The stars the guest picks are kept in the rates array, indexed by position, so that
 * recycled rows show the right value again.
 */
package ir.jalvetix.hotel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ir.jalvetix.R;

import java.util.ArrayList;

/** The aspects of a stay the guest rates (cleanliness, service …), each with its icon and the guest's stars. */
public class RateAdapter extends RecyclerView.Adapter<RateAdapter.ViewHolder> {

    private final ArrayList<String> titles;
    /**
     * Parallel to titles: icons[i] belongs to titles.get(i), so it must have at least as many
     * entries as titles.
     */
    private final int[] icons;
    /**
     * Sized once from titles, with one slot per row, each starting at 0 stars. Adding titles after
     * construction would make bind index past the end.
     */
    private final float[] rates;

    public RateAdapter(ArrayList<String> titles, int[] icons) {
        this.titles = titles;
        this.icons = icons;
        this.rates = new float[titles.size()];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotel_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.icon.setImageResource(icons[position]);
        holder.title.setText(titles.get(position));
        // The old listener is removed first so the setRating call below does not report a change
        // through a listener left over from the row's last binding.
        holder.rate.setOnRatingBarChangeListener(null);
        // The rating is restored from rates because a recycled row may still show stars from
        // another position.
        holder.rate.setRating(rates[position]);
        holder.rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The position is read when the rating changes, not captured at bind time, so the
                // value goes to the row the holder shows now.
                rates[holder.getAdapterPosition()] = rating;
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final RatingBar rate;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.rate_icon);
            title = (TextView) itemView.findViewById(R.id.rate_title);
            rate = (RatingBar) itemView.findViewById(R.id.rate_bar);
        }
    }
}
