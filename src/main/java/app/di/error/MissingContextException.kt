package app.di.error

/**
 * Thrown when Koin has no Android Context to hand out.
 */
class MissingContextException : IllegalStateException("No Context is registered in Koin")
