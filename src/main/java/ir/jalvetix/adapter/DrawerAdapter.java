/*
 * Feeds the navigation drawer's RecyclerView with a head row at position 0 and one title-and-icon
 * row after it for each title. The head row reads the signed-in user from DataBaseHelper each time
 * it binds. refresh() rebinds every row, so the head row shows the latest sign-in state.
 */
package ir.jalvetix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.activity.MainActivity;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.model.Profile;

/**
 * The drawer: a head row with the signed-in user's phone and email (or the sign-in prompt), then
 * one row per title and icon. Row n + 1 is title n.
 */
public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEAD = 0;
    private static final int ITEM = 1;

    private final String[] titles;
    private final int[] icons;
    private final MainActivity activity;

    public DrawerAdapter(String[] titles, int[] icons, MainActivity activity) {
        this.titles = titles;
        this.icons = icons;
        this.activity = activity;
    }

    /** Shows the current sign-in state. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the head; every other position is a title row.
        return position == 0 ? HEAD : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEAD ? R.layout.drawer_account_header : R.layout.drawer_item;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            // The user is read again on every bind of the head row, not cached in the adapter.
            Profile user = DataBaseHelper.getInstance(activity).getUser();
            TextView phone = (TextView) view.findViewById(R.id.phone_number);
            TextView email = (TextView) view.findViewById(R.id.user_email);
            // With no user, the phone and email are blanked and hidden, and the sign-in message
            // and guest layout are shown; with a user, it is the other way round.
            phone.setText(user == null ? "" : user.getCellPhone());
            email.setText(user == null ? "" : user.getMailAddress());
            phone.setVisibility(user == null ? View.GONE : View.VISIBLE);
            email.setVisibility(user == null ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.login_msg).setVisibility(user == null ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.guest_layout).setVisibility(user == null ? View.VISIBLE : View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.drawer_title)).setText(titles[position - 1]);
            ((ImageView) view.findViewById(R.id.drawer_icon)).setImageResource(icons[position - 1]);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the head. With 3 titles there are 4 rows, and row 3 shows titles[2] and
        // icons[2], so icons needs at least as many entries as titles.
        return titles.length + 1;
    }
}
