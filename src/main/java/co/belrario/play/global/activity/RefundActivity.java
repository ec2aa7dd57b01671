/*
 * Runs the refund flow for the product type given as an index in the ProductType extra. Domestic
 * non-charter flights first list reasons with a Next button. Every other case hides the list and
 * adds a ReasonFragment at once with the Personal reason. Each Next tap adds another
 * ReasonFragment from the shared arguments bundle. Back depends on the product type, the fragment
 * back stack depth and SearchSession's refund-done flag, which onCreate resets.
 */
package co.belrario.play.global.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.belrario.play.global.adapter.ReasonAdapter;
import co.belrario.play.global.enums.ProductType;
import co.belrario.play.global.enums.RefundReasonType;
import co.belrario.play.global.fragment.ReasonFragment;
import co.belrario.play.global.listener.ReasonSelectListener;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;

public class RefundActivity extends BaseActivity implements View.OnClickListener, ReasonSelectListener {
    private RecyclerView recyclerView;
    private TextView titleView , refundTitleView;
    private ReasonAdapter reasonAdapter;
    private Button nextButton;
    private ImageView backButton;
    private  ProductType productType;
    private ArrayList<String> reasons  =  new ArrayList<>();
    /**
     * The intent extras replace this in onCreate, and the same bundle is extended and handed to
     * every ReasonFragment.
     */
    private Bundle arguments =  new Bundle();
    /**
     * null means no reason has been picked yet; onClick refuses Next in that state while the back
     * stack is empty.
     */
    private  String selectedReason  = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_api);
        // getExtras can return null, and then the getInt below throws, so the launching intent
        // must carry ProductType.
        arguments =  getIntent().getExtras();
        // The views must be looked up before any of the branches below touch them.
        bindStepperViews();
        // The int is an index into values(), so 0 is the first declared ProductType.
        productType = ProductType.values()[arguments.getInt("ProductType")];
        // The flag is reset so that a refund finished on an earlier visit does not change Back
        // handling here.
        SearchSession.setRefundDone(false);

        // Only non-charter domestic flights let the user choose a reason; charters and all other
        // products go straight to the fragment with Personal.
        if (productType == ProductType.DomesticFlight ){
            if(arguments.getBoolean("isCharter", false)){
                selectedReason = RefundReasonType.Personal.name();
                showOneWayStepper();
                setupWindow();
            }
            else {
                bindOneWayStepperViews();
                showTwoWayStepper();
            }
        }
        else {
                    showOneWayStepper();
                    selectedReason = RefundReasonType.Personal.name();
                    setupWindow();
        }
    }

    private void setupWindow() {
        ReasonFragment reasonFragment =  new ReasonFragment();
        // Each call writes the latest selectedReason and the charter flag into the shared bundle,
        // so every new fragment sees the current choice.
        arguments.putString("refundReason" , selectedReason);
        arguments.putBoolean("isCharter" , getIntent().getBooleanExtra("isCharter" , false));
        reasonFragment.setArguments(arguments);
        ViewUtils.addFragment(this, reasonFragment, R.id.first_fragment);
    }

    private void showOneWayStepper() {
        recyclerView.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        refundTitleView.setVisibility(View.GONE);
    }

    private void showTwoWayStepper() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void bindStepperViews() {
        recyclerView =  (RecyclerView) findViewById(R.id.rv);
        titleView = (TextView) findViewById(R.id.title);
        nextButton = (Button) findViewById(R.id.next);
        backButton = (ImageView) findViewById(R.id.touch_back);
        refundTitleView = (TextView) findViewById(R.id.title_refund);

    }

    private void bindOneWayStepperViews() {
        // The list follows the product type: three reasons for domestic flights, two for buses,
        // none otherwise.
        if (productType == ProductType.DomesticFlight ){
            reasons.add(getString(R.string.first_reason_refund));
            reasons.add(getString(R.string.second_reason_refund));
            reasons.add(getString(R.string.third_reason_refund));
        }
        else if (productType == ProductType.Bus){
            reasons.add(getString(R.string.person_reason));
            reasons.add(getString(R.string.cancellaction_with_provider));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this ,LinearLayoutManager.VERTICAL ,false));
        reasonAdapter =  new ReasonAdapter(reasons);
        reasonAdapter.setListener(this);
        recyclerView.setAdapter(reasonAdapter);
        recyclerView.setHasFixedSize(true);
        titleView.setText(getString(R.string.refund_title));
        // Next stays unclickable until onReasonSelected enables it.
        nextButton.setClickable(false);
    }

    @Override
    public void onReasonSelected(int pos) {
        if (productType == ProductType.DomesticFlight) {
            // The list position indexes RefundReasonType, so the three flight reasons must line up
            // with its first three constants. Other products keep the selectedReason they already
            // had.
            selectedReason = RefundReasonType.values()[pos].name();
        }
        nextButton.setBackgroundResource(R.drawable.rec_blue);
        nextButton.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.next:
                // With no reason and an empty back stack, Next only shows a prompt. Once a
                // fragment is on the stack, a tap goes on even when no reason is set.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0 && selectedReason==null)
                   ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.please_choose_reason));
                else{
                    // When the back stack already holds two entries, Next is made unclickable
                    // before one more fragment is added.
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
        // Train, bus and domestic flight share one pattern. Depth 1 closes the screen, for flights
        // only when charter. Depth 2 closes it if the refund is done and otherwise pops one entry.
        // Any other depth uses the default Back.
        if (productType == ProductType.Train) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1){
                    finish();
            }
            else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                if (SearchSession.isRefundDone()) {
                    finish();
                } else {
                    super.onBackPressed();
                }
            }
           else  super.onBackPressed();
        }
       else if (productType == ProductType.DomesticFlight){
            if (getIntent().getBooleanExtra("isCharter" , false) && getSupportFragmentManager().getBackStackEntryCount() ==1){
                finish();
                return;
            }
            if(getSupportFragmentManager().getBackStackEntryCount()==2){
                if (SearchSession.isRefundDone()) {
                    finish();
                } else {
                    super.onBackPressed();
                }
            }
            else  super.onBackPressed();
        }
        else if(productType ==ProductType.Bus) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
               finish();
            }
            else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                if (SearchSession.isRefundDone()) {
                    finish();
                } else {
                    super.onBackPressed();
                }
            }
            else  super.onBackPressed();

        }
        else if (productType == ProductType.InternationalFlight || productType ==ProductType.InternationalHotel) {
            // International flights and hotels always close on Back, whatever the stack depth.
            finish();
        }
        else  super.onBackPressed();

    }

}
