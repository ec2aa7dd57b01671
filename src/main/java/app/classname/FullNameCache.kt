package app.classname

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Caches the Java class name of each [KClass].
 */
@JvmField
val cache = ConcurrentHashMap<KClass<*>, String>()

fun KClass<*>.getFullName(): String {
    // Concurrent misses may both store the name, but the value is identical.
    return cache[this] ?: java.name.also { cache[this] = it }
}
