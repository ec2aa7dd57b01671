/*
 * Receives the password change result; ChangePasswordService passes null on failure.
 */
package ir.jalvetix.global.interfaces;

import ir.jalvetix.global.model.ResultChangePassword;

public interface ICallbackChangePassword {
    public void onCallbackChangePassword(ResultChangePassword resultChangePassword);
}
