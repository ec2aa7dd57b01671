/*
 * Shows a screen of tours as a horizontal, snapping card list and tour categories as a two-column
 * grid, both filled from one view-model request. onCreateView measures the screen and builds both
 * adapters first. onActivityCreated then creates the view model and starts the load, so the
 * adapters exist before any data arrives. The loading spinner, the error layout with its retry
 * button and the content views are toggled around that request. Every item, detail or link click
 * goes through openLink, which opens the link in a web view through the activity's navigation
 * host.
 */
package com.dalrorix.app.tour.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.dalrorix.app.deeplink.DeepLinkNavigator;
import com.dalrorix.app.deeplink.LoyaltyRouteBuilder;
import com.dalrorix.app.databinding.TourMainBinding;
import com.dalrorix.app.global.callback.ResultCallback;
import com.dalrorix.app.global.repository.enums.LinkOpenType;
import com.dalrorix.app.global.observer.CallbackObserver;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.helper.retrofit.model.tour.TourDataResponse;
import com.dalrorix.app.helper.retrofit.model.tour.TourResponse;
import com.dalrorix.app.tour.adapter.TourCategoryAdapter;
import com.dalrorix.app.tour.adapter.TourListAdapter;
import com.dalrorix.app.tour.listener.TourItemListener;
import com.dalrorix.app.tour.listener.TourLinkListener;
import com.dalrorix.app.tour.viewmodel.TourViewModel;
import com.dalrorix.app.utils.ViewUtils;

import dalrorix.calendar.screen.ScreenMeasures;

public class TourMainFragment extends Fragment implements TourItemListener, TourLinkListener {
    private TourMainBinding binding;
    /**
     * Filled in onCreateView and read by setupRecyclerViews to size the list items, so it must be
     * measured before the adapters are built.
     */
    private DisplayMetrics metrics = new DisplayMetrics();
    private TourViewModel viewModel;
    /**
     * Kept on the fragment and created only when null, so a recreated view reuses the same
     * instance.
     */
    private SnapHelper snapHelper;
    private TourListAdapter tourAdapter;
    private TourCategoryAdapter categoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before setupRecyclerViews, because widthPixels is still zero until this call
        // fills the metrics.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        binding = DataBindingUtil.inflate(inflater, ir.jalvetix.R.layout.fragment_tour_main, container, false);
        (binding).setFragment(this);

        // toolbar height grows by the status bar height
        binding.toolbarLayout.toolbarContainer.getLayoutParams().height = ScreenMeasures.INSTANCE.getStatusBarHeight(requireContext()) + ViewUtils.dpToPx(56);

        // A banner dismissed once through hideBanner stays gone on every later view, because the
        // flag is stored in AppConfig.
        binding.bannerLayout.setVisibility(AppConfig.isTourBannerDismissed() ? View.GONE : View.VISIBLE);

        // The adapters must be in place before loadTourData, because showTourData writes straight
        // into them.
        setupRecyclerViews();
        bindClickListeners();
        setupBackButton(); // 👈 فعال‌سازی دکمه بازگشت

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model only exists from this point, so loadTourData can't be called any earlier.
        viewModel = ViewModelProviders.of(this).get(TourViewModel.class);

