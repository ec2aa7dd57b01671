package app.coroutines

/**
 * Just a dummy function to run block
 */
internal suspend fun suspendBlock(block: suspend () -> Any?): Any? {
    // Runs the block directly in the caller's coroutine, with no context switch.
    return block()
}
