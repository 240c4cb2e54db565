/*
 * Function object that returns a new String holder for the QQ group join key on each call.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * QQ群加群Key提供器
 */
internal object QQGroupKeyLiveDataProvider : () -> MutableLiveData<String> {

    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData<String>()
    }

}
