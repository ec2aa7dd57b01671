package com.dalrorix.core.resource

/**
 * The state of data a screen shows.
 */
sealed class Resource<out T>

class Success<out T>(val data: T) : Resource<T>()

class ErrorResource(val message: String?) : Resource<Nothing>()
