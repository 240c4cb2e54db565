/*
 * Sets up process-wide state for the app. It keeps the Application and its base Context in static
 * fields, configures logging, and starts the two cloud phone SDKs, the pull-to-refresh defaults
 * and the Umeng share setup. This third-party setup runs at launch only when the user's agreement
 * flag is already stored; otherwise it waits until initAll is called. The two SDK load callbacks
 * record their results in two companion flags, and isInit marks that setup has begun.
 */
package com.nordanix.cloudphone

import android.app.Application
import android.content.Context
import android.webkit.WebView
import com.blankj.utilcode.util.SPUtils
import com.king.logx.LogX
import com.nortetec.commonplaysdk.BgsSdk
import com.nortetec.commonplaysdk.PreLoadListener
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.smart.sdk.CloudPhoneSdk
import com.smart.sdk.SdkLoadCallback
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.nordanix.cloudphone.common.util.LogUtils
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp
class App : Application() {

    companion object {
        /**
         * The WebView is built on first access from mApplication, so it must not be read before
         * onCreate has assigned that field, or the lateinit access throws.
         */
        val webView: WebView by lazy {
            WebView(
                mApplication
            )
        }
        lateinit var mApplication: Application
        lateinit var sContext: Context

        //是否云手机sdk预加载
        var sdkPreLoadSuccess = false

        //是否云手机sdk2.0加载成功
        var sdk2LoadSuccess = false

        //是否初始化友盟和sdk
        var isInit = false

        /**
         * Called once the user agrees, on a launch where onCreate skipped setup; it runs the same
         * steps onCreate runs when the agreement flag is set. isInit is set before any SDK call,
         * so it is true even if a load later fails.
         */
        fun initAll() {
            isInit = true
            //预加载sdk
            val preLoadParams = HashMap<String, Any>()
            preLoadParams["preLoadListener"] = PreLoadListener { loadCode, loadMsg ->
                LogUtils.showLogE("code:$loadCode,msg:$loadMsg")
                // Only code 0 counts as success; any other code leaves the flag false.
                sdkPreLoadSuccess = loadCode == 0
            }
            BgsSdk.preLoad(App.mApplication, preLoadParams)
            //加载sdk2.0
            val sdk2Params = HashMap<String, Any>()
            sdk2Params["loadCallback"] = object : SdkLoadCallback {
                override fun onLoadSuccess() {
                    sdk2LoadSuccess = true
                }

                override fun onLoadFail(code: Int, msg: String?) {
                    LogUtils.showLogE("code:$code,msg:$msg")
                    sdk2LoadSuccess = false
                }
            }
            CloudPhoneSdk.load(App.mApplication, sdk2Params)
            initSmartRefreshLayout()
            initShare()
        }

        fun initSmartRefreshLayout() {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context?, layout: RefreshLayout? -> MaterialHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context?, layout: RefreshLayout? -> ClassicsFooter(context) }
        }
        fun initShare(){
            UMConfigure.init(sContext,"YOUR_UMENG_APP_KEY","default",1,"")
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET")
            PlatformConfig.setFileProvider("com.nordanix.cloudphone.fileprovider")

        }
    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so sContext is ready when initShare reads it; a
        // null base falls back to the Application itself.
        sContext=base?:this
    }

    override fun onCreate() {
        super.onCreate()
        mApplication = this

        initLogger()
        //友盟统计
        UMConfigure.preInit(mApplication,"YOUR_UMENG_APP_KEY","default")
        // The flag defaults to false, so a first launch with nothing stored skips all SDK setup
        // here.
        if (SPUtils.getInstance().getBoolean("SP_AGREE_AGREEMENT",false)){
            isInit = true
            //预加载sdk
            val preLoadParams = HashMap<String, Any>()
            preLoadParams["preLoadListener"] = PreLoadListener { loadCode, loadMsg ->
                LogUtils.showLogE("code:$loadCode,msg:$loadMsg")
                sdkPreLoadSuccess = loadCode == 0
            }
            BgsSdk.preLoad(App.mApplication, preLoadParams)
            //加载sdk2.0
            val sdk2Params = HashMap<String, Any>()
            sdk2Params["loadCallback"] = object : SdkLoadCallback {
                override fun onLoadSuccess() {
                    sdk2LoadSuccess = true
                }

                override fun onLoadFail(code: Int, msg: String?) {
                    LogUtils.showLogE("code:$code,msg:$msg")
                    sdk2LoadSuccess = false
                }
            }
            CloudPhoneSdk.load(App.mApplication, sdk2Params)
            initSmartRefreshLayout()
            initShare()
        }
    }

    private fun initLogger() {
        Timber.plant(object : Timber.DebugTree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                LogX.offset(4).log(priority, message)
            }

            override fun isLoggable(tag: String?, priority: Int): Boolean {
                return false
            }
        })
    }
}
