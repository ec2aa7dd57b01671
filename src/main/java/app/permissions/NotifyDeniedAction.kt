/*
 * Calls the state's onDenied listener with the stored index; nothing happens when listeners or
 * onDenied is null.
 */
package app.permissions

internal class NotifyDeniedAction(
    private val owner: PermissionLauncher,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        this@NotifyDeniedAction.owner.state.listeners?.onDenied?.invoke(this.index)
    }
}
