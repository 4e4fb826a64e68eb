/*
 * Adapts a one-argument Kotlin function into a lifecycle Observer; equality and hashing go through
 * the wrapped function, so two wrappers around the same function compare equal.
 */
package com.dorvodex.android.features.auth.presentation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver<T>(
    private val function: Function1<T, Unit>
): Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
