/*
 * Lists font files from the app's assets, drawing each item's text in its own font. A tap sets
 * that font on the quote view of the host PostCardFragment. Entries in fonts are asset paths
 * passed straight to Typeface.createFromAsset.
 */
package ir.jalvetix.global.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.fragment.PostCardFragment;

import java.util.ArrayList;

/**
 * Adapter listing fonts; a click applies the font to the postcard quote
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

    // Declare variable
    private Activity activity;
    private Context context;
    private Fragment fragment;
    /**
     * Asset-relative paths. A path that does not exist makes createFromAsset throw a
     * RuntimeException when the row is bound or clicked.
     */
    private ArrayList<String> fonts;

    public FontAdapter(Activity activity, Context context, Fragment fragment, ArrayList<String> fonts) {
        this.activity = activity;
        this.context = context;
        this.fonts = fonts;
        this.fragment = fragment;
    }

    // Create item holder
    @Override
    public FontAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_font_item, parent, false);
        final FontAdapter.ViewHolder holder = new FontAdapter.ViewHolder(view);

        // For this to work, the fragment must be a PostCardFragment and its mImageQuote must be
        // set.
        holder.mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PostCardFragment) fragment).mImageQuote.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(holder.getAdapterPosition())));
            }
        });

        return holder;
    }

    // Bind items to holder
    @Override
    public void onBindViewHolder(FontAdapter.ViewHolder holder, int position) {
        // A new Typeface is loaded from assets on every bind; none are cached here.
        holder.mText.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(position)));
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so holders are not reused across rows.
        return position;
    }

    // Count items
    @Override
    public int getItemCount() {
        return fonts.size();
    }

    // Holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Initialize view
        private TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
