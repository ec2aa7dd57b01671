package app.repository

import app.network2.NetworkCallback

/**
 * Keeps a device's push token; DeviceTokenUpdater sends it to the server.
 */
interface CacheRepository : NetworkCallback
