/*
 * Lets the user top up account credit and hands the bank payment result back to the caller.
 * onCreate binds the views, reads the "totalPaidAmount" extra and fetches the current credit; once
 * the credit arrives it is stored in SearchSession and initApplication prefills the input with the
 * shortfall and shows the credit. The preset layouts or typing fill the input, and its watcher
 * reformats the text. The charge button posts the amount and opens the returned bank URL in
 * ManagementSchemeActivity for a result. onActivityResult parses that result into fields and, on a
 * successful payment, returns the raw result with RESULT_OK and finishes.
 */
package ir.jalvetix.global.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.global.enums.ServiceTagName;
import ir.jalvetix.global.listener.ServiceCallback;
import com.dalrorix.app.global.repository.model.ChargeResponseModel;
import ir.jalvetix.helper.service.api.model.ServiceInfoResponse;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.ApiService;
import com.dalrorix.app.helper.retrofit.model.charge.ChargeRequestModel;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

public class ChargeActivity extends BaseActivity implements View.OnClickListener, ServiceCallback {
    private Button chargeButton;
    private EditText chargeInput;
    private RelativeLayout firstPriceLayout, secondPriceLayout, thirdPriceLayout;
    private TextView firstPriceLabel, secondPriceLabel, thirdPriceLabel;
    private ImageView backButton;
    private TextView creditText;
    /**
     * Set while the watcher rewrites the input, because setText fires afterTextChanged again at
     * once; without it the reformatting would recurse.
     */
    private boolean isFormatting;
    private RelativeLayout loadingLayout, errorLayout;
    private ImageView errorIcon;
    private TextView errorMessageView;
    /**
     * Total paid amount minus the current credit, computed in initApplication; it stays 0 when no
     * total was passed, and then the input is left as it is.
     */
    private long remainingAmount = 0;
    /**
     * This and the next fields are filled by parsePaymentResult from the lowercased bank result;
     * they are not reset between results, so a key missing from a later result keeps its earlier
     * value.
     */
    private boolean paymentSuccessful = false;
    private boolean issueSuccessful = false;
    private String reserveNumber = "";
    private String referenceNumber = "";
    private String paidAmount = "";
    private String paymentResult = "";
    private String errorMessage = "";
    /**
     * Null when the launching intent lacks the extra; TextUtils.isEmpty in initApplication treats
     * null and empty alike.
     */
    private String totalPaidAmount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupWindow, because findViewById searches the content
        // view.
        setContentView(R.layout.activity_charge);

