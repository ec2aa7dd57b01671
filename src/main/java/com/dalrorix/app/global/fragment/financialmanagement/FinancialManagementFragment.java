/*
 * Shows a paged list of transactions when FileUtils.isLoggedIn(false) is true, or a login empty
 * state when it is not, and exports the transactions as a CSV file. onCreateView builds the view
 * once and registers two observers on the view model: the first fills the list, and the second
 * also records lastPage, which onLoadMore compares with currentPage before asking for the next
 * page. Every page that arrives is appended to the shared transactions list, and a new
 * TransactionListAdapter is set over it. The export button checks the storage permission and
 * requests it if needed, and onRequestPermissionsResult starts the export once it is granted.
 */
package com.dalrorix.app.global.fragment.financialmanagement;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clicks.FragmentActionListener;
import clicks.FragmentClickListener;

import com.dalrorix.app.global.repository.enums.PermissionId;
import com.dalrorix.app.global.repository.model.TransactionDataItem;

import content.ResponseContent;

import databinding.EmptyStateTripBinding;
import databinding.FragmentTranactionBinding;
import databinding.TransactionListItemBinding;

import http.HttpCall;
import http.HttpResponse;

import ir.jalvetix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import network.ApiCallback;
import network.ApiClient;

import observers.LiveDataObserver;

import scroll.EndlessScrollListener;

import service.TransactionService;

import tracking.ScreenTracker;

import ui.RootViewHelper;

import unnamed.StringBuilderFactory;

import util.AppUtils;
import util.BundleKeys;
import util.FileUtils;
import util.PermissionUtils;

import viewmodel.TransactionViewModel;

public class FinancialManagementFragment extends Fragment implements View.OnClickListener {

    public FragmentTranactionBinding binding;
    public TransactionViewModel viewModel;
    public TransactionListAdapter adapter;
    /**
     * Page number last requested; it starts at 1, onLoadMore advances it and retry resets it to 1.
     */
    public int currentPage = 1;
    /**
     * Highest page number taken from the server response. It stays 0 until the
     * transactionsResponse observer has run, and while it is 0, onLoadMore never requests a page,
     * because 1 < 0 is false.
     */
    public int lastPage;
    /**
     * Every page received so far, in arrival order; the adapter reads positions from this list,
     * and a null entry is shown as a loading row.
     */
    public ArrayList<TransactionDataItem> transactions;
    public EndlessScrollListener scrollListener;
    /**
     * Passed as the index to populateTransactions to mean that a new adapter is set instead of a
     * partial update.
     */
    public static final int UNSET_FLAG = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept across calls, so the view tree, observers and listeners are set up
        // only on the first call, and later calls return the same root view.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tranaction, container, false, null);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            T().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Sets the empty-state and header visibility for the current login state before any
            // data arrives.
            showLoginPrompt(FileUtils.isLoggedIn(false));
            viewModel = new ViewModelProvider(this).get(TransactionViewModel.class);

            // Only when logged in is page 1 fetched here; otherwise the login empty state set just
            // above stays on screen.
            if (FileUtils.isLoggedIn(false)) {
                this.viewModel.getTransactions(currentPage).observe(this, new LiveDataObserver<>(transactionDataItems -> {
                    binding.loading.setVisibility(View.GONE);
                    // An empty first page still gets an adapter over the empty transactions list,
                    // so the list renders zero rows and the loading indicator is already hidden.
                    if (!transactionDataItems.isEmpty()) {
                        populateTransactions(transactionDataItems, UNSET_FLAG);
                    } else {
                        adapter = new TransactionListAdapter();
                        binding.recyclerView.setAdapter(adapter);
                    }
                }));
            }
            {
                // Receives page responses, including those requested by onLoadMore and retry; a
                // response with null data is ignored and leaves the loading indicator visible.
                viewModel.repository.transactionsResponse.observe(this, eventResponse -> {
                    if (eventResponse.peekContent().getData() != null) {
                        List<TransactionDataItem> data = eventResponse.peekContent().getData();
                        lastPage = eventResponse.peekContent().lastPage();
                        binding.loading.setVisibility(View.GONE);
                        if (!data.isEmpty()) {
                            populateTransactions(data, UNSET_FLAG);
                        }
                        binding.toolbar.backButton.setOnClickListener(this);
                    }
                });
            }

