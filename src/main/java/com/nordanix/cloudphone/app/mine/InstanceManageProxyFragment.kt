/*
 * Sets up a screen that applies one SOCKS5 proxy setting to a batch of cloud phone instances
 * passed in as arguments. On start it asks the view model for the instances' current proxy
 * records. When every chosen device has a record and all records share the same host, port,
 * account and password, the form is prefilled and a close action is shown. Confirming builds three
 * command strings plus per-instance records and sends them with mode 0, while closing sends mode
 * 1. The shared instanceProxy list is filled by the lookup observer and then changed by the
 * confirm handler, so a tap before the lookup returns takes the fresh-install path.
 */
package com.nordanix.cloudphone.app.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ClickUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.InstanceProxyBody
import com.nordanix.cloudphone.app.mvvm.data.ManageProxyBody
import com.nordanix.cloudphone.app.mvvm.data.ProxyData
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.databinding.FragmentInstanceManageProxyBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InstanceManageProxyFragment : BaseNewFragment<MineViewModel, FragmentInstanceManageProxyBinding>() {

    /**
     * Read on first use from the "chooseDevices" key that newInstance writes, so the fragment must
     * be created with that argument or requireArguments throws.
     */
    @Suppress("UNCHECKED_CAST")
    private val chooseDevices by lazy { requireArguments().getSerializable("chooseDevices") as ArrayList<CloudPhone> }
    /**
     * Proxy records for the chosen instances; it starts empty, is replaced by lookup results and
     * is extended or rebuilt on confirm.
     */
    private val instanceProxy = ArrayList<ProxyData>()

    companion object {
        fun newInstance(chooseDevices: ArrayList<CloudPhone>): InstanceManageProxyFragment {
            val fragment = InstanceManageProxyFragment()
            fragment.arguments = bundleOf("chooseDevices" to chooseDevices)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_instance_manage_proxy
    }

    /**
     * Ends the quote, adds an escaped quote and reopens it for each embedded quote, so a'b becomes
     * 'a'\''b' and stays one shell word; an empty value becomes ''.
     */
    private fun shellQuote(value: String): String {
        return "'" + value.replace("'", "'\\''") + "'"
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "代理IP设置"

        binding.ivClearHost.setOnClickListener { binding.etHost.setText("") }
        binding.ivClearPort.setOnClickListener { binding.etPort.setText("") }
        binding.ivClearUsername.setOnClickListener { binding.etUsername.setText("") }
        binding.ivClearPwd.setOnClickListener { binding.etPwd.setText("") }

        // Each of the four watchers shows its clear icon only while its field has text; a clear
        // icon's setText("") fires the watcher and hides the icon again.
        binding.etHost.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                binding.ivClearHost.visibility = if (binding.etHost.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
        binding.etPort.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                binding.ivClearPort.visibility = if (binding.etPort.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                binding.ivClearUsername.visibility = if (binding.etUsername.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
        binding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                binding.ivClearPwd.visibility = if (binding.etPwd.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
        // Host and port are required, but username and password may be empty and are still sent as
        // quoted empty values.
        ClickUtils.applyGlobalDebouncing(binding.btnConfirm) {
            if (binding.etHost.text.isNullOrEmpty()) {
                Utils.showToast("请输入IP地址")
                return@applyGlobalDebouncing
            }
            if (binding.etPort.text.isNullOrEmpty()) {
                Utils.showToast("请输入服务器端口")
                return@applyGlobalDebouncing
            }
            val host = binding.etHost.text.toString()
            val port = binding.etPort.text.toString()
            val username = binding.etUsername.text.toString()
            val pwd = binding.etPwd.text.toString()
            // proxy 命令加上 -c 参数取消代理
            var gmCommand = "dg config -r proxy -a proxy.enabled=true -a proxy.protocol=socks5 -a proxy.host=${shellQuote(host)} -a proxy.port=${shellQuote(port)} -a proxy.user=${shellQuote(username)} -a proxy.pass=${shellQuote(pwd)}"
            // Only the whole semicolon-joined list is quoted here, so the individual values are
            // inserted without their own quoting.
            var gmConfig = "gm config -a " + shellQuote("proxy.enabled=true;proxy.host=$host;proxy.port=$port;proxy.protocol=socks5;proxy.user=$username;proxy.password=$pwd")
            var ptCommand = "proxy -r socks5 -a ${shellQuote(host)} -p ${shellQuote(port)} -s ${shellQuote(username)} -k ${shellQuote(pwd)} -e"
            // Existing records get the new values. If some chosen devices have no record, the
            // plugin is reinstalled before configuring and the missing records are added with a
            // null first field. For example, 3 devices with 2 records give
            // uninstall;install;config and 1 appended record, while 3 records leave gmCommand as
            // the plain config.
            if (instanceProxy.isNotEmpty()) {
                instanceProxy.forEach {
                    it.proxyIp = host
                    it.serverPort = port
                    it.account = username
                    it.password = pwd
                }
                if (instanceProxy.size != chooseDevices.size) {
                    gmCommand = "dg apt uninstall plugin:proxy;dg apt install plugin:proxy;$gmCommand"
                    val instanceCodes = ArrayList<String>()
                    instanceProxy.forEach { instanceCodes.add(it.instanceCode) }
                    chooseDevices.forEach {
                        if (!instanceCodes.contains(it.instanceCode)) {
                            instanceProxy.add(ProxyData(null, it.instanceCode, host, port, username, pwd))
                        }
                    }
                }
            } else {
                // With no known records, the plugin is installed first and one record is created
                // per chosen device.
                gmCommand = "dg apt install plugin:proxy;$gmCommand"
                instanceProxy.clear()
                chooseDevices.forEach {
                    instanceProxy.add(ProxyData(null, it.instanceCode, host, port, username, pwd))
                }
            }
            // Ids are taken from every chosen device, whichever branch built the records.
            val instanceIds = ArrayList<Long>()
            chooseDevices.forEach { instanceIds.add(it.instanceId) }
            viewModel.requestManageProxy(ManageProxyBody(0, gmCommand, gmConfig, ptCommand, instanceIds, instanceProxy))
        }
        // Sends fixed disable commands with mode 1 and the records as they stand; the button is
        // only made visible by the prefill check below.
        ClickUtils.applyGlobalDebouncing(binding.title.tvRight) {
            val instanceIds = ArrayList<Long>()
            chooseDevices.forEach { instanceIds.add(it.instanceId) }
            viewModel.requestManageProxy(
                ManageProxyBody(
                    1,
                    "dg config -a proxy.enabled=false;dg apt uninstall plugin:proxy",
                    "gm config -a 'proxy.enabled=false'",
                    "proxy -c -x",
                    instanceIds,
                    instanceProxy
                )
            )
        }
        // The lookup is keyed by instance code, and its observer hides the loading view on any
        // result.
        val instanceCodes = ArrayList<String>()
        chooseDevices.forEach { instanceCodes.add(it.instanceCode) }
        viewModel.requestInstanceProxy(InstanceProxyBody(instanceCodes))

        viewModel.liveDataInstanceProxy.observe(this) {
            binding.llLoading.visibility = View.GONE
            // An empty result leaves instanceProxy and the form untouched, so a later confirm
            // takes the install branch.
            if (it.isNotEmpty()) {
                instanceProxy.clear()
                instanceProxy.addAll(it)
                var host = instanceProxy[0].proxyIp
                var port = instanceProxy[0].serverPort
                var username = instanceProxy[0].account
                var pwd = instanceProxy[0].password
                // Every record is compared with the first, and the loop stops at the first
                // mismatch.
                var sameProxy = true
                for (p in instanceProxy) {
                    if (p.proxyIp == host && p.serverPort == port && p.account == username && p.password == pwd) {

                    } else {
                        sameProxy = false
                        break
                    }
                }
                // Prefill needs both matching values and full coverage. For example, 2 matching
                // records for 3 devices leave the form empty and the close action hidden.
                if (sameProxy && instanceProxy.size == chooseDevices.size) {
                    binding.etHost.setText(host)
                    binding.etPort.setText(port)
                    binding.etUsername.setText(username)
                    binding.etPwd.setText(pwd)
                    binding.title.tvRight.text = "关闭代理"
                    binding.title.tvRight.visibility = View.VISIBLE
                }
            }
        }
        viewModel.liveDataManageProxy.observe(this) {
            // A -1 result is ignored. A result of 0 shows the enable toast and any other value
            // shows the close toast, then the screen goes back after 200 ms on the main looper.
            if (it != -1) {
                Utils.showToast(if (it == 0) "启用代理成功" else "关闭代理成功")
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.postDelayed({
                    back()
                }, 200)
            }
        }
    }
}
