// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): what BaseActivity and BaseFragment share.
package com.king.frame.mvvmframe.base

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * The class of the first type argument of [owner]'s generic superclasses (nearest first) that is a
 * [type], e.g. the view model class of `LoginFragment : BaseFragment<LoginViewModel, FragmentLoginBinding>`.
 */
internal fun <T> typeArgument(owner: Any, type: Class<T>): Class<out T>? {
    var cls: Class<*>? = owner.javaClass
    while (cls != null) {
        val superType = cls.genericSuperclass
        if (superType is ParameterizedType) {
            superType.actualTypeArguments.forEach {
                @Suppress("UNCHECKED_CAST")
                if (it is Class<*> && type.isAssignableFrom(it)) return it as Class<out T>
            }
        }
        cls = cls.superclass
    }
    return null
}

internal fun viewModelClass(owner: Any): Class<out ViewModel> = typeArgument(owner, ViewModel::class.java) ?: BaseViewModel::class.java
