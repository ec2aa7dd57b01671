/*
 * NullPointerException subtype that can be built with or without a message.
 */
package app.functions.base

class NullValueException : NullPointerException {
    constructor() : super()
    constructor(msg: String) : super(msg)
}
