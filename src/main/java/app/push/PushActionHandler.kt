/*
 * Handles push notification callbacks by opening web links from tapped notifications or their
 * buttons and leaving other events untouched. Both click callbacks resolve a call-to-action and
 * pass it to one helper, whose boolean result reports whether the click was handled.
 */
package app.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.webengage.sdk.android.actions.render.CallToAction
import com.webengage.sdk.android.actions.render.PushNotificationData
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks

class PushActionHandler : PushNotificationCallbacks {

    companion object {
        private fun openCallToAction(context: Context?, action: CallToAction?): Boolean {
            // Only prime actions with a non-null target are opened; anything else is reported as
            // not handled.
            if (action == null || !action.isPrimeAction) return false
            if (action.action == null) return false

            when (action.type) {
                CallToAction.TYPE.LINK ->
                    if (action.action.startsWith("http")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action.action))
                        // The flag is needed because the context passed in may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context!!.startActivity(intent)
                        return true
                    }

                else -> {}
            }

            return false
        }
    }

    override fun onPushNotificationReceived(context: Context?, notificationData: PushNotificationData): PushNotificationData {
        return notificationData
    }

    override fun onPushNotificationShown(context: Context?, notificationData: PushNotificationData?) {
    }

    override fun onPushNotificationClicked(context: Context, notificationData: PushNotificationData?): Boolean {
        return openCallToAction(context, notificationData?.primeCallToAction)
    }

    override fun onPushNotificationDismissed(context: Context?, notificationData: PushNotificationData?) {
    }

    override fun onPushNotificationActionClicked(context: Context, notificationData: PushNotificationData?, ctaId: String?): Boolean {
        // Null notification data gives a null action, so the result is false.
        return openCallToAction(context, notificationData?.getCallToActionById(ctaId))
    }

}
