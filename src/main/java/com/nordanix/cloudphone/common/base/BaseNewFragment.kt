/*
 * Base fragment that owns one lazily created loading dialog, turns visibility changes into two
 * overridable hooks and wraps common activity navigation. loadDialog and loadingText are shared by
 * the loading methods. Text is only stored until showLoading passes it to showDialog. hideLoading
 * drops the dialog, so the next show builds a new one. setUserVisibleHint and onHiddenChanged both
 * lead to onFragmentResume or onFragmentHidden.
 */
package com.nordanix.cloudphone.common.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.king.frame.mvvmframe.base.BaseFragment
import com.king.frame.mvvmframe.base.BaseViewModel
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.widget.dialog.LoadingDialog

abstract class BaseNewFragment<VM : BaseViewModel?, VDB : ViewDataBinding?> : BaseFragment<VM, VDB>() {
    private var loadDialog: LoadingDialog? = null
    private var loadingText = "正在加载"

    override fun initData(savedInstanceState: Bundle?) {
        // Creates the dialog early so the first showLoading only has to display it; a subclass
        // that overrides initData without calling super gets the dialog lazily instead.
        loadDialog = DialogUtils.showLoadingDialog(requireActivity())
    }

    fun simpleJump(clazz: Class<*>) {
        startActivity(Intent(requireActivity(), clazz))
        // Finishing the host after starting the target keeps Back from returning to this screen.
        requireActivity().finish()
    }

    open fun onFragmentResume() {}
    open fun onFragmentHidden() {}
    fun replaceFragment(fragment: Fragment) {
        // Replaces R.id.container in the activity's fragment manager synchronously, with no
        // back-stack entry.
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commitNow()
    }

    /**
     * Records the text and makes sure a dialog exists, but never calls showDialog itself.
     */
    fun showRefreshLoading(text: String = "正在加载") {
        loadingText = text
        if (loadDialog == null) loadDialog = DialogUtils.showLoadingDialog(requireActivity())
    }

    fun setLoadingText(text: String, canTouchCancel: Boolean = true) {
        loadingText = text
        // These flags apply only to the current dialog and are lost once hideLoading clears it,
        // while the text still reaches the next showLoading.
        loadDialog?.dialog?.setCanceledOnTouchOutside(canTouchCancel)
        loadDialog?.dialog?.setCancelable(canTouchCancel)
    }

    override fun showLoading() {
        if (loadDialog == null) {
            loadDialog = DialogUtils.showLoadingDialog(requireActivity())
        }
        if (loadDialog != null) loadDialog!!.showDialog(loadingText)
    }

    override fun hideLoading() {
        if (loadDialog != null) {
            loadDialog!!.dismissDialog()
            loadDialog = null
        }
    }

    fun requestContext(): Activity {
        return requireActivity()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) onFragmentResume() else onFragmentHidden()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onFragmentHidden() else onFragmentResume()
    }

    fun back() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    fun checkPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API R on, this checks all-files access instead of a runtime permission.
            Environment.isExternalStorageManager()
        } else {
            val write = PackageManager.PERMISSION_GRANTED ==
                    ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
            write
        }
    }
}
