/*
 * Shows a row of app icons, one per entry in packages, each drawn over a background tinted with
 * the matching entry in colors. Entries whose package is not installed are dimmed to 0.54 alpha.
 * The click handler then reads only that alpha: a tap on a fully opaque icon asks the host
 * PostCardFragment to take a screenshot for that entry's package. Installation is checked again
 * through isPackageInstalled each time a row is bound.
 */
package ir.jalvetix.global.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.jalvetix.R;
import ir.jalvetix.global.fragment.PostCardFragment;

import java.util.ArrayList;

public class CheckInstallAppsAdapter extends RecyclerView.Adapter<CheckInstallAppsAdapter.ViewHolder> {

    private Activity activity;
    private Context context;
    private android.support.v4.app.Fragment fragment;

    /**
     * packages, icones and colors are parallel lists read at the same position. getItemCount uses
     * packages, so the other two must be at least as long or binding throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> packages;
    private ArrayList<Integer> icones;
    private ArrayList<String> colors;

    /**
     * Every isPackageInstalled call overwrites this, and it is read only inside that method.
     */
    private String PackageName;

    public CheckInstallAppsAdapter(Activity activity, Context context, android.support.v4.app.Fragment fragment, ArrayList<String> packages, ArrayList<Integer> icones, ArrayList<String> colors) {
        this.activity = activity;
        this.context = context;
        this.packages = packages;
        this.fragment = fragment;
        this.icones = icones;
        this.colors = colors;
    }

    // Create item holder
    @Override
    public CheckInstallAppsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_packege_item, parent, false);
        final CheckInstallAppsAdapter.ViewHolder holder = new CheckInstallAppsAdapter.ViewHolder(view);

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Full alpha means the row was bound as installed or as the "more" entry, so
                // dimmed rows ignore taps. The fragment passed in must be a PostCardFragment or
                // this cast throws ClassCastException.
                if (holder.mImage.getAlpha() == 1f)
                    ((PostCardFragment) fragment).takeScreenshot(packages.get(holder.getAdapterPosition()));
            }
        });

        return holder;
    }

    // Bind items to holder
    @Override
    public void onBindViewHolder(final CheckInstallAppsAdapter.ViewHolder holder, final int position) {

        // The "more" entry is always shown opaque. It is not a real package, so the lookup returns
        // false, and the second test keeps it clickable.
        if (!isPackageInstalled(packages.get(position)) && !packages.get(position).equals("more")) {
            holder.mImage.setAlpha(0.54f);
            holder.mImageBg.setAlpha(0.54f);
        } else {
            holder.mImage.setAlpha(1f);
            holder.mImageBg.setAlpha(1f);
        }

        holder.mImage.setImageResource(icones.get(position));
        // parseColor throws IllegalArgumentException if the string is not a color format it
        // accepts, such as #RRGGBB.
        holder.mImageBg.setColorFilter(Color.parseColor(colors.get(position)));
    }

    // One view type per position
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never recycled between positions.
        return position;
    }

    // Count items
    @Override
    public int getItemCount() {
        return packages.size();
    }

    // Holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Initialize view
        private RelativeLayout mRoot;
        private ImageView mImage;
        private ImageView mImageBg;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.image);
            mImageBg = (ImageView) itemView.findViewById(R.id.image_bg);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.root);
        }
    }

    /**
     * Returns true for the literal string "null" without asking the PackageManager. Otherwise it
     * returns true only when getPackageInfo finds the package. A null argument throws
     * NullPointerException at equals.
     */
    public boolean isPackageInstalled(String packagename) {
        if (packagename.equals("null")) {
            PackageName = packagename;
        } else {
            PackageManager pm = context.getPackageManager();
            PackageName = packagename;
            try {
                pm.getPackageInfo(PackageName, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }
}
