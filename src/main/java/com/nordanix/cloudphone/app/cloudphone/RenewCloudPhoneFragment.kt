/*
 * Renews one or more cloud phones with a VIP package: it loads packages for the phones passed in,
 * lets the user pick a package and a per-phone count, shows a running total, and then leads
 * through policy consent, order confirmation, order building and payment-result polling. Package
 * data flows from liveDataVipPackage into packageList and the adapter, and the selection is kept
 * in checkPackage, whose prices updateTotalPrice may overwrite with the matching batch tier. The
 * confirm dialog's doPay stores count, package and pay way before buildPayOrder prices the order
 * and asks the view model to build it. The built order goes to startPay, and requestPayResult
 * opens a result dialog whose polling is driven by liveDataPayResult.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.WebViewActivity
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.VipPackage
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.common.base.ChangePayWayCallBack
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.base.OrderConfirmListener
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.CustomRefreshHeader
import com.nordanix.cloudphone.common.widget.dialog.CommonCenterDialog
import com.nordanix.cloudphone.common.widget.dialog.CommonTipDialog
import com.nordanix.cloudphone.common.widget.dialog.OrderConfirmDialog
import com.nordanix.cloudphone.common.widget.dialog.PayResultDialog
import com.nordanix.cloudphone.databinding.FragmentRenewCloudPhoneBinding
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import com.nordanix.cloudphone.common.base.BasePayFragment

/**
 * Fragment for renewing the phones passed to newInstance; each price shown or charged is
 * multiplied across all of these phones.
 */
@AndroidEntryPoint
class RenewCloudPhoneFragment : BasePayFragment<CloudPhoneViewModel, FragmentRenewCloudPhoneBinding>() {

    companion object {
        //实例化
        fun newInstance(cloudPhones: ArrayList<CloudPhone>): RenewCloudPhoneFragment {
            // The bundle key must match the one read by the lazy renewCloudPhones getter. The list
            // must be non-empty, because the first phone supplies the package name, vipCode and
            // channelCode.
            return RenewCloudPhoneFragment().apply {
                arguments = bundleOf("cloudPhones" to cloudPhones)
            }
        }
    }

    //续费的云手机列表
    private val renewCloudPhones by lazy { requireArguments().getSerializable("cloudPhones") as ArrayList<CloudPhone> }
    //选中的套餐
    private var checkPackage: VipPackage? = null
    //vip套餐列表
    private var packageList = ArrayList<VipPackage>()
    //vip套餐适配器
    private val packageAdapter = VipPackageAdapter(packageList)
    //是否勾选了服务协议
    private var checkPolicy = false
    //支付结果弹窗
    private var payResultDialog: PayResultDialog? = null
    //支付方式
    private var payWays = 1
    //小数点格式化
    private val decimalFormat = DecimalFormat("#0.00")
    //主动请求支付结果的次数
    private var reqCount = 1
    //购买数量
    private var checkCount = 1

    /**
     * Layout resource inflated for this fragment's binding.
     */
    override fun getLayoutId() = R.layout.fragment_renew_cloud_phone

