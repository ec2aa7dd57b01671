/*
 * Lists city images and, on a tap, shows the picked one in the main image of the host
 * PostCardFragment. Glide loads both the thumbnail and the postcard image from the same string,
 * center-cropped with a cross-fade. Each entry in images must therefore be something Glide can
 * load, such as a URL or a file path.
 */
package ir.jalvetix.global.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import ir.jalvetix.R;
import ir.jalvetix.global.fragment.PostCardFragment;

import java.util.ArrayList;

/**
 * Adapter listing city images; a click loads the image into the postcard
 */
public class ImageCityAdapter extends RecyclerView.Adapter<ImageCityAdapter.ViewHolder> {

    // Declare variable
    private Activity activity;
    private Context context;
    private Fragment fragment;
    /**
     * Glide load sources, read by position both when binding and when clicking.
     */
    private ArrayList<String> images;

    public ImageCityAdapter(Activity activity, Context context, Fragment fragment, ArrayList<String> images) {
        this.activity = activity;
        this.context = context;
        this.images = images;
        this.fragment = fragment;
    }

    // Create item holder
    @Override
    public ImageCityAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_city_image, parent, false);
        final ImageCityAdapter.ViewHolder holder = new ImageCityAdapter.ViewHolder(view);

        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment must be a PostCardFragment with mImage set. Glide replaces any load
                // already running on that view, so quick repeated taps show only the last pick.
                Glide.with(context).load(images.get(holder.getAdapterPosition())).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().into(((PostCardFragment) fragment).mImage);
            }
        });

        return holder;
    }

    // Bind items to holder
    @Override
    public void onBindViewHolder(final ImageCityAdapter.ViewHolder holder, final int position) {

        // Glide is bound to the lifecycle of context here. Loading into holder.mImage cancels any
        // earlier load on the same view.
        Glide.with(context).load(images.get(position)).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().into(holder.mImage);

    }

    // One view type per position
    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are not recycled between rows.
        return position;
    }

    // Count items
    @Override
    public int getItemCount() {
        return images.size();
    }

    // Holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Initialize view
        private ImageView mImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