            // Created after both observers are registered; populateTransactions appends to this
            // list, so it must exist before any page is delivered.
            transactions = new ArrayList<>();
            binding.emptyState.ctaButton.setOnClickListener(new FragmentClickListener(8, this));
            binding.toolbar.backButton.setOnClickListener(new FragmentActionListener(11, this));
            V();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager();
            binding.recyclerView.setLayoutManager(linearLayoutManager);


            // The page requested here comes back through the transactionsResponse observer, which
            // appends it and refreshes lastPage.
            scrollListener = new EndlessScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore() {
                    // The bound is checked before the increment. With lastPage 3 and currentPage
                    // 1, successive scrolls request pages 2 and 3.
                    if (currentPage < lastPage) {
                        currentPage += 1;
                        binding.loading.setVisibility(View.VISIBLE);
                        binding.errorLayout.container.setVisibility(View.GONE);
                        viewModel.getTransactions(currentPage);
                    }
                }
            };

            binding.recyclerView.i(scrollListener);


            binding.toolbar.titleText.setText(getString(R.string.transaction));
            RootViewHelper.setup(binding.v);
            binding.exportCsv.setOnClickListener(this);
            binding.retryLayout.retryButton.setOnClickListener(this);
        }
        return binding.v;
    }

    /**
     * Appends data to transactions; for index UNSET_FLAG it sets a new adapter, so the whole list
     * is bound again. For example, a first page of 10 and then a second of 10 leave 20 items, all
     * shown by the new adapter. Any other index goes to adapter.s with a count one more than
     * data.size().
     */
    private void populateTransactions(List<TransactionDataItem> data, int index) {
        transactions.addAll(data);
        if (index == UNSET_FLAG) {
            adapter = new TransactionListAdapter();
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.s(index - UNSET_FLAG, data.size() + 1);
        }
    }

    /**
     * Holds no data of its own: it reads the fragment's transactions list, so clearing or
     * appending to that list changes what it shows on the next bind.
     */
    public final class TransactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A null entry maps to view type 1, a loading row; a real item maps to 0.
            return transactions.get(position) == null ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 gets a data-bound transaction row; any other type gets the loading layout.
            if (viewType == 0) {
                TransactionListItemBinding itemTransactionListBinding = (TransactionListItemBinding) ViewDataBinding.inflateInternal(LayoutInflater.from(parent.getContext()), R.layout.transaction_list_item, parent, false, null);

                return new TransactionViewHolder(itemTransactionListBinding);

            } else {
                View viewProgressItem = LayoutInflater.from(T()).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(viewProgressItem);
            }


        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TransactionViewHolder) {
                TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
                TransactionDataItem transactionDataItem = transactions.get(position);
                // Both the item and its holder are handed to the row layout's binding variables.
                transactionViewHolder.binding.setTransaction(transactionDataItem);
                transactionViewHolder.binding.setViewHolder(transactionViewHolder);
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }


        }


        @Override
        public int e() {

            // A null list is reported as zero rows instead of throwing.
            return transactions == null ? 0 : transactions.size();
        }

        @Override
        public void u(@NonNull RecyclerView.ViewHolder holder) {
            // Clears any animation running on holder.a_5.
            holder.a_5.clearAnimation();
        }
    }

    /**
     * Keeps the row binding so onBindViewHolder can set its transaction and holder variables.
     */
    public final class TransactionViewHolder extends RecyclerView.ViewHolder {

        public TransactionListItemBinding binding;

        public TransactionViewHolder(TransactionListItemBinding itemHolder) {
            super(itemHolder.v);
            this.binding = itemHolder;
        }


    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // Looks up the spinner that onBindViewHolder sets to indeterminate.
            progressBar = itemView.findViewById(R.id.progressBar1);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                // Back is forwarded only when T() returns non-null.
                if (T() != null) {
                    T().onBackPressed();
                }
                break;
            case R.id.retry_request_button:

                // Restores the list view and hides the error layout before the list is refetched.
                binding.loading.setVisibility(View.VISIBLE);
                AppUtils.setVisible(binding.listLayout.content, true);
                binding.errorLayout.container.setVisibility(View.GONE);
                // Retry starts again from the first page, so items already in transactions are
                // cleared here.
                transactions.clear();
                // Setting the adapter again makes the RecyclerView rebind from the now-empty list.
                // Page 1 is then requested and arrives through the transactionsResponse observer.
                binding.recyclerView.setAdapter(adapter);
                currentPage = 1;
                viewModel.getTransactions(currentPage);
                break;

            case R.id.export_csv:
                // If write access is already granted, the export starts at once; otherwise
                // permission is requested and onRequestPermissionsResult continues from there.
                if (PermissionUtils.hasPermission(T(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    exportTransactionsToCsv();
                } else {


                    // The request code comes from PermissionId.STORAGE, so the result handler can
                    // map the answer back to the export.
                    final int code = PermissionId.STORAGE.getValue();
                    final String[] permission = BundleKeys.STORAGE_PERMISSIONS;
                    final String rationale = getString(R.string.reason_csv_storage_permission);


                    // Both branches make the same request with the same rationale text, so the
                    // rationale check does not change the outcome.
                    if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE") || shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {


                        PermissionUtils.requestPermissions(this, code, permission, rationale);

                    } else {
                        PermissionUtils.requestPermissions(this, code, permission, rationale);
                    }


                }


                break;
        }
    }

    /**
     * Downloads the CSV export, saves it as time plus ".csv" and opens it. time is taken once,
     * before the request, so the saved file and the file opened later share one name; for example,
     * time "123456" gives "123456.csv" in both places.
     */
    public void exportTransactionsToCsv() {
        String time = String.valueOf(System.currentTimeMillis());
        AppUtils.showToast(getString(R.string.downloading_csv_files));
        ApiClient.getInstance().create(TransactionService.class).exportCsv().enqueue(new ApiCallback<ResponseContent>() {
            @Override
            public void onFailure(@NonNull HttpCall<ResponseContent> call, @NonNull Throwable t, String responseLang) {
                // On failure the responseLang text is shown as a toast and no file is written.
                AppUtils.showToast(responseLang);
            }

            @Override
            public void onSuccess(@NonNull HttpCall<ResponseContent> call, @NonNull HttpResponse<ResponseContent> response, @NonNull String responseLang) {
                ResponseContent body = response.body;
                if (body != null) {


                    try {
                        // Any exception while writing shows a snackbar and returns, so no intent
                        // is built for a file that was not saved.
                        FileUtils.writeResponseBody(body, BundleKeys.DOWNLOAD_DIRECTORY, time + ".csv");
                    } catch (Exception e) {

                        AppUtils.showSnackbar(binding.v, getString(R.string.download_ticket_failed));
                        return;
                    }

                    // Open the saved file in a CSV viewer, or offer to share it when none is installed
                    FragmentActivity activity = T();
                    // If T() returns null, the method stops after saving, since both intents need
                    // the activity for the package name and to be started.
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The path is rebuilt from AppUtils.getStoragePath(200) plus the same name; it
                    // must point to the directory that writeResponseBody wrote into, or the viewer
                    // is given a file that does not exist.
                    File directory = new File(AppUtils.getStoragePath(200));
                    File file = new File(directory, StringBuilderFactory.concat(time, ".csv"));
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // On API 24 and above the URI comes from FileProvider.b with authority
                    // packageName + ".fileprovider" and read access is granted; below that, a file
                    // URI from Uri.fromFile is used.
                    if (sdkVersion >= 24) {
                        intent.setDataAndType(FileProvider.b(activity, file, activity.getPackageName() + ".fileprovider"),
                                "text/csv");
                        // 1 = FLAG_GRANT_READ_URI_PERMISSION
                        intent.setFlags(1);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(AppUtils.getStoragePath(200) + "/", StringBuilderFactory.concat(time, ".csv"))),
                                "text/csv");
                    }
                    // resolveActivityInfo returns null when no activity matches this intent, and
                    // that is what selects the ACTION_SEND path below, which uses the same per-API
                    // URI rules.
                    if (intent.resolveActivityInfo(activity.getPackageManager(), 0) != null) {
                        activity.startActivity(intent);
                    } else {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setType("text/csv");
                        if (sdkVersion >= 24) {
                            String authority = activity.getPackageName() + ".fileprovider";
                            shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.b(activity,
                                    new File(AppUtils.getStoragePath(200) + "/", StringBuilderFactory.concat(time, ".csv")), authority));
                            shareIntent.setFlags(1);
                        } else {
                            shareIntent.putExtra("android.intent.extra.STREAM",
                                    Uri.fromFile(new File(AppUtils.getStoragePath(200) + "/", StringBuilderFactory.concat(time, ".csv"))));
                        }
                        activity.startActivity(shareIntent);
                    }


                } else {
                    // A successful call with a null body is reported like a failure, through the
                    // responseLang toast.
                    AppUtils.showToast(responseLang);
                }

            }
        });
    }

    /**
     * Switches between two states. When not logged in, it fills the empty state with the login
     * title, text, button label and image, and hides the header, list, export button and loading
     * indicator. When logged in, it hides the empty state and shows those four views, with loading
     * visible until the first page arrives.
     */
    public void showLoginPrompt(boolean isLogged) {
        EmptyStateTripBinding emptyStateTripBinding = binding.emptyState;
        String titleEmptyState = getString(R.string.please_login_or_register);
        String description = getString(R.string.transaction_empty_state_login);
        String buttonText = getString(R.string.login_sing_up);
        Object drawable = R.drawable.empty_state_trip_tour;

        if (!isLogged) {

            String title = titleEmptyState;
            emptyStateTripBinding.titleText.setText(title);
            emptyStateTripBinding.descriptionText.setText(description);
            emptyStateTripBinding.ctaButton.setText(buttonText);

            Integer imageDrawable = (Integer) drawable;
            if (imageDrawable != null) {
                int id = imageDrawable;
                emptyStateTripBinding.image.setImageResource(id);


            }
            emptyStateTripBinding.container.setVisibility(View.VISIBLE);

        } else {
            emptyStateTripBinding.container.setVisibility(View.GONE);
        }


        if (isLogged) {
            binding.header.setVisibility(View.VISIBLE);
            binding.listLayout.content.setVisibility(View.VISIBLE);
            binding.exportCsv.setVisibility(View.VISIBLE);
            binding.loading.setVisibility(View.VISIBLE);

        } else {
            binding.header.setVisibility(View.GONE);
            binding.listLayout.content.setVisibility(View.GONE);
            binding.exportCsv.setVisibility(View.GONE);
            binding.loading.setVisibility(View.GONE);
        }


    }

    /**
     * Compares an old list with a new one: e and d return the old and new sizes, a compares whole
     * items with equals, and b matches items on creation time alone.
     */
    public final class TransactionDiffCallback extends DiffUtil.Callback {
        public final List<TransactionDataItem> oldList;
        public final List<TransactionDataItem> newList;


        public TransactionDiffCallback(ArrayList<TransactionDataItem> flightDataList, List<TransactionDataItem> nextPageData) {
            this.oldList = flightDataList;
            this.newList = nextPageData;
        }

        @Override
        public int e() {
            return oldList.size();
        }

        @Override
        public int d() {
            return newList.size();
        }

        @Override
        public boolean a(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean b(int oldItemPosition, int newItemPosition) {
            // Two distinct items with equal creation times count as a match here; getCreationTime
            // must be non-null for every old item.
            return oldList.get(oldItemPosition).getCreationTime().equals(newList.get(newItemPosition).getCreationTime());
        }


    }

    @Override
    public void z0() {
        // super.z0() runs first, then the visit is recorded as
        // ScreenTracker.Screen.USER_TRANSACTIONS.
        super.z0();
        ScreenTracker.track(ScreenTracker.Screen.USER_TRANSACTIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {

        // requestCode is used as an index into PermissionId.values(), so a code outside that range
        // throws ArrayIndexOutOfBoundsException.
        switch (PermissionId.values()[requestCode]) {
            case STORAGE:
                // An empty grantResult, as when the request is cancelled, counts as a denial; only
                // the first entry decides.
                if (grantResult.length != 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    exportTransactionsToCsv();
                } else {


                    // On denial the storage rationale toast is shown and no export runs.
                    AppUtils.showToast(getString(R.string.rationale_meesage_access_storge));


                }
                break;
            default:
                break;
        }
    }


}
