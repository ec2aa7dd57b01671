/*
 * Sends the user to an external browser and handles the deep link that comes back. onCreate opens
 * either a recaptcha page or the bank URL with SINGLE_TOP and CLEAR_TOP, or finishes at once when
 * neither applies. The returning link arrives in onNewIntent, where it is URL-decoded and split
 * into key=value fields for success, reserve number, amount and business type. initApplication
 * then sets a result or opens a voucher screen and finishes. It runs from both onNewIntent and
 * onResume, and the schemeData and resultHandled fields stop it from acting twice.
 */
package ir.jalvetix.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.SubBusinessType;
import ir.jalvetix.hotel.activity.HotelVoucherAfterBankActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.SessionUtils;

import java.net.URLDecoder;

public class ManagementSchemeActivity extends BaseActivity {

    /**
     * A result which get back from Bank
     */
    private String schemeData;
    private String reserveNumber = "";
    private String amount = "";
    private String errorMessage = "";
    private String paymentResult = "";
    private boolean resultHandled = false;
    private Intent schemeIntent;
    private boolean recaptchaRequired = false;
    private boolean isCharge = false;
    private boolean successful = false;
    private boolean issueSuccessful = false;
    private int businessType;
    private Bundle extras;

    private String dataString;
    private boolean fromInvoice = false;
    private Uri resultUri;
    private String bankUrl;

    public ManagementSchemeActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        setContentView(R.layout.activity_management_scheme);
        bankUrl = getIntent().getStringExtra("bankUrl");
        isCharge = getIntent().getBooleanExtra("isCharge", false);
        recaptchaRequired = getIntent().getBooleanExtra("Recaptcha", false);
        dataString = getIntent().getDataString();
        fromInvoice = getIntent().getBooleanExtra("comeFomInvoice", false);

