/*
 * Lists the entries of a CityModel's result list in a RecyclerView, one row per entry, and reports
 * a tapped entry to an ICallbackSelectInternationalCity listener together with the fromOrTo string
 * given at construction. The item count, the row text and the click lookup all read
 * cityModels.getResultItem() directly on each call. Because of that, they stay in step only while
 * the list is changed together with an adapter notification.
 */
package ir.jalvetix.internationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.internationalflight.interfaces.ICallbackSelectInternationalCity;
import ir.jalvetix.internationalflight.model.CityModel;

public class InternationalCityAdapter extends RecyclerView.Adapter<InternationalCityAdapter.ViewHolder> {

    private Context mContext;
    private Activity activity;
    private CityModel cityModels;
    private ICallbackSelectInternationalCity listener;
    private String fromOrTo;

    public InternationalCityAdapter(Context context, Activity activity, CityModel cityModels, ICallbackSelectInternationalCity listener, String fromOrTo) {
        this.mContext = context;
        this.activity = activity;
        this.cityModels = cityModels;
        this.listener = listener;
        this.fromOrTo = fromOrTo;
    }



    /**
     * Returning the position makes every row its own view type. A recycled holder can then only be
     * reused at the same position, so in effect RecyclerView keeps one holder per row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_international_city, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view, viewType, mContext);

        viewHolder.rvRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not when the holder is created, so it
                // matches the row's current place in the list.
                listener.OnCallbackSelectCity(cityModels.getResultItem().get(viewHolder.getAdapterPosition()), fromOrTo);
            }
        });


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Joins the country name, city name and name with " , ", so values A, B and C show as "A ,
        // B , C".
        holder.tvCityName.setText(String.format("%s , %s , %s",cityModels.getResultItem().get(position).getCountryName(), cityModels.getResultItem().get(position).getCityName(), cityModels.getResultItem().get(position).getName()));
    }

    @Override
    public int getItemCount() {
        return cityModels.getResultItem().size();
    }
        public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCityName;
        private RelativeLayout rvRoot;


        public ViewHolder(View itemView, int viewType, final Context context) {
            super(itemView);
            tvCityName = (TextView) itemView.findViewById(R.id.tv_city_name);
            rvRoot = (RelativeLayout) itemView.findViewById(R.id.root);
        }


    }
}
