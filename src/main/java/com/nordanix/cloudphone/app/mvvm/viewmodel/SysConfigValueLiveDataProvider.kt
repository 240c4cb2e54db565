/*
 * Function object that returns a new String holder for a system parameter value when invoked.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 系统参数提供器
 */
internal object SysConfigValueLiveDataProvider : () -> MutableLiveData<String> {

    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData<String>()
    }

}
