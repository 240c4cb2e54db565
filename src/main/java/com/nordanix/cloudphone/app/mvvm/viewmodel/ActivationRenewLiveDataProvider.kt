/*
 * Function object that builds holders for activation renewal results, invoked like a lambda.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.ActivationResult

/**
 * 激活码续期提供器
 */
internal object ActivationRenewLiveDataProvider : () -> MutableLiveData<ActivationResult> {

    /**
     * Returns a new holder with no value on every call, never a shared one.
     */
    override fun invoke(): MutableLiveData<ActivationResult> {
        return MutableLiveData<ActivationResult>()
    }

}
