/*
 * Binds the default dispatcher provider to its interface and creates an app scope, which MainScope
 * runs on the main dispatcher with a supervisor job.
 */
package app.di2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import app.dispatch.DefaultDispatcherProvider
import app.dispatch.DispatcherProvider

class ThreadingModule {
    fun provideThreadDispatcher(threadDispatcher: DefaultDispatcherProvider): DispatcherProvider =
        threadDispatcher

    fun provideAppScope(): CoroutineScope = MainScope()
}
