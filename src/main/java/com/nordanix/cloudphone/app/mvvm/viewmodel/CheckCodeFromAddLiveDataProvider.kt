/*
 * Function object creating a holder for activation code packages returned by the check made from
 * the add screen.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodePackage

/**
 * 从添加页面校验激活码返回数据提供器
 */
internal object CheckCodeFromAddLiveDataProvider : () -> MutableLiveData<ArrayList<ActivationCodePackage>> {

    /**
     * Holds the same element type as CheckCodeLiveDataProvider but yields its own instance.
     */
    override fun invoke(): MutableLiveData<ArrayList<ActivationCodePackage>> {
        return MutableLiveData<ArrayList<ActivationCodePackage>>()
    }

}
