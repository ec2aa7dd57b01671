/*
 * Builds the drawer from two parallel sources: items gives each row's text, and icons gives the
 * drawable at the same index, shifted by one because position 0 is the header. The header is
 * rebuilt on every bind from the login state, the stored profile and the session's credit.
 * Rebinding position 0 therefore refreshes it after a login or a credit change.
 */
package ir.jalvetix.nationalflight.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.room.entity.UserEntity;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.TextFormatter;

import java.util.List;

/**
 * The home screen's side menu: a header (the signed-in user's name and wallet credit, or a
 * welcome for a guest) at position 0, then one row per item with its icon.
 */
public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final List<String> items;
    private final int[] icons;
    private final DisplayMetrics displayMetrics;

    /**
     * icons needs at least items.size() entries, in the same order as items.
     */
    public DrawerMenuAdapter(List<String> items, int[] icons, DisplayMetrics displayMetrics) {
        this.items = items;
        this.icons = icons;
        this.displayMetrics = displayMetrics;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One row more than items, for the header: 5 menu items give 6 rows, with the items at
        // positions 1 to 5.
        return items.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.drawer_header : R.layout.drawer_item;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == 0) {
            // The profile is read from the database only when logged in. A logged-in state with no
            // stored user also gives null and shows the guest text.
            UserEntity user = LoginUtils.isLoggedIn() ? AppDatabase.getInstance().getUserProfileDao().getUser() : null;
            // Each name part prefers its Persian field and falls back to the Latin one on its own.
            // A user with only a Persian first name shows that next to the Latin last name.
            holder.title.setText(user == null ? holder.itemView.getContext().getString(R.string.drawer_guest)
                    : String.format("%s %s", user.getNamePersian() != null ? user.getNamePersian() : user.getName(),
                    user.getLastNamePersian() != null ? user.getLastNamePersian() : user.getLastName()));
            long credit = SearchSession.getUserCredit();
            // The credit line shows only for a signed-in user whose credit is zero or more; a
            // guest or a negative credit hides it.
            holder.subtitle.setVisibility(user != null && credit >= 0 ? View.VISIBLE : View.GONE);
            // The text is set even when the line is hidden. The credit is turned into Persian
            // digits before the price formatting is applied.
            holder.subtitle.setText(holder.itemView.getContext().getString(R.string.drawer_credit,
                    TextFormatter.formatPrice(TextFormatter.toPersianDigits(String.valueOf(credit)))));
        } else {
            // Positions shift down by one because of the header: position 3 reads items.get(2) and
            // icons[2].
            holder.title.setText(items.get(position - 1));
            holder.icon.setImageResource(icons[position - 1]);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final ImageView icon;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.drawer_title);
            subtitle = (TextView) view.findViewById(R.id.drawer_subtitle);
            icon = (ImageView) view.findViewById(R.id.drawer_icon);
        }
    }
}
