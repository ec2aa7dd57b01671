package app.tasks

/**
 * Clears the owner's payload.
 */
class CacheClearTask(
    private val target: PayloadOwner,
) : () -> Unit {

    override fun invoke() {
        target.payload.clear()
    }
}
