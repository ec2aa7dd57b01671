package app.analytics

import android.content.Context

/**
 * Holds the application context for the analytics classes.
 */
class ContextHolder(val context: Context)
