/*
 * Relays between the app and an external browser. On create it opens either a recaptcha page or a
 * bank URL in another app, or finishes at once. When a URL comes back through onNewIntent, it is
 * decoded, saved in SearchSession and parsed for a business type and payment fields, and a
 * successful payment logs an analytics event. bindStepperViews then routes to a result, a hotel
 * voucher or an after-bank screen and finishes. onResume also calls bindStepperViews, and the
 * resultHandled flag makes a second resume without a URL close the screen.
 */
package co.belrario.play.global.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.SubBusinessType;
import co.belrario.play.hotel.activity.HotelVoucherAfterBankActivity;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.SearchSession;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;

import java.net.URLDecoder;

public class ManagementSchemeActivity extends BaseActivity {

    private String returnUrl;
    private boolean resultHandled = false;
    private String reserveNumber = "";
    private String amount = "";
    private String paymentResult = "";
    private String errorMessage = "";
    private boolean isRecaptcha = false;
    private Intent resultIntent;
    private int businessTypeValue;
    private boolean isCharge = false;
    private boolean isSuccessful = false;
    private boolean isIssueSuccessful = false;
    private boolean isFromInvoice=false;
    private String bankUrl;
    private String dataString;
    private Uri uri;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_scheme);
        bankUrl=getIntent().getStringExtra("bankUrl");
        isCharge = getIntent().getBooleanExtra("isCharge", false);
        isRecaptcha = getIntent().getBooleanExtra("Recaptcha", false);
        dataString = getIntent().getDataString();
        isFromInvoice=getIntent().getBooleanExtra("comeFomInvoice",false);
        extras = getIntent().getExtras();

        if (isRecaptcha){
            // The continue parameter points back at the app scheme and carries RecaptchaValue,
            // which defaults to 0 when the extra is absent.
            uri = Uri.parse(AppConstants.RECAPTCHA_URL + "/?continue=" + AppConstants.APP_SCHEME+"://alibaba?authenticate="+String.valueOf(getIntent().getIntExtra("RecaptchaValue",0)));
            final Intent recaptchaIntent = new Intent(Intent.ACTION_VIEW, uri);
            recaptchaIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(recaptchaIntent);
            // Returning here skips the finish calls below, so the activity stays alive to receive
            // the returned URL.
            return;
        }
      else if (isFromInvoice){
          // Uri.parse throws on a null bankUrl, and startActivity throws when no app can open the
          // URL; both cases end in finish() instead of a crash.
          try {
              uri=Uri.parse(bankUrl);
              final Intent bankIntent=new Intent(Intent.ACTION_VIEW,uri);
              bankIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                      Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(bankIntent);

          } catch (Exception e) {
              finish();
          }

      }
      else {
          // With neither the recaptcha flow nor the invoice flow there is nothing to wait for, so
          // the activity closes at once.
          finish();
      }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Here the url will receive and other changes will do here
        returnUrl = intent.getDataString();
        setupWindow();
        bindStepperViews();
    }

    private void setupWindow() {
        // A recaptcha return with a non-empty URL skips all parsing, and bindStepperViews then
        // just finishes. In any flow, a null returnUrl makes URLDecoder.decode throw, and the
        // outer catch swallows that.
        if (!TextUtils.isEmpty(returnUrl) && isRecaptcha) {
            return;
        }

        try {
            // Decode escaped characters such as "&"
            returnUrl = URLDecoder.decode(returnUrl, "UTF-8");
            // The decoded URL is stored before parsing, so it is saved even if the parsing below
            // fails.
            SearchSession.setReturnUrl(returnUrl);
            try {
                // This runs before showOneWayStepper because the analytics event chosen there
                // reads businessTypeValue. If it throws, the field keeps its previous value, which
                // is 0 on a fresh instance.
                businessTypeValue=bindOneWayStepperViews();
            }catch (Exception e){
            }
            try {
                showOneWayStepper();
            }catch (Exception e){
                // parameters that fail to parse are ignored
            }
        } catch (Exception e) {
        }
    }

    private void showOneWayStepper() {
        // Matching on the lowercased URL makes the keys case-insensitive, but the captured values
        // such as the reserve number and error message are lowercased too.
        String returnParts = returnUrl.toLowerCase();
        // Parse url
        String[] returnExtras = returnParts.split("&");
        // Example: "successful=true&reservenumber=123&amount=5000" sets isSuccessful to true,
        // reserveNumber to "123" and amount to "5000".
        for (int i = 0; i < returnExtras.length; i++) {
            // Only segments with exactly one '=' are read. "a=" splits to a single element and
            // "a=b=c" to three, and both are skipped.
            if (returnExtras[i].split("=").length == 2) {
                // The checks use contains rather than an exact key match, so "successful=" would
                // also match "issuesuccessful=". That is why this check excludes it, and why
                // branch order decides which field a key lands in.
                if (returnExtras[i].contains("successful=") && !returnExtras[i].contains("issuesuccessful=")) {
                    // example : we want to get 'true' from 'successful=true'
                    isSuccessful = Boolean.parseBoolean(returnExtras[i].split("=")[1]);
                } else if (returnExtras[i].contains("reservenumber=")) {
                    // example : we want to get '123' from 'ReserveNumber=123'
                    reserveNumber = returnExtras[i].split("=")[1];
                } else if (!returnExtras[i].contains("referencenumber=")) {
                    // Segments containing "referencenumber=" never reach this point, so none of
                    // the checks below reads them.
                    if (returnExtras[i].contains("amount=")) {
                        // example : we want to get '123' from 'Amount=123'
                        amount = returnExtras[i].split("=")[1];
                    } else if (returnExtras[i].contains("result=")) {
                        // example : we want to get '123' from 'Result=123'
                        paymentResult = returnExtras[i].split("=")[1];
                    } else if (returnExtras[i].contains("issuesuccessful=")) {
                        // example : we want to get 'false' from 'issuesuccessful=false'
                        isIssueSuccessful = Boolean.parseBoolean(returnExtras[i].split("=")[1]);
                    } else if (returnExtras[i].contains("errormessage=")) {
                        // example : we want to get 'error' from 'errormessage=error'
                        errorMessage = returnExtras[i].split("=")[1];
                    }
                }
            }
        }

        // Only a successful payment logs an event; the other parsed fields are not sent with it.
        if (isSuccessful) {
            showTwoWayStepper();
        }
    }

    /**
     * Logs the successful bank payment event for the business type
     */
    private void showTwoWayStepper() {
        try {
            // A businessTypeValue of -1 or beyond the enum's length throws
            // ArrayIndexOutOfBoundsException. The exception is reported to Crashlytics and no
            // event is logged.
            BusinessType businessType = BusinessType.values()[businessTypeValue];
            AnalyticsHelper.logEvent(getPaymentEventName(businessType), (Bundle) null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private String getPaymentEventName(final BusinessType businessType) {
        switch (businessType) {
            case DomesticFlight:
                return "bank_payment_domestic_flight";

            case DomesticHotel:
                return "bank_payment_domestic_hotel";

            case DomesticBus:
                return "bank_payment_domestic_bus";

            case DomesticTrain:
                // The launching intent's sub business type separates train packages from plain
                // trains. valueOf throws on a name that is not a SubBusinessType, and
                // showTwoWayStepper catches that.
                Bundle b = getIntent().getExtras();

                if (b != null && !TextUtils.isEmpty(b.getString("sub_business_type_key")) &&
                        SubBusinessType.valueOf(b.getString("sub_business_type_key")) == SubBusinessType.TrainPackage) {
                    return "bank_payment_train_package";
                }

                return "bank_payment_domestic_train";

            case InternationalFlight:
                return "bank_payment_international_flight";

            // Any business type not listed above falls back to the generic event name.
            default:
                return "bank_payment_unknown";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check the returnUrl
        bindStepperViews();
    }

    private void bindStepperViews() {
        // Data validation check
        if (returnUrl != null) {
            if (isRecaptcha){
                finish();
            }
            else if (isCharge) {
                Intent intent = new Intent();
                intent.putExtra("result", returnUrl);
                setResult(RESULT_OK,intent);
            }
            else if (!isSuccessful) {
                // A failed payment returns RESULT_OK with an empty intent, so the caller receives
                // no payment details.
                setResult(RESULT_OK, new Intent());
            } else if (businessTypeValue == BusinessType.DomesticHotel.getValue()) {
                resultIntent = new Intent(this, HotelVoucherAfterBankActivity.class);
                resultIntent.putExtra("returnUrl", returnUrl)
                        .putExtra("isFromManagementSchemeActivity", true);
                startActivity(resultIntent);
            } else {
                // Every successful payment that is not a hotel goes here, with the launch extras
                // copied along.
                resultIntent = new Intent(this, AfterBankActivity.class);
                resultIntent.putExtra("returnUrl", returnUrl)
                        .putExtra("isFromManagementSchemeActivity", true);
                resultIntent.putExtras(extras);
                startActivity(resultIntent);
            }
            // Clearing the URL stops the onResume that follows onNewIntent from routing the same
            // result a second time.
            returnUrl = null;
            finish();
        }
        // The first call without a URL only sets the flag. A later one finishes, for example when
        // the user comes back from the browser without a redirect.
        if (resultHandled)
            finish();

        resultHandled = true;
    }

    private int bindOneWayStepperViews() {
        String returnParts = returnUrl.toLowerCase();

        String[] returnExtras = returnParts.split("&");
        // -1 means "not found". With no businesstype pair, the session's business type is used,
        // and the value stays -1 if that is null too. A non-numeric value makes parseInt throw,
        // which setupWindow catches.
        int businessTypeValue = -1;

        for (int i = 0; i < returnExtras.length; i++) {
            if (returnExtras[i].split("=").length == 2) {
                if (returnExtras[i].contains("businesstype=")) {
                    // example : we want to get '5' from 'BusinessType=5'
                    businessTypeValue = Integer.parseInt(returnExtras[i].split("=")[1]); // parse enum of BusinessType
                }
            }
        }

        if (businessTypeValue == -1 && SearchSession.getBusinessType() != null)
            businessTypeValue = SearchSession.getBusinessType().getValue();

        return businessTypeValue;
    }
}
