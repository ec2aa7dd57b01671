/*
 * Lets the user top up account credit: it fetches the current credit, shows it, may prefill an
 * amount, sends a charge request for the entered amount and opens a payment screen with the
 * returned bank URL. onCreate reads the totalPaidAmount extra, wires the views, then calls
 * initApplication, whose successful response stores the credit in SearchSession and calls
 * bindStepperViews. The charge button calls bindOneWayStepperViews, which on success calls
 * openBankPayment. The payment screen's answer returns through onActivityResult, where
 * parsePaymentResult fills the payment fields and a successful payment is passed back to this
 * activity's caller. Failures appear as snackbar-style messages, toasts or the tappable error
 * layout, and tapping that layout reruns the credit fetch.
 */
package co.belrario.play.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.global.enums.ServiceTagName;
import co.belrario.play.global.listener.ActivityListener;
import co.belrario.play.global.model.ChargeResponseModel;
import co.belrario.play.helper.model.user.credit.CreditResponse;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.request.login.ChargeRequest;
import co.belrario.play.helper.retrofit.service.ApiService;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import h.b_2;
import h.l;

import ir.jalvetix.R;

public class ChargeActivity extends BaseActivity implements View.OnClickListener, ActivityListener {
    /**
     * Difference between totalPaidAmount and the freshly fetched credit, computed in
     * bindStepperViews. It stays 0 when the extra is missing or empty, and 0 means nothing is
     * prefilled.
     */
    private long extraAmount = 0;
    private TextView creditText;
    private TextView firstPriceLabel, secondPriceLabel, thirdPriceLabel;
    private EditText chargeInput;
    /**
     * True only while the amount watcher rewrites the text itself, so the nested afterTextChanged
     * call caused by that setText returns at once instead of formatting again.
     */
    private boolean isFormatting;
    private RelativeLayout firstPriceLayout, secondPriceLayout, thirdPriceLayout;
    private Button chargeButton;
    private ImageView backButton;
    private RelativeLayout loadingLayout;
    private TextView errorText;
    private RelativeLayout errorLayout;
    private ImageView errorIcon;
    /**
     * Payment fields written by parsePaymentResult. A key missing from a result leaves the value
     * from an earlier result in place. isSuccessful picks the branch in onActivityResult, and
     * errorMessage feeds its failure toast.
     */
    private boolean isSuccessful = false;
    private boolean isIssueSuccessful = false;
    private String reserveNumber = "";
    private String referenceNumber = "";
    private String paidAmount = "";
    private String paymentResult = "";
    private String errorMessage = "";

