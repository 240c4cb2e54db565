/*
 * Wraps a Kotlin function as a LiveData Observer that passes each changed value to it. Equality
 * and hash come from the wrapped function, so two wrappers around the same function compare equal
 * as observers.
 */
package com.nordanix.cloudphone.app.cloudphone

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(t: T) {
        function.invoke(t)
    }
}
