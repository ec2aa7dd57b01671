@file:OptIn(InternalCoroutinesApi::class)

package app.dispatch

import kotlinx.coroutines.Delay as DelaySupport
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher as MainDispatcherBase

/**
 * Base for dispatchers backed by a Handler, adding delay support.
 */
abstract class HandlerDispatcher : MainDispatcherBase(), DelaySupport
