/*
 * Feeds a navigation drawer list in which position 0 is a profile header, position 1 a credit row,
 * and every later position a menu entry drawn from the titles and icons arrays. Item rows read the
 * arrays at position - 1, and getItemCount adds one to the title count, so index 0 of each array
 * is never read. Login state from AuthenticationController decides what the header and credit rows
 * show and whether the last menu entry is hidden. The email and credit come from the
 * DataBaseHelper user record.
 */
package ir.jalvetix.nationalflight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.controller.AuthenticationController;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {
    /**
     * Title i appears at position i + 1 for i from 1 up. icons must be at least as long as titles,
     * because both are read with the same index.
     */
    private final String[] mNavTitles;
    private final int[] mIcons;

    /**
     * The view type is also stored on each ViewHolder, and onBindViewHolder branches on that
     * stored value.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CREDIT = 2;
    private final Context context;

    public NavigationDrawerAdapter(final String[] titles, final int[] icons, final Context context) {
        mNavTitles = titles;
        mIcons = icons;
        this.context = context;
    }

    //This called when a view(row) created with viewType = 1 for row, viewType = 0 for header and viewType = 2 for credit
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // All three types share one ViewHolder class. Its constructor looks up every id, and
        // findViewById leaves null any id that the inflated layout lacks.
        if (viewType == TYPE_ITEM) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row, parent, false);
            return new ViewHolder(itemView, viewType, context);
        } else if (viewType == TYPE_HEADER) {
            final View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header, parent, false);
            return new ViewHolder(headerView, viewType, context);
        } else if (viewType == TYPE_CREDIT) {
            final View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.credit_layout, parent, false);
            return new ViewHolder(headerView, viewType, context);
        }

        // getItemViewType only returns the three handled types.
        return null;
    }

    //This called everytime when we change Title of View(row)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Example with 5 titles: the count is 6, and positions 2-5 show titles[1] to titles[4].
        // Position 5 equals the length, so that last entry hides when no user is logged in.
        if (holder.viewType == TYPE_ITEM) {
            holder.rowTextView.setText(mNavTitles[position - 1]);
            holder.rowIcon.setImageResource(mIcons[position - 1]);

            if (!holder.authenticationController.checkLogin(context) && position == mNavTitles.length) {
                holder.rowTextView.setVisibility(View.GONE);
                holder.rowIcon.setVisibility(View.GONE);
            }

            // Rows not hidden above are made visible again because recycled holders may arrive hidden.
            if (holder.authenticationController.checkLogin(context) || position != mNavTitles.length) {
                holder.rowTextView.setVisibility(View.VISIBLE);
                holder.rowIcon.setVisibility(View.VISIBLE);
            }
        } else if (holder.viewType == TYPE_HEADER) {
            if (!holder.authenticationController.checkLogin(context)) {
                holder.emailText.setVisibility(View.GONE);
                holder.loginMsgLayout.setVisibility(View.VISIBLE);
                holder.imgEditProfile.setVisibility(View.GONE);
            } else {
                holder.emailText.setText(holder.dataBaseHelper.getUser().getMailAddress());
                holder.emailText.setVisibility(View.VISIBLE);
                holder.loginMsgLayout.setVisibility(View.GONE);
                holder.imgEditProfile.setVisibility(View.VISIBLE);
            }
            // The remote image loads only when a URL is set, cross-fading in over the nav_header
            // placeholder.
            if (AppConstants.NAVIGATION_IMAGE_URL != null)
                Glide.with(context).load(AppConstants.NAVIGATION_IMAGE_URL).centerCrop().transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.nav_header).into(holder.mNavHeader);
        } else if (holder.viewType == TYPE_CREDIT) {
            // Logged out, the credit row collapses to 0 px. Logged in, it shows the user's credit
            // at 48dp; with density 3.0, 48 * 3.0 + 0.5 = 144.5, cast to 144 px.
            if (!new AuthenticationController().checkLogin(context))
                holder.mCreditLayout.getLayoutParams().height = (int) (0 * holder.displayMetrics.density + 0.5f);
            else {
                NumberUtil numberUtil = new NumberUtil(context);
                // longValue drops any fractional part before the amount gets Persian digits, price
                // grouping and a rial suffix.
                holder.creditText.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(holder.dataBaseHelper.getUser().getCredit().longValue()))) + " ریال");
                holder.mCreditLayout.getLayoutParams().height = (int) (48 * holder.displayMetrics.density + 0.5f);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header. The credit row takes the slot of array index 0, so only
        // titles 1 to length-1 appear as items.
        return mNavTitles.length + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        else if (isPositionCredit(position))
            return TYPE_CREDIT;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(final int position) {
        return position == 0;
    }

    private boolean isPositionCredit(final int position) {
        return position == 1;
    }

    /**
     * Each holder fills only the fields its layout contains, so bind code must touch only the
     * fields that belong to its viewType.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView rowTextView;
        ImageView rowIcon;
        final int viewType;
        TextView emailText;
        TextView creditText;
        private View mScrim;
        RelativeLayout itemRootLayout;
        private ImageView mNavHeader;
        DataBaseHelper dataBaseHelper;
        private final Context viewContext;
        private AuthenticationController authenticationController;
        RelativeLayout loginMsgLayout;
        final Context context;
        private RelativeLayout mCreditLayout;
        /**
         * Filled in the constructor from MainActivity's display; the context passed in must be a
         * MainActivity or the cast throws.
         */
        private final DisplayMetrics displayMetrics = new DisplayMetrics();
        private ImageView imgEditProfile;

        //Creating View for row if viewType = 1, for header if viewType = 0, otherwise for credit
        public ViewHolder(final View itemView, final int viewType, final Context context) {
            super(itemView);
            viewContext = itemView.getContext();
            this.context = context;
            dataBaseHelper = DataBaseHelper.getInstance(this.context);
            itemView.setClickable(true);
            imgEditProfile = (ImageView) itemView.findViewById(R.id.imgEditProfileSide);
            emailText = (TextView) itemView.findViewById(R.id.user_email);
            rowTextView = (TextView) itemView.findViewById(R.id.rowText);
            mScrim = itemView.findViewById(R.id.scrim);
            rowIcon = (ImageView) itemView.findViewById(R.id.rowIcon);
            mNavHeader = (ImageView) itemView.findViewById(R.id.nav_header);
            itemRootLayout = (RelativeLayout) itemView.findViewById(R.id.item_root_layout);
            loginMsgLayout = (RelativeLayout) itemView.findViewById(R.id.login_msg);
            creditText = (TextView) itemView.findViewById(R.id.credit);
            mCreditLayout = (RelativeLayout) itemView.findViewById(R.id.credit_layout);
            ((MainActivity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            authenticationController = new AuthenticationController();
            // Any value other than item or header is stored as credit.
            if (viewType == TYPE_ITEM)
                this.viewType = TYPE_ITEM;
            else if (viewType == TYPE_HEADER)
                this.viewType = TYPE_HEADER;
            else this.viewType = TYPE_CREDIT;
        }
    }
}