    /**
     * Raw value of the totalPaidAmount intent extra. getStringExtra gives null when the extra is
     * absent, and bindStepperViews treats that like an empty string.
     */
    private String totalPaidAmount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);

        // Order matters: the views must be found before showOneWayStepper attaches listeners to
        // them, and totalPaidAmount must be read before the credit response calls
        // bindStepperViews.
        setupWindow();
        showTwoWayStepper();
        showOneWayStepper();

        // The credit is fetched again and the views bind only after a successful response, so
        // the placeholder -1 is never bound.
        initApplication();
    }


    /**
     * Looks up every view used by the activity. Every other method relies on these fields, so this
     * must run right after setContentView.
     */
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
        errorText = findViewById(R.id.error_message);
        errorIcon = findViewById(R.id.error_icon);
    }

    /**
     * Sends taps on the input, the three preset boxes, the charge button, the error layout and
     * back to onClick, then installs the editor-action listener and the formatting watcher on the
     * amount field.
     */
    private void showOneWayStepper() {
        chargeInput.setOnClickListener(this);
        firstPriceLayout.setOnClickListener(this);
        secondPriceLayout.setOnClickListener(this);
        thirdPriceLayout.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        addEditorActionListener(chargeInput);
        addAmountFormatter(chargeInput);
    }

    /**
     * Only reads the extra here. It is used later, once the credit arrives.
     */
    private void showTwoWayStepper() {
        totalPaidAmount = getIntent().getStringExtra("totalPaidAmount");
    }

    /**
     * Runs only after a successful credit fetch, so SearchSession holds the new credit.
     */
    private void bindStepperViews() {
        // The extra must be plain Latin digits, optionally signed, or parseLong throws
        // NumberFormatException. Example: a total of 5000000 with credit 1200000 gives extraAmount
        // 3800000.
        if (!TextUtils.isEmpty(totalPaidAmount))
            extraAmount = Long.parseLong(totalPaidAmount) - SearchSession.getCredit();

        // In order, these labels sit in the preset layouts that onClick fills with 3000000,
        // 2000000 and 1000000.
        firstPriceLabel.setText(NumberFormatter.localizeDigits("3"));
        secondPriceLabel.setText(NumberFormatter.localizeDigits("2"));
        thirdPriceLabel.setText(NumberFormatter.localizeDigits("1"));

        // Any nonzero difference prefills the input, including a negative one when the credit
        // exceeds the total. The setText also fires the amount formatter.
        if (extraAmount != 0)
            chargeInput.setText(String.valueOf(extraAmount));

        creditText.setText(buildCreditSpan(NumberFormatter.localizeDigits(String.valueOf(SearchSession.getCredit()))));
    }

    private void addAmountFormatter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips blank input, and skips the re-entrant call caused by this watcher's own
                // setText.
                if (isFormatting || chargeInput.getText().toString().trim().isEmpty())
                    return;

                // The flag must be raised before setText, because setText calls afterTextChanged
                // again synchronously; without it the watcher would recurse.
                isFormatting = true;
                // Commas are stripped before ViewUtils.formatAmount sees the text, then the result
                // is shown with localized digits.
                editText.setText(NumberFormatter.localizeDigits(ViewUtils.formatAmount(editText.getText().toString().trim().replace(",", ""))));
                // Replacing the text moves the cursor, so it is put back at the end and typing
                // continues after the last digit.
                editText.setSelection(editText.getText().toString().trim().length());
                isFormatting = false;
            }
        });
    }

    private void addEditorActionListener(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null) {

                    final int keyAction = event.getKeyCode();

                    switch (keyAction) {
                        default:
                            break;

                    }
                }

                return false;
            }
        });
    }

    /**
     * Builds the credit line as title, amount and a unit word joined by single spaces, with the
     * amount part coloured and bolded.
     */
    private SpannableString buildCreditSpan(String amount) {
        String text = String.format("%s %s %s", "\u0645\u06cc\u0632\u0627\u0646 \u0627\u0639\u062a\u0628\u0627\u0631 :", amount, "\u0631\u06cc\u0627\u0644");
        SpannableString sb = new SpannableString(text);

        // the amount starts right after the 14-character title and its space
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#00b8d4"));
        // Both spans start at 15 and end at amount.length() + 16. For a 7-character amount that is
        // 15 to 23.
        sb.setSpan(fcs, 15, amount.length() + 14 + 2, 0);

        StyleSpan b = new StyleSpan(Typeface.BOLD);
        sb.setSpan(b, 15, 14 + amount.length() + 2, 0);

        return sb;
    }


    /**
     * Opens ManagementSchemeActivity with the bank URL and two true flags. It uses
     * RequestCode.Credit's value as the request code, which onActivityResult checks to pick out
     * this payment.
     */
    private void openBankPayment(String bankUrl) {
        Intent intent = new Intent(ChargeActivity.this, ManagementSchemeActivity.class);
        intent.putExtra("bankUrl", bankUrl);
        intent.putExtra("isCharge", true);
        intent.putExtra("comeFomInvoice", true);
        startActivityForResult(intent, RequestCode.Credit.getValue());
    }

    /**
     * Reads a query-style string of key=value pairs joined by '&'. The whole string is lowercased
     * first, so keys match in any case and the stored values are lowercase too.
     */
    private void parsePaymentResult(String data) {
        String[] parts = data.toLowerCase().split("&");
        for (int index = 0; index < parts.length; index++) {
            // Pieces that do not split into exactly two parts are ignored. Examples are 'amount='
            // (the trailing empty string is dropped, leaving one part) and a value that contains
            // '='.
            if (parts[index].split("=").length == 2) {
                // amount
                // result
                // referencenumber
                // reservenumber
                // successful
                if (parts[index].contains("successful=") && !parts[index].contains("issuesuccessful=")) {
                    isSuccessful = Boolean.parseBoolean(parts[index].split("=")[1]);
                } else if (parts[index].contains("reservenumber=")) {
                    reserveNumber = parts[index].split("=")[1];
                } else if (parts[index].contains("referencenumber=")) {

                } else if (parts[index].contains("amount=")) {
                    paidAmount = parts[index].split("=")[1];
                } else if (parts[index].contains("result=")) {
                    paymentResult = parts[index].split("=")[1];
                } else if (parts[index].contains("issuesuccessful=")) {
                    isIssueSuccessful = Boolean.parseBoolean(parts[index].split("=")[1]);
                } else if (parts[index].contains("errormessage=")) {
                    errorMessage = parts[index].split("=")[1];
                }
            }
        }
    }

    /**
     * Sends the charge request for the typed amount and, on success, moves to the bank payment
     * screen.
     */
    private void bindOneWayStepperViews() {
        // The loader goes up before parsing, so every exit path below has to hide it again.
        ViewUtils.setLoading(loadingLayout, true);

        final ChargeRequest chargeRequest = new ChargeRequest();

        String data = NumberFormatter.toLatinDigits(chargeInput.getText().toString().trim().replace(",", ""));

        // Any parse failure, such as text that is not all digits, hides the loader and asks for an
        // amount without calling the server.
        try {
            chargeRequest.setAmount(Long.parseLong(data));
        } catch (Exception ex) {
            ViewUtils.setLoading(loadingLayout, false);
            ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.please_enter_your_desire_amount));
            return;
        }

        chargeRequest.setCallbackUrl(AppConstants.CALLBACK_URL + String.valueOf(200));

        RetrofitApi
                .getInstance()
                .createPrimaryService(ApiService.class)
                .chargeCredit(chargeRequest)
                .a(new ApiCallback<ChargeResponseModel>() {
                    @Override
                    public void onResponse(@NonNull b_2<ChargeResponseModel> call, @NonNull l<ChargeResponseModel> response, @Nullable String message) {
                        // The loader is hidden first on every response path.
                        ViewUtils.setLoading(loadingLayout, false);

                        if (response.e() == null)
                            ViewUtils.showMessage(findViewById(R.id.root), message);
                        else {
                            ChargeResponseModel chargeResponseModel = response.e();
                            if (chargeResponseModel.getSuccess()) {
                                openBankPayment(chargeResponseModel.getResult().getBankUrl());
                            } else {
                                // A refused charge shows the server's own error message when it
                                // has one, otherwise the generic false_service string.
                                String error;

                                if (chargeResponseModel.getError() != null && chargeResponseModel.getError().getMessage() != null)
                                    error = chargeResponseModel.getError().getMessage();
                                else
                                    error = getString(R.string.false_service);

                                ViewUtils.showMessage(findViewById(R.id.root), error);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull b_2<ChargeResponseModel> call, @NonNull Throwable throwable, @Nullable String message) {
                        ViewUtils.setLoading(loadingLayout, false);
                        ViewUtils.showMessage(findViewById(R.id.root), message);
                    }
                });
    }

    /**
     * Preset boxes only fill the input, and the formatter then reformats it. Charging needs the
     * separate button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_text_charge:
                break;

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
                // An empty input makes the charge button do nothing, so no request is sent.
                if (!chargeInput.getText().toString().trim().isEmpty())
                    bindOneWayStepperViews();
                break;

            case R.id.touch_back:
                finish();
                break;

            // Tapping the error layout reruns the credit fetch.
            case R.id.error_layout:
                initApplication();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loader is hidden for any activity that returns here, before the request code is
        // checked.
        loadingLayout.setVisibility(View.GONE);

        if (requestCode == RequestCode.Credit.getValue()) {
            if (resultCode == Activity.RESULT_OK) {
                // The payment screen's raw string is parsed in lowercase, but it is passed back to
                // this activity's caller unchanged.
                String result = data.getStringExtra("result");

                // Parse result model from bank result
                parsePaymentResult(result);

                if (isSuccessful) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", result);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else {
                    Toast.makeText(ChargeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(ChargeActivity.this, getString(R.string.payment_is_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the user's credit. On success it stores the credit in SearchSession and then binds
     * the views. Otherwise it shows the error layout, and tapping that layout calls this method
     * again.
     */
    private void initApplication() {
        ViewUtils.setLoading(loadingLayout, true);

        RetrofitApi
                .getInstance()
                .createPrimaryService(ApiService.class)
                .getUserCredit()
                .a(new ApiCallback<CreditResponse>() {
                    @Override
                    public void onResponse(@NonNull b_2<CreditResponse> call, @NonNull l<CreditResponse> response, @Nullable String message) {
                        ViewUtils.setLoading(loadingLayout, false);

                        if (response.e() == null)
                            ViewUtils.showError(errorLayout, errorIcon, errorText, R.drawable.ic_info_outline_black_24dp, message);
                        else {
                            CreditResponse creditResponse = response.e();

                            if (creditResponse.isSuccess()) {
                                SearchSession.setCredit(creditResponse.getResult().getCredit());
                                bindStepperViews();
                            } else {
                                // Unlike the charge request, this falls back to the callback's
                                // message, not a fixed string, when the server gives no error
                                // text.
                                String error;

                                if (creditResponse.getError() != null && creditResponse.getError().getMessage() != null)
                                    error = creditResponse.getError().getMessage();
                                else
                                    error = message;

                                ViewUtils.showError(errorLayout, errorIcon, errorText, R.drawable.ic_info_outline_black_24dp, error);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull b_2<CreditResponse> call, @NonNull Throwable throwable, @Nullable String message) {
                        ViewUtils.setLoading(loadingLayout, false);
                        ViewUtils.showError(errorLayout, errorIcon, errorText, R.drawable.ic_info_outline_black_24dp, message);
                    }
                });
    }

    @Override
    public void onServiceResponse(Object response, ServiceTagName serviceTagName) {

    }
}
