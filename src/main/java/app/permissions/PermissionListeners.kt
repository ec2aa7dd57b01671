package app.permissions

/**
 * Both handlers are optional; the callers shown pass them a request index.
 */
class PermissionListeners {
    var onGranted: ((Int) -> Unit)? = null
    var onDenied: ((Int) -> Unit)? = null
}
