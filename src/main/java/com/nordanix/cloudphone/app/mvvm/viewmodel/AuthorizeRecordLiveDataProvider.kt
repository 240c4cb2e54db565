/*
 * Function object that creates a holder for a list of authorization records when invoked.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.AuthorizationRecord

/**
 * 已授权提供器
 */
internal object AuthorizeRecordLiveDataProvider : () -> MutableLiveData<ArrayList<AuthorizationRecord>> {

    /**
     * The holder starts empty, and observers get nothing until a list is set.
     */
    override fun invoke(): MutableLiveData<ArrayList<AuthorizationRecord>> {
        return MutableLiveData<ArrayList<AuthorizationRecord>>()
    }

}
