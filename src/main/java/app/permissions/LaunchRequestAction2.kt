/*
 * Performs the same launch as LaunchRequestAction, taking the permissions from a
 * PermissionLauncher2's state.
 */
package app.permissions

internal class LaunchRequestAction2(
    private val owner: PermissionLauncher2
) : () -> Unit {
    override fun invoke() {
        this@LaunchRequestAction2.owner.run {
            launcher.launch(state.permissions)
        }
    }
}
