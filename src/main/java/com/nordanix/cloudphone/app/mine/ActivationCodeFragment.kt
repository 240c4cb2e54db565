/*
 * Lets the user enter one to 200 activation codes, one per line, and send them to add new cloud
 * phones or to renew existing ones. The mode comes from the arguments and can be switched from the
 * title bar. The add button checks the codes locally and stores the valid batch in inputCodes,
 * which the later observers read when the view model answers. When adding, the check result either
 * starts activation at once or first asks for a choice in ChooseSystemDialog, and the activation
 * result replaces this fragment with ActivationResultFragment. When renewing, the check result
 * opens the renew-choice screen in CommonSupportActivity with the returned ids and the codes.
 */
package com.nordanix.cloudphone.app.mine

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ClickUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodeBody
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.dialog.ChooseSystemDialog
import com.nordanix.cloudphone.databinding.FragmentActivationCodeBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivationCodeFragment : BaseNewFragment<MineViewModel, FragmentActivationCodeBinding>() {
    /**
     * Read from the arguments newInstance sets and flipped by the title's right button. It decides
     * which check request the add button sends.
     */
    private var isRenew = false //是否是云手机续时


    companion object {
        /**
         * The flag is stored in the arguments, so it is still there when the framework recreates
         * the fragment.
         */
        fun newInstance(isRenew: Boolean): ActivationCodeFragment {
            val fragment = ActivationCodeFragment()
            fragment.arguments = bundleOf("isRenew" to isRenew)
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_activation_code
    }


    /**
     * Each tap on add clears this list, and it is refilled only when validation passes. After a
     * rejected tap it is empty.
     */
    val inputCodes = ArrayList<String>()

    override fun initData(savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was made without newInstance's bundle.
        isRenew = requireArguments().getBoolean("isRenew")

        binding.title.ivBack.setOnClickListener {
            back()
        }
        // Each branch sets the tip text as a side effect, and its last line becomes the title.
        binding.title.tvTitle.text = if (isRenew) {
            binding.tip.text = "使用激活码续时云手机："
            "云手机续时"
        } else {
            binding.tip.text = "使用激活码新增云手机："
            "云手机新增"
        }
        // The right button always names the other mode, the one a tap switches to.
        binding.title.tvRight.text = if (isRenew) {
            "新增"
        } else {
            "续时"
        }


        binding.title.tvRight.setCompoundDrawables(
            null, null, Utils.getDrawable(requestContext(), R.mipmap.icon_switch), null
        )

        CloudPhoneUtils.changeAlpha(binding.btnAdd,binding.title.tvRight)

        // While a finger is on the multi-line input, the parent may not intercept touches, so the
        // field can scroll its own text. ACTION_UP releases this. Returning false lets the
        // EditText still handle the event.
        binding.etCode.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        ClickUtils.applyGlobalDebouncing(binding.title.tvRight) {
            if (isRenew) {
                binding.tip.text = "使用激活码新增云手机："
                binding.title.tvTitle.text = "云手机新增"
                binding.title.tvRight.text = "续时"
            } else {
                binding.tip.text = "使用激活码续时云手机："
                binding.title.tvTitle.text = "云手机续时"
                binding.title.tvRight.text = "新增"
            }
            // The flag flips after the texts change, so the texts already describe the new mode.
            isRenew = !isRenew
        }

        ClickUtils.applyGlobalDebouncing(binding.btnAdd) {
            inputCodes.clear()
            if (binding.etCode.text.isNullOrEmpty()) {
                Utils.showToast("请输入激活码")
            } else {
                // A line is dropped only when its trimmed form is blank, but kept lines are not
                // trimmed. For example, "A\n\n A" gives ["A", " A"], and these count as two
                // different codes.
                val split = binding.etCode.text.toString().split("\n")
                val newList = ArrayList<String>()
                split.forEach {
                    if (it.trim().isNotEmpty()) {
                        newList.add(it)
                    }
                }
                if (newList.isEmpty()) {
                    Utils.showToast("激活码格式错误,请检查后重新输入")
                } else if (newList.size > 200) {
                    Utils.showToast("激活码数量不能超过200！")
                } else if (newList.toSet().size < newList.size) {
                    Utils.showToast("输入的激活码存在相同内容，请检查后重新输入！")
                } else {
                    inputCodes.addAll(newList)
                    if (isRenew) {
                        viewModel.requestCheckCode(inputCodes)
                    } else {
                        viewModel.requestCheckCodeFromAdd(inputCodes)
                    }
                }
            }
        }

        viewModel.liveDataCheckCodeFromAdd.observe(this, Observer {
            binding.etCode.setText("")
            // A null, empty or single-entry result activates with the codes alone. Several entries
            // make the user pick one, and its skuId goes into the body. The input is cleared in
            // either case.
            if (it.isNullOrEmpty() || it.size == 1) {//校验成功，进行激活
                viewModel.requestActivationFromAdd(
                    ActivationCodeBody(inputCodes)
                )
            } else {
                ChooseSystemDialog.newInstance(requestContext(), object : CommonCallBack {
                    override fun checkCallback(skuId: Long) {
                        viewModel.requestActivationFromAdd(
                            ActivationCodeBody(
                                inputCodes, null,
                                skuId, null
                            )
                        )
                    }
                }, it).showDialog()
            }

        })
        viewModel.liveDataActivation.observe(this, Observer {
            // After a 200 ms delay, the result screen replaces this fragment and receives the
            // activation data.
            Handler().postDelayed({
                replaceFragment(ActivationResultFragment.newInstance(it))
            }, 200)

        })
        // A null or empty result does nothing and keeps the input. Otherwise the id of every
        // returned item goes out as a LongArray under "skuIds", together with the submitted codes.
        viewModel.liveDataCheckCode.observe(this, Observer { list ->//云手机续时,跳转云手机列表，进行选择分配
            if (!list.isNullOrEmpty()) {
                binding.etCode.setText("")
                Handler().postDelayed({
                    val ids = ArrayList<Long>()
                    list.forEach {
                        ids.add(it.id)
                    }
                    val tt = Intent(requestContext(), CommonSupportActivity::class.java)
                    tt.putExtra("EXTRA_FRAGMENT", "FRAGMENT_CHOOSE_RENEW_INSTANCE")
                    tt.putExtra("skuIds", ids.toLongArray())
                    tt.putExtra("inputCodes", inputCodes)
                    startActivity(tt)
                }, 200)

            }

        })


    }


}
