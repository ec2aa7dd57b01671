package core.common.data.state

/** The state of a search's results: loading, found (Success) or none found. */
abstract class Resource<out T>

object LoadingResource : Resource<Nothing>()

class Success<out T>(val data: T) : Resource<T>()

object NoResults : Resource<Nothing>()
