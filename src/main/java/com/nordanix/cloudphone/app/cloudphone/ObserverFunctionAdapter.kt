/*
 * Wraps a Kotlin function as a LiveData Observer that passes each value, null included, to that
 * function.
 */
package com.nordanix.cloudphone.app.cloudphone

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 观察者fun适配器  获取数据
 */
private class ObserverFunctionAdapter<T>(private val function: Function1<T?, Unit>) : Observer<T?>, FunctionAdapter {

    override fun onChanged(t: T?) {
        function.invoke(t)
    }

    /**
     * Exposes the wrapped function so that equals and hashCode can compare adapters by it.
     */
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    // 相同函数委托的适配器视为相等
    override fun equals(other: Any?): Boolean {
        // Another adapter over the same function is equal to this one, even if it is a different
        // instance.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    // 覆写这一个equals方法就必须相应地覆写hashCode方法
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
