/*
 * Backs the account screens: each public method builds a request from its arguments, runs the
 * matching MineRepository call inside the base class's launch coroutine, and reports the outcome
 * through one dedicated MutableLiveData that the UI observes. Some methods publish only on
 * success. Others also publish an empty list, null, false or a fallback value on failure, so
 * observers can stop waiting. Two flows step outside the repository: the avatar upload goes
 * through the OSS client held by MainActivity and then chains into requestUpdateUserInfo, and
 * downApk streams a file on the IO dispatcher, posting percent progress and then the finished
 * file. A successful profile update also caches the changed setting in SPUtils.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodeBody
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodeDevice
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodePackage
import com.nordanix.cloudphone.app.mvvm.data.ActivationResult
import com.nordanix.cloudphone.app.mvvm.data.AuthorizationBody
import com.nordanix.cloudphone.app.mvvm.data.AuthorizationRecord
import com.nordanix.cloudphone.app.mvvm.data.AuthorizeInstance
import com.nordanix.cloudphone.app.mvvm.data.BasePagingBody
import com.nordanix.cloudphone.app.mvvm.data.CancelAuthorizeBody
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.GetVerifyCodeBody
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.app.mvvm.data.InstanceProxyBody
import com.nordanix.cloudphone.app.mvvm.data.LoginUserData
import com.nordanix.cloudphone.app.mvvm.data.ManageProxyBody
import com.nordanix.cloudphone.app.mvvm.data.OrderRecord
import com.nordanix.cloudphone.app.mvvm.data.ProxyData
import com.nordanix.cloudphone.app.mvvm.data.TransferBody
import com.nordanix.cloudphone.app.mvvm.data.UpdatePwdBody
import com.nordanix.cloudphone.app.mvvm.data.UpdateUserBody
import com.nordanix.cloudphone.app.mvvm.data.UpdateVersion
import com.nordanix.cloudphone.app.mvvm.data.UpdateVersionBody
import com.nordanix.cloudphone.app.mvvm.data.XLMessage
import com.nordanix.cloudphone.app.mvvm.repository.MineRepository
import com.nordanix.cloudphone.common.base.BasePagingData
import com.nordanix.cloudphone.common.base.MineBaseViewModel
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL
import java.util.Date
import javax.inject.Inject

class MineViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    application: Application
    ) : MineBaseViewModel(application) {

    /**
     * Every LiveData here is created lazily on first access, whether by an observer or a request
     * method. Both sides therefore share the same instance, and an observer registered after a
     * request still receives the last value set.
     */
    val liveDataCheckCode by lazy { MutableLiveData<ArrayList<ActivationCodePackage>>() }

    val liveDataCheckCodeFromAdd by lazy { MutableLiveData<ArrayList<ActivationCodePackage>>() }

    val liveDataActivation by lazy { MutableLiveData<ActivationResult>() }

    val liveDataInstance by lazy { MutableLiveData<ArrayList<ActivationCodeDevice>>() }

    val liveDataActivationRenew by lazy { MutableLiveData<ActivationResult>() }

    val liveDataUpdateUserInfo by lazy { MutableLiveData<Boolean>() }

    val liveDataUpdatePwd by lazy { MutableLiveData<Boolean>() }

    val liveDataUpdateVersion by lazy { MutableLiveData<UpdateVersion?>() }

    /**
     * Carries a whole percent from 0 to 100 for downApk. It is only posted while the server
     * reports a positive content length.
     */
    val liveDataUploadProgress by lazy { MutableLiveData<Int>() }

    val liveDataUploadSuccess by lazy { MutableLiveData<File>() }

    val liveDataOrderRecord by lazy { MutableLiveData<BasePagingData<OrderRecord>?>() }

    val liveDataCheckPassword by lazy { MutableLiveData<Boolean?>() }

    val liveDataGetCode by lazy { MutableLiveData<Boolean>() }

    val liveDataAuthorize by lazy { MutableLiveData<Boolean>() }

    val liveDataCanAuthorize by lazy { MutableLiveData<ArrayList<AuthorizeInstance>>() }

    val liveDataGroup by lazy { MutableLiveData<ArrayList<GroupPhoneData>?>() }

    val liveDataMinePhone by lazy { MutableLiveData<ArrayList<CloudPhone>>() }

    val liveDataAuthorizeRecord by lazy { MutableLiveData<ArrayList<AuthorizationRecord>>() }

    /**
     * Carries the id of the authorization that was cancelled, so the observer knows which record
     * to drop.
     */
    val liveDataCancelAuthorize by lazy { MutableLiveData<Int>() }

    val liveDataTransfer by lazy { MutableLiveData<ArrayList<Int>>() }

    val liveDataUserInfo by lazy { MutableLiveData<LoginUserData>() }

    val liveDataCancelAccount by lazy { MutableLiveData<Boolean>() }

    val liveDataSysConfigValue by lazy { MutableLiveData<String>() }

    val liveDataQQGroupKey by lazy { MutableLiveData<String>() }

    val liveDataUnreadMessage by lazy { MutableLiveData<Int>() }

    val liveDataMessage by lazy { MutableLiveData<BasePagingData<XLMessage>>() }

    val liveDataInstanceProxy by lazy { MutableLiveData<ArrayList<ProxyData>>() }

    /**
     * Carries the operationType echoed from a successful ManageProxyBody, or -1 on failure.
     */
    val liveDataManageProxy by lazy { MutableLiveData<Int>() }

    val liveDataResult by lazy { MutableLiveData<Boolean>() }   // 激活兑换码请求结果

    /**
     * Publishes the checked packages on success and null otherwise, so observers of
     * liveDataCheckCode must handle null even though the declared element type is non-null.
     */
    fun requestCheckCode(activationCodes : ArrayList<String>){
        launch{
            val apiResult = mineRepository.requestCheckCode(activationCodes)
            if(isSuccess(apiResult)) {
                liveDataCheckCode.value = apiResult.data
            }else{
                liveDataCheckCode.value = null
            }
        }
    }

    /**
     * Publishes only on success; a failed check leaves liveDataCheckCodeFromAdd untouched and its
     * observers receive nothing.
     */
    fun requestCheckCodeFromAdd(activationCodes : ArrayList<String>){
        launch{
            val apiResult = mineRepository.requestCheckCodeFromAdd(activationCodes)
            if(isSuccess(apiResult)) {
                liveDataCheckCodeFromAdd.value = apiResult.data
            }
        }
    }

    fun requestActivationFromAdd(body :ActivationCodeBody){
        launch{
            val apiResult = mineRepository.requestActivationFromAdd(body)
            if(isSuccess(apiResult)) {
                liveDataActivation.value = apiResult.data
            }
        }
    }

    /**
     * The ids are sent as one comma-separated string, for example [3, 7] becomes "3,7" and an
     * empty list becomes an empty string. Failure publishes an empty list rather than null, so
     * observers can always iterate the value.
     */
    fun requestDeviceByPackage(skuIds : ArrayList<Long>){
        launch{
            val skuIdsString = skuIds.joinToString(",")
            val apiResult = mineRepository.requestDeviceByPackage(skuIdsString)
            if(isSuccess(apiResult)){
                liveDataInstance.value = apiResult.data
            }else{
                liveDataInstance.value = ArrayList()
            }
        }
    }

    /**
     * The three lists are passed to ActivationCodeBody exactly as given. Their sizes are not
     * checked against each other here, and nothing is published on failure.
     */
    fun requestActivationFromRenew(activationCodes : ArrayList<String>,userInstanceIds : ArrayList<String>,skuIds : ArrayList<Long>){
        launch{
            val body = ActivationCodeBody(
                activationCodes = activationCodes,
                userInstanceIds =  userInstanceIds,
                skuIds = skuIds
            )
            val apiResult = mineRepository.requestActivationFromRenew(body)
            if(isSuccess(apiResult)) {
                liveDataActivationRenew.value = apiResult.data
            }
        }
    }

    // 上传头像
    fun uploadAvatarToAliYun(path : String){
        // The day stamp (pattern yyyyMMdd) groups uploads into one folder per day. The object key
        // is that folder plus the cached SP_USER_UUID, an underscore and the current milliseconds,
        // so repeated uploads by the same user never reuse a key.
        val time = TimeUtils.date2String(Date(System.currentTimeMillis()),"yyyyMMdd")
        val dateFilePath = "files/image/$time/"
        val imageName =
            dateFilePath + SPUtils.getInstance().getString("SP_USER_UUID") + "_" +
                    System.currentTimeMillis()
        val put = PutObjectRequest(
            "nordanix-prod",
            imageName, path
        )
        // If MainActivity.oss is null the upload is skipped silently, with no callback and no
        // LiveData update.
        MainActivity.oss?.asyncPutObject(put,object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // The avatar URL is the signed host joined to the same key used for the upload. It
                // then goes through requestUpdateUserInfo, which caches it and posts
                // liveDataUpdateUserInfo.
                requestUpdateUserInfo(UpdateUserBody(avatar = MainActivity.aliYunSign.host + "/" + imageName))
            }

            // Failures are only logged; no LiveData is touched, so a screen waiting on
            // liveDataUpdateUserInfo gets no signal.
            override fun onFailure(
                request: PutObjectRequest?,
                clientExcepion: ClientException?,
                serviceException: ServiceException?
            ) {
                // 请求异常
                clientExcepion?.printStackTrace()
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.showLogE("ErrorCode:${serviceException.errorCode}")
                    LogUtils.showLogE("RequestId:${serviceException.requestId}")
                    LogUtils.showLogE("HostId:${serviceException.hostId}")
                    LogUtils.showLogE("RawMessage:${serviceException.rawMessage}")
                }
            }
        })
    }

    // 修改个人信息
    fun requestUpdateUserInfo(body: UpdateUserBody){
        launch(false){
            val apiResult = mineRepository.requestUpdateUserInfo(body)
            if(isSuccess(apiResult)) {
                // The when takes only the first non-null field in this order. A body carrying both
                // nickName and avatar caches only the nickname, even though the server received
                // both. The flag fields cache true only for the exact string "1"; any other
                // non-null value caches false.
                when{
                    body.nickName != null -> SPUtils.getInstance().put("SP_USER_NICK_NAME", body.nickName)
                    body.avatar != null -> SPUtils.getInstance().put("SP_USER_AVATAR", body.avatar)
                    body.isCamera != null -> SPUtils.getInstance().put("SP_USE_CAMERA", body.isCamera == "1")
                    body.isMic != null -> SPUtils.getInstance().put("SP_USE_MIC", body.isMic == "1")
                    body.isVoice != null -> SPUtils.getInstance().put("SP_USE_SOUND", body.isVoice == "1")
                    body.isFull != null -> SPUtils.getInstance().put("SP_USE_FILL_SCREEN", body.isFull == "1")
                }
                // postValue is used here, while most other methods set .value. Observers receive
                // true only after the SPUtils cache has been written.
                liveDataUpdateUserInfo.postValue(true)
            }
        }
    }

    // 修改密码
    fun requestUpdatePassword(code: String, password: String,phoneNum : String,type: String = "1"){
        launch{
            val body = UpdatePwdBody(
                code = code,
                password = password,
                phoneNumber = phoneNum,
                type = type
            )
            val apiResult = mineRepository.requestUpdatePassword(body)
            if(isSuccess(apiResult)) {
                liveDataUpdatePwd.value = true
            }
        }
    }

    // 退出登录
    fun requestLoginOut(){
        // The result is ignored, and no LiveData reports whether logout reached the server.
        launch(false){
            mineRepository.requestLoginOut()
        }
    }

    // 获取更新版本
    fun requestCheckUpdateVersion(versionCode :  Int){
        launch(false){
            val body = UpdateVersionBody(versionCode = versionCode)
            val apiResult = mineRepository.requestCheckUpdateVersion(body)
            // This check uses the result's own isSuccess() rather than the view model's
            // isSuccess(apiResult). On failure null is published, and on success data itself may
            // also be null.
            if(apiResult.isSuccess()) {
                liveDataUpdateVersion.value = apiResult.data
            }else{
                liveDataUpdateVersion.value = null
            }
        }
    }

    // 下载apk，进度通过liveDataUploadProgress回传，完成后通过liveDataUploadSuccess回传文件
    fun downApk(mContext: Context, fileUrl: String,version : String){
        launch(false){
            // downFinish stays false for the whole time the stream is being copied and becomes
            // true only after the file is complete.
            downFinish = false
            // The file sits in the app-specific external files directory and is named after the
            // version string, so downloading the same version again overwrites the earlier file.
            val apkFile = File(mContext.getExternalFilesDir(null), "$version.apk")
            withContext(Dispatchers.IO) {
                val connection = URL(fileUrl).openConnection()
                // URLConnection reports -1 when the length is unknown. The totalSize > 0 check
                // below then skips progress updates and avoids dividing by zero.
                val totalSize = connection.contentLength.toLong()
                // Both streams are closed by use even if reading throws. Such an exception still
                // leaves the withContext block, so the success lines after it do not run.
                connection.getInputStream().use { input ->
                    apkFile.outputStream().use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var currentSize = 0L
                        var read = input.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            currentSize += read
                            if (totalSize > 0) {
                                // postValue is needed because this loop runs on an IO thread.
                                // Example: after 512000 of 2048000 bytes, 100 * 512000 / 2048000
                                // gives 25. Multiplying first keeps the integer division from
                                // collapsing to 0.
                                liveDataUploadProgress.postValue((100 * currentSize / totalSize).toInt())
                            }
                            read = input.read(buffer)
                        }
                    }
                }
            }
            downFinish = true
            // This runs after withContext returns, outside the IO block, so the finished file is
            // set directly with .value.
            liveDataUploadSuccess.value = apkFile
        }
    }

    // 获取订单记录
    fun requestOrderRecord(pageIndex : Int,pageSize : Int = 10){
        // Any exception inside the try, including one thrown by the repository call, is turned
        // into a null value, so the paging observer always hears back. pageIndex is sent as
        // pageNum unchanged.
        launch (false){
            try {
                val body = BasePagingBody(pageNum = pageIndex, pageSize = pageSize)
                val apiResult = mineRepository.requestOrderRecord(body)
                if(isSuccess(apiResult)) {
                    liveDataOrderRecord.value = apiResult.data
                }else{
                    liveDataOrderRecord.value = null
                }
            }catch (e : Exception){
                liveDataOrderRecord.value = null
            }
        }
    }

    // 获取是否有密码
    fun requestCheckHasPassword(){
        launch(false){
            // The nullable Boolean keeps three outcomes apart: true, false, and null for a failed
            // request.
            val apiResult = mineRepository.requestCheckHasPassword()
            if(apiResult.isSuccess()) {
                liveDataCheckPassword.value = apiResult.data
            }else{
                liveDataCheckPassword.value = null
            }
        }
    }

    // 获取验证码
    fun requestVerifyCode(body: GetVerifyCodeBody) {
        // false is published on failure so the screen can re-enable its send-code control. On
        // success a toast is shown before true is published.
        launch(false){
            val apiResult = mineRepository.requestVerifyCode(body)
            if(isSuccess(apiResult)){
                Utils.showToast("验证码已发送至您的手机")
                liveDataGetCode.value = true
            }else{
                liveDataGetCode.value = false
            }
        }
    }

    // 授权权限
    fun requestAuthorize( body: AuthorizationBody){
        // Only success is published, as true; a failed authorization leaves liveDataAuthorize
        // unchanged.
        launch{
            val apiResult = mineRepository.requestAuthorize(body)
            if(isSuccess(apiResult)) {
                liveDataAuthorize.value = true
            }
        }
    }

    // 获取可以授权的实例
    fun requestCanAuthorizeInstance(){
        launch{
            val apiResult = mineRepository.requestCanAuthorizeInstance()
            // Failure publishes an empty list, so the picker shows no instances instead of keeping
            // a stale list.
            if(apiResult.isSuccess()) {
                liveDataCanAuthorize.value = apiResult.data
            }else{
                liveDataCanAuthorize.value = ArrayList()
            }
        }
    }

    // 获取分组--并且拿到分组下的手机
    fun requestGroupAndPhone(showLoading : Boolean = false){
        // The caller's flag goes straight to launch; the other methods either pass false or use
        // launch's default.
        launch(showLoading){
            val apiResult = mineRepository.requestGroupAndPhone()
            if(apiResult.isSuccess()) {
                // Success with null data becomes an empty list, while a failed request publishes
                // null, so observers can tell "no groups" apart from "request failed".
                liveDataGroup.value = apiResult.data ?: ArrayList()
            }else{
                liveDataGroup.value = null
            }
        }
    }

    // 获取自己的手机列表
    fun requestMinePhone(){
        launch(false){
            try {
                // Success with null data, a failed result and a thrown exception all end in an
                // empty list, so this LiveData never carries null from this method.
                val apiResult = mineRepository.requestMinePhone()
                if(isSuccess(apiResult)){
                    liveDataMinePhone.value = apiResult.data ?: ArrayList()
                }else{
                    liveDataMinePhone.value = ArrayList()
                }
            }catch (e : Exception){
                liveDataMinePhone.value = ArrayList()
            }
        }
    }

    // 获取授权记录
    fun requestAuthorizeRecord(){
        launch(false){
            try {
                val apiResult = mineRepository.requestAuthorizeRecord()
                if(isSuccess(apiResult)) {
                    // Unlike the failure branches, success forwards data as returned without
                    // replacing null with an empty list.
                    liveDataAuthorizeRecord.value = apiResult.data
                }else{
                    liveDataAuthorizeRecord.value = ArrayList()
                }
            }catch (e : Exception){
                liveDataAuthorizeRecord.value = ArrayList()
            }
        }
    }

    // 取消授权
    fun requestCancelAuthorize(id : Int){
        launch{
            val body = CancelAuthorizeBody(id = id)
            val apiResult = mineRepository.requestCancelAuthorize(body)
            if(isSuccess(apiResult)) {
                // The id comes from the argument, not the response, so it is always the id the
                // caller asked to cancel.
                liveDataCancelAuthorize.value = id
            }
        }
    }


    // 设备转移
    fun requestDeviceTransfer(body : TransferBody){
        launch{
            val apiResult = mineRepository.requestDeviceTransfer(body)
            if(isSuccess(apiResult)) {
                // Publishes the list returned by the server; nothing is published on failure.
                liveDataTransfer.value = apiResult.data
            }
        }
    }

    // 获取用户信息
    fun requestGetUserInfo(){
        launch(false){
            // Only success is published; a failed fetch leaves the previous user data in place.
            val apiResult = mineRepository.requestGetUserInfo()
            if(apiResult.isSuccess()) {
                liveDataUserInfo.value = apiResult.data
            }
        }
    }

    // 注销账号
    fun requestCancelAccount(verifyCode : String){
        launch{
            val apiResult = mineRepository.requestCancelAccount(verifyCode)
            // Both outcomes are published, so observers must check the Boolean rather than
            // treating any emission as success.
            liveDataCancelAccount.value = isSuccess(apiResult)
        }
    }

    // 获取全局配置项
    fun requestSysConfigValue(configKey: String){
        launch(false){
            val apiResult = mineRepository.requestSysConfigValue(configKey)
            if(isSuccess(apiResult)) {
                // Null data and failure both fall back to the same fixed placeholder string, so
                // observers always get a non-null value.
                liveDataSysConfigValue.value = apiResult.data ?: "YOUR_KF_ID"
            }else{
                liveDataSysConfigValue.value = "YOUR_KF_ID"
            }
        }
    }

    // 获取QQ群，加群使用
    fun requestQQGroupKey(configKey: String){
        launch(false){
            // This calls the same repository method as requestSysConfigValue but publishes to a
            // separate LiveData. An empty string is the fallback, so observers should treat empty
            // as unavailable.
            val apiResult = mineRepository.requestSysConfigValue(configKey)
            if(isSuccess(apiResult)) {
                liveDataQQGroupKey.value = apiResult.data ?: ""
            }else{
                liveDataQQGroupKey.value = ""
            }
        }
    }

    // 获取未读消息
    fun requestUnReadMessage(){
        launch(false){
            val apiResult = mineRepository.requestUnreadMessage()
            if(apiResult.isSuccess()) {
                // A missing body or a failed request both count as 0 unread messages.
                liveDataUnreadMessage.value = apiResult.data?.count ?: 0
            }else{
                liveDataUnreadMessage.value = 0
            }
        }
    }

    // 设置全部消息为已读
    fun requestReadAllMessage(){
        launch(false){
            // The response is ignored; callers that want the badge updated must request the unread
            // count again.
            mineRepository.requestReadAllMessage()
        }
    }

    // 获取消息列表
    fun requestMessageList(pageIndex : Int,pageSize : Int = 10){
        // Mirrors requestOrderRecord: failures and exceptions publish null, and pageIndex is sent
        // as pageNum.
        launch(false){
            try {
                val body = BasePagingBody(pageNum = pageIndex, pageSize = pageSize)
                val apiResult = mineRepository.requestMessageList(body)
                if(isSuccess(apiResult)) {
                    liveDataMessage.value = apiResult.data
                }else{
                    liveDataMessage.value = null
                }
            }catch (e : Exception){
                liveDataMessage.value = null
            }
        }
    }

    fun requestInstanceProxy(body : InstanceProxyBody){
        launch(false){
            try {
                val apiResult = mineRepository.requestInstanceProxy(body)
                if(isSuccess(apiResult)) {
                    // The list is read from the response's rows rather than data, and null rows
                    // become an empty list.
                    liveDataInstanceProxy.value = apiResult?.rows ?: ArrayList()
                }else{
                    liveDataInstanceProxy.value = ArrayList()
                }
            }catch (e : Exception){
                liveDataInstanceProxy.value = ArrayList()
            }
        }
    }

    fun requestManageProxy(body: ManageProxyBody){
        launch{
            val apiResult = mineRepository.requestManageProxy(body)
            if(isSuccess(apiResult)) {
                // Echoing the requested operationType lets one observer handle several proxy
                // actions. Because -1 marks failure, operation types must never be -1 if the two
                // cases are to stay distinguishable.
                liveDataManageProxy.value = body.operationType
            }else{
                liveDataManageProxy.value = -1
            }
        }
    }

    /**
     * 激活兑换码
     */
    fun requestApplyRedemptionCode(redemptionCode:String){
        // The outcome is reported as a plain Boolean, and an exception counts as false.
        launch (false){
            try {
                val apiResult = mineRepository.requestApplyRedemptionCode(redemptionCode)
                liveDataResult.value = isSuccess(apiResult)
            }catch (e : Exception){
                liveDataResult.value = false
            }
        }
    }

    /**
     * Set by downApk around the copy loop: false while downloading and true once the file is
     * written.
     */
    private var downFinish: Boolean = false
    private var tempDuration = 0L
}
