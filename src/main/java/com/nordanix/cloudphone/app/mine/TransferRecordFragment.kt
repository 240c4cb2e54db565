/*
 * A fragment over the shared refresh layout with MineViewModel and a generic binding; it overrides
 * only the layout id and adds no listeners or loading of its own.
 */
package com.nordanix.cloudphone.app.mine

import androidx.databinding.ViewDataBinding
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TransferRecordFragment  : BaseNewFragment<MineViewModel,ViewDataBinding>() {
    override fun getLayoutId(): Int = R.layout.layout_common_refresh

    companion object {
        fun newInstance() = TransferRecordFragment()
    }
}
