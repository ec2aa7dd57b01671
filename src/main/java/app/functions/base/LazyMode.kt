/*
 * Chooses which LazyValue implementation lazy(mode, initializer) builds: locked, compare-and-set,
 * or unguarded.
 */
package app.functions.base

enum class LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
