/*
 * Lets the user pick a VIP version, a package and a device count, shows the total price, and
 * starts a paid order. Package data arrives through the view model's liveDataVipPackage and is
 * grouped by supplier and device version into packageMap. switchVersion then copies one group into
 * packageList for display. The count field's watcher keeps input inside the selected package's
 * limits and recomputes the total, including tiered and first-unit promotion pricing. Confirming
 * needs the agreement flag, then an order dialog whose doPay result feeds buildPayOrder, and the
 * built order returns through liveDataBuildOrder to the parent fragment.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.WebViewActivity
import com.nordanix.cloudphone.app.mvvm.data.BuryingPointBody
import com.nordanix.cloudphone.app.mvvm.data.VipPackage
import com.nordanix.cloudphone.app.mvvm.data.VipVersion
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.common.base.ChangePayWayCallBack
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.base.OrderConfirmListener
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.CustomRefreshHeader
import com.nordanix.cloudphone.common.widget.dialog.CommonTipDialog
import com.nordanix.cloudphone.common.widget.dialog.OrderConfirmDialog
import com.nordanix.cloudphone.databinding.FragmentAddCloudPhoneDetailBinding
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import com.nordanix.cloudphone.common.base.BaseNewFragment

@AndroidEntryPoint
class AddCloudPhoneDetailFragment :
    BaseNewFragment<CloudPhoneViewModel, FragmentAddCloudPhoneDetailBinding>() {
    /**
     * Package whose price and limits drive the count field and the order. It stays null until
     * packages load, and most handlers return or show a toast while it is null.
     */
    private var checkPackage: VipPackage? = null
    /**
     * Whether the user accepted the membership agreement. It is set by the tip dialog's confirm
     * button or toggled by tapping llTip, and the confirm button checks it before opening the
     * order dialog.
     */
    private var checkPolicy = false

    private val isBatch by lazy { requireArguments().getBoolean("isBatch") }
    /**
     * The !! makes the fragment throw on first use if it was created without a vipCode argument;
     * newInstance always supplies one.
     */
    private val vipCode by lazy { requireArguments().getString("vipCode")!! }
    /**
     * Maps a "supplier-deviceVersionCode" key to that version's packages. It is rebuilt on every
     * package response.
     */
    private val packageMap = HashMap<String, ArrayList<VipPackage>>()
    private val versions = ArrayList<VipVersion>()
    /**
     * versionAdapter and packageAdapter hold references to versions and packageList. Both lists
     * are therefore only cleared and refilled in place; assigning a new list to packageList would
     * leave the adapter showing the old one.
     */
    private val versionAdapter = VipVersionAdapter(versions)
    private var packageList = ArrayList<VipPackage>()
    private val packageAdapter = VipPackageAdapter(packageList)
    /**
     * Key used to look up packageMap for the version currently checked.
     */
    private var currentVersion = ""
    /**
     * Count confirmed in the order dialog, and the count buildPayOrder charges for. It is set only
     * in doPay.
     */
    private var checkCount = 1

    companion object {
        fun newInstance(vipCode: String, isBatch: Boolean = false): AddCloudPhoneDetailFragment {
            val args = AddCloudPhoneDetailFragment().apply {
                arguments = bundleOf("vipCode" to vipCode, "isBatch" to isBatch)
            }
            return args
        }
    }

    var payWays = 1 //支付渠道 //1支付宝  2微信

    /**
     * Pattern "#0.00" always prints two decimals and at least one integer digit, so 0.5 becomes
     * "0.50".
     */
    private val decimalFormat = DecimalFormat("#0.00")

    override fun initData(savedInstanceState: Bundle?) {

        Utils.spanTouchFix(
            binding.tvTip,
            "购买前请阅读并同意《会员服务协议》，除法定情形外，该商品与服务不支持退款。",
            "《会员服务协议》"
        ) {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("title", "vip")
            startActivity(intent)
        }

        binding.srl.setRefreshHeader(CustomRefreshHeader(requireContext()))
        binding.srl.setEnableLoadMore(false)
        binding.srl.autoRefresh()
        // Each refresh re-requests packages for vipCode. The package observer ends the refresh
        // with finishRefresh when data arrives.
        binding.srl.setOnRefreshListener {
            viewModel.requestVipPackage(vipCode)
        }

        binding.rvVersion.layoutManager =
            LinearLayoutManager(requestContext(), RecyclerView.HORIZONTAL, false)
        binding.rvVersion.adapter = versionAdapter

        binding.rvPackage.layoutManager = LinearLayoutManager(requestContext())
        binding.rvPackage.adapter = packageAdapter

        setListener()
        addObserver()
    }

    override fun getLayoutId(): Int = R.layout.fragment_add_cloud_phone_detail

    override fun onStart() {
        super.onStart()

        // Sends a tracking request every time the fragment becomes visible, not only on first
        // creation.
        viewModel.requestBuryingPoint(BuryingPointBody("支付页", "pay", vipCode))
    }

    private fun addObserver() {
        viewModel.liveDataVipPackage.observe(this) {
            binding.srl.finishRefresh()

            // All three collections are cleared before rebuilding, so a response fully replaces
            // the earlier data. An empty response leaves them empty and shows llEmpty.
            packageMap.clear()
            versions.clear()
            packageList.clear()

            if (it.isNotEmpty()) {
                for (res in it) {
                    for (data in res.productVersionVos) {
                        val supplier = res.supplier
                        val deviceVersionCode = data.deviceVersionCode
                        val versionPackages = ArrayList<VipPackage>()
                        packageMap["$supplier-$deviceVersionCode"] = versionPackages
                        data.packageList?.forEach {
                            var batchPackageList = it?.batchPackageList
                            // For tiered packages, the summary fields come from the tiers after
                            // sorting by minCount. For example, tiers 1..4 at 10 and 5..20 at 8
                            // give minCount 1, maxCount 20 and salePrice 8, and id and avgPrice
                            // come from the 5..20 tier.
                            if (batchPackageList?.isNotEmpty() == true) {
                                if (batchPackageList!!.size > 1) {
                                    // This sort changes batchPackageList in place, so
                                    // updateTotalPrice's last-tier fallback later picks the tier
                                    // with the largest minCount.
                                    batchPackageList.sortBy { it.minCount }
                                }

                                it?.minCount = batchPackageList!![0].minCount
                                it?.maxCount =
                                    batchPackageList!![batchPackageList.size - 1].maxCount
                                it?.salePrice =
                                    batchPackageList!![batchPackageList.size - 1].salePrice
                                it!!.avgPrice =
                                    batchPackageList!![batchPackageList.size - 1].avgPrice
                                it.id = batchPackageList!![batchPackageList.size - 1].id
                            }

                        }
                        data.packageList?.let {
                            versionPackages.addAll(it)
                        }
                    }
                }


                val keys = packageMap.keys
                val tmpArr = ArrayList<VipVersion>()
                for (key in keys) {
                    tmpArr.add(CloudPhoneUtils.formatVipVersion(key))
                }
                // sortedBy returns a new list. Its items are copied back into versions so
                // versionAdapter keeps the same list object.
                tmpArr.sortedBy { it.sort }.apply {
                    versions.clear()
                    versions.addAll(this)
                }

                if (versions.isNotEmpty()) {
                    // needNotify stays false here because both adapters are notified right after
                    // this block.
                    switchVersion(0)
                }

                binding.llEmpty.visibility = View.GONE
            } else {
                binding.llEmpty.visibility = View.VISIBLE
            }
            versionAdapter.notifyDataSetChanged()
            packageAdapter.notifyDataSetChanged()

            binding.viewLoading.visibility = View.GONE
        }

        viewModel.liveDataBuildOrder.observe(this) {
            if (it != null) {
                // The cast needs this fragment to be hosted inside AddCloudPhoneMainFragment,
                // which receives the built order to start payment.
                val parent = parentFragment as AddCloudPhoneMainFragment
                parent.startPay(it)
            }

        }
    }

    private fun setListener() {
        versionAdapter?.setOnItemClickListener { adapter, view, position ->
            switchVersion(position, true)
        }
        packageAdapter?.setOnItemClickListener { adapter, view, position ->
            if (packageList[position].isCheck) {
                return@setOnItemClickListener
            }
            // 设置选中状态  单选
            for ((index, model) in packageList.withIndex()) {
                if (position == index) {
                    packageList[index].isCheck = true
                    checkPackage = model
                } else {
                    packageList[index].isCheck = false
                }
            }
            packageAdapter?.notifyDataSetChanged()
            // refreshUI resets the count to the new package's minCount, which fires the watcher
            // and recomputes the total.
            refreshUI()
        }

        binding.ivReduce.setOnClickListener {
            if (checkPackage == null) return@setOnClickListener
            //最低购买限制
            if (binding.etCount.text?.isNotEmpty() == true) {
                // Decreasing stops at the package's minCount. An empty field is filled with
                // minCount instead.
                val num = binding.etCount.text.toString().toInt()
                if (num > checkPackage!!.minCount) {
                    val next = num - 1
                    binding.etCount.setText("$next")
                } else {
                    Utils.showToast("该VIP套餐单次${checkPackage!!.minCount}台起售！")
                }
            } else {
                binding.etCount.setText("${checkPackage!!.minCount}")
            }

        }
        binding.ivIncrease.setOnClickListener {
            if (checkPackage == null) return@setOnClickListener
            //购买数量限制
            if (binding.etCount.text?.isNotEmpty() == true) {
                val num = binding.etCount.text.toString().toInt()
                // Increasing is capped by limitCount, not by maxCount. An empty field is filled
                // with minCount.
                if (num < checkPackage!!.limitCount) {
                    val next = num + 1
                    binding.etCount.setText("$next")
                } else {
                    Utils.showToast("该VIP套餐单次最多购买${checkPackage!!.limitCount}台！")
                }
            } else {
                binding.etCount.setText("${checkPackage!!.minCount}")
            }

        }
        binding.etCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (checkPackage == null) return
                //购买数量限制
                if (binding.etCount.text.isNotEmpty()) {
                    val num = binding.etCount.text.toString().toInt()
                    // Typed values above limitCount or below minCount are replaced by that bound.
                    // The setText call re-enters this watcher with an in-range value, so it does
                    // not loop.
                    if (num > checkPackage!!.limitCount) {
                        Utils.showToast("该VIP套餐单次最多购买${checkPackage!!.limitCount}台哦！")
                        binding.etCount.setText("${checkPackage!!.limitCount}")
                    }
                    else if (num < checkPackage!!.minCount) {
                        Utils.showToast("该VIP套餐单次${checkPackage!!.minCount}台起售！")
                        binding.etCount.setText("${checkPackage!!.minCount}")
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Recomputes the total after every edit, including edits made by the buttons and
                // by refreshUI. An empty field shows "0.00".
                if (binding.etCount.text?.isNotEmpty() == true) {
                    updateTotalPrice()
                } else {
                    binding.tvTotal.text = "0.00"
                }
            }
        })

        ClickUtils.applyGlobalDebouncing(
            binding.llPayWay
        ) {
            val payWayDialog =
                DialogUtils.showChoosePayWayDialog(
                    requestContext(),
                    payWays,
                    object : ChangePayWayCallBack {
                        override fun callback(payWay: Int) {
                            // Stores the chosen channel and updates the icon and label: 1 shows
                            // Alipay, and any other value shows WeChat.
                            payWays = payWay
                            binding.ivPayWay.setImageResource(if (payWay == 1) R.mipmap.icon_alipay else R.mipmap.icon_wechat)
                            binding.tvPayWay.text = if (payWay == 1) "支付宝支付" else "微信支付"

                        }
                    }
                )
            payWayDialog.showDialog()
        }
        ClickUtils.applyGlobalDebouncing(
            binding.btnConfirm
        ) {
            if (checkPackage == null) {
                Utils.showToast("请选择VIP套餐")
                return@applyGlobalDebouncing
            }
            if (binding.etCount.text?.isNotEmpty() == true) {

                // Without agreement, a tip dialog asks first. Its confirm button sets checkPolicy,
                // checks the box icon, and opens the order dialog after 200 ms.
                if (!checkPolicy) {
                    val layoutTips = CommonTipDialog.newInstance(
                        requestContext(),
                        "温馨提示",
                        "我已阅读并同意《会员服务协议》",
                        "取消",
                        "确认并继续",
                        true,
                        object : CommonCallBack {
                            override fun callback() {
                                checkPolicy = true
                                binding.ivTip.setImageResource(R.mipmap.icon_renew_device_check)
                                Handler().postDelayed({ showConfirmOrderDialog() }, 200)

                            }
                        }
                    )
                    layoutTips.showDialog()
                } else {
                    showConfirmOrderDialog()
                }

            } else {
                Utils.showToast("请输入购买数量")
            }
        }

        ClickUtils.applyGlobalDebouncing(binding.llTip) {
            checkPolicy = !checkPolicy
            binding.ivTip.setImageResource(if (checkPolicy) R.mipmap.icon_renew_device_check else R.mipmap.icon_renew_device_uncheck)
        }

    }

    private fun switchVersion(position: Int, needNotify: Boolean = false) {
        // Returns early when the version is already checked, so a repeated tap keeps the current
        // package selection and count.
        if (versions[position].isCheck) {
            return
        }
        for ((index, value) in versions.withIndex()) {
            if (position == index) {
                versions[index].isCheck = true
                currentVersion = value.versionCode
            } else {
                versions[index].isCheck = false
            }
        }

        packageList.clear()
        // Packages appear only when the checked version's versionCode matches a packageMap key.
        // Otherwise packageList stays empty and checkPackage keeps its previous value.
        packageMap[currentVersion]?.let {
            packageList.addAll(it)
        }
        if (packageList.isNotEmpty()) {
            for (index in packageList.indices) {
                // The first package of the version is selected by default, and refreshUI then sets
                // its minCount as the count.
                packageList[index].isCheck = index == 0
            }
            checkPackage = packageList[0]
            refreshUI()
        }

        if (needNotify) {
            versionAdapter?.notifyDataSetChanged()
            packageAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * 刷新界面
     */
    private fun refreshUI() {
        if (checkPackage == null) {
            return
        }
        // Setting the text fires the etCount watcher, which updates the total.
        binding.etCount.setText("${checkPackage!!.minCount}")
    }

    /**
     * 更新总金额
     * 1.根据当前选择的 Package 单价  * 购买的数量 = 总金额
     */
    private fun updateTotalPrice() {

        if (checkPackage == null) return

        val cnt = binding.etCount.text.toString().toInt()
        val unitPrice = checkPackage!!.salePrice
        //分层阶梯定价
        if (!checkPackage?.batchPackageList.isNullOrEmpty()) {
            val price = checkPackage?.batchPackageList?.find {
                cnt <= it.maxCount && it.minCount <= cnt
            } ?: checkPackage!!.batchPackageList!![checkPackage!!.batchPackageList!!.size - 1]

            var temUnitPrice = price!!.salePrice

            packageList.forEachIndexed { index, vipPackage ->
                if (vipPackage.isCheck && vipPackage.id != price!!.id) {
                    packageList[index].salePrice = price!!.salePrice
                    packageList[index].avgPrice = price!!.avgPrice
                    packageList[index].id = price!!.id
                    packageAdapter?.notifyDataSetChanged()
                }
            }

            // 这里根据计算出的单价和总条数就是当前的总额
            binding?.tvTotal?.text =
                decimalFormat.format(cnt * temUnitPrice)
            return

        }
        // Promotion type 1 charges salePrice for one unit and originPrice for each further unit.
        // For example, 3 units with originPrice 20 and salePrice 10 give 2 × 20 + 10 = 50.00.
        if (checkPackage!!.promotionType == 1) {
            if (cnt > 1) {
                //首次优惠价格
                binding.tvTotal.text =
                    decimalFormat.format((cnt - 1) * checkPackage!!.originPrice + unitPrice)
            } else {
                binding?.tvTotal?.text = decimalFormat.format(cnt * unitPrice)
            }

        } else {
            // 这里根据计算出的单价和总条数就是当前的总额
            binding?.tvTotal?.text = decimalFormat.format(cnt * unitPrice)
        }

    }

    /**
     * Opens the order summary with the current package, count, pay channel and displayed total.
     * The count field must hold a number here, which the confirm button checks before calling
     * this.
     */
    fun showConfirmOrderDialog() {

        val dialog = OrderConfirmDialog.newInstance(
            requestContext(), checkPackage!!, binding.etCount.text.toString().toInt(),
            payWays, binding.tvTotal.text.toString(), arrayListOf(),
            object : OrderConfirmListener {
                override fun doPay(
                    vipPackage: VipPackage,
                    buyCount: Int,
                    payWay: Int
                ) {
                    // Copies the dialog's final choices back into the fragment, because
                    // buildPayOrder reads checkCount, checkPackage and payWays rather than the
                    // screen.
                    this@AddCloudPhoneDetailFragment.checkCount = buyCount
                    this@AddCloudPhoneDetailFragment.checkPackage = vipPackage
                    this@AddCloudPhoneDetailFragment.payWays = payWay
                    binding.ivPayWay.setImageResource(if (this@AddCloudPhoneDetailFragment.payWays == 1) R.mipmap.icon_alipay else R.mipmap.icon_wechat)
                    binding.tvPayWay.text = if (payWay == 1) "支付宝支付" else "微信支付"
                    val handler = Handler()
                    // The order request is sent 200 ms after doPay returns.
                    handler.postDelayed({
                        buildPayOrder()
                    }, 200)

                }
            }
        )
        dialog.showDialog()

    }

    /**
     * 构建购买vip订单
     */
    fun buildPayOrder() {
        var price = 0.0
        if (!checkPackage!!.batchPackageList.isNullOrEmpty()) {
            price = checkCount * checkPackage!!.salePrice
        } else {
            if (checkPackage!!.promotionType == 1) {
                if (checkCount > 1) {
                    price = (checkCount - 1) * checkPackage!!.originPrice + checkPackage!!.salePrice
                } else {
                    price = checkCount * checkPackage!!.salePrice
                }
            } else {
                price = checkCount * checkPackage!!.salePrice
            }
        }
        // The result comes back through liveDataBuildOrder, whose observer hands it to the parent
        // fragment's startPay.
        viewModel.requestBuildPayOrder(
            checkPackage!!.id.toInt(),
            price,
            checkCount,
            payWays
        )

    }
}