        setupWindow();
        // readExtras runs before the credit fetch so that initApplication, called from its
        // callback, sees totalPaidAmount.
        readExtras();
        bindOneWayIcons();
        // The credit is fetched afresh, and initApplication runs once it has arrived, so the
        // -1 that stands for a credit not yet told is never shown.
        clearCurrentActivity();
    }

    private void setupWindow() {
        creditText = findViewById(R.id.tvCredit);
        chargeInput = findViewById(R.id.edit_text_charge);
        firstPriceLayout = findViewById(R.id.relative_first_price);
        secondPriceLayout = findViewById(R.id.relative_second_price);
        thirdPriceLayout = findViewById(R.id.relative_third_price);
        chargeButton = findViewById(R.id.select_charge_btn);
        firstPriceLabel = findViewById(R.id.tv_first_top);
        secondPriceLabel = findViewById(R.id.tv_second_top);
        thirdPriceLabel = findViewById(R.id.tv_third_top);
        backButton = findViewById(R.id.touch_back);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        errorMessageView = findViewById(R.id.error_message);
        errorIcon = findViewById(R.id.error_icon);
    }

    private void bindOneWayIcons() {
        chargeInput.setOnClickListener(this);
        firstPriceLayout.setOnClickListener(this);
        secondPriceLayout.setOnClickListener(this);
        thirdPriceLayout.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The amount formatter is attached here, before initApplication or a preset writes the
        // input, so those writes are formatted too.
        setEditorActionListener(chargeInput);
        addAmountFormatter(chargeInput);
    }

    private void readExtras() {
        totalPaidAmount = getIntent().getStringExtra("totalPaidAmount");
    }

    /**
     * Worked example: totalPaidAmount "5000000" with a credit of 2000000 gives remainingAmount
     * 3000000, which is written into the input where the watcher formats it. A non-numeric total
     * makes Long.parseLong throw NumberFormatException.
     */
    private void initApplication() {
        if (!TextUtils.isEmpty(totalPaidAmount))
            remainingAmount = Long.parseLong(totalPaidAmount) - SearchSession.getUserCredit();
        // Each preset label shows the leading digit of the amount that onClick writes for that
        // layout: first 3000000, second 2000000, third 1000000.
        firstPriceLabel.setText(TextFormatter.localizeDigits("3"));
        secondPriceLabel.setText(TextFormatter.localizeDigits("2"));
        thirdPriceLabel.setText(TextFormatter.localizeDigits("1"));
        if (remainingAmount != 0)
            chargeInput.setText(String.valueOf(remainingAmount));
        creditText.setText(buildCreditSpan(TextFormatter.localizeDigits(String.valueOf(SearchSession.getUserCredit()))));
    }

    private void addAmountFormatter(final EditText input) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commas are stripped before ViewUtils.formatPrice so that text formatted by an
                // earlier pass is reformatted from bare digits; an empty input is left alone.
                if (!isFormatting && !chargeInput.getText().toString().trim().isEmpty()) {
                    isFormatting = true;
                    input.setText(TextFormatter.localizeDigits(ViewUtils.formatPrice(input.getText().toString().trim().replace(",", ""))));
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // new text to let typing continue.
                    input.setSelection(input.getText().toString().trim().length());
                    isFormatting = false;
                }
            }
        });
    }

    private void setEditorActionListener(final EditText editText) {

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false leaves the editor action to the system's default handling.
                if (keyEvent != null) {
                    int code = keyEvent.getKeyCode();
                }
                return false;
            }
        });
    }


    /**
     * Joins the label, the credit and the unit with spaces, then colours and bolds the credit.
     * Both spans start one past the label, skipping its space, and end at label length + credit
     * length + 2. For a label of length L and credit "12" that gives [L+1, L+4), which covers the
     * two digits and the space after them.
     */
    private SpannableString buildCreditSpan(String credit) {
        SpannableString fullText = new SpannableString(String.format("%s %s %s", "\u0645\u06cc\u0632\u0627\u0646 \u0627\u0639\u062a\u0628\u0627\u0631 :", credit, "\u0631\u06cc\u0627\u0644"));
        fullText.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8d4")), "\u0645\u06cc\u0632\u0627\u0646 \u0627\u0639\u062a\u0628\u0627\u0631 :".length() + 1, "\u0645\u06cc\u0632\u0627\u0646 \u0627\u0639\u062a\u0628\u0627\u0631 :".length() + credit.length() + 2, 0);
        fullText.setSpan(new StyleSpan(Typeface.BOLD), "\u0645\u06cc\u0632\u0627\u0646 \u0627\u0639\u062a\u0628\u0627\u0631 :".length() + 1, "\u0645\u06cc\u0632\u0627\u0646 \u0627\u0639\u062a\u0628\u0627\u0631 :".length() + credit.length() + 2, 0);
        return fullText;
    }


    /**
     * The bank page's result arrives in onActivityResult under RequestCode.Credit.
     */
    private void openBankPage(String bankUrl) {
        Intent intent = new Intent(this, ManagementSchemeActivity.class);
        intent.putExtra("bankUrl", bankUrl);
        intent.putExtra("isCharge", true);
        intent.putExtra("comeFomInvoice", true);
        startActivityForResult(intent, RequestCode.Credit.getValue());
    }

    /**
     * Splits the lowercased result on & into key=value pairs. A pair that splits into anything
     * other than two parts, such as one with an empty value or an extra =, is skipped. Example:
     * "Successful=true&ReserveNumber=AB12" sets paymentSuccessful to true and reserveNumber to
     * "ab12". Boolean.parseBoolean yields false for any value other than true.
     */
    private void parsePaymentResult(String result) {
        String[] items = result.toLowerCase().split("&");
        String[] elements;
        for (int i = 0; i < items.length; i++) {
            elements = items[i].split("=");
            if (elements.length == 2) {
                // The order of the checks matters: issuesuccessful= also contains successful=, so
                // it is excluded here and caught by its own later branch.
                if (items[i].contains("successful=") && !items[i].contains("issuesuccessful="))
                    paymentSuccessful = Boolean.parseBoolean(items[i].split("=")[1]);
                else if (items[i].contains("reservenumber="))
                    reserveNumber = items[i].split("=")[1];
                else if (items[i].contains("referencenumber=")) {
                    // the reference number is ignored
                } else if (items[i].contains("amount="))
                    paidAmount = items[i].split("=")[1];
                else if (items[i].contains("result="))
                    paymentResult = items[i].split("=")[1];
                else if (items[i].contains("issuesuccessful="))
                    issueSuccessful = Boolean.parseBoolean(items[i].split("=")[1]);
                else if (items[i].contains("errormessage="))
                    errorMessage = items[i].split("=")[1];
            }
        }
    }

    private void updateStepper() {
        ViewUtils.setVisible(loadingLayout, true);
        ChargeRequestModel request = new ChargeRequestModel();
        // Localized digits are normalized and commas removed before parsing; text that still fails
        // Long.parseLong hides the spinner and asks for an amount.
        String charge = TextFormatter.normalizeDigits(chargeInput.getText().toString().trim().replace(",", ""));
        try {
            request.setAmount(Long.parseLong(charge));
        } catch (Exception e) {
            ViewUtils.setVisible(loadingLayout, false);
            ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.please_enter_your_desire_amount));
            return;
        }
        request.setCallbackUrl(AppConfig.CALLBACK_URL + String.valueOf(200));
        // The request runs asynchronously, and both callbacks hide the spinner shown above.
        RetrofitApi.getInstance().createService(ApiService.class)
                .charge(request)
                .enqueue(new RetrofitCallback<ChargeResponseModel>() {
                    @Override
                    public void onResponse(Call<ChargeResponseModel> call, Response<ChargeResponseModel> response, String message) {
                        ViewUtils.setVisible(loadingLayout, false);
                        // With no response.body(), the message passed to the callback is shown
                        // instead.
                        if (response.body() == null) {
                            ViewUtils.showMessage(findViewById(R.id.root), message);
                        } else {
                            ChargeResponseModel responseModel = response.body();
                            // Only a successful response leads to the bank page; otherwise the
                            // service's error message is shown, falling back to the false_service
                            // string.
                            if (responseModel.getSuccess()) {
                                openBankPage(responseModel.getResult().getBankUrl());
                            } else {
                                String errorMessage = null;
                                if (responseModel.getError() != null && responseModel.getError().getMessage() != null)
                                    errorMessage = responseModel.getError().getMessage();
                                else
                                    errorMessage = getString(R.string.false_service);
                                ViewUtils.showMessage(findViewById(R.id.root), errorMessage);

                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<ChargeResponseModel> call, Throwable t, String message) {
                        ViewUtils.setVisible(loadingLayout, false);
                        ViewUtils.showMessage(findViewById(R.id.root), message);

                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Presets write bare digits, which the watcher then formats. The charge button ignores an
        // empty input, and other bad text is caught in updateStepper. Tapping the error layout
        // retries the credit fetch.
        switch (v.getId()) {
            case R.id.relative_first_price:
                chargeInput.setText("3000000");
                break;
            case R.id.relative_second_price:
                chargeInput.setText("2000000");
                break;
            case R.id.relative_third_price:
                chargeInput.setText("1000000");
                break;
            case R.id.select_charge_btn:
                if (!chargeInput.getText().toString().trim().isEmpty())
                    updateStepper();
                break;
            case R.id.touch_back:
                finish();
                break;
            case R.id.error_layout:
                clearCurrentActivity();
                break;
            default:
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The spinner is hidden for any returning request before the request code is checked.
        loadingLayout.setVisibility(View.GONE);
        if (requestCode == RequestCode.Credit.getValue()) {
            String result;
            if (resultCode == RESULT_OK) {
                // RESULT_OK is expected to come with data carrying a result string, since both are
                // dereferenced without checks.
                result = data.getStringExtra("result");
                parsePaymentResult(result);
                // On success the caller gets the result as received, not the lowercased copy used
                // for parsing. On failure the toast shows the parsed errormessage value, which is
                // lowercased.
                if (paymentSuccessful) {
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    setResult(RESULT_OK, intent);
                    finish();
                } else
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled bank page shows a failure toast; other result codes do nothing.
                Toast.makeText(this, getString(R.string.payment_is_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches the credit, stores it with SearchSession, then reruns initApplication so the
     * remainder and label use the new value. Errors fall back to the callback message when the
     * service gives none.
     */
    private void clearCurrentActivity() {
        ViewUtils.setVisible(loadingLayout, true);
        RetrofitApi.getInstance().createService(ApiService.class)
                .getServiceInfo()
                .enqueue(new RetrofitCallback<ServiceInfoResponse>() {
                    @Override
                    public void onResponse(Call<ServiceInfoResponse> call, Response<ServiceInfoResponse> response, String message) {
                        ViewUtils.setVisible(loadingLayout, false);
                        // A missing body or a failed service shows the error layout, and tapping
                        // it retries this fetch through onClick.
                        if (response.body() == null) {
                            ViewUtils.showError(errorLayout, errorIcon, errorMessageView, R.drawable.ic_info_outline_black_24dp, message);
                        } else {
                            ServiceInfoResponse serviceInfoResponse = response.body();
                            if (serviceInfoResponse.isSuccess()) {
                                SearchSession.setUserCredit(serviceInfoResponse.getResult().getCredit());
                                initApplication();
                            } else
                                ViewUtils.showError(errorLayout, errorIcon, errorMessageView, R.drawable.ic_info_outline_black_24dp, serviceInfoResponse.getError() != null && serviceInfoResponse.getError().getMessage() != null ? serviceInfoResponse.getError().getMessage() : message);
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceInfoResponse> call, Throwable t, String message) {
                        ViewUtils.setVisible(loadingLayout, false);
                        ViewUtils.showError(errorLayout, errorIcon, errorMessageView, R.drawable.ic_info_outline_black_24dp, message);

                    }
                });
    }

    /**
     * Nothing here responds to ServiceCallback; this screen's network results arrive through the
     * Retrofit callbacks.
     */
    @Override
    public void onServiceResponse(Object o, ServiceTagName serviceTagName) {

    }
}
