package app.domain

import app.repository.CacheRepository

/**
 * Hands a new push token to the repository that keeps it.
 */
class RepositoryHolder(private val repository: CacheRepository) {

    fun registerToken(token: String, version: Int, deviceId: String, pushTokenType: String) =
        repository.store(token, version, deviceId, pushTokenType)
}
