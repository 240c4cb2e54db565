/*
 * When called as a zero-argument function, this object returns a new, empty MutableLiveData for
 * LoginUserData, so each caller gets its own instance.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.nordanix.cloudphone.app.mvvm.data.LoginUserData

internal object LiveDataUserInfoFactory : () -> MutableLiveData<LoginUserData> {

    override fun invoke(): MutableLiveData<LoginUserData> {
        return MutableLiveData()
    }

}
