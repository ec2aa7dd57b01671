/*
 * Answers the pending WebView geolocation prompt after the OS grant, allowing it without
 * remembering the choice, then clears the saved prompt state.
 */
package app.pwa

import com.dalrorix.app.pwa.PwaActivity

class GeolocationGrantHandler(
    private val activity: PwaActivity,
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        val controller = activity.webViewController
        controller.geoCallback!!.invoke(controller.currentUrl, true, false)
        controller.geoCallback = null
        controller.currentUrl = null
    }
}
