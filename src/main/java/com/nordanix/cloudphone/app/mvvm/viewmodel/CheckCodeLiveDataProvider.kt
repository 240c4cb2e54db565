/*
 * Function object creating a holder for the list of activation code packages from a code check.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodePackage

/**
 * 校验激活码返回数据提供器
 */
internal object CheckCodeLiveDataProvider : () -> MutableLiveData<ArrayList<ActivationCodePackage>> {

    /**
     * Creates a new holder on every call, with no value until one is posted or set.
     */
    override fun invoke(): MutableLiveData<ArrayList<ActivationCodePackage>> {
        return MutableLiveData<ArrayList<ActivationCodePackage>>()
    }

}
