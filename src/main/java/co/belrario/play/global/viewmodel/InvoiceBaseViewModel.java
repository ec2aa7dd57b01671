/*
 * Gathers the calls an invoice screen makes (credit lookup, applying and removing a discount code,
 * paying by bank, reading payment info and updating notifications) and forwards each to a
 * repository, returning its LiveData unchanged. It extends plain ViewModel and has only the
 * implicit no-argument constructor, so it holds no Application. The calls share no state beyond
 * the repository objects.
 */
package co.belrario.play.global.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import co.belrario.play.global.repository.DiscountRepository;
import co.belrario.play.global.repository.InvoiceRepository;
import co.belrario.play.global.repository.PaymentRepository;
import co.belrario.play.global.repository.UpdateNotificationRepository;
import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.global.model.UpdateNotificationModel;
import co.belrario.play.helper.credit.remote.model.CreditResponse;
import co.belrario.play.helper.retrofit.request.general.PaymentInfoRequest;
import co.belrario.play.helper.retrofit.request.notification.UpdateNotificationRequest;
import co.belrario.play.helper.retrofit.request.payment.PayByBankRequest;
import co.belrario.play.helper.retrofit.response.payment.PaymentInfoResponse;
import co.belrario.play.nationalflight.model.DiscountCodeResponse;
import co.belrario.play.nationalflight.model.RemoveDiscountResponse;
import co.belrario.play.nationalflight.model.ResponsePayByBank;

public class InvoiceBaseViewModel extends ViewModel {
    
    /**
     * These three are created with new, so each view model instance gets its own objects rather
     * than shared singletons.
     */
    private DiscountRepository discountRepository = new DiscountRepository();
    private PaymentRepository paymentRepository = new PaymentRepository();
    private InvoiceRepository invoiceRepository = new InvoiceRepository();

    /**
     * The result comes from the invoice repository's credit fetch and carries a CreditResponse.
     */
    public LiveData<DataWrapper<CreditResponse>> getInvoice() {
        return invoiceRepository.fetchCredit();
    }

    public LiveData<DataWrapper<DiscountCodeResponse>> applyDiscount(String discountCode, String orderId) {
        return discountRepository.applyDiscount(discountCode, orderId);
    }

    public LiveData<DataWrapper<RemoveDiscountResponse>> removeDiscount(String discountCode) {
        return discountRepository.removeDiscount(discountCode);
    }

    public LiveData<DataWrapper<ResponsePayByBank>> payByBank(String orderId, PayByBankRequest body) {
        return paymentRepository.payByBank(orderId, body);
    }

    public LiveData<DataWrapper<PaymentInfoResponse>> getPaymentInfo(String transactionId, PaymentInfoRequest request) {
        return paymentRepository.getPaymentInfo(transactionId, request);
    }

    public LiveData<DataWrapper<UpdateNotificationModel>> getUpdateNotification(String orderId, UpdateNotificationRequest body) {
        // The notification repository, by contrast, is a singleton looked up on every call rather
        // than stored in a field.
        return UpdateNotificationRepository.getInstance().updateNotification(orderId, body);
    }

}
