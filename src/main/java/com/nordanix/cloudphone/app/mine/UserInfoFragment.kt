/*
 * Shows the signed-in user's stored profile and lets them change the nickname, avatar and
 * password, or cancel the account. Edits go to MineViewModel requests, and results come back
 * through LiveData observers registered in initData, which update the views. For a new avatar, a
 * tap opens a bottom sheet, which leads to a permission check (with an explanation dialog when a
 * grant is missing), then an RxPermissions request, then the camera or gallery, then
 * onActivityResult, which previews and uploads the image. The field isUpdateNickName tells the
 * single update observer which edit finished, and cameraPositiveSavePath carries the photo file
 * from takePic to onActivityResult.
 */
package com.nordanix.cloudphone.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.mvvm.data.GetVerifyCodeBody
import com.nordanix.cloudphone.app.mvvm.data.UpdateUserBody
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.base.CancelAccountCallBack
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.base.UpdateNameCallBack
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.dialog.CancelAccountDialog
import com.nordanix.cloudphone.common.widget.dialog.CommonBottomDialog
import com.nordanix.cloudphone.common.widget.dialog.CommonCenterDialog
import com.nordanix.cloudphone.databinding.FragmentUserInfoBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

/**
 * Profile screen built on BaseNewFragment, which supplies the binding, viewModel, back() and
 * requestContext() used below.
 */
@AndroidEntryPoint
class UserInfoFragment : BaseNewFragment<MineViewModel, FragmentUserInfoBinding>() {
    companion object {
        fun newInstance() = UserInfoFragment()
    }

    /**
     * Avatar source bottom sheet, built on the first tap in showDialog and reused afterwards, so
     * its click listeners are wired only once.
     */
    private var dialog: CommonBottomDialog? = null

    // 图片路径
    private var cameraPositiveSavePath: File? = null
    /**
     * Content URI for cameraPositiveSavePath, produced by FileProvider and handed to the camera
     * app as the place to write the photo.
     */
    private var imageUri: Uri? = null

    //修改的新昵称
    var newNickName = ""

    //是否修改昵称
    var isUpdateNickName = false
    /**
     * Created on the first cancellation tap and kept, so later taps reopen the same dialog
     * instance.
     */
    private var cancelAccountDialog: CancelAccountDialog? = null

