/*
 * Passes the stored index to the requester state's onDenied listener, and does nothing when
 * listeners or that callback is unset.
 */
package app.permissions

internal class NotifyGrantedAction(
    private val owner: PermissionRequester,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        this@NotifyGrantedAction.owner.state.listeners?.onDenied?.invoke(this.index)
    }
}
