/*
 * Each invocation of this function object returns a new, empty MutableLiveData of Int.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

internal object LiveDataUploadProgressFactory : () -> MutableLiveData<Int> {

    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }

}
