/*
 * Clears canRequest first, then launches the requester's launcher with the state's permissions;
 * requestPermissions reads that flag on later calls.
 */
package app.permissions

internal class RequestAction(
    private val owner: PermissionRequester
) : () -> Unit {
    override fun invoke() {
        this@RequestAction.owner.run requester@{
            state.run state@{
                canRequest = false

                launcher.launch(permissions)
            }
        }
    }
}
