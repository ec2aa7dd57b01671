/*
 * Unchecked exception built around either an IOException cause or a message.
 */
package app.functions.base

import java.io.IOException

class DataException : RuntimeException {
    constructor(e: IOException) : super(e)
    constructor(msg: String) : super(msg)
}
