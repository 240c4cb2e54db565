/*
 * Function object returning a new Int holder for the unread message count.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 未读消息提供器
 */
internal object UnreadMessageLiveDataProvider : () -> MutableLiveData<Int> {

    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>()
    }

}
