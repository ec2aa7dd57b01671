/*
 * Shows the user's transaction history as a paged list, lets the user export it as a CSV file, and
 * offers a login sheet when there is no network. onCreateView builds the view once. It then either
 * loads page one through TransactionViewModel or, without a network, waits for a user profile
 * before loading. Results reach TransactionAdapter, which diffs them into the shared transactions
 * list that the view holders read. EndlessScrollListener calls loadNextPage for more rows while
 * currentPage is below totalPages. Export checks the storage permission, requests it if missing,
 * and downloads the report through Retrofit into a file named after the current time.
 */
package com.dalrorix.app.global.fragment;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.databinding.FragmentTransactionBinding;
import com.dalrorix.app.databinding.ItemTransactionBinding;
import com.dalrorix.app.global.callback.ResultCallback;
import com.dalrorix.app.global.enums.PermissionId;
import com.dalrorix.app.global.listener.EndlessScrollListener;
import com.dalrorix.app.global.model.TransactionDataItem;
import com.dalrorix.app.global.observer.CallbackObserver;
import com.dalrorix.app.global.viewmodel.TransactionViewModel;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.ReportService;
import com.dalrorix.app.homepage.helper.EmptyStateHelper;
import com.dalrorix.app.otp.bottomsheet.OtpBottomSheetBase;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.entity.Transactions;
import com.dalrorix.app.room.entity.UserProfile;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.PermissionUtils;
import com.dalrorix.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ir.jalvetix.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class FinancialManagementFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept when the view is recreated: onCreateView inflates only while this is null and
     * afterwards returns the same root.
     */
    private FragmentTransactionBinding binding;
    /**
     * Backing list for the adapter, replaced wholesale by updateList; a null entry renders as a
     * loading row.
     */
    private ArrayList<TransactionDataItem> transactions;
    private TransactionAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * 1-based page last requested. loadNextPage increments it, and the error path and retry reset
     * it to 1.
     */
    private int currentPage = 1;
    /**
     * Set only when page one arrives, as ceil(totalCount / pageSize). It stays 0 before that, so
     * loadNextPage returns at once until then.
     */
    private int totalPages;
    private TransactionViewModel viewModel;


    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume rather than once at creation, since the view itself is reused.
        ScreenTracker.trackScreen(ScreenTracker.Screen.USER_TRANSACTIONS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle INSTANCE) {
        // The guard makes all setup below run once per fragment instance; later calls reuse the
        // existing views and listeners.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tranaction, container, false);
            DisplayMetrics metrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Visibility follows network availability, not login state. Offline, the login empty
            // state is shown and the list, export button and loaders are hidden.
            setContentVisible(NetworkUtils.isNetworkAvailable());
            initViewModel();
            // Offline, loading waits until onUserStateChanged sees a non-null profile.
            if (NetworkUtils.isNetworkAvailable()) {
                loadTransactions();
            } else {
                observeUserState();
            }

            // The success and error callbacks read this list, so it must exist before they fire.
            transactions = new ArrayList<>();
            bindClickListeners();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            // onLoadMore ignores its page argument; the fragment's own currentPage drives paging.
            scrollListener = new EndlessScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    loadNextPage();
                }
            };
            binding.recyclerView.addOnScrollListener(scrollListener);
            binding.toolbar.title.setText(getString(R.string.transaction));
            WindowUtils.setupWindow(binding.getRoot());
            binding.exportCsvButton.setOnClickListener(this);
            binding.headerBar.touchBack.setOnClickListener(this);
        }
        return binding.getRoot();
    }

    private void setContentVisible(boolean isNetAvailable) {
        // The login empty state is shown exactly when the four views below are hidden, and those
        // four always share one visibility.
        showLoginEmptyState(!isNetAvailable);
        if (isNetAvailable) {
            binding.contentGroup.setVisibility(View.VISIBLE);
            binding.loginRequired.progressIndicator.setVisibility(View.VISIBLE);
            binding.exportCsvButton.setVisibility(View.VISIBLE);
            binding.loadingView.setVisibility(View.VISIBLE);
        } else {
            binding.contentGroup.setVisibility(View.GONE);
            binding.loginRequired.progressIndicator.setVisibility(View.GONE);
            binding.exportCsvButton.setVisibility(View.GONE);
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    private void showLoginEmptyState(boolean showLogin) {
        EmptyStateHelper.showEmptyState(
                binding.emptyLoginState,
                showLogin,
                getString(R.string.please_login_or_register),
                getString(R.string.transaction_empty_state_login),
                getString(R.string.login_sing_up),
                R.drawable.ic_empty_state_trip_tour
        );
    }

    private void bindClickListeners() {
        // Login and toolbar back taps go to private handlers, while the header back button and the
        // export button go through onClick.
        binding.emptyLoginState.loginButton.setOnClickListener(this::onLoginClick);
        binding.toolbar.backButton.setOnClickListener(this::onBackClick);
    }

    private void onLoginClick(View v) {
        showOtpLoginSheet();
    }

    private void onBackClick(View view) {
        requireActivity().onBackPressed();
    }

    private void showOtpLoginSheet() {
        OtpBottomSheetBase bottomSheet = new OtpLoginBottomSheet();
        Bundle bundle = new Bundle();
        // The flag is stored as the string "true", not a boolean, so the sheet has to read it with
        // getString.
        bundle.putString("complete-profile", "true");
        bottomSheet.setArguments(bundle);
        bottomSheet.show(requireActivity().getSupportFragmentManager(), bottomSheet.getTag());
    }


    /**
     * Static, so it needs no fragment instance. It returns without touching the view when the item
     * or its type is null, and colors increases green and decreases red, with a smaller gray
     * currency suffix.
     */
    public static void setAmountText(TextView tvTxtAmount, TransactionDataItem item) {
        if (item == null || item.getTransactionType() == null)
            return;
        SpannableString spannableAmount = null;
        // the trailing " ریال" label is styled apart from the amount
        switch (item.getTransactionType()) {
            case INCREASE_CHARGE_BY_PAYMENT_GATEWAY:
            case INCREASE_CHARGE_OR_CREDIT_BY_REFUND:
            case INCREASE_CREDIT:
            case OLD_TRANSACTION_INCREASE:
            case INCREASE_CHARGE_OR_CREDIT_BY_REVERSE:
                // Increase types show getIncreasedAmount and the decrease types below show
                // getDecreasedAmount, so each item must fill the field that its type uses.
                String inAmount = ViewUtils.toFarsiDigits(String.valueOf(item.getIncreasedAmount()));
                inAmount = NumberUtils.formatNumber(inAmount);
                // With a formatted amount of n characters the text is n + 8 long. The first n + 3
                // characters (the amount and " + ") get bold and green, and the last five (the
                // second space and the currency word) get gray at 0.8 size.
                spannableAmount = new SpannableString(inAmount + " +  ریال");
                spannableAmount.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableAmount.length() - " ریال".length(), 0);
                spannableAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#8bc34a")), 0, spannableAmount.length() - " ریال".length(), 0);
                spannableAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), spannableAmount.length() - " ریال".length(), spannableAmount.length(), 0);
                spannableAmount.setSpan(new RelativeSizeSpan(0.8f), spannableAmount.length() - " ریال".length(), spannableAmount.length(), 0);
                break;
            case DECREASE_CHARGE_OR_CREDIT_BY_SALE:
            case DECREASE_CHARGE_BY_WITHDRAW:
            case DECREASE_CREDIT:
            case OLD_TRANSACTION_DECREASE:
                String outAmount = ViewUtils.toFarsiDigits(String.valueOf(item.getDecreasedAmount()));
                outAmount = NumberUtils.formatNumber(outAmount);
                // Same layout as the increase branch, with " - " and red, so the span offsets work
                // out the same way.
                spannableAmount = new SpannableString(outAmount + " -  ریال");
                spannableAmount.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableAmount.length() - " ریال".length(), 0);
                spannableAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#F44336")), 0, spannableAmount.length() - " ریال".length(), 0);
                spannableAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), spannableAmount.length() - " ریال".length(), spannableAmount.length(), 0);
                spannableAmount.setSpan(new RelativeSizeSpan(0.8f), spannableAmount.length() - " ریال".length(), spannableAmount.length(), 0);
                break;
        }

        tvTxtAmount.setText(spannableAmount);
    }

    private void initViewModel() {
        // ViewModelProviders.of(this) scopes the model to the fragment, so it lives as long as the
        // fragment does, like binding.
        viewModel = ViewModelProviders.of(this).get(TransactionViewModel.class);
    }


    private void observeUserState() {
        // Each non-null profile emission calls loadTransactions, which attaches another page-one
        // observer.
        viewModel.getUserProfile().observe(this, this::onUserStateChanged);
    }

    private void onUserStateChanged(UserProfile userProfile) {
        if (userProfile != null)
            loadTransactions();

        // Checked again after every profile change, so the content appears once the network
        // returns even when the profile is null.
        setContentVisible(NetworkUtils.isNetworkAvailable());
    }

    private void loadTransactions() {

        // Only page one is observed here; loadNextPage and retry request pages without attaching
        // an observer.
        viewModel.loadPage(1).observe(this, new CallbackObserver<>(new ResultCallback<Transactions>() {
            @Override
            public void onSuccess(Transactions transactionListResult) {
                // A zero total with no rows already shown gives the empty message and returns
                // before the adapter is attached.
                if (transactionListResult.getTotalCount() == 0 && transactions.size() == 0) {
                    ViewUtils.showEmptyState(binding.emptyState.container, binding.emptyState.icon, binding.emptyState.message, R.drawable.ic_info_outline_black_24dp, getString(R.string.no_exist_transaction));
                    return;
                }
                if (currentPage == 1) {
                    // Example: totalCount 45 and pageSize 20 give ceil(2.25) = 3 pages. The double
                    // cast keeps integer division from truncating the result to 2.
                    totalPages = (int) Math.ceil(transactionListResult.getTotalCount() / (double) transactionListResult.getPageSize());
                    // Page one attaches the adapter and clears old rows before updateList, so a
                    // reload starts from an empty list.
                    setupAdapter();
                    transactions.clear();
                    ViewUtils.setVisible(binding.loginRequired.progressIndicator, false);
                }
                binding.emptyState.container.setVisibility(View.GONE);
                // updateList replaces the list with this response's items rather than appending
                // them.
                adapter.updateList(transactionListResult.getItems());
            }

            @Override
            public void onError(Exception exception, String errorBody) {

                // errorBody is compared as a literal status word. "Succeed" only hides the loader
                // and keeps the paging state; any other value, null included, resets paging to
                // page one.
                if (errorBody != null && errorBody.equals("Succeed")) {
                    binding.loadingView.setVisibility(View.GONE);
                } else {
                    // Only "Failed" also hides the progress indicator and shows the empty
                    // container.
                    if (errorBody != null && errorBody.equals("Failed")) {
                        binding.loadingView.setVisibility(View.GONE);
                        ViewUtils.setVisible(binding.loginRequired.progressIndicator, false);
                        binding.emptyState.container.setVisibility(View.VISIBLE);
                    }
                    currentPage = 1;
                    // Reset together with currentPage so that the listener's own paging state also
                    // starts over.
                    scrollListener.reset();
                }
                // With no rows yet, a "Failed" body also fills the empty container with the
                // no-transactions message and icon.
                if (transactions.size() == 0 && !TextUtils.isEmpty(errorBody) && errorBody.equals("Failed")) {
                    ViewUtils.showEmptyState(binding.emptyState.container, binding.emptyState.icon, binding.emptyState.message, R.drawable.ic_info_outline_black_24dp, requireActivity().getResources().getString(R.string.no_exist_transaction));

                }
            }
        }));
    }

    private void setupAdapter() {
        // Reused if it already exists, so repeated page-one results keep a single adapter
        // instance.
        if (adapter == null)
            adapter = new TransactionAdapter();

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setHasFixedSize(true);

    }


    /**
     * Stops once currentPage reaches totalPages. The LiveData this call returns is not observed
     * here.
     */
    private void loadNextPage() {
        if (currentPage >= totalPages)
            return;
        currentPage++;
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.emptyState.container.setVisibility(View.GONE);
        viewModel.loadPage(currentPage);
    }


    @Override
    public void onClick(View view) {
        // Dispatches header back, export and retry taps by view id; taps from any other view are
        // ignored.
        int id = view.getId();
        if (id == R.id.touch_back) {
            if (requireActivity() != null)
                requireActivity().onBackPressed();
        } else if (id == R.id.export_csv) {
            // Without the permission, the download starts later from onRequestPermissionsResult if
            // the user grants it.
            if (hasStoragePermission())
                downloadCsv();
            else
                PermissionUtils.requestPermission(this, PermissionId.STORAGE.getValue(), AppConstants.STORAGE_PERMISSION_REQUEST_CODE);
        } else if (id == R.id.retry_request_button) {
            binding.loadingView.setVisibility(View.VISIBLE);
            ViewUtils.setVisible(binding.loginRequired.progressIndicator, true);
            binding.emptyState.container.setVisibility(View.GONE);
            // Resets currentPage so that a page-one result handled by onSuccess recomputes
            // totalPages and clears the rows.
            currentPage = 1;
            viewModel.loadPage(1);
        }
    }

    private boolean hasStoragePermission() {
        // Checks only WRITE_EXTERNAL_STORAGE.
        return PermissionUtils.hasPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is used as an index into PermissionId.values(), so it must equal the
        // ordinal of a PermissionId constant.
        switch (PermissionId.values()[requestCode]) {
            case STORAGE:
                // An empty grantResults, as happens when the request is interrupted, counts as a
                // denial and only shows the rationale toast.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ViewUtils.showToast(getString(R.string.rationale_meesage_access_storge));
                } else {
                    downloadCsv();
                }
                break;
        }
    }

    private void downloadCsv() {
        // Using the current epoch milliseconds as the name makes each export a new file instead of
        // overwriting the previous one.
        String fileName = String.valueOf(System.currentTimeMillis());
        ViewUtils.showToast(getString(R.string.downloading_csv_files));

        Call<ResponseBody> call = RetrofitClient.getInstance().create(ReportService.class).download();
        call.enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, String message) {
                // A successful call with no body shows the callback's message instead of saving
                // anything.
                if (response.body() == null) {
                    ViewUtils.showToast(message);
                } else {
                    try {
                        // Saved as <millis>.csv in DOWNLOAD_DIRECTORY. Any exception is logged and
                        // reported in a snackbar, and the method returns before the file is
                        // opened.
                        NetworkUtils.saveResponseBody(response.body(), AppConstants.DOWNLOAD_DIRECTORY, fileName + ".csv");
                    } catch (Exception e) {
                        NetworkUtils.logError(e);
                        ViewUtils.showSnackbar(binding.getRoot(), getString(R.string.download_ticket_failed));
                        return;
                    }
                    // Opened only while the fragment is still attached, since the response can
                    // arrive after it has left. openFile receives the name without the .csv
                    // extension.
                    if (getActivity() != null)
                        ViewUtils.openFile(getActivity(), fileName, 200);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t, String message) {
                ViewUtils.showToast(message);
            }
        });
    }

    /**
     * Diffs two transaction lists for updateList. Rows count as the same item when their creation
     * times match (two nulls also match through Objects.equals), and a matched row is rebound when
     * equals reports a difference.
     */
    private class DiffCallback extends DiffUtil.Callback {

        private final List<TransactionDataItem> oldList;
        private final List<TransactionDataItem> newList;

        public DiffCallback(List<TransactionDataItem> oldList, List<TransactionDataItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return Objects.equals(oldList.get(oldItemPosition).getCreationTime(), newList.get(newItemPosition).getCreationTime());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

    }


    /**
     * Renders the fragment's transactions list and holds no list of its own, so updateList is the
     * only path here that both changes the rows and notifies RecyclerView.
     */
    private class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int viewTypeItem = 0;
        private final int viewTypeLoading = 1;


        public void updateList(List<TransactionDataItem> newList) {
            // The diff must be computed before the shared list is cleared, because DiffCallback
            // holds that same list as its old side.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(transactions, newList));
            transactions.clear();
            transactions.addAll(newList);
            // Dispatched after the swap so that the reported positions match the list the adapter
            // now reads.
            diffResult.dispatchUpdatesTo(this);
        }


        @Override
        public int getItemViewType(int position) {
            // A null entry becomes a loading row; every other entry is a transaction row.
            return transactions.get(position) == null ? viewTypeLoading : viewTypeItem;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == viewTypeItem) {
                ItemTransactionBinding transactionBinding = ItemTransactionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new TransactionViewHolder(transactionBinding);
            } else {
                // Loading rows are inflated with the activity as context instead of the parent's
                // context.
                View view = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Clears any running animation so that a recycled row does not carry it into its next
            // position.
            holder.itemView.clearAnimation();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TransactionViewHolder) {
                TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
                transactionViewHolder.bind(transactions.get(position));
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return transactions == null ? 0 : transactions.size();
        }

    }


    /**
     * Binds one transaction row and passes itself as the layout's presenter, so the row can call
     * openDetail.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the fragment's binding field, which is why openDetail uses
         * FinancialManagementFragment.this.binding.
         */
        private ItemTransactionBinding binding;

        public TransactionViewHolder(ItemTransactionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(TransactionDataItem item) {
            binding.setItem(item);
            binding.setPresenter(this);
        }

        public void openDetail(TransactionDataItem item) {
            Bundle transactionBundle = new Bundle();
            // The item travels as a Parcelable under TRANSACTION_DATA_ITEM, so TransactionDataItem
            // must stay Parcelable for this navigation to work.
            transactionBundle.putParcelable(AppConstants.TRANSACTION_DATA_ITEM, item);
            Navigation.findNavController(FinancialManagementFragment.this.binding.getRoot())
                    .navigate(R.id.action_financialManagementFragment_to_transactionDetailFragment, transactionBundle);
        }


    }

    /**
     * Static, and holds only the progress bar that onBindViewHolder sets to indeterminate.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        private LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }

    }

}
