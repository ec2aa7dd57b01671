/*
 * Optional callbacks taking an int; every shown caller invokes them through safe calls, so a null
 * one is skipped.
 */
package app.permissions

class PermissionListeners {
    @JvmField var onGranted: ((Int) -> Unit)? = null
    @JvmField var onDenied: ((Int) -> Unit)? = null
}
