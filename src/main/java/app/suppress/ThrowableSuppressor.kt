package app.suppress

import android.os.Build
import app.suppression.SuppressionHelper

// SDK level read through reflection; null when it cannot be read or is not positive
private val CompatSdkVersion: Int? = try {
    Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
} catch (e: Throwable) {
    null
}.run {
    when {
        this != null && this > 0 -> this
        else -> null
    }
}

internal open class ThrowableSuppressor : SuppressionHelper() {

    /**
     * Uses the platform addSuppressed on SDK 19 and up or when the level is unknown; older levels
     * fall back to the base helper.
     */
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        when {
            CompatSdkVersion == null || CompatSdkVersion >= Build.VERSION_CODES.KITKAT -> cause.addSuppressed(exception)
            else -> super.addSuppressed(cause, exception)
        }
    }
}
