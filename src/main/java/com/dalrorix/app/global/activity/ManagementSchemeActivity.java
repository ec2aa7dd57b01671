/*
 * onCreate picks a mode from the extras: recaptcha or invoice payment opens an external URL, and
 * otherwise the activity forwards any incoming data to the home screen and finishes. The browser
 * later returns with a new intent. Its data string is URL-decoded, scanned for businessType and
 * successful pairs, and acted on in finishWithResult. onResume also calls finishWithResult, and
 * the finishedOnce flag makes the second resume without data close the activity.
 */
package com.dalrorix.app.global.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NetworkUtils;

import ir.jalvetix.R;

import java.net.URLDecoder;

/**
 * Opens a browser for recaptcha or bank payment and receives the outcome back through onNewIntent.
 * It then returns a result or opens AfterBankActivity; a return it did not start (the checkout's
 * bank page) goes on to the home.
 */
public class ManagementSchemeActivity extends BaseActivity {

    /**
     * Latest data string from onNewIntent, stored decoded. It is reset to null once handled so a
     * following onResume does not handle it again.
     */
    private String dataString;
    /**
     * Index into BusinessType.values(): -1 when no businessType pair is found, and it keeps 0 or
     * its last value if parsing throws.
     */
    private int businessTypeIndex;
    private Intent nextIntent;
    private Bundle extras;
    /**
     * Set on the first finishWithResult call; any later call finishes the activity.
     */
    private boolean finishedOnce = false;
    private boolean recaptcha = false;
    private boolean isCharge = false;
    private boolean paymentSuccessful = false;
    private String bankUrl;
    private boolean fromInvoice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_management_scheme);
        bankUrl = getIntent().getStringExtra("bankUrl");
        isCharge = getIntent().getBooleanExtra("isCharge", false);
        recaptcha = getIntent().getBooleanExtra("Recaptcha", false);
        fromInvoice = getIntent().getBooleanExtra("comeFomInvoice", false);
        extras = getIntent().getExtras();

        if (recaptcha) {
            int recaptchaValue = getIntent().getIntExtra("RecaptchaValue", 0);

            // The continue parameter carries this app's scheme with the recaptcha value as
            // authenticate, or 0 when that extra is absent.
            final Uri uri = Uri
                    .parse(AppConstants.baseUrl + "/?continue=" + AppConstants.scheme + "://alibaba?authenticate=" + recaptchaValue);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // CLEAR_TOP with SINGLE_TOP reuses an existing top instance instead of stacking a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        } else if (fromInvoice) {
            try {
                Uri uri = Uri.parse(bankUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception e) {
                finish();
            }
        } else {
            // The bank's return to the checkout (CALLBACK_BASE_URL + "order?orderData=…") goes on
            // to the home, whose graph opens the checkout with it.
            if (getIntent().getData() != null)
                startActivity(new Intent(this, HomepageActivity.class).setData(getIntent().getData())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dataString = intent.getDataString();

        parseDataString();
        finishWithResult();
    }

    private void parseDataString() {
        // A recaptcha return with data skips parsing; finishWithResult only needs dataString to be
        // non-null and then finishes.
        if (!TextUtils.isEmpty(dataString) && recaptcha) return;

        try {
            // Decoding first turns encoded separators into real ones, so "a%26successful%3Dtrue"
            // becomes "a&successful=true".
            dataString = URLDecoder.decode(dataString, "UTF-8");
            // the business type is needed by the payment event logged from parseSuccessFlag
            try {
                businessTypeIndex = parseBusinessType();
            } catch (Exception ignore) {
            }
            // Kept in its own try so a malformed businessType value does not stop the success flag
            // from being read.
            try {
                parseSuccessFlag();
            } catch (Exception ignore) {
            }

        } catch (Exception ignored) {
        }
    }

    private void parseSuccessFlag() {
        // Example: "orderid=5&businesstype=2&successful=true" sets paymentSuccessful to true. Only
        // pairs splitting into exactly two parts count, the issuesuccessful check stops
        // "issuesuccessful=" from matching, and a later matching pair overwrites an earlier one.
        String[] args = dataString.toLowerCase().split("&");
        for (int i = 0; i < args.length; i++) {
            if (args[i].split("=").length == 2 && args[i].contains("successful=") && !args[i].contains("issuesuccessful=")) {
                paymentSuccessful = Boolean.parseBoolean(args[i].split("=")[1]);
            }
        }
        if (paymentSuccessful)
            logPaymentEvent();
    }

    private void logPaymentEvent() {
        // An index of -1 or one out of range throws here; it is caught and logged, so the flow
        // continues.
        try {
            AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE
                    , eventName(BusinessType.values()[businessTypeIndex])
                    , null);
        } catch (Exception ex) {
            NetworkUtils.logException(ex);
        }
    }

    private String eventName(BusinessType businessType) {
        switch (businessType) {
            case DomesticFlight:
                return "bank_payment_domestic_flight";
            case DomesticTrain:
                return "bank_payment_domestic_train";
            case Hotel:
                return "bank_payment_hotel";
            case InternationalFlight:
                return "bank_payment_international_flight";
            case DomesticBus:
                return "bank_payment_domestic_bus";
            default:
                return "bank_payment_unknown";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        finishWithResult();
    }

    private void finishWithResult() {
        // Checked in order. Recaptcha just finishes. Charge returns the decoded string as
        // "result". An unsuccessful payment returns RESULT_OK with an empty intent. A success
        // opens AfterBankActivity with the original extras plus the decoded URL.
        if (this.dataString != null) {
            if (recaptcha) finish();
            else if (isCharge) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", this.dataString);
                setResult(RESULT_OK, returnIntent);
            } else if (!paymentSuccessful) {
                setResult(RESULT_OK, new Intent());
            } else {
                nextIntent = new Intent(ManagementSchemeActivity.this, AfterBankActivity.class);

                extras.putString("return_bank_url_key", dataString);
                nextIntent.putExtras(extras);
                startActivity(nextIntent);
            }
            // Cleared so the onResume that follows does not handle the same return twice.
            dataString = null;
            finish();
        }

        // The first call only sets the flag. The next call, such as returning from the browser
        // without a redirect, closes the screen.
        if (finishedOnce) finish();
        finishedOnce = true;

    }

    private int parseBusinessType() {
        // Same scan as the success flag, so "businesstype=3" gives 3. A non-numeric value makes
        // parseInt throw, which the caller catches, leaving the field as it was.
        String[] args = dataString.toLowerCase().split("&");
        int index = -1;
        for (int i = 0; i < args.length; i++) {
            if (args[i].split("=").length == 2 && args[i].contains("businesstype=")) {
                index = Integer.parseInt(args[i].split("=")[1]);
            }
        }
        return index;
    }
}