        extras = getIntent().getExtras();
        if (recaptchaRequired) {
            // The continue parameter carries an app link plus the RecaptchaValue int extra, which
            // is 0 when absent.
            resultUri = Uri.parse(AppConfig.SITE_URL + "/?continue=iosapp://app.example?authenticate=" + String.valueOf(getIntent().getIntExtra("RecaptchaValue", 0)));
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, resultUri);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(browserIntent);
        } else if (fromInvoice) {
            try {
                // A null bankUrl makes Uri.parse throw, and a URL no app can open makes
                // startActivity throw; both cases fall to the catch and close the screen.
                resultUri = Uri.parse(bankUrl);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, resultUri);
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(browserIntent);

            } catch (Exception ignored) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        schemeData = intent.getDataString();
        setupWindow();
        initApplication();
    }

    private void setupWindow() {
        // Parsing is skipped only when recaptcha is required and link data is present; in the
        // recaptcha case initApplication just finishes. Any failure in a step is swallowed, and
        // the affected fields keep their previous values.
        if (TextUtils.isEmpty(schemeData) || !recaptchaRequired) {
            try {
                schemeData = URLDecoder.decode(schemeData, "UTF-8");
                // The decoded link is also stored in the session.
                SessionUtils.setSchemeData(schemeData);
                try {
                    businessType = updateStepper();
                } catch (Exception ignored) {
                }
                try {
                    bindOneWayIcons();
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void bindOneWayIcons() {
        // The link is lowercased, so stored values such as reserveNumber are lowercase too. The
        // first segment may still hold the scheme and path before its key, which the contains
        // checks tolerate.
        String[] result = schemeData.toLowerCase().split("&");
        for (int i = 0; i < result.length; i++) {
            // Only segments with exactly one key and one non-empty value are read. "a=" yields one
            // part and "a=b=c" yields three, so both are skipped.
            if (result[i].split("=").length == 2) {
                // Without the second check, "issuesuccessful=true" would also match "successful=".
                // Example: "successful=true&reservenumber=12&amount=500" sets successful to true,
                // reserveNumber to "12" and amount to "500".
                if (result[i].contains("successful=") && !result[i].contains("issuesuccessful=")) {
                    successful = Boolean.parseBoolean(result[i].split("=")[1]);
                } else if (result[i].contains("reservenumber=")) {
                    reserveNumber = result[i].split("=")[1];
                } else if (result[i].contains("referencenumber=")) {
                    // the reference number is not used
                } else if (result[i].contains("amount=")) {
                    amount = result[i].split("=")[1];
                } else if (result[i].contains("result=")) {
                    paymentResult = result[i].split("=")[1];
                } else if (result[i].contains("issuesuccessful=")) {
                    issueSuccessful = Boolean.parseBoolean(result[i].split("=")[1]);
                } else if (result[i].contains("errormessage=")) {
                    errorMessage = result[i].split("=")[1];
                }
            }
        }
        // The analytics event is logged only for a successful payment.
        if (successful)
            bindTwoWayIcons();
    }

    private void bindTwoWayIcons() {
        try {
            // businessType is used as an ordinal of BusinessType. A value of -1 or one past the
            // end throws, and the exception is reported to Crashlytics rather than crashing.
            AnalyticsHelper.logEvent(getPaymentEventName(BusinessType.values()[businessType]), null);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }

    }

    private String getPaymentEventName(BusinessType businessType) {
        switch (businessType) {
            case DomesticFlight:
                return "bank_payment_domestic_flight";
            case InternationalFlight:
                return "bank_payment_international_flight";
            case DomesticTrain:
                Bundle bundle = getIntent().getExtras();
                // A train purchase counts as a package only when the sub_business_type_key extra
                // names TrainPackage. An unknown name makes valueOf throw, which bindTwoWayIcons
                // catches.
                if (bundle != null && !TextUtils.isEmpty(bundle.getString("sub_business_type_key"))) {
                    SubBusinessType subBusinessType = SubBusinessType.valueOf(bundle.getString("sub_business_type_key"));
                    if (subBusinessType == SubBusinessType.TrainPackage)
                        return "bank_payment_train_package";
                }
                return "bank_payment_domestic_train";
            case DomesticBus:
                return "bank_payment_domestic_bus";
            case DomesticHotel:
                return "bank_payment_domestic_hotel";
            default:
                return "bank_payment_unknown";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initApplication();
    }

    private void initApplication() {
        // schemeData is non-null only after a deep link has arrived through onNewIntent.
        if (schemeData != null) {
            if (recaptchaRequired)
                finish();
            else if (isCharge) {
                Intent intent = new Intent();
                // Charge flows get the whole decoded link back under "result" and parse it
                // themselves.
                intent.putExtra("result", schemeData);
                setResult(Activity.RESULT_OK, intent);
            } else if (!successful) {
                // A failed payment returns RESULT_OK with an empty intent, so the caller has to
                // tell failure apart by that missing data.
                setResult(Activity.RESULT_OK, new Intent());
            } else if (businessType == BusinessType.DomesticHotel.getValue()) {
                schemeIntent = new Intent(this, HotelVoucherAfterBankActivity.class);
                schemeIntent.putExtra("returnUrl", schemeData).putExtra("isFromManagementSchemeActivity", true);
                startActivity(schemeIntent);
            } else {
                schemeIntent = new Intent(this, AfterBankActivity.class);
                schemeIntent.putExtra("returnUrl", schemeData).putExtra("isFromManagementSchemeActivity", true);
                // The non-hotel voucher screen also receives every extra this activity was started
                // with.
                schemeIntent.putExtras(extras);
                startActivity(schemeIntent);
            }
            // Clearing the data stops the onResume that follows onNewIntent from routing the same
            // link a second time.
            schemeData = null;
            finish();
        }
        // The first call with no data only sets the flag. A later resume without a link, such as
        // returning from the browser without one, finishes the screen.
        if (resultHandled)
            finish();
        resultHandled = true;
    }

    private int updateStepper() {

        // Holds -1 until a businesstype key is found.
        int IndexBusinessType = -1;
        String[] ArrayResult = schemeData.toLowerCase().split("&");
        for (int i = 0; i < ArrayResult.length; i++) {
            if (ArrayResult[i].split("=").length == 2) {
                if (ArrayResult[i].contains("businesstype=")) {
                    // A non-numeric value throws NumberFormatException, which setupWindow
                    // swallows, so businessType keeps its earlier value.
                    IndexBusinessType = Integer.parseInt(ArrayResult[i].split("=")[1]);
                }
            }
        }
        // When the link has no business type, the one stored in the session is used; if that is
        // also null, the result stays -1.
        if (IndexBusinessType == -1) {
            if (SessionUtils.getBusinessType() != null) {
                IndexBusinessType = SessionUtils.getBusinessType().getValue();
            }
        }
        return IndexBusinessType;
    }
}
