/*
 * Calling this object as a function gives back a fresh, empty MutableLiveData holding a File.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import java.io.File

internal object LiveDataUploadSuccessFactory : () -> MutableLiveData<File> {

    override fun invoke(): MutableLiveData<File> {
        return MutableLiveData()
    }

}
