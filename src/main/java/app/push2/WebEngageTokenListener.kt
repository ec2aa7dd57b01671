/*
 * Takes the Firebase instance-ID token from the result, registers it with WebEngage as the push
 * registration ID, and then opts the current user into device push.
 */
package app.push2

import com.google.firebase.iid.InstanceIdResult
import com.webengage.sdk.android.WebEngage

internal object WebEngageTokenListener : (InstanceIdResult) -> Unit {
    override fun invoke(instanceIdResult: InstanceIdResult) {
        val token = instanceIdResult.let {
            it.token
        }

        WebEngage.get().let {
            it.setRegistrationID(token)
        }

        WebEngage.get().user().let {
            it.setDevicePushOptIn(true)
        }
    }
}
