/*
 * Launches the owner's launcher with its state's permissions, without changing canRequest as
 * RequestAction does.
 */
package app.permissions

internal class LaunchRequestAction(
    private val owner: PermissionLauncher
) : () -> Unit {
    override fun invoke() {
        this@LaunchRequestAction.owner.run {
            launcher.launch(state.permissions)
        }
    }
}
