/*
 * Shows a voice-search dialog. Each time show() runs, it asks VoiceRecognitionRepository for a
 * recognition for the stored business type and observes the reply under the given LifecycleOwner.
 * A success closes the dialog and passes a response that has a result to the subclass's onResult.
 * A failure keeps the dialog open with the error text.
 */
package ir.jalvetix.global.dialog;

import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.global.viewmodel.VoiceRecognitionRepository;
import ir.jalvetix.helper.retrofit.model.voice.VoiceRecognitionResponse;

/**
 * The voice search dialog of a product's search page: it sends the voice search for the product and
 * hands what was recognized to onResult; an error stays shown in the dialog.
 */
public abstract class BusinessTypeDialog extends Dialog {

    private final LifecycleOwner owner;
    private final BusinessType businessType;

    public BusinessTypeDialog(Context context, LifecycleOwner owner, BusinessType businessType) {
        super(context);
        this.owner = owner;
        this.businessType = businessType;
        // Window features must be requested before content is set, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.voice_recognition_dialog);
    }

    public abstract void onResult(VoiceRecognitionResponse response);

    @Override
    public void show() {
        super.show();
        final TextView message = (TextView) findViewById(R.id.voice_message);
        message.setText(R.string.voice_listening);
        // A new request and observation start on every show(), and the observation is tied to
        // owner rather than to the dialog.
        VoiceRecognitionRepository.getInstance().requestVoiceRecognition(businessType).observe(owner,
                new CallbackObserver<>(new ResultCallback<VoiceRecognitionResponse>() {
                    @Override
                    public void onSuccess(VoiceRecognitionResponse response) {
                        // Any success closes the dialog, but onResult runs only when both the
                        // response and its result are non-null.
                        dismiss();
                        if (response != null && response.getResult() != null)
                            onResult(response);
                    }

                    @Override
                    public void onError(Exception e, String error) {
                        // Falls back to the generic service error when no message came with the
                        // failure.
                        message.setText(error != null ? error : getContext().getString(R.string.error_message_service));
                    }
                }));
    }
}
