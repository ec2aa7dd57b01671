package app.coroutines

/**
 * Just a dummy function to run block with receiver
 */
internal suspend fun <R, T> suspendWithReceiver(receiver: R, block: suspend R.() -> T): T {
    // Invokes block with receiver as this and returns its result unchanged.
    return receiver.block()
}