        loadTourData();
    }

    private void bindClickListeners() {
        binding.errorLayout.retryButton.setOnClickListener(this::onReloadClick);
    }

    private void onReloadClick(View view) {
        // The content is hidden first so that only the spinner shows while the data reloads.
        setContentVisible(false);
        loadTourData();
    }

    /**
     * Hiding the content also hides the banner, but showing it never brings the banner back. After
     * a retry the banner stays hidden for as long as this view lives.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            binding.toursTitle.setVisibility(View.VISIBLE);

            binding.toursRecycler.setVisibility(View.VISIBLE);

            binding.categoriesTitle.setVisibility(View.VISIBLE);
            binding.categoriesSubtitle.setVisibility(View.VISIBLE);
            binding.categoriesRecycler.setVisibility(View.VISIBLE);
        } else {
            binding.bannerLayout.setVisibility(View.GONE);
            binding.toursTitle.setVisibility(View.GONE);

            binding.toursRecycler.setVisibility(View.GONE);

            binding.categoriesTitle.setVisibility(View.GONE);
            binding.categoriesSubtitle.setVisibility(View.GONE);
            binding.categoriesRecycler.setVisibility(View.GONE);
        }
    }

    private void loadTourData() {
        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, true);

        // The observer is tied to the view lifecycle, so results that arrive after the view is
        // destroyed are not delivered.
        viewModel.getTourData().observe(getViewLifecycleOwner(), new CallbackObserver<>(new ResultCallback<TourResponse>() {
            @Override
            public void onSuccess(TourResponse result) {
                // The content becomes visible only when the server reports success. A failed reply
                // leaves the content as it was, which is hidden after a retry.
                if (result.isSuccess()) {
                    showTourData(result.getData());

                    setContentVisible(true);
                } else {
                    // Shows the server's error message when one is present and non-empty.
                    // Otherwise it falls back to the generic failed-connection text.
                    ViewUtils.showError(binding.errorLayout.retryButton, binding.errorLayout.errorIcon, binding.errorLayout.errorText, ir.jalvetix.R.drawable.ic_error_black_18dp,
                            result.getError() != null && !TextUtils.isEmpty(result.getError().getMessage()) ?
                                    result.getError().getMessage() :
                                    getString(ir.jalvetix.R.string.failed_connection));
                }

                ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, false);
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, false);

                ViewUtils.showError(binding.errorLayout.retryButton, binding.errorLayout.errorIcon, binding.errorLayout.errorText, ir.jalvetix.R.drawable.ic_error_black_18dp,
                        !TextUtils.isEmpty(errorMessage) ? errorMessage : getString(ir.jalvetix.R.string.failed_connection));
            }
        }));
    }

    private void setupRecyclerViews() {
        if (snapHelper == null) {
            snapHelper = new LinearSnapHelper();
        }

        // Tour
        binding.toursRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.toursRecycler.setHasFixedSize(true);
        binding.toursRecycler.setNestedScrollingEnabled(false);
        // Each tour card is the screen width minus 80 dp. On a 1080 px screen where 80 dp is 240
        // px, each card is 840 px wide.
        tourAdapter = new TourListAdapter((metrics.widthPixels) - ViewUtils.convertDpToPx(metrics, 80), "");
        tourAdapter.setListener(this);
        binding.toursRecycler.setAdapter(tourAdapter);
        // LinearSnapHelper settles the horizontal list so that the card nearest the centre lines
        // up after a fling.
        snapHelper.attachToRecyclerView(binding.toursRecycler);

        // Category
        binding.categoriesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.categoriesRecycler.setNestedScrollingEnabled(false);
        // Each grid cell is half the screen width minus 24 dp. On a 1080 px screen where 24 dp is
        // 72 px, that is 540 − 72 = 468 px.
        categoryAdapter = new TourCategoryAdapter((metrics.widthPixels / 2) - ViewUtils.convertDpToPx(metrics, 24));
        categoryAdapter.setListener(this);
        binding.categoriesRecycler.setAdapter(categoryAdapter);
    }

    private void showTourData(TourDataResponse result) {
        tourAdapter.setItems(result.getTourItems(), result.getTourDetails());
        categoryAdapter.setItems(result.getCategories());
    }

    /**
     * Saves the dismissal as well as hiding the view, so onCreateView keeps the banner hidden next
     * time.
     */
    public void hideBanner() {
        binding.bannerLayout.setVisibility(View.GONE);

        AppConfig.setTourBannerDismissed(true);
    }

    public String getTitle() {
        return getString(ir.jalvetix.R.string.tour);
    }

    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    // تنظیم listener روی دکمه
    private void setupBackButton() {
        binding.toolbarLayout.backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    public void onTourItemClick(TourDataResponse.TourItemModel item) {
        // All three listener callbacks feed into openLink, so every click opens its link the same
        // way.
        openLink(item.getLink());
    }

    @Override
    public void onTourDetailClick(TourDataResponse.TourDetailModel item) {
        openLink(item.getLink());
    }

    @Override
    public void onLinkClick(String link) {
        openLink(link);
    }

    private void openLink(String link) {
        // Without getActivity() there is nothing to navigate from, so the click is dropped.
        if (getActivity() == null) return;

        // The route always uses the WEBVIEW open type. The nav controller is looked up on the
        // activity's product_nav_host_fragment, not on this fragment.
        new DeepLinkNavigator(Navigation.findNavController(getActivity(), ir.jalvetix.R.id.product_nav_host_fragment), LoyaltyRouteBuilder.build(link, LinkOpenType.WEBVIEW)).navigate();
    }
}
