/*
 * Like NotifyDeniedAction, it passes the stored index to onDenied of a PermissionLauncher2's state
 * when that callback is set.
 */
package app.permissions

internal class NotifyDeniedAction2(
    private val owner: PermissionLauncher2,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        this@NotifyDeniedAction2.owner.state.listeners?.onDenied?.invoke(this.index)
    }
}
