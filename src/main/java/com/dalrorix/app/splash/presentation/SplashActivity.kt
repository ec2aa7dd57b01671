/*
 * Runs the launch screen. On create it inflates the splash binding, asks the view model for splash
 * data, clears two saved boolean flags, shows the version name in converted digits and keeps the
 * messaging topic in step with the installed version. On Android 13 and later, setupViews waits
 * for the notification permission flow to report a result; on older versions it runs at once.
 * setupViews plays the logo and text animations, sends a campaign link to the view model or marks
 * the splash ready, and then schedules the circular reveal. The observer and listener classes are
 * given this activity, and its public methods lead to one of three outcomes: the error layout, an
 * alert dialog or PwaActivity, which also finishes the splash.
 */
package com.dalrorix.app.splash.presentation

import analytics.tracker.TrackerType
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewAnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.databinding.DataBindingUtil
import app.analytics2.EventTracker
import app.dialog.ButtonColor
import app.dialog.DialogButton
import app.dialog.TwoButtonDialog
import app.prefs.PrefsHolder
import com.dalrorix.app.global.activity.base.BaseActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.pwa.PwaActivity
import com.dalrorix.app.deeplink.CampaignLinkMatcher
import com.dalrorix.app.splash.domain.model.AlertPayload
import com.dalrorix.app.splash.domain.usecase.PwaLaunchUseCase
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Success
import ir.jalvetix.R
import java.util.Locale
import app.log.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent.inject
import app.permissions.LaunchRequestAction
import app.permissions.PermissionLauncher
import app.permissions.PermissionListeners
import app.permissions.PermissionResultCallback
import app.permissions.PermissionState
import app.permissions.PermissionsResultHandler
import app.startup.DeviceUtils
import app.startup.PersianDigits
import ui.webview.SplashBinding

class SplashActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Built only when the reveal starts, so it stays null until then.
     */
    var revealAnimator: Animator? = null
    var logoAnimatorSet: AnimatorSet? = null
    var textAnimatorSet: AnimatorSet? = null
    /**
     * Kept so onDestroy can cancel the delayed reveal; it stays null when the reveal view was
     * already attached.
     */
    var handler: Handler? = null
    /**
     * Set in onCreate, so every method that touches views must run after it.
     */
    lateinit var binding: SplashBinding

    /**
     * Scoped to this activity by Koin, so it is shared with the observer and listener objects that
     * receive this activity.
     */
    val splashViewModel: SplashViewModel by viewModel()

    /**
     * The error layout is shown in every case, but the text changes only in two cases. With a
     * network, a non-null message that is not one of the two network strings replaces the text.
     * Without a network, the no-network string is used. With a network and a null or network
     * message, the existing text is left as it is.
     */
    fun showError(message: String?) {
        binding.errorLayout.visibility = View.VISIBLE
        if (DeviceUtils.isNetworkAvailable(this)
            && message != null
            && !message.equals(getString(R.string.NonetMessage))
            && !message.equals(getString(R.string.failed_message_check_your_network))
        ) {
            binding.errorMessageText.text = message
        } else if (!DeviceUtils.isNetworkAvailable(this)) {
            binding.errorMessageText.setText(R.string.NonetMessage)
        }
    }

    /**
     * The intent's own data link always wins over the deep link fetched by the view model, so a
     * link the app was opened with never produces the alert.
     */
    fun checkDeeplinkAlert() {
        val dataStr = intent.dataString
        if (!dataStr.isNullOrBlank()) {
            openPwa(intent.dataString)
            return
        }

        val data = splashViewModel.deepLinkLiveData.value

        when (data) {
            // Nothing has been fetched yet. At this point the intent data is null or blank, so
            // that value is passed through unchanged.
            null -> openPwa(intent.dataString)
            is Success<*> -> {
                // The success payload is read as an AlertPayload; a Success with null data, or a
                // payload without a deepLink, goes straight to openPwa(null).
                val response = (splashViewModel.deepLinkLiveData.value as? Success<*>)?.data as AlertPayload?
                val deepLink = response?.deepLink ?: return openPwa(null)
                // The type check ignores case, so "Alert" and "ALERT" both match, but it needs at
                // least a title or a description. Otherwise the flow falls through to
                // openPwa(null).
                if (deepLink.type?.lowercase() == "alert" && (deepLink.title != null || deepLink.description != null)) {
                    var primaryButton: DialogButton? = null
                    val title = deepLink.title?.toString() ?: ""
                    val description = deepLink.description?.toString() ?: ""
                    deepLink.button?.let {
                        // A primary button is added only for a non-blank link, so a button with no
                        // link gives a dialog with just the close button.
                        if (!it.link.isNullOrBlank()) {
                            primaryButton = DialogButton(
                                it.text ?: "",
                                ButtonColor.BLUE,
                                OpenDeepLinkAction(this, it)
                            )
                        }
                    }
                    val alertDialog = TwoButtonDialog(
                        context = this@SplashActivity,
                        title = title,
                        description = description,
                        secondButton = DialogButton(
                            getString(R.string.close),
                            ButtonColor.BLUE,
                            CloseDialogAction(this)
                        ),
                        firstButton = primaryButton
                    )
                    alertDialog.show()
                    // Returns without calling openPwa, so the splash stays on screen behind the
                    // dialog until one of its button actions runs.
                    return
                }
                Logger.debug("@SD getSuccessDeeplink: ")
                openPwa(null)
            }
            is ErrorResource -> openPwa(null)
            else -> Unit
        }
    }

    fun startCircularReveal() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The reveal is centred on the screen. The start radius is 99 dp rounded to pixels: at
        // density 2.0 that is 99*2+0.5 = 198.5, which becomes 198 px. The end radius is half the
        // height plus 120 px: at a height of 1920 that is 960+120 = 1080 px.
        val circularReveal = ViewAnimationUtils.createCircularReveal(
            binding.revealView,
            displayMetrics.widthPixels / 2,
            displayMetrics.heightPixels / 2,
            (99 * GlobalApplication.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
            (displayMetrics.heightPixels / 2 + 120).toFloat()
        )
        revealAnimator = circularReveal.apply {
            addListener(RevealAnimatorListener(this@SplashActivity))
            duration = 500
        }
        // Made visible just before start, so the reveal view does not show fully before the
        // animation begins.
        binding.revealView.visibility = View.VISIBLE
        revealAnimator?.start()
    }

    fun scheduleReveal() {
        // createCircularReveal needs an attached view, so a detached view delays the call.
        if (binding.revealView.isAttachedToWindow) {
            startCircularReveal()
        } else {
            // The detached case uses two paths. A 2000 ms fallback is posted on the main looper,
            // and an attach listener is registered as well.
            handler = Handler(Looper.getMainLooper()).apply {
                postDelayed({
                    startCircularReveal()
                }, 2000)
            }
            binding.revealView.addOnAttachStateChangeListener(
                RevealAttachListener(this)
            )
        }
    }

    fun openPwa(url: String?) {
        // The launch use case runs synchronously and finishes before the intent is built.
        pwaLauncher.executeSync(Unit)
        val intent = Intent(this@SplashActivity, PwaActivity::class.java)
        // The url extra may be null, which the openPwa(null) calls rely on.
        intent.putExtra("url", url)
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle())
        // Finishing removes the splash, so the back button from PwaActivity does not return to it.
        finish()
    }

    private val pwaLauncher: PwaLaunchUseCase by inject<PwaLaunchUseCase>(PwaLaunchUseCase::class.java)

    fun sendReportEmail() {
        val supportEmail = "support@mail.example"
        val subject = getString(R.string.report_problem_android)
        val body = getString(R.string.email_body)
        val title = getString(R.string.email_send)
        val versionInfo = "Android-version-9.0.0"
        val intent = Intent(Intent.ACTION_SENDTO)
        // The address, subject and body are each percent-encoded, so spaces or non-ASCII text in
        // the strings keep the mailto query intact.
        intent.data = Uri.parse(
            "mailto:" + Uri.encode(supportEmail) +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(body)
        )
        // The HTML template puts versionInfo through its single %s into the small-font cell at the
        // bottom.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            Html.fromHtml(
                String.format(
                    "<table><tr><td>\u0628\u0627\u0633\u0644\u0627\u0645</td>\n<tr>\n<td>\n</td>\n</tr>\n<tr>\n<td>\u0634\u0631\u062d \u0645\u0648\u0636\u0648\u0639:</td>\n</tr>\n<tr>\n<td><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/></td>\n</tr>\n<tr>\n<td><font size='1'>%s</font></td>\n</tr>\n</tbody>\n</table>",
                    versionInfo
                )
            )
        )
        // The chooser is started from the application context, not the activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is required.
        GlobalApplication.appContext.startActivity(
            Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    override fun onDestroy() {
        // Drops the pending 2000 ms reveal, so startCircularReveal cannot run against a destroyed
        // activity.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    /**
     * These six are assigned only in setupViews, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logoScaleX: ObjectAnimator
    lateinit var logoScaleY: ObjectAnimator
    lateinit var fadeInFirst: ObjectAnimator
    lateinit var fadeInSecond: ObjectAnimator
    lateinit var fadeInThird: ObjectAnimator
    lateinit var fadeOutBackground: ObjectAnimator

    private fun setupViews() {
        logoScaleX = ObjectAnimator.ofFloat(binding.logoImage, "scaleX", 0f, 1f)
        logoScaleY = ObjectAnimator.ofFloat(binding.logoImage, "scaleY", 0f, 1f)
        fadeInFirst = ObjectAnimator.ofFloat(binding.backgroundView, "alpha", 0f, 1f)
        fadeInSecond = ObjectAnimator.ofFloat(binding.titleView, "alpha", 0f, 1f)
        fadeInThird = ObjectAnimator.ofFloat(binding.subtitleView, "alpha", 0f, 1f)
        fadeOutBackground = ObjectAnimator.ofFloat(binding.backgroundView, "alpha", 1f, 0f)

        // Both scale animators run together, so the logo grows from nothing to full size on both
        // axes over 500 ms.
        logoAnimatorSet = AnimatorSet().apply {
            playTogether(logoScaleX, logoScaleY)
            duration = 500
            interpolator = android.view.animation.AccelerateDecelerateInterpolator()
        }

        textAnimatorSet = AnimatorSet().apply {
            playTogether(fadeInFirst, fadeInSecond, fadeInThird)
            duration = 500
            startDelay = 200
        }

        logoAnimatorSet?.start()
        // Both sets start together. The text set's 200 ms delay means the fades run from 200 to
        // 700 ms, overlapping the logo's 0 to 500 ms.
        textAnimatorSet?.start()

        binding.reportButton.setOnClickListener {
            this@SplashActivity.sendReportEmail()
        }

        // This replaces the listener set in onCreate, because setupViews always runs after that
        // point.
        binding.actionButton.setOnClickListener(SplashClickListener(this, 1))

        // A missing data string becomes empty text, which goes to the non-campaign branch.
        val uriString = intent.dataString.orEmpty()
        if (CampaignLinkMatcher.isCampaignLink(uriString)) {
            splashViewModel.logDeepLinkAppsFlyer(uriString)
        } else {
            splashViewModel.splashReadyLiveData.value = true
        }


        // Called last, after the animations and the ready signal have started.
        scheduleReveal()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this@SplashActivity, R.layout.activity_splash)
        // The fetch starts right after the layout is set, before the permission flow, so its
        // results can arrive while the splash is still animating.
        splashViewModel.fetchSplashData()

        // These two flags are reset to false on every launch.
        PrefsHolder.get().edit().putBoolean("ReturnTrainSelected", false).apply()
        PrefsHolder.get().edit().putBoolean("DepartureSelected", false).apply()

        // Strips ".0000", then maps each ASCII digit through PersianDigits.persianDigits. For example,
        // "9.1.0000" becomes "9.1" in converted digits. A null version name shows empty text.
        binding.versionText.text = String.format(Locale.ENGLISH, "%s", DeviceUtils.getVersionName(this)
            ?.replace(".0000", "")
            ?.replace('0', PersianDigits.persianDigits[0])
            ?.replace('1', PersianDigits.persianDigits[1])
            ?.replace('2', PersianDigits.persianDigits[2])
            ?.replace('3', PersianDigits.persianDigits[3])
            ?.replace('4', PersianDigits.persianDigits[4])
            ?.replace('5', PersianDigits.persianDigits[5])
            ?.replace('6', PersianDigits.persianDigits[6])
            ?.replace('7', PersianDigits.persianDigits[7])
            ?.replace('8', PersianDigits.persianDigits[8])
            ?.replace('9', PersianDigits.persianDigits[9])
            ?: ""
        )

        splashViewModel.splashStateLiveData.observe(this, SplashStateObserver(this))

        // Keeps the messaging topic of the installed version subscribed and drops the older ones
        val messaging = FirebaseMessaging.getInstance()
        val savedVersion = PrefsHolder.get().getString("versionName", null)
        // A stored version triggers topic changes only when it differs from the installed one, and
        // a matching version leaves the topics alone.
        if (savedVersion != null) {
            if (savedVersion != DeviceUtils.getVersionName(GlobalApplication.appContext)) {
                messaging.subscribeToTopic(DeviceUtils.getVersionName(GlobalApplication.appContext))
                messaging.unsubscribeFromTopic(savedVersion)
                PrefsHolder.get().edit().putString("versionName", DeviceUtils.getVersionName(GlobalApplication.appContext)).apply()
            }
        } else {
            // On first run, the version is stored, its topic is subscribed and three fixed topics
            // are unsubscribed.
            PrefsHolder.get().edit().putString("versionName", DeviceUtils.getVersionName(GlobalApplication.appContext)).apply()
            messaging.subscribeToTopic(DeviceUtils.getVersionName(GlobalApplication.appContext))
            messaging.unsubscribeFromTopic("6.0")
            messaging.unsubscribeFromTopic("6.1")
            messaging.unsubscribeFromTopic("6.2")
        }

        EventTracker.track(TrackerType.FIREBASE, "splash", null)
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)

        // This listener is built with 0; setupViews later replaces it with one built with 1.
        binding.actionButton.setOnClickListener(SplashClickListener(this, 0))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationPermissions = arrayOf(
                Manifest.permission.POST_NOTIFICATIONS,
            )
            // The permission flow is only used from Android 13 on, the first version where
            // POST_NOTIFICATIONS is a runtime permission.
            val askPermissions = PermissionState(this, notificationPermissions)
            // Both launchers are registered in onCreate, because registerForActivityResult must be
            // called before the activity is started.
            val permission = registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
                PermissionsResultHandler(this, askPermissions)
            )
            val activityLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                PermissionResultCallback(askPermissions, 1)
            )

            val launcher = PermissionLauncher(askPermissions, permission, activityLauncher)
            askPermissions.listeners = PermissionListeners().apply {
                // On Android 13 and later, views and animations are set up only once the
                // permission flow reports a result, granted or denied.
                onGranted = { setupViews() }
                onDenied = { setupViews() }
            }
            // The result code is reset to 0 before the request runs.
            askPermissions.lastResultCode = 0
            // Below Android 12 the result is reported at once instead of asking
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                askPermissions.listeners?.onGranted?.invoke(0)
            } else {
                LaunchRequestAction(launcher).invoke()
            }
        } else {
            setupViews()
        }
    }
}
