/*
 * Lists the user's transactions page by page with endless scrolling. onCreateView resets the
 * static TransactionData list and the page counters, then calls getListUpdate, which sends the
 * stored user's private key and the current page number to UserSharjActivityService.
 * afterTransactionService takes one page result, works out the page count, appends the rows and
 * builds the RecyclerView on the first success. Near the end of the list, UserAdapter's scroll
 * listener calls onLoadMore, which adds a null loading row and requests the next page; isLoading
 * blocks more requests until a result arrives. Tapping a row opens TransactionDetail with the
 * row's index into the same static list.
 */
package ir.jalvetix.nationalflight.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.listener.FragmentListener;
import ir.jalvetix.nationalflight.model.UserSharjActivity;
import ir.jalvetix.nationalflight.model.UserSharjData;
import ir.jalvetix.nationalflight.service.UserSharjActivityService;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.OnLoadMoreListener;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;

public class TransactionFragment extends Fragment {

    private FragmentListener listener;

    /** The home screen, which downloads the transactions file for this page. */
    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Static so TransactionDetail can read entries by index. It holds the loaded rows plus a
     * trailing null while a page loads, and is replaced by a new empty list each time this view is
     * created.
     */
    public static ArrayList<UserSharjData> TransactionData;

    private RecyclerView mRecyclerView;
    private UserAdapter mUserAdapter;
    private DataBaseHelper db;

    /**
     * Page last requested, starting at 1. onLoadMore raises it before each further request, and a
     * failed result lowers it again.
     */
    private int CurrentPageNumber = 1;
    private int TotoalCount;
    /**
     * Page count from the last successful result; onLoadMore compares the page counter against it.
     */
    private int PageNumber;
    /**
     * True until the first successful non-empty result builds the list in bindViews.
     */
    private boolean IsFirstTime = true;

    private ImageView mTouchBack;
    private ProgressBar mProgressBar;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because bindViews and afterTransactionService look up views in it after
        // this method has returned.
        view = inflater.inflate(R.layout.fragment_tranaction, container, false);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mProgressBar = view.findViewById(R.id.progress_list);
        mTouchBack = view.findViewById(R.id.touch_back);

        // The cast requires the host activity to be MainActivity, or it throws ClassCastException.
        final MainActivity HMainActivity = (MainActivity) getContext();
        db = DataBaseHelper.getInstance(getContext());
        // Resetting here means each return to this screen reloads from page 1 and drops rows
        // loaded earlier.
        TransactionData = new ArrayList<>();
        CurrentPageNumber = 1;
        IsFirstTime = true;

        mTouchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HMainActivity.onBackPressed();
            }
        });

        // Requests page 1 before returning; the RecyclerView is only set up once a result arrives.
        getListUpdate();
        return view;
    }

    public void getListUpdate() {
        RequestParams requestParams = new RequestParams();
        // Requires the stored user to be present, since getUser() is dereferenced directly.
        requestParams.put("PrivateKey", db.getUser().getPrivateKey());
        // Sends the current page number, not the next one; onLoadMore advances the counter before
        // it calls the service.
        requestParams.put("page", String.valueOf(CurrentPageNumber));
        new UserSharjActivityService().getSharjs(getActivity(), getContext(), requestParams, TransactionFragment.this);
    }


    private void bindViews() {
        mRecyclerView = view.findViewById(R.id.transaction_recycler_view);
        // The layout manager must be set before the adapter is built, because UserAdapter's
        // constructor reads it back from mRecyclerView to track the last visible row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUserAdapter = new UserAdapter();
        mRecyclerView.setAdapter(mUserAdapter);
        mRecyclerView.setHasFixedSize(true);
        // With PageNumber 3: on page 1 a loading row is added and page 2 requested; on page 2 the
        // same happens for page 3. On page 3 neither branch runs, no row is added and isLoading
        // stays true, so scrolling triggers no further load.
        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // a null entry is shown as the loading row
                if (CurrentPageNumber != PageNumber) {
                    TransactionData.add(null);
                    mUserAdapter.notifyItemInserted(TransactionData.size() - 1);
                }

                if (CurrentPageNumber < PageNumber) {
                    CurrentPageNumber += 1;
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("PrivateKey", db.getUser().getPrivateKey());
                    requestParams.put("page", String.valueOf(CurrentPageNumber));
                    new UserSharjActivityService().getSharjs(getActivity(), getContext(), requestParams, TransactionFragment.this);
                } else if (CurrentPageNumber > PageNumber) {
                    // Reached only when a later result lowered the page count below the counter.
                    // The loading row added above is removed after one second, posted to
                    // mRecyclerView so the list and adapter change on the main thread; isLoading
                    // is not reset.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000L);
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TransactionData.remove(TransactionData.size() - 1);
                                        // After the removal, size() equals the removed row's
                                        // index.
                                        mUserAdapter.notifyItemRemoved(TransactionData.size());
                                    }
                                });
                            } catch (Exception ignored) {

                            }
                        }
                    }).start();
                }
            }
        });
    }


    /**
     * Handles one page result and changes views and the adapter, so it must run on the main
     * thread.
     */
    public void afterTransactionService(UserSharjActivity userSharjActivity) {
        mProgressBar.setVisibility(View.GONE);
        // Pages hold ten entries, so a total count of 23 gives ceil(2.3) = 3 pages. A failed call
        // (null) leaves the count as it was.
        if (userSharjActivity != null)
            PageNumber = (int) Math.ceil(Integer.valueOf(String.valueOf(userSharjActivity.getTotalCount())) / 10.0);
        // drop the loading row added by onLoadMore
        if (TransactionData.size() != 0) {
            // On the first result the list is empty and mUserAdapter is still null, so this guard
            // also keeps the adapter from being touched before bindViews.
            TransactionData.remove(TransactionData.size() - 1);
            mUserAdapter.notifyItemRemoved(TransactionData.size());
        }

        // Two empty cases: a failure with nothing loaded, or a success reporting a total of 0. If
        // either happens first, bindViews never runs.
        if (userSharjActivity == null && TransactionData.size() == 0) {
            RelativeLayout noTransaction = view.findViewById(R.id.no_transaction);
            noTransaction.setVisibility(View.VISIBLE);
        } else if (userSharjActivity != null && Integer.valueOf(String.valueOf(userSharjActivity.getTotalCount())) == 0) {
            RelativeLayout noTransaction = view.findViewById(R.id.no_transaction);
            noTransaction.setVisibility(View.VISIBLE);
        } else if (userSharjActivity != null) {
            // Appends after the loading row has been removed. notifyDataSetChanged redraws every
            // row, and setLoaded lets scrolling trigger the next load.
            TransactionData.addAll(userSharjActivity.getData());
            if (IsFirstTime) {
                bindViews();
                IsFirstTime = false;
            }
            mUserAdapter.notifyDataSetChanged();
            mUserAdapter.setLoaded();
        } else {
            // The failed page is asked for again once the user drags the list. Re-armed at once,
            // the layout that drops the loading row would ask for it again straight away, over
            // and over.
            CurrentPageNumber -= 1;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // The listener removes itself on the first drag, so each failure leaves it
                        // registered only until then.
                        recyclerView.removeOnScrollListener(this);
                        mUserAdapter.setLoaded();
                    }
                }
            });
        }
    }


    /**
     * Reads the outer static TransactionData directly instead of keeping its own list, so each add
     * or remove in the fragment must be followed by a notify call on this adapter.
     */
    private class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        /**
         * True from a triggered load until setLoaded; while it is set, scrolling starts no load.
         */
        private boolean isLoading;
        /**
         * A load starts once the last visible row is within 5 of the end: with 10 rows, showing
         * index 5 gives 10 <= 5 + 5.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem;
        private int totalItemCount;
        private OnLoadMoreListener mOnLoadMoreListener;
        private SpannableString TransActionAmount;


        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading row and gets the progress layout.
            return TransactionData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        private UserAdapter() {

            // Read once here, so the manager set in bindViews is the one consulted on every
            // scroll.
            final LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = mLinearLayoutManager.getItemCount();
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no load listener is registered, so loading stays blocked
                        // until setLoaded.
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Stays null only for a type getItemViewType does not produce.
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.transaction_list_item, parent, false);
                viewHolder = new TransactionViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Clears any running animation so a detached view does not carry it when recycled.
            holder.itemView.clearAnimation();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TransactionViewHolder) {

                TransactionViewHolder userViewHolder = (TransactionViewHolder) holder;
                NumberUtil adapt = new NumberUtil(getContext());
                // Shows characters 2 to 9 of the converted date, the same slice the detail screen
                // places after the time.
                userViewHolder.mDate.setText(adapt.toPersianNumber(TransactionData.get(position).getPersianCreateDate()).substring(2, 10));
                userViewHolder.mKind.setText(TransactionData.get(position).getChargeTypePersianName());

                // In the list, any debit other than "0" counts, so a debit of 50 uses the debit
                // branch. The suffix here is eight
                // characters, " -  " plus four more. The length() - 5 ranges therefore leave the
                // sign inside the bold colored amount.
                if (!String.valueOf(TransactionData.get(position).getDebitPrice()).equals("0")) {
                    // Debit rows use #F44336 and add no size span to the amount, unlike the 1.4x
                    // headline on the detail screen.
                    TransActionAmount = new SpannableString(adapt.toPersianNumber(UiUtils.formatPrice(String.valueOf(TransactionData.get(position).getDebitPrice()))) + " -  \u0631\u06cc\u0627\u0644");
                    TransActionAmount.setSpan(new StyleSpan(Typeface.BOLD), 0, TransActionAmount.length() - 5, 0);
                    TransActionAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#F44336")), 0, TransActionAmount.length() - 5, 0);
                    TransActionAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), TransActionAmount.length() - 5, TransActionAmount.length(), 0);
                    TransActionAmount.setSpan(new RelativeSizeSpan(0.8f), TransActionAmount.length() - 5, TransActionAmount.length(), 0);

                } else {
                    TransActionAmount = new SpannableString(adapt.toPersianNumber(UiUtils.formatPrice(String.valueOf(TransactionData.get(position).getCreditPrice()))) + " +  \u0631\u06cc\u0627\u0644");
                    TransActionAmount.setSpan(new StyleSpan(Typeface.BOLD), 0, TransActionAmount.length() - 5, 0);
                    TransActionAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#8bc34a")), 0, TransActionAmount.length() - 5, 0);
                    TransActionAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), TransActionAmount.length() - 5, TransActionAmount.length(), 0);
                    TransActionAmount.setSpan(new RelativeSizeSpan(0.8f), TransActionAmount.length() - 5, TransActionAmount.length(), 0);
                }

                userViewHolder.mTransactionAmount.setText(TransActionAmount);
                // The listener captures the bound position; the detail screen looks that index up
                // in the static list when its view is created.
                userViewHolder.mCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        TransactionDetail nextFragment = new TransactionDetail();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        nextFragment.setArguments(bundle);
                        // The detail screen enters with start and leaves on pop with end; the list
                        // uses constant for both of its steps.
                        transaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                        // Replaces the content of R.id.transaction_detail. addToBackStack lets the
                        // detail's back target or the system back pop it.
                        transaction.replace(R.id.transaction_detail, nextFragment, nextFragment.toString());
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The null check covers a call made before the list is set.
            return (TransactionData == null) ? 0 : TransactionData.size();
        }

        /**
         * Called by the fragment after a result is handled, or on the first drag after a failure.
         */
        private void setLoaded() {
            isLoading = false;
        }

        private void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }
    }

    /**
     * Caches the row's views so binding does not repeat findViewById.
     */
    private static class TransactionViewHolder extends RecyclerView.ViewHolder {
        private TextView mDate;
        private TextView mKind;
        private TextView mTransactionAmount;
        private RelativeLayout mCardView;

        private TransactionViewHolder(View itemView) {
            super(itemView);
            mDate = itemView.findViewById(R.id.transaction_date);
            mKind = itemView.findViewById(R.id.transaction_kind);
            mTransactionAmount = itemView.findViewById(R.id.transaction_amount);
            mCardView = itemView.findViewById(R.id.card_view);
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

}
