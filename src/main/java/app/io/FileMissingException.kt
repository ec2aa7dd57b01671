package app.io

import java.io.File

/**
 * [IOException] used to indicate the conventional situation of being unable to operate
 * on files because they don't exist.
 */
class FileMissingException : FileOperationException {
    /**
     * The single-file form supplies a fixed reason; the other form keeps the caller's reason,
     * which may be null.
     */
    constructor(file: File) : super(file, reason = "The source file doesn't exist.")
    constructor(file: File, target: File?, reason: String? = null) : super(file, target, reason)
}
