/*
 * Function object that creates a holder for the user's list of CloudPhone entries on each
 * invocation.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone

/**
 * 我的手机列表提供器
 */
internal object MinePhoneLiveDataProvider : () -> MutableLiveData<ArrayList<CloudPhone>> {

    override fun invoke(): MutableLiveData<ArrayList<CloudPhone>> {
        return MutableLiveData<ArrayList<CloudPhone>>()
    }

}
