package app.resources

import android.content.res.Resources

/**
 * Holds the app's resources for the code that reads them outside a Context.
 */
class ResourceWrapper(val resources: Resources)
