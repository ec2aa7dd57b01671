/*
 * Entry screen of the refund flow, keyed on the ProductType ordinal passed in the extras.
 * Non-charter domestic flights first show a list of reasons and enable Next once one is picked.
 * Every other case hides that list and adds a RefundReasonFragment straight away with the Personal
 * reason. Each Next press adds another RefundReasonFragment built from the shared arguments
 * bundle. Back handling uses the fragment back-stack count and the session's refund-done flag to
 * choose between finishing and popping.
 */
package ir.jalvetix.global.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.adapter.RefundReasonAdapter;
import ir.jalvetix.global.fragment.RefundReasonFragment;
import ir.jalvetix.global.enums.ProductType;
import ir.jalvetix.global.enums.RefundReasonType;
import ir.jalvetix.global.listener.RefundReasonListener;
import ir.jalvetix.utils.SessionUtils;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;

public class RefundActivity extends BaseActivity implements View.OnClickListener,
        RefundReasonListener {

    private RecyclerView reasonList;
    private TextView title, titleRefund;
    private RefundReasonAdapter reasonAdapter;
    private ArrayList<String> reasons;
    private Button nextButton;
    private ImageView backButton;
    private ProductType productType;
    private String refundReason;
    private Bundle arguments;

    public RefundActivity() {
        super();
        reasons = new ArrayList<>();
        // This bundle is replaced in onCreate by the intent's extras, which then also serve as
        // fragment arguments.
        arguments = new Bundle();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        arguments = getIntent().getExtras();
        setContentView(R.layout.activity_refund_api);
        // The views must be found before any of the show, hide or listener steps below.
        initApplication();
        // The extra is an ordinal index into ProductType, so a value out of range throws.
        productType = ProductType.values()[arguments.getInt("ProductType")];
        refundReason = null;
        // The refund-done flag is reset so that back handling in this flow starts from a fresh
        // state.
        SessionUtils.setRefundDone(false);
        if (productType == ProductType.DomesticFlight) {
            if (arguments.getBoolean("isCharter", false)) {
                // Charter flights skip the reason list and go straight to the fragment with the
                // Personal reason.
                refundReason = RefundReasonType.Personal.name();
                bindOneWayIcons();
                setupWindow();
            } else {
                // updateStepper reads productType, so it has to run after productType is assigned.
                updateStepper();
                bindTwoWayIcons();
            }
        } else {
            bindOneWayIcons();
            refundReason = RefundReasonType.Personal.name();
            setupWindow();
        }
    }

    private void setupWindow() {
        RefundReasonFragment reasonFragment = new RefundReasonFragment();
        // The same bundle is modified and passed on each call, so every fragment sees the latest
        // reason and charter flag.
        arguments.putString("refundReason", refundReason);
        arguments.putBoolean("isCharter", getIntent().getBooleanExtra("isCharter", false));
        reasonFragment.setArguments(arguments);
        ViewUtils.addFragment(this, reasonFragment, R.id.first_fragment);
    }

    private void bindOneWayIcons() {
        // The reason list, Next button and refund title are hidden whenever the picker step is
        // skipped.
        reasonList.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        titleRefund.setVisibility(View.GONE);
    }

    private void bindTwoWayIcons() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initApplication() {
        reasonList = findViewById(R.id.rv);
        title = findViewById(R.id.title);
        nextButton = findViewById(R.id.next);
        backButton = findViewById(R.id.touch_back);
        titleRefund = findViewById(R.id.title_refund);
    }

    private void updateStepper() {
        if (productType == ProductType.DomesticFlight) {
            reasons.add(getString(R.string.first_reason_refund));
            reasons.add(getString(R.string.second_reason_refund));
            reasons.add(getString(R.string.third_reason_refund));
        } else if (productType == ProductType.Bus) {
            reasons.add(getString(R.string.person_reason));
            reasons.add(getString(R.string.cancellaction_with_provider));
        }
        // The list uses a vertical, non-reversed layout.
        reasonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reasonAdapter = new RefundReasonAdapter(reasons);
        reasonAdapter.setListener(this);
        reasonList.setAdapter(reasonAdapter);
        reasonList.setHasFixedSize(true);
        title.setText(getString(R.string.refund_title));
        // Next stays inactive until isStepVisible reports a picked reason.
        nextButton.setClickable(false);
    }

    @Override
    public void isStepVisible(int position) {
        if (productType == ProductType.DomesticFlight)
            refundReason = RefundReasonType.values()[position].name();
        // Picking any reason turns Next blue and clickable.
        nextButton.setBackgroundResource(R.drawable.rec_blue);
        nextButton.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.next: {
                // With no fragment added yet, a reason is required. Without one, a snackbar is
                // shown and the break leaves the switch.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    if (refundReason == null) {
                        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.please_choose_reason));
                        break;
                    }
                }
                if (getSupportFragmentManager().getBackStackEntryCount() == 2)
                    nextButton.setClickable(false);
                setupWindow();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (productType == ProductType.Train) {
            // For trains, one entry means the first step, so back closes the screen. At two
            // entries it closes only once the refund is done; otherwise the top fragment is
            // popped.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                if (SessionUtils.isRefundDone())
                    finish();
                else
                    super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else if (productType == ProductType.DomesticFlight) {
            // A charter flight has no reason list under its first fragment, so one entry closes
            // the screen. Non-charter flights pop back, which from one entry returns to the list.
            if (getIntent().getBooleanExtra("isCharter", false) && getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                    if (SessionUtils.isRefundDone()) {
                        finish();
                    } else
                        super.onBackPressed();
                } else
                    super.onBackPressed();
            }
        } else if (productType == ProductType.Bus) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                if (SessionUtils.isRefundDone())
                    finish();
                else
                    super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else if (productType == ProductType.InternationalFlight) {
            // International flights always close the whole screen on back.
            finish();
        } else
            super.onBackPressed();
    }
}
