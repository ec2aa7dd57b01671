/*
 * Declares Koin bindings for Android-side services such as preferences, accounts, resources and a
 * cache-aware request handler. Singles are built once and shared, account source and holder are
 * rebuilt on each get, and Context must be bound elsewhere.
 */
package app.di.system

import android.accounts.AccountManager
import android.content.Context
import app.account.AccountSource
import app.account.AccountTokenProvider
import app.di.error.MissingContextException
import app.network2.CacheAwareRequestHandler
import app.network2.NetworkCallback
import app.prefs.AppPreferences
import app.resources.ResourceWrapper
import app.session.AccountHandlerHolder
import org.koin.dsl.module

val SystemModules = module {
    // SYSTEM MODULES
    single {
        CacheAwareRequestHandler(
            get<Context>(),
            get<AppPreferences>(),
            get<NetworkCallback>(),
        )
    }

    single {
        AppPreferences(get())
    }

    single {
        val context = try {
            get<Context>()
        } catch (e: Exception) {
            // Any failure to resolve Context is rethrown as MissingContextException, dropping the
            // original exception.
            throw MissingContextException()
        }
        AccountManager.get(context)
    }

    factory {
        // The cast registers this factory under AccountSource, the type the holder factory below
        // resolves.
        AccountTokenProvider(get()) as AccountSource
    }

    factory {
        val accountSource = get<AccountSource>()
        AccountHandlerHolder(accountSource)
    }

    single {
        val context = get<Context>()
        context.resources
    }

    single {
        ResourceWrapper(get())
    }
}
