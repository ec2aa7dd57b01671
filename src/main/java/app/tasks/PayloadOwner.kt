package app.tasks

/**
 * Owns a list of items that tasks fill and clear.
 */
interface PayloadOwner {
    val payload: MutableList<Any?>
}
