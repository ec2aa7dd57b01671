package app.lists

/**
 * Adds submitted items to a list a component keeps.
 */
class ListStore(val items: MutableList<Any?> = ArrayList()) {

    companion object {
        @JvmStatic
        fun submit(target: MutableList<Any?>, items: List<Any?>) {
            target.addAll(items)
        }
    }
}
