/*
 * Function object that creates a holder for UpdateVersion data each time it is invoked.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.UpdateVersion

/**
 * 更新版本数据提供器
 */
internal object UpdateVersionLiveDataProvider : () -> MutableLiveData<UpdateVersion> {

    override fun invoke(): MutableLiveData<UpdateVersion> {
        return MutableLiveData<UpdateVersion>()
    }

}
