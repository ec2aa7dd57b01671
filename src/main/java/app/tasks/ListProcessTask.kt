package app.tasks

import app.lists.ListStore

/**
 * Hands the owner's payload and [items] to [ListStore.submit].
 */
class ListProcessTask(
    private val target: PayloadOwner,
    private val items: List<Any?>,
) : () -> Unit {

    override fun invoke() {
        ListStore.submit(target.payload, items)
    }
}
