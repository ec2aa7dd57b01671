/*
 * Base type for a main-thread coroutine dispatcher that also supports timed delays through Delay.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

abstract class HandlerDispatcher : MainCoroutineDispatcher(), Delay