    /**
     * Assigned at the start of initData, so any permission request made before initData runs would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mRxPermissions: RxPermissions

    override fun getLayoutId() = R.layout.fragment_user_info

    /**
     * Fills the views from SPUtils, wires the click handlers, registers observers for the
     * view-model results and asks whether a password exists.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mRxPermissions = RxPermissions(requireActivity())

        CloudPhoneUtils.changeAlpha(binding.tvUpdatePwd, binding.tvCancellation)

        //user info
        SPUtils.getInstance().getString("SP_LOGIN_TOKEN").apply {
            // A non-empty token other than "logout" counts as signed in; otherwise the views keep
            // their layout defaults.
            if (isNotEmpty() && this != "logout") {
                val id = SPUtils.getInstance().getInt("SP_USER_ID")
                val nickName = SPUtils.getInstance().getString("SP_USER_NICK_NAME")
                val avatar = SPUtils.getInstance().getString("SP_USER_AVATAR")

                binding.apply {
                    tvNickName.text = nickName
                    tvID.text = id.toString()
                    // skipMemoryCache keeps a changed avatar from being served out of Glide's
                    // in-memory cache, and the default avatar covers both loading and failure,
                    // including an empty stored URL.
                    Glide.with(this@UserInfoFragment)
                        .load(avatar.orEmpty())
                        .skipMemoryCache(true)
                        .placeholder(R.mipmap.icon_default_avatar)
                        .error(R.mipmap.icon_default_avatar)
                        .into(ivAvatar)
                    tvPhone.text = SPUtils.getInstance().getString("SP_USER_PHONE")
                }
            }
        }

        binding.apply {
            title.ivBack.setOnClickListener {
                back()
            }
            title.tvTitle.text = "个人中心"

            llAvatar.setOnClickListener {
                showDialog()
            }

            // Global debouncing drops repeat taps in quick succession, so a double tap copies and
            // toasts once.
            ClickUtils.applyGlobalDebouncing(tvID) {
                ClipboardUtils.copyText(tvID.text.toString())
                Utils.showToast("复制成功")
            }

            ClickUtils.applyGlobalDebouncing(llNickName) {
                DialogUtils.showUpdateNameDialog(
                    requestContext(),
                    tvNickName.text.toString(),
                    object : UpdateNameCallBack {
                        // The name and flag are stored before the request so that the observer of
                        // liveDataUpdateUserInfo can show newNickName on success without
                        // re-reading it.
                        override fun callback(newName: String) {
                            newNickName = newName
                            isUpdateNickName = true
                            viewModel.requestUpdateUserInfo(UpdateUserBody(newName))
                        }

                    }
                ).showDialog()
            }

            //修改密码
            ClickUtils.applyGlobalDebouncing(tvUpdatePwd) {
                // CommonSupportActivity picks its fragment from EXTRA_FRAGMENT; isUpdate is passed
                // as true even when the label says the password is being set for the first time.
                startActivity(Intent(requestContext(), CommonSupportActivity::class.java).apply {
                    putExtra("EXTRA_FRAGMENT", "FRAGMENT_SET_PASSWORD")
                    putExtra("isUpdate", true)
                })
            }

            ClickUtils.applyGlobalDebouncing(tvCancellation) {
                if (cancelAccountDialog == null) {
                    cancelAccountDialog = CancelAccountDialog.newInstance(
                        requestContext(),
                        object : CancelAccountCallBack {
                            // Asks for a code sent to the stored phone number, tagged with the
                            // "logoutAccount" purpose string.
                            override fun sendVerifyCode() {
                                viewModel.requestVerifyCode(
                                    GetVerifyCodeBody(
                                        SPUtils.getInstance().getString("SP_USER_PHONE"),
                                        "logoutAccount"
                                    )
                                )
                            }

                            // The code typed into the dialog goes straight to the cancellation
                            // request; success arrives through liveDataCancelAccount.
                            override fun callback(verifyCode: String) {
                                viewModel.requestCancelAccount(verifyCode)
                            }
                        })
                }
                cancelAccountDialog?.showDialog()
            }
        }

        // One success signal serves both edits, so isUpdateNickName picks the branch; the avatar
        // branch reloads the URL now stored under SP_USER_AVATAR and uses the current drawable as
        // placeholder and error image so the preview stays visible while it loads.
        viewModel.liveDataUpdateUserInfo.observe(this) {
            if (it == true) {
                if (isUpdateNickName) {
                    binding.tvNickName.text = newNickName
                } else {
                    binding.ivAvatar.drawable.apply {
                        Glide.with(this@UserInfoFragment).load(
                            SPUtils.getInstance()
                                .getString("SP_USER_AVATAR")
                        )
                            .skipMemoryCache(true)
                            .placeholder(binding.ivAvatar.drawable)
                            .error(binding.ivAvatar.drawable)
                            .into(binding.ivAvatar)
                    }
                    Utils.showToast("已成功修改头像")
                }
            }
        }

        // Once the code request succeeds, the dialog starts its resend countdown.
        viewModel.liveDataGetCode.observe(this) {
            if (it == true) {
                cancelAccountDialog?.initTimeCount()
            }
        }

        viewModel.liveDataCancelAccount.observe(this) {
            if (it == true) {
                Utils.showToast("已成功注销账号")
                // 延迟退出登录
                Handler().postDelayed({
                    Utils.reLogin(requireContext())
                }, 200)
            }
        }

        // Requesting before observing still works because LiveData delivers its latest value to a
        // newly registered observer.
        viewModel.requestCheckHasPassword()
        viewModel.liveDataCheckPassword.observe(this) {
            if (it == true) {
                binding.tvUpdatePwd.text = "修改密码"
            } else {
                binding.tvUpdatePwd.text = "设置密码"
            }
        }
    }

    /**
     * Checks current grants only; when any is missing, a confirmation dialog runs first and its
     * confirm callback continues to requestPermissions, otherwise the request goes ahead directly.
     */
    private fun checkAvatarPermissions(type: Int = 0) {
        // 0 -> 相机
        // 1 -> 相册
        if (type == 0) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                CommonCenterDialog.newInstance(requestContext(),
                    "提示", false, "更换头像需要获取相机的使用权限，是否确认授权？",
                    object : CommonCallBack {
                        override fun callback() {
                            requestPermissions(type)
                        }
                    }).showDialog()
            } else {
                requestPermissions(type)
            }
        } else {
            // Write access matters only below API 29; for example API 28 checks
            // WRITE_EXTERNAL_STORAGE, while API 30 treats it as granted.
            val writePermission = if (Build.VERSION.SDK_INT < 29) { // Android 10 以下才需检查写权限
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            } else true

            // API 33 and up checks READ_MEDIA_IMAGES, API 29 to 32 needs both read and write
            // storage, and older versions need read only; for example API 31 with read granted but
            // write denied shows the dialog.
            val readPermission = when {
                Build.VERSION.SDK_INT >= 33 -> {
                    ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) == PackageManager.PERMISSION_GRANTED
                }
                Build.VERSION.SDK_INT >= 29 -> {
                    ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                }
                else -> {
                    ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                }
            }

            if (!writePermission || !readPermission) {
                CommonCenterDialog.newInstance(requestContext(),
                    "提示", false, "更换头像需要获取手机存储的使用权限，是否确认授权？",
                    object : CommonCallBack {
                        override fun callback() {
                            requestPermissions(type)
                        }
                    }).showDialog()
            } else {
                requestPermissions(type)
            }
        }
    }

    /**
     * RxPermissions emits true only when every listed permission is granted, so a denial leaves
     * the screen unchanged with no message.
     */
    private fun requestPermissions(type: Int = 0) {
        if (type == 0) {
            if (Build.VERSION.SDK_INT >= 33) {
                mRxPermissions
                    .request(
                        Manifest.permission.CAMERA,
                    )
                    .subscribe { granted ->
                        if (granted) {
                            takePic()
                        }
                    }
            } else {
                // Below API 29 the photo file goes to shared external storage (see getPath), so
                // write access is requested along with the camera.
                val cameraPermissions = if (Build.VERSION.SDK_INT < 29) {
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    arrayOf(Manifest.permission.CAMERA)
                }
                mRxPermissions
                    .request(*cameraPermissions)
                    .subscribe { granted ->
                        if (granted) {
                            takePic()
                        }
                    }
            }
        } else {
            if (Build.VERSION.SDK_INT >= 33) {
                mRxPermissions
                    .request(
                        Manifest.permission.READ_MEDIA_IMAGES,
                    )
                    .subscribe { granted ->
                        if (granted) {
                            choosePic()
                        }
                    }
            } else {
                // Below API 33 both storage permissions are requested, matching the read check
                // made for API 29 to 32.
                mRxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            choosePic()
                        }
                    }
            }
        }
    }

    /**
     * Builds the sheet once and reuses it; each option starts its own permission flow and then
     * dismisses the sheet.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = DialogUtils.showChangeAvatarDialog(requestContext())
            dialog!!.customView.apply {
                val tvTakePhoto = this.findViewById<TextView>(R.id.tv_take_photo)
                val tvChoosePic = this.findViewById<TextView>(R.id.tv_choose_pic)
                tvTakePhoto.setOnClickListener {
                    checkAvatarPermissions()
                    dialog!!.dismissDialog()
                }
                tvChoosePic.setOnClickListener {
                    checkAvatarPermissions(1)
                    dialog!!.dismissDialog()
                }
            }
            dialog!!.showDialog()
        } else {
            dialog!!.showDialog()
        }
    }

    //选择相册头像
    private fun choosePic() {
        // Results return with request code 100, which onActivityResult treats as a gallery pick.
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, 100)
    }

    //拍照头像
    private fun takePic() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // A fresh timestamped file for each capture keeps earlier photos from being overwritten.
        cameraPositiveSavePath = File(getPath())
        // FLAG_GRANT_READ_URI_PERMISSION grants the camera app access to the URI placed in the
        // intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The authority string must equal the one declared for the app's FileProvider, or
        // getUriForFile throws IllegalArgumentException.
        imageUri = FileProvider.getUriForFile(
            requireContext(),
            "com.nordanix.cloudphone.fileprovider",
            cameraPositiveSavePath!!
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        // Request code 200 marks a camera capture for onActivityResult.
        startActivityForResult(intent, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The camera writes into the file chosen in takePic, so its path is previewed and
        // uploaded; isUpdateNickName is cleared so that the update observer takes the avatar
        // branch.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                val imagePath = "$cameraPositiveSavePath"
                Glide.with(this).load(imagePath).centerCrop().into(binding.ivAvatar)
                imagePath?.run {
                    isUpdateNickName = false
                    viewModel.uploadAvatarToAliYun(imagePath)
                }
            }
        }

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                data!!.run {
                    // When the picked URI cannot be resolved to a file, the block returns early
                    // and nothing is previewed or uploaded.
                    val file = UriUtils.uri2File(data.data) ?: return@run
                    Glide.with(this@UserInfoFragment).load(file).centerCrop().into(binding.ivAvatar)
                    isUpdateNickName = false
                    viewModel.uploadAvatarToAliYun(file.absolutePath)
                }
            }
        }
    }

    //文件路径
    private fun getPath(): String {
        // From API 29 (Q) the photo goes to the app's own external files directory, for example
        // ".../files/<millis>.jpg"; older versions use the root of shared external storage, which
        // is why the camera request also asks for write access there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${requireActivity().getExternalFilesDir(null)}/${System.currentTimeMillis()}.jpg"
        } else {
            "${Environment.getExternalStorageDirectory().path}/${System.currentTimeMillis()}.jpg"
        }
    }

}
