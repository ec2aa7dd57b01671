package com.dalrorix.app.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import com.dalrorix.app.homepage.HomepageActivity

/**
 * Opens an in-app link: the destination of the navigation graph that declares it, else (a screen of
 * the home) the home tries its other tabs' graphs, else whatever screen of the app (or the device)
 * handles the link.
 */
class DeepLinkNavigator(private val navController: NavController, private val deepLink: String) {

    /** Opens a destination of the graph with its arguments. */
    fun navigate(destination: Int, args: Bundle?) = navController.navigate(destination, args)

    fun navigate() {
        val uri = Uri.parse(deepLink)
        if (navController.graph.hasDeepLink(NavDeepLinkRequest.Builder.fromUri(uri).build())) {
            navController.navigate(uri)
        } else if (navController.context !is HomepageActivity || !DeepLinkEvents.post(deepLink)) {
            navController.context.startActivity(
                Intent(Intent.ACTION_VIEW, uri).setPackage(navController.context.packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
