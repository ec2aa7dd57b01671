package ir.jalvetix.utils;

import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.internationalflight.model.Proposal;
import ir.jalvetix.internationalflight.model.SearchInternationalFlightRequest;

/**
 * The running booking's state as the checkout and after-payment screens read it: the international
 * flight search and the chosen proposal, the product, the order made, the bank's return data and
 * whether a refund went through.
 */
public class SessionUtils {

    private static String schemeData;
    private static boolean refundDone;

    public static SearchInternationalFlightRequest getSearchParams() {
        return SearchSession.getInternationalFlightSearch();
    }

    public static Proposal getFlightSelection() {
        return SearchSession.getSelectedProposal();
    }

    public static BusinessType getBusinessType() {
        return SearchSession.getBusinessType();
    }

    public static void saveOrderId(String orderId) {
        SessionHelper.setOrderId(orderId);
    }

    /** Records in the session which account it now belongs to (none when account is null). */
    public static void update(android.content.SharedPreferences session, android.accounts.Account account) {
        session.edit().putString("account", account == null ? null : account.name).apply();
    }

    /** The bank's return link of the last payment. */
    public static String getSchemeData() {
        return schemeData;
    }

    public static void setSchemeData(String data) {
        schemeData = data;
    }

    public static boolean isRefundDone() {
        return refundDone;
    }

    public static void setRefundDone(boolean done) {
        refundDone = done;
    }
}
