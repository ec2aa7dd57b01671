package app.io

import java.io.File
import java.io.IOException

/**
 * A generic [IOException] used to indicate problems with file operations.
 *
 * @param source File that was operated on.
 * @param target Target of the operation, if available.
 * @param reason Human-readable string describing the exception.
 */
open class FileOperationException(
    source: File,
    target: File? = null,
    reason: String? = null
) : IOException(buildString {
    /**
     * The message is the source, then " -> target" and ": reason" only when given, for example
     * "a.txt -> b.txt: denied".
     */
    append(source)
    if (target != null) {
        append(" -> $target")
    }
    if (reason != null) {
        append(": $reason")
    }
})
