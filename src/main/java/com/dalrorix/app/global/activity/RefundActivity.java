/*
 * Lets the user choose why a booking is being refunded and then hands that reason to a
 * RefundFragment. onCreate reads the product type and the isCharter flag from the intent extras. A
 * non-charter domestic flight gets a reason list from the splash configuration or from three
 * built-in reasons, and the next button pushes the fragment once a row has been picked through
 * onReasonSelected. Every other case hides the list and shows the fragment at once with the
 * personal reason. The extras bundle doubles as the fragment's arguments, and back handling reads
 * the fragment back stack depth and the RefundNavigationState flag, which onCreate clears first.
 */
package com.dalrorix.app.global.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.global.adapter.RefundReasonAdapter;
import com.dalrorix.app.global.listener.OnRefundReasonSelectedListener;
import com.dalrorix.app.global.enums.ProductType;
import com.dalrorix.app.global.fragment.RefundFragment;
import com.dalrorix.app.global.model.DomesticFlightRefundReasons;
import com.dalrorix.app.splash.ConfigureRepositoryLegacy;
import com.dalrorix.app.utils.RefundNavigationState;
import com.dalrorix.app.utils.UiUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1> صفحه ی انتخاب علت استرداد</h1>
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener, OnRefundReasonSelectedListener {
    private RecyclerView recyclerView;
    private TextView titleView, refundTitleView;
    private Button nextButton;
    private ImageView backButton;
    private ProductType productType;
    /**
     * Rows for the adapter; filled only by setupReasons, so it stays empty on the paths that skip
     * the list.
     */
    private List<DomesticFlightRefundReasons> reasons = new ArrayList<>();
    /**
     * Replaced by the intent extras in onCreate; initGlobalApplication adds refundReason and
     * isCharter to this same bundle and passes it on, so the fragment also sees every original
     * extra.
     */
    private Bundle args = new Bundle();
    /**
     * Stays null until a row is picked or the personal reason is set by default; onClick only
     * checks it while the back stack is empty.
     */
    private DomesticFlightRefundReasons selectedReason = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_api);
        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
        // Both the ProductType read below and initGlobalApplication use this bundle, so the intent
        // is expected to carry extras.
        args = getIntent().getExtras();
        bindViews();
        // The extra is used as an ordinal, not matched against getValue(): 2 gives Bus, a missing
        // key reads as 0 and gives DomesticFlight, and a number outside the constants throws
        // ArrayIndexOutOfBoundsException.
        productType = ProductType.values()[args.getInt("ProductType")];
        // Each flow starts with the flag off; onBackPressed consults it only when two entries are
        // on the back stack.
        RefundNavigationState.setFinishOnBack(false);

        if (productType == ProductType.DomesticFlight) {
            if (args.getBoolean("isCharter", false)) {
                selectedReason = DomesticFlightRefundReasons.getPersonalReason(this);
                hideViews();
                initGlobalApplication();
            } else {
                // The only branch that attaches click listeners, so the next and toolbar back
                // buttons respond only on this path.
                setupReasons();
                setListeners();
            }
        } else {
            hideViews();
            selectedReason = DomesticFlightRefundReasons.getPersonalReason(this);
            initGlobalApplication();
        }
    }

    /**
     * Shows the refund fragment with the selected reason
     */
    private void initGlobalApplication() {
        RefundFragment refundReasonFragment = new RefundFragment();
        // Overwrites any reason put by an earlier call, so each press of next sends the reason
        // selected at that moment.
        args.putParcelable("refundReason", selectedReason);
        // Read from the intent rather than from args, with false when the extra is absent.
        args.putBoolean("isCharter", getIntent().getBooleanExtra("isCharter", false));
        refundReasonFragment.setArguments(args);
        UiUtils.showFragment(this, refundReasonFragment, R.id.first_fragment);
    }

    /**
     *hide views
     */
    private void hideViews() {
        // The title and the toolbar back button stay visible; only the selection controls are
        // hidden.
        recyclerView.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        refundTitleView.setVisibility(View.GONE);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.rv);
        titleView = findViewById(R.id.title);
        nextButton = findViewById(R.id.next);
        backButton = findViewById(R.id.touch_back);
        refundTitleView = findViewById(R.id.title_refund);
    }

    /**
     * Retrieve refund reason according to productType from splashConfig and set it in recyclerView and then set layout manager
     */
    private void setupReasons() {
        if (productType == ProductType.DomesticFlight) {
            // A config list is used as given even if it is empty, which leaves nothing to pick;
            // the three fallback reasons are used only when the config or its list is null.
            if (ConfigureRepositoryLegacy.getInstance().getConfig() != null
                    && ConfigureRepositoryLegacy.getInstance().getConfig().getDomesticFlightRefundReasons() != null) {
                reasons.addAll(ConfigureRepositoryLegacy.getInstance().getConfig().getDomesticFlightRefundReasons());
            } else {
                reasons.add(DomesticFlightRefundReasons.getPersonalReason(this));
                reasons.add(DomesticFlightRefundReasons.getCancellationReason(this));
                reasons.add(DomesticFlightRefundReasons.getDelayReason(this));
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        RefundReasonAdapter adapter = new RefundReasonAdapter(reasons);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        titleView.setText(getString(R.string.refund_title));
        // Stays unclickable until onReasonSelected enables it.
        nextButton.setClickable(false);
    }

    /**
     * Stores the selected reason and enables the next button
     */
    @Override
    public void onReasonSelected(DomesticFlightRefundReasons reason) {
        selectedReason = reason;
        // The dark gray tint is applied once and is not reverted here, even when onClick later
        // makes the button unclickable again.
        ViewCompat.setBackgroundTintList(nextButton, ContextCompat.getColorStateList(this, R.color.dark_gray));
        nextButton.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // When getSupportFragmentManager().getBackStackEntryCount() returns 0, a reason is required. Without one, only a message is
                // shown.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    if (!(selectedReason != null)) {
                        UiUtils.showMessage(findViewById(R.id.root), getString(R.string.please_choose_reason));
                        return;
                    }
                }
                // When getSupportFragmentManager().getBackStackEntryCount() returns 2, the button is made unclickable before the fragment is
                // shown again.
                if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                    nextButton.setClickable(false);
                }
                // Reached with a reason chosen or with fragments already stacked; each call builds
                // a new RefundFragment from the current args.
                initGlobalApplication();
                break;
            case R.id.touch_back:
                // The toolbar back control always closes the screen, whatever getSupportFragmentManager().getBackStackEntryCount() returns.
                finish();
                break;
        }
    }

    /**
     * International flight and hotel close the screen on any back press; a charter domestic flight
     * finishes at depth 1 while a non-charter one takes the default there, and Invalid always
     * takes the default.
     */
    @Override
    public void onBackPressed() {
        // Train and bus finish when getSupportFragmentManager().getBackStackEntryCount() is 1. At 2, RefundNavigationState decides between
        // finish and normal back.
        if (productType == ProductType.Train) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
                return;
            }
            if ((getSupportFragmentManager().getBackStackEntryCount() == 2)) {
                if (RefundNavigationState.shouldFinishOnBack())
                    finish();
                else
                    super.onBackPressed();
            } else
                super.onBackPressed();

        } else if (productType == ProductType.DomesticFlight) {
            if (getIntent().getBooleanExtra("isCharter", false) && getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
                return;
            }
            if ((getSupportFragmentManager().getBackStackEntryCount() == 2)) {
                if (RefundNavigationState.shouldFinishOnBack())
                    finish();
                else
                    super.onBackPressed();
            } else
                super.onBackPressed();
        } else if (productType == ProductType.Bus) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
                return;
            }
            if ((getSupportFragmentManager().getBackStackEntryCount() == 2)) {
                if (RefundNavigationState.shouldFinishOnBack())
                    finish();
                else
                    super.onBackPressed();
            } else
                super.onBackPressed();

        } else if (productType == ProductType.InternationalFlight || productType == ProductType.InternationalHotel)
            finish();
        else
            super.onBackPressed();
    }

}