    /**
     * Sets up the header, the policy link, the package list and pull-to-refresh, then wires
     * listeners and observers. The first package load comes from the automatic refresh, not from a
     * direct request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        //适配状态栏
        binding.ivBack.post {
            // Runs inside post so the back button's layout params exist before the top margin is
            // set to the status bar height.
            val params = binding.ivBack.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, Utils.getStatusBarSize(requestContext()), 0, 0)
            binding.ivBack.layoutParams = params
        }

        //vip服务协议标签改成点击事件
        Utils.spanTouchFix(binding.tvTip, "购买前请阅读并同意《会员服务协议》，除法定情形外，该商品与服务不支持退款。", "《会员服务协议》") {
            // The span-touch callback opens the web view with title "vip" to show the service
            // agreement.
            startActivity(Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra("title", "vip")
            })
        }

        //返回键点击
        ClickUtils.applyGlobalDebouncing(binding.ivBack) {
            // Debounced, so rapid taps on back call back() only once per debounce window.
            back()
        }

        //初始化VIP套餐列表
        binding.rvPackage.let {
            // The adapter is attached once here. packageList is only cleared and refilled in place
            // after that, never reassigned.
            it.layoutManager = LinearLayoutManager(requestContext())
            it.adapter = packageAdapter
        }

        //套餐名称
        binding.tvPackage.text = "${renewCloudPhones[0].vipName} ${CloudPhoneUtils.formatVipVersion("${renewCloudPhones[0].channelCode}-${renewCloudPhones[0].deviceVersionCode}").versionName}"
        //续费云手机数量
        binding.tvRenewCount.text = "${renewCloudPhones.size}"

        //下拉刷新套餐
        binding.srl.setRefreshHeader(CustomRefreshHeader(requireContext()))
        //禁用加载更多
        binding.srl.setEnableLoadMore(false)
        //自动刷新
        binding.srl.autoRefresh()
        //设置刷新回调
        binding.srl.setOnRefreshListener {
            // Each refresh asks for packages for all selected phone ids, using the first phone's
            // vipCode and channelCode.
            viewModel.requestVipPackage(vipCode = renewCloudPhones[0].vipCode, deviceIds = ArrayList(renewCloudPhones.map { it.id }), channelCode = renewCloudPhones[0].channelCode)
        }
        //设置监听器
        setListener()
        //添加观察者
        addObserve()
    }

    //设置监听器
    private fun setListener() {

        //给套餐列表添加点击事件
        packageAdapter.setOnItemClickListener { adapter, view, position ->
            //套餐已经勾选了则不做任何操作
            if (packageList[position].isCheck) return@setOnItemClickListener
            //遍历套餐列表，选中当前套餐，取消选中其他套餐
            packageList.forEachIndexed { index, vipPackage ->
                if (position == index) {
                    // Exactly one package stays checked, and checkPackage points at that same list
                    // element. This is why tier prices written into the list entry by
                    // updateTotalPrice are later read through checkPackage.
                    packageList[index].isCheck = true
                    //记录当前选中的套餐
                    checkPackage = vipPackage
                } else {
                    packageList[index].isCheck = false
                }
            }

            packageAdapter.notifyDataSetChanged()
            // Recomputes the total for the new package using the count already in the field.
            updateTotalPrice()
        }

        //减号点击
        binding.ivReduce.setOnClickListener {
            // Both stepper buttons do nothing until a package is selected.
            if (checkPackage == null) return@setOnClickListener
            if (binding.etCount.text.isNullOrEmpty()) {
                // An empty field is reset to the package minimum instead of being decremented.
                binding.etCount.setText("${checkPackage!!.minCount}")
                return@setOnClickListener
            }
            // Lowers the count only while it is above minCount. For example, with a minimum of 2
            // the value 3 becomes 2, and at 2 a toast states the minimum.
            if (binding.etCount.text.toString().toInt() > checkPackage!!.minCount) {
                binding.etCount.setText("${binding.etCount.text.toString().toInt() - 1}")
            } else {
                Utils.showToast("该VIP套餐单次${checkPackage!!.minCount}台起售！")
            }
        }

        //加号点击
        binding.ivIncrease.setOnClickListener {
            if (checkPackage == null) return@setOnClickListener
            if (binding.etCount.text.isNullOrEmpty()) {
                binding.etCount.setText("${checkPackage!!.minCount}")
                return@setOnClickListener
            }
            // Raises the count only while it is below limitCount, otherwise a toast states the
            // upper limit. Each setText fires the text watcher, which recomputes the total.
            if (binding.etCount.text.toString().toInt() < checkPackage!!.limitCount) {
                binding.etCount.setText("${binding.etCount.text.toString().toInt() + 1}")
            } else {
                Utils.showToast("该VIP套餐单次最多购买${checkPackage!!.limitCount}台！")
            }
        }

        //购买数量输入监听
        binding.etCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Clamps typed values into minCount..limitCount. The corrective setText re-enters this
            // watcher, but the clamped value is in range, so the second pass changes nothing. For
            // example, typing 50 with a limit of 20 becomes 20.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (checkPackage == null) return
                if (binding.etCount.text!!.isNotEmpty()) {
                    if (binding.etCount.text.toString().toInt() > checkPackage!!.limitCount) {
                        Utils.showToast("该VIP套餐单次最多购买${checkPackage!!.limitCount}台哦！")
                        binding.etCount.setText("${checkPackage!!.limitCount}")
                    } else if (binding.etCount.text.toString().toInt() < checkPackage!!.minCount) {
                        Utils.showToast("该VIP套餐单次${checkPackage!!.minCount}台起售！")
                        binding.etCount.setText("${checkPackage!!.minCount}")
                    }
                }
            }

            // Runs after any clamping, so the total is computed from the final field value. An
            // empty field shows 0.00 instead of being parsed.
            override fun afterTextChanged(p0: Editable?) {
                //不为空的时候才计算总价
                if (binding.etCount.text!!.isNotEmpty()) {
                    updateTotalPrice()
                } else {
                    binding.tvTotal.text = "0.00"
                }
            }

        })

        //支付方式点击
        ClickUtils.applyGlobalDebouncing(binding.llPayWay) {
            //弹出支付方式选择弹窗
            DialogUtils.showChoosePayWayDialog(requestContext(), payWays, object : ChangePayWayCallBack {
                override fun callback(payWay: Int) {
                    // Pay way 1 means Alipay and any other value means WeChat, both here and in
                    // doPay.
                    payWays = payWay
                    binding.ivPayWay.setImageResource(if (payWay == 1) R.mipmap.icon_alipay else R.mipmap.icon_wechat)
                    binding.tvPayWay.text = if (payWay == 1) "支付宝支付" else "微信支付"
                }
            }).showDialog()
        }

        //底部确定点击
        ClickUtils.applyGlobalDebouncing(binding.btnConfirm) {
            // Confirm requires a package and a non-empty count, and then policy consent before the
            // order dialog opens.
            if (checkPackage == null) {
                Utils.showToast("请选择VIP套餐")
                return@applyGlobalDebouncing
            }
            if (binding.etCount.text.isNullOrEmpty()) {
                Utils.showToast("请输入购买数量")
                return@applyGlobalDebouncing
            }

            //显示确认订单
            if (!checkPolicy) {
                // When the policy is not yet ticked, accepting this tip both ticks it and
                // continues to the order dialog, so the user does not need to press confirm again.
                CommonTipDialog.newInstance(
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
                            // The order dialog opens 200 ms later on the current thread's looper,
                            // not directly inside the tip dialog's callback.
                            Handler().postDelayed({ showConfirmOrderDialog() }, 200)
                        }
                    }
                ).showDialog()
                return@applyGlobalDebouncing
            }

            showConfirmOrderDialog()
        }

        //VIP协议勾选
        ClickUtils.applyGlobalDebouncing(binding.llTip) {
            // Tapping the agreement row toggles consent and swaps the check icon to match.
            checkPolicy = !checkPolicy
            binding.ivTip.setImageResource(if (checkPolicy) R.mipmap.icon_renew_device_check else R.mipmap.icon_renew_device_uncheck)
        }
    }

    //添加数据观察者
    private fun addObserve() {
        //套餐列表
        viewModel.liveDataVipPackage.observe(this) { it ->
            binding.srl.finishRefresh()
            packageList.clear()
            if (it.isNotEmpty()) {
                it.forEach { res ->
                    res.productVersionVos.forEach { data ->
                        packageList.addAll(data.packageList ?: arrayListOf())
                    }
                }

                // If the response is non-empty but yields no packages, the empty view stays hidden
                // and checkPackage keeps its previous value.
                if (packageList.isNotEmpty()) {
                    //默认选中第一个套餐，并且需要调整选中套餐的价格
                    packageList.forEachIndexed { index, vipPackage ->
                        packageList[index].isCheck = index == 0

                        //判断是否是会员套餐，获取对应的会员价格
                        if (packageList[index].batchPackageList != null && packageList[index].batchPackageList!!.isNotEmpty()) {
                            //根据购买数量分段拿到的套餐，需要根据最小购买数量排序
                            if (packageList[index].batchPackageList!!.size > 1) {
                                // Batch tiers are sorted by minCount so that the first tier holds
                                // the lowest minimum and the last tier the highest range.
                                packageList[index].batchPackageList!!.let {
                                    it.sortBy { it.minCount }
                                }
                            }

                            // The package takes the first tier's minCount and the last tier's
                            // maxCount, salePrice, avgPrice and id. For tiers 1-4 at 10 and 5-9 at
                            // 8, it shows a range of 1-9 with the tier-2 price and id until
                            // updateTotalPrice picks a tier for the count.
                            packageList[index].minCount = vipPackage.batchPackageList!![0].minCount
                            packageList[index].maxCount = vipPackage.batchPackageList!!.last().maxCount
                            packageList[index].salePrice = vipPackage.batchPackageList!!.last().salePrice
                            packageList[index].avgPrice = vipPackage.batchPackageList!!.last().avgPrice
                            packageList[index].id = vipPackage.batchPackageList!!.last().id
                        }
                    }

                    //默认选中第一个套餐
                    checkPackage = packageList[0]
                    // The first package is selected by default, and the total is computed with
                    // whatever count the field currently holds.
                    updateTotalPrice()
                }

                //隐藏空界面
                binding.llEmpty.visibility = View.GONE
            } else {
                //显示空界面
                binding.llEmpty.visibility = View.VISIBLE
            }

            // The adapter is refreshed in both the empty and non-empty cases, and the loading
            // overlay is hidden once any response arrives.
            packageAdapter.notifyDataSetChanged()
            binding.viewLoading.visibility = View.GONE
        }

        //构建支付单
        viewModel.liveDataBuildOrder.observe(this) {
            if (it != null) {
                // A built order is handed to startPay from BasePayFragment. Null results are
                // ignored.
                startPay(it)
            }
        }

        //查询支付结果
        viewModel.liveDataPayResult.observe(this) {
            // Success with instanceStatus 1 posts REFRESH_ALL on EventBus. Success with any other
            // status polls again every second with no attempt limit, but only while the result
            // dialog is showing.
            if (it != null && it.orderStatus == "SUCCESS") {
                //实例状态等于1时刷新云手机列表，否则1s后再次查询支付结果
                if (it.instanceStatus == 1) {
                    //更新云手机列表
                    EventBus.getDefault().post(BaseEvent("REFRESH_ALL"))
                } else {
                    Handler().postDelayed({
                        if (payResultDialog != null && payResultDialog!!.isShowing) {
                            viewModel.requestPayResult(orderNo)
                        }
                    }, 1000)
                }

                payResultDialog?.setPayResult(true, it.instanceStatus, true)
            } else if (reqCount == 3) {
                payResultDialog?.setPayResult(false)
            } else {
                reqCount++
                Handler().postDelayed({
                    if (payResultDialog != null && payResultDialog!!.isShowing) {
                        viewModel.requestPayResult(orderNo)
                    }
                }, 1500)
            }
        }

        //微信咨询地址
        viewModel.liveDataSysConfigValue.observe(this) {
            // Opens WeChat customer service with the configured address, or with the helper's
            // default when the config value is empty.
            if (it.isNullOrEmpty()) {
                CloudPhoneUtils.openWechatKF(requestContext())
            } else {
                CloudPhoneUtils.openWechatKF(requestContext(), it)
            }
        }
    }

    /**
     * 支付结果弹窗
     * @param orderNo       订单号
     * @param totalAmount   支付金额
     * @param payWays       支付方式
     */
    override fun requestPayResult(orderNo: String, totalAmount: String, payWays: Int) {
        // Each order gets its own dialog, so it shows and copies that order, and its checks start
        // from the first.
        reqCount = 1
        // The dialog callback code selects the action: 0 returns to MainActivity, 1 copies the
        // order number and fetches the customer-service address, and any other value reopens the
        // order confirmation.
        payResultDialog = PayResultDialog.newInstance(requestContext(), totalAmount, payWays, object : CommonCallBack {
            override fun callback(hour: Int) {
                when (hour) {
                    0 -> {
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Finishes activities back to MainActivity without finishing
                            // MainActivity itself.
                            ActivityUtils.finishToActivity(MainActivity::class.java, false)
                        }, 200)
                    }

                    1 -> {
                        ClipboardUtils.copyText(orderNo)
                        Utils.showToast("订单号已复制到剪切板")
                        Handler(Looper.getMainLooper()).postDelayed({
                            //联系客服地址
                            viewModel.requestSysConfigValue("wx_kf_url")
                        }, 200)
                    }

                    else -> {
                        showConfirmOrderDialog()
                    }
                }
            }

            // Closing the dialog first asks for confirmation. Once dismissed, it is no longer
            // showing, which stops any pending result polls from firing.
            override fun callback() {
                CommonCenterDialog.newInstance(
                    requestContext(), "温馨提示", false, "云手机正在续费中，关闭弹窗将无法准确获取结果，是否继续退出？",
                    object : CommonCallBack {
                        override fun callback() {
                            payResultDialog?.dismissDialog()
                        }
                    }
                ).showDialog()
            }

        })

        payResultDialog?.showDialog()

        // The first result query goes out at once, and later ones are scheduled by the
        // liveDataPayResult observer.
        viewModel.requestPayResult(orderNo)
    }

    /**更新支付总价*/
    private fun updateTotalPrice() {
        // Works out the display total from the selected package, the typed count and the number of
        // phones. It also writes the matching tier's prices into the selected list entry.
        if (checkPackage == null) return

        // Callers reach this only with a non-empty field, and the text watcher keeps its value
        // within the package's count limits.
        val count = binding.etCount.text.toString().toInt()
        //套餐售价
        val salePrice = checkPackage!!.salePrice

        //判断是否是会员套餐，获取对应的会员价格
        if (checkPackage!!.batchPackageList != null && checkPackage!!.batchPackageList!!.isNotEmpty()) {

            //从套餐列表里面找出当前购买数量在会员套餐分段中的当前价格
            val batchPackage =
                checkPackage!!.batchPackageList!!.firstOrNull { count <= it.maxCount && it.minCount <= count } ?: checkPackage!!.batchPackageList!!.last()

            val itemPrice = batchPackage.salePrice

            packageList.forEachIndexed { index, vipPackage ->
                //更新选中套餐的价格
                if (vipPackage.isCheck && vipPackage.id != batchPackage.id) {
                    packageList[index].salePrice = batchPackage.salePrice
                    packageList[index].avgPrice = batchPackage.avgPrice
                    packageList[index].id = batchPackage.id
                    packageAdapter.notifyDataSetChanged()
                }
            }

            //更新购买总价
            binding.tvTotal.text = decimalFormat.format(count * itemPrice * renewCloudPhones.size)
        } else {
            //促销类型
            when (checkPackage!!.promotionType) {
                1 -> {
                    // Promotion type 1 charges salePrice only once in total. Every other unit,
                    // across all phones, is charged at originPrice.
                    if (count > 1) {
                        //首台按售价，其余按原价计算
                        if (renewCloudPhones.size > 1) {
                            // For a salePrice of 10, an originPrice of 20, a count of 3 and 2
                            // phones: 10 + 20×2 + 20×3×1 = 110.00.
                            binding.tvTotal.text = decimalFormat.format(salePrice + checkPackage!!.originPrice * (count - 1) + checkPackage!!.originPrice * count * (renewCloudPhones.size - 1))
                        } else {
                            binding.tvTotal.text = decimalFormat.format(salePrice + checkPackage!!.originPrice * (count - 1))
                        }
                    } else {
                        if (renewCloudPhones.size > 1) {
                            // With a count of 1, the first phone pays salePrice and each other
                            // phone pays originPrice. For example, 10 + 2×20 = 50.00 for 3 phones.
                            binding.tvTotal.text = decimalFormat.format(salePrice + (renewCloudPhones.size - 1) * checkPackage!!.originPrice)
                        } else {
                            binding.tvTotal.text = decimalFormat.format(salePrice)
                        }
                    }
                }

                else -> {
                    //购买总价
                    binding.tvTotal.text = decimalFormat.format(salePrice * count * renewCloudPhones.size)
                }
            }
        }
    }

    //弹出确认订单
    private fun showConfirmOrderDialog() {
        // The dialog receives the selected package, the count, the pay way, the total text shown
        // on screen and all phone ids.
        OrderConfirmDialog.newInstance(requestContext(), checkPackage!!, binding.etCount.text.toString().toInt(), payWays, this.binding.tvTotal.text.toString(), ArrayList(renewCloudPhones.map { it.id }), object : OrderConfirmListener {
            override fun doPay(vipPackage: VipPackage, buyCount: Int, payWay: Int) {
                // doPay is the only place that sets checkCount, which buildPayOrder then uses
                // instead of reading the text field again.
                checkCount = buyCount
                checkPackage = vipPackage
                payWays = payWay
                binding.ivPayWay.setImageResource(if (payWay == 1) R.mipmap.icon_alipay else R.mipmap.icon_wechat)
                binding.tvPayWay.text = if (payWay == 1) "支付宝支付" else "微信支付"
                // Building the order is delayed 200 ms after the confirm dialog reports payment.
                Handler().postDelayed({ buildPayOrder() }, 200)
            }
        }).showDialog()
    }

    //构建支付单
    fun buildPayOrder() {
        //支付金额
        val price: Double
        //判断是否是会员套餐，获取对应的会员价格
        if (checkPackage!!.batchPackageList != null && checkPackage!!.batchPackageList!!.isNotEmpty()) {
            // For batch packages, salePrice already holds the matched tier's price, written into
            // the entry by updateTotalPrice.
            val itemPrice = checkCount * checkPackage!!.salePrice
            price = itemPrice * renewCloudPhones.size
        } else {
            when (checkPackage!!.promotionType) {
                1 -> {
                    price = if (checkCount > 1) {
                        if (renewCloudPhones.size > 1) {
                            checkPackage!!.salePrice + checkPackage!!.originPrice * (checkCount - 1) + checkPackage!!.originPrice * checkCount * (renewCloudPhones.size - 1)
                        } else {
                            checkPackage!!.salePrice + checkPackage!!.originPrice * (checkCount - 1)
                        }
                    } else {
                        //首台按售价，其余按原价计算
                        if (renewCloudPhones.size > 1) {
                            checkPackage!!.salePrice + (renewCloudPhones.size - 1) * checkPackage!!.originPrice
                        } else {
                            checkPackage!!.salePrice
                        }
                    }
                }

                else -> {
                    val itemPrice = checkPackage!!.salePrice * checkCount
                    price = itemPrice * renewCloudPhones.size
                }
            }
        }

        // The package id is converted with toInt and sent with the price, count, pay way and every
        // phone id. The result arrives through liveDataBuildOrder.
        viewModel.requestBuildPayOrder(checkPackage!!.id.toInt(), price, checkCount, payWays, ArrayList(renewCloudPhones.map { it.id }))
    }

}
