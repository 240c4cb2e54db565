/*
 * Hosts the upload screen: it reads device codes, device names and product flags from the
 * launching intent and places an UploadMainFragment built from them into the container.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.king.frame.mvvmframe.base.BaseViewModel
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.nordanix.cloudphone.R
import dagger.hilt.android.AndroidEntryPoint
import com.king.frame.mvvmframe.base.BaseActivity

@AndroidEntryPoint
class UploadFileActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_common_support
    }

    override fun isBinding(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // Runs only on first creation; after a recreation the fragment manager restores the
        // existing fragment, and adding another one would stack a duplicate.
        if (savedInstanceState == null) {
            val hasOther = intent.getBooleanExtra("hasOther", false)
            val hasHW = intent.getBooleanExtra("hasHW", false)
            val instanceCodes = intent.getStringArrayListExtra("instanceCodes")
            val instanceNames = intent.getStringArrayListExtra("instanceNames")
            // commitNow runs the transaction synchronously, so the fragment is attached before
            // initData returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, UploadMainFragment.newInstance(instanceCodes!!, instanceNames!!, intent.getBooleanExtra("isHW", false), hasHW, hasOther))
                .commitNow()
        }
    }
}
