/*
 * Function object producing a holder for the list of instances offered for authorization.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.AuthorizeInstance

/**
 * 可授权数据提供器
 */
internal object CanAuthorizeLiveDataProvider : () -> MutableLiveData<ArrayList<AuthorizeInstance>> {

    /**
     * Builds a separate holder per call, so callers never share state through it.
     */
    override fun invoke(): MutableLiveData<ArrayList<AuthorizeInstance>> {
        return MutableLiveData<ArrayList<AuthorizeInstance>>()
    }

}
