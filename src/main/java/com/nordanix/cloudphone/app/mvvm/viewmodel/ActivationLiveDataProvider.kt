/*
 * Function object that builds holders for activation results when invoked like a lambda.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.ActivationResult

/**
 * 激活码添加提供器
 */
internal object ActivationLiveDataProvider : () -> MutableLiveData<ActivationResult> {

    /**
     * Each call returns a new holder with no value set yet.
     */
    override fun invoke(): MutableLiveData<ActivationResult> {
        return MutableLiveData<ActivationResult>()
    }

}
