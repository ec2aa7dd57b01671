package app.dispatch

import async.DelaySupport
import async.MainDispatcherBase

/**
 * Base for dispatchers backed by a Handler, adding delay support.
 */
abstract class HandlerDispatcher : MainDispatcherBase(), DelaySupport
