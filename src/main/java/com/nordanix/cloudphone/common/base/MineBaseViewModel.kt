/*
 * Each request runs in a viewModelScope coroutine, so it is cancelled together with the view
 * model. Thrown errors are handled in launch, and refusals by the backend are handled in
 * isSuccess.
 */
package com.nordanix.cloudphone.common.base

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.king.frame.mvvmframe.base.BaseAndroidViewModel
import com.nordanix.cloudphone.common.util.Utils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Runs the requests of the view models: loading dialog around them, and the backend's message shown
 * when it refuses one.
 */
open class MineBaseViewModel @Inject constructor(application: Application) : BaseAndroidViewModel(application) {

    fun launch(showLoading: Boolean = true, block: suspend () -> Unit) = viewModelScope.launch {
        if (showLoading) showLoading()
        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends normally instead of showing the
            // network toast.
            throw e
        } catch (e: Exception) {
            Utils.showToast("网络异常，请稍后重试")
        } finally {
            if (showLoading) hideLoading()
        }
    }

    /**
     * The toast shows msg only on refusal, and a true result always means code 200.
     */
    fun isSuccess(result: BaseResponse<*>): Boolean {
        if (!result.isSuccess()) Utils.showToast(result.msg)
        return result.isSuccess()
    }
}
