/*
 * Routes static logging calls through one shared Forest, which forwards each message or error to
 * every Tree in the current trees array. With an empty array, every call does nothing.
 */
package app.log

object Logger {

    abstract class Tree {
        private val logTags = ThreadLocal<String>()

        abstract fun log(
            message: String?,
            vararg args: Any?
        )

        abstract fun logError(t: RuntimeException?)
    }

    @JvmField
    val forest = Forest()

    // Hands every call on to all planted trees.
    class Forest : Tree() {
        override fun log(message: String?, vararg args: Any?) {
            for (tree in trees) {
                tree.log(message, *args)
            }
        }

        override fun logError(t: RuntimeException?) {
            for (tree in trees)
                tree.logError(t)
        }
    }

    @Volatile
    @JvmField
    var trees: Array<Tree> = arrayOf()

    /**
     * log, d and debug behave the same: each forwards the message to every tree with no format
     * arguments.
     */
    @JvmStatic
    fun log(message: String?) = forest.log(message)

    @JvmStatic
    fun d(message: String?) = forest.log(message)

    @JvmStatic
    fun debug(message: String?) = forest.log(message)

    @JvmStatic
    fun e(t: RuntimeException?) = forest.logError(t)
}
