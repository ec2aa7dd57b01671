/*
 * Gathers the calls an invoice screen needs: a wallet lookup, applying or removing a discount
 * code, paying by credit, bank or account, and updating notifications. Each call is forwarded to a
 * repository and comes back as LiveData wrapping a DataWrapper. The class extends plain ViewModel
 * rather than AndroidViewModel, so it needs no Application and can be built through a no-argument
 * factory.
 */
package ir.jalvetix.global.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import ir.jalvetix.global.repository.WalletRepository;
import ir.jalvetix.global.repository.DiscountCodeRepository;
import ir.jalvetix.global.repository.PaymentRepository;
import ir.jalvetix.global.repository.UpdateNotificationRepository;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.global.model.UpdateNotificationModel;
import ir.jalvetix.helper.retrofit.response.credit.CreditResponse;
import ir.jalvetix.helper.service.api.model.ServiceInfoResponse;
import ir.jalvetix.helper.retrofit.model.payment.BankPaymentRequest;
import ir.jalvetix.helper.retrofit.model.notification.NotificationRequest;
import ir.jalvetix.nationalflight.model.DiscountCodeResponse;
import ir.jalvetix.nationalflight.model.RemoveDiscountResponse;
import ir.jalvetix.nationalflight.model.ResponsePayByAccount;
import ir.jalvetix.nationalflight.model.ResponsePayByBank;

/**
 * Base view model for invoice screens: discount codes, payment and notification updates.
 */

public class InvoiceBaseViewModel extends ViewModel {

    /**
     * These three repositories are created fresh for each view model instance rather than taken
     * from a shared getInstance, so any state they keep is not shared with other screens and ends
     * with this object.
     */
    private DiscountCodeRepository discountCodeRepository;
    private PaymentRepository      paymentRepository;
    private WalletRepository       walletRepository;

    public InvoiceBaseViewModel() {
        this.discountCodeRepository = new DiscountCodeRepository();
        this.paymentRepository = new PaymentRepository();
        this.walletRepository = new WalletRepository();
    }

    public LiveData<DataWrapper<ServiceInfoResponse>> loadWallet() {
        return walletRepository.loadWallet();
    }

    /**
     * Takes utm before InitId, the reverse of payByBank and updateNotification, which put InitId
     * first.
     */
    public LiveData<DataWrapper<DiscountCodeResponse>> applyDiscountCode(String utm, String InitId) {
        return discountCodeRepository.applyDiscountCode(utm, InitId);
    }

    public LiveData<DataWrapper<RemoveDiscountResponse>> removeDiscountCode(String InitId) {
        return discountCodeRepository.removeDiscountCode(InitId);
    }

    public LiveData<DataWrapper<CreditResponse>> payWithCredit(String InitId) {
        return paymentRepository.payWithCredit(InitId);
    }

    public LiveData<DataWrapper<ResponsePayByBank>> payByBank(String InitId, BankPaymentRequest bankPaymentRequest){
        return paymentRepository.payByBank(InitId, bankPaymentRequest);
    }

    public LiveData<DataWrapper<ResponsePayByAccount>> payByAccount(String initId) {
        return paymentRepository.payByAccount(initId);
    }

    /**
     * The notification repository is the one dependency here fetched as a singleton on each call
     * instead of held in a field.
     */
    public LiveData<DataWrapper<UpdateNotificationModel>> updateNotification(String InitId, NotificationRequest notificationRequest) {
        return UpdateNotificationRepository.getInstance().updateNotification(InitId, notificationRequest);
    }
}
