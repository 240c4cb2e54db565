/*
 * Shows a list of activation-code packages, lets the user check one, and on confirm passes its id
 * to a callback. newInstance copies the given packages into the dialog's own list, which the
 * adapter displays, and selection is kept in each package's check flag. An item tap moves the
 * check, and confirm reads it back.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mine.ChooseSystemAdapter
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodePackage
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.Utils

class ChooseSystemDialog constructor(mContext: Context) : BaseDialog(mContext) {

    /**
     * The list is a copy, but it holds the same package objects as the caller's list, so check
     * flags set here are visible on those objects.
     */
    private val packageSystems = ArrayList<ActivationCodePackage>()
    /**
     * Set only in newInstance.
     */
    private lateinit var callback: CommonCallBack

    companion object {
        fun newInstance(
            mContext: Context,
            callback: CommonCallBack,
            packageSystems: ArrayList<ActivationCodePackage>
        ): ChooseSystemDialog {
            return ChooseSystemDialog(mContext).apply {
                this.packageSystems.clear()
                this.packageSystems.addAll(packageSystems)
                this.callback = callback
            }
        }
    }

    override fun initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_system, null)
        contentView.findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            dismissDialog()
        }
        val adapter = ChooseSystemAdapter(packageSystems)
        contentView.findViewById<RecyclerView>(R.id.rvSystem).apply {
            layoutManager = LinearLayoutManager(mContext)
            this.adapter = adapter
        }
        // Tapping the checked package does nothing; otherwise the check moves to the package whose
        // id matches the tapped one.
        adapter.setOnItemClickListener { _, _, position ->
            if (packageSystems[position].check) return@setOnItemClickListener
            packageSystems.forEach {
                it.check = it.id == packageSystems[position].id
            }
            adapter.notifyDataSetChanged()
        }
        contentView.findViewById<QMUIRoundButton>(R.id.btnConfirm).setOnClickListener {
            // The first checked package is used; with none checked, a toast is shown and the
            // dialog stays open.
            val activationCodePackage = packageSystems.firstOrNull { p -> p.check } ?: kotlin.run {
                Utils.showToast("请选择云手机系统")
                return@setOnClickListener
            }
            callback.checkCallback(activationCodePackage.id)
            dismissDialog()
        }
        setContentView(contentView,false, 0.8F)
    }
}
