/*
 * Covers the profile (nickname, avatar upload, account cancellation), the cloud phone settings
 * switches, and the app settings (version check, APK download, logout). Dialogs are found through
 * ShadowDialog, and pictures and APKs move through the backend's object store. The end of each
 * session is checked by assertBackAtLogin against the started intents and the stored token.
 */
package com.nordanix.cloudphone.app.mine

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.AppVersion
import backend.UserApi
import backend.addPhone
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.BuildConfig
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.login.lastToast
import com.nordanix.cloudphone.app.login.nextStarted
import com.nordanix.cloudphone.app.login.tap
import com.nordanix.cloudphone.app.login.type
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.splash.SplashActivity
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.waitFor
import com.suke.widget.SwitchButton
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileAndSettingsTest {
    @get:Rule
    val server = BackendRule()

    private fun dialog() = ShadowDialog.getLatestDialog()

    /** The login screen was started, as Utils.reLogin starts it. */
    private fun assertBackAtLogin() {
        // Drains every started intent until nextStarted() returns null and keeps the last one for
        // the splash screen; last throws if none was started.
        val intent = generateSequence { nextStarted() }.last { it.component?.className == SplashActivity::class.java.name }
        assertEquals(1, intent.getIntExtra("LOGIN_OUT", 0))
        // The stored token is replaced by the literal logout.
        assertEquals("logout", SPUtils.getInstance().getString("SP_LOGIN_TOKEN"))
    }

    @Test
    fun theProfileChangesTheNicknameAndTheAvatarAndCancelsTheAccount() {
        val user = server.backend.signedInUser()
        server.backend.addPhone(user)
        val main = mineTab()
        // The avatar upload later needs the object-store client the main screen sets up.
        waitFor { MainActivity.oss != null }
        val profile = main.open(R.id.llAccount)
        assertEquals(user.id.toString(), profile.findViewById<TextView>(R.id.tvID).text.toString())

        profile.tap(R.id.llNickName)
        dialog().findViewById<EditText>(R.id.etName).setText("小明")
        dialog().findViewById<TextView>(R.id.btnConfirm).performClick()
        // First the backend record changes, then the profile screen shows it.
        waitFor { user.nickName == "小明" }
        waitFor { profile.findViewById<TextView>(R.id.tvNickName).text == "小明" }

        // a picture from the gallery goes to the object store, and the profile points at it
        val picture = File(profile.cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // Granted beforehand so choosing a picture goes straight to the gallery pick.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        profile.tap(R.id.llAvatar)
        dialog().findViewById<TextView>(R.id.tv_choose_pic).performClick()
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Hands the pick back as if the gallery returned this file.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitFor { lastToast() == "已成功修改头像" }
        val key = server.backend.objects.keys.single()
        assertTrue(key.startsWith("files/image/") && key.contains(user.uuid))
        // The avatar URL is the backend URL, the bucket and the object key joined.
        assertEquals("${server.backend.url}${UserApi.BUCKET}/$key", user.avatar)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), server.backend.objects[key])

        // cancelling the account takes the code sent to the user's phone; the account and its phones are gone
        profile.tap(R.id.tvCancellation)
        val cancel = dialog()
        idleFor(1)
        cancel.findViewById<TextView>(R.id.tvGetCode).performClick()
        waitFor { lastToast() == "验证码已发送至您的手机" }
        cancel.findViewById<EditText>(R.id.etVerifyCode).setText(server.backend.smsCodes[user.phoneNumber])
        idleFor(6)
        cancel.findViewById<TextView>(R.id.btnConfirm).performClick()
        waitFor { lastToast() == "已成功注销账号" }
        idleFor(1)
        // Both the account and its one phone are removed from the backend.
        assertFalse(user in server.backend.users)
        assertTrue(server.backend.phones.isEmpty())
        assertBackAtLogin()
    }

    @Test
    fun theCloudPhoneSettingsShowAndChangeTheUsersSettings() {
        val user = server.backend.signedInUser()
        // Full screen is off for the user, so its switch must start unchecked.
        user.isFull = "0"
        val settings = mineTab().open(R.id.tvSetting)
        val mic = settings.findViewById<SwitchButton>(R.id.btnMIC)
        val full = settings.findViewById<SwitchButton>(R.id.btnFull)
        // The MIC switch turning on shows the user's settings have reached the screen.
        waitFor { mic.isChecked }
        assertFalse(full.isChecked)
        idleFor(1)
        // the switch has no click, only touches, which toggle it
        full.toggle()
        mic.toggle()
        // Each toggle flips its backend flag, and full screen is also saved locally.
        waitFor { idleFor(1); user.isFull == "1" && user.isMic == "0" && SPUtils.getInstance().getBoolean("SP_USE_FILL_SCREEN") }
    }

    @Test
    fun theAppSettingsCheckTheVersionDownloadTheNewOneAndLogOut() {
        server.backend.signedInUser()
        val settings = mineTab().open(R.id.tvAppSetting)
        settings.tap(R.id.tvCheckVersion)
        // Nothing newer than the build exists yet.
        waitFor { lastToast() == "已经是最新版本了" }

        server.backend.versions.add(AppVersion(BuildConfig.VERSION_CODE + 1, "1.1.0", "修复已知问题"))
        settings.tap(R.id.tvCheckVersion)
        waitFor { dialog()?.findViewById<TextView>(R.id.tvUpdateTitle)?.text == "发现新版本 1.1.0" }
        // Dismissed so the next wait reads the dialog that the following check opens.
        dialog().dismiss()
        // a newer one published since: the next check offers that one
        val version = AppVersion(BuildConfig.VERSION_CODE + 2, "1.2.0", "修复已知问题")
        server.backend.versions.add(version)
        // The APK bytes the download must reproduce: 50_000 of them, with values cycling every
        // 256.
        server.backend.objects[version.fileKey] = ByteArray(50_000) { it.toByte() }
        idleFor(1)
        settings.tap(R.id.tvCheckVersion)
        waitFor { dialog()?.findViewById<TextView>(R.id.tvUpdateTitle)?.text == "发现新版本 1.2.0" }
        idleFor(1)
        dialog().findViewById<TextView>(R.id.btnUpdate).performClick()
        // The download is saved under the version name in the app's external files directory.
        val apk = File(settings.getExternalFilesDir(null), "1.2.0.apk")
        // Done once an install intent with the APK MIME type is started.
        waitFor { nextStarted()?.type == "application/vnd.android.package-archive" }
        assertArrayEquals(server.backend.objects[version.fileKey], apk.readBytes())

        settings.tap(R.id.btnLogout)
        // Logging out ends the session the same way cancellation did.
        assertBackAtLogin()
    }
}
