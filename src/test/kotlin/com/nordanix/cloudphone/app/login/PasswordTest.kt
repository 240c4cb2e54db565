/*
 * Robolectric tests of the forgotten-password reset, the signed-in password change and the rules
 * for a new password. They use the helpers in LoginTest. The change tests save a token and phone
 * through SPUtils that match a backend account. Opened directly, the change screen then acts for
 * that signed-in user. Two tests rebuild their screen from saved state to check that the mode
 * survives recreation.
 */
package com.nordanix.cloudphone.app.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.cloudphone.screen
import com.nordanix.cloudphone.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun aForgottenPasswordIsResetAndTheNewOneLogsIn() {
        val user = server.account("13800000011", "abc123")
        val login = loginScreen()
        // The find-password link is reached from the password login mode, so that mode is switched
        // to first.
        login.tap(R.id.tvLoginWay)
        login.tap(R.id.tvFindPwd)
        // The reset screen is opened from the intent the login screen started.
        val reset = screen(nextStarted()!!)
        // a number without an account gets no code and stays on the first step
        reset.type(R.id.etPhone, "13800000012")
        reset.tap(R.id.btnSendCode)
        waitFor { lastToast() != null }
        // llPwd stays GONE, which means the reset is still on its first step, the phone number.
        assertEquals(View.GONE, reset.findViewById<View>(R.id.llPwd).visibility)
        reset.type(R.id.etPhone, "13800000011")
        reset.tap(R.id.btnSendCode)
        // llPwd becoming visible marks the second step, where the code and the new password are
        // entered.
        waitFor { reset.findViewById<View>(R.id.llPwd).visibility == View.VISIBLE }
        reset.newPassword(server.backend.smsCodes["13800000011"], "xyz789")
        // A successful reset finishes the reset screen. Login goes on in the original login
        // screen, which is still in password mode.
        waitFor { reset.isFinishing }
        assertEquals("已重置密码！请使用新密码登录！", lastToast())
        login.tap(R.id.llTip)
        login.type(R.id.etPhone, "13800000011")
        login.type(R.id.etPwd, "xyz789")
        login.tap(R.id.btnLogin)
        waitFor { token().isNotEmpty() }
        assertEquals(user.token, token())
    }

    @Test
    fun aSignedInUserChangesThePasswordAndIsSentBackToLogin() {
        // The same token is set on the backend account and saved on the device, so requests made
        // with the saved token belong to this account.
        val user = server.account("13800000013", "abc123").also { it.token = "token13" }
        SPUtils.getInstance().put("SP_LOGIN_TOKEN", "token13")
        SPUtils.getInstance().put("SP_USER_PHONE", "13800000013")
        // as the user info screen opens it
        val change = screen(Intent(ApplicationProvider.getApplicationContext(), CommonSupportActivity::class.java)
            .putExtra("EXTRA_FRAGMENT", "FRAGMENT_SET_PASSWORD").putExtra("isUpdate", true))
        // The change-mode title is the sign that isUpdate was read.
        waitFor { change.findViewById<TextView>(R.id.tvTitle).text == "修改密码" }
        change.tap(R.id.tvGetCode)
        waitFor { lastToast() == "验证码已发送至您的手机" }
        change.newPassword(server.backend.smsCodes["13800000013"], "xyz789")
        // getIntExtra defaults to 0, so the wait only ends on a start that carries LOGIN_OUT = 1,
        // the extra loginScreen() also uses.
        waitFor { nextStarted()?.getIntExtra("LOGIN_OUT", 0) == 1 }
        assertEquals("密码修改成功", lastToast())
        assertEquals("xyz789", user.password)
    }

    @Test
    fun theChangeOfPasswordStaysAChangeWhenTheScreenIsRecreated() {
        val user = server.account("13800000015", "abc123").also { it.token = "token15" }
        SPUtils.getInstance().put("SP_LOGIN_TOKEN", "token15")
        SPUtils.getInstance().put("SP_USER_PHONE", "13800000015")
        // as the user info screen opens it; the system ends the app in the background, then brings the screen back
        val intent = Intent(ApplicationProvider.getApplicationContext(), CommonSupportActivity::class.java)
            .putExtra("EXTRA_FRAGMENT", "FRAGMENT_SET_PASSWORD").putExtra("isUpdate", true)
        val saved = Bundle()
        // The first activity is built, taken through the background lifecycle and destroyed only
        // to fill saved. The second one is set up from that bundle.
        Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup().pause().stop().saveInstanceState(saved).destroy()
        val change = Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup(saved).get()
        // The change-mode title must come back after restoration, and not the mode of a plain set.
        waitFor { change.findViewById<TextView>(R.id.tvTitle).text == "修改密码" }
        change.tap(R.id.tvGetCode)
        waitFor { lastToast() == "验证码已发送至您的手机" }
        change.newPassword(server.backend.smsCodes["13800000015"], "xyz789")
        waitFor { nextStarted()?.getIntExtra("LOGIN_OUT", 0) == 1 }
        assertEquals("xyz789", user.password)
    }

    @Test
    fun aNewPasswordIsLongEnoughMixesDigitsWithOtherCharactersAndIsTypedTwice() {
        val user = server.account("13800000014", "abc123")
        val reset = screen(Intent().putExtra("EXTRA_FRAGMENT", "FRAGMENT_RESET_PASSWORD"))
        reset.type(R.id.etPhone, "13800000014")
        reset.tap(R.id.btnSendCode)
        waitFor { lastToast() == "验证码已发送至您的手机" }
        // There are four cases. "ab123" has 5 characters, below the minimum of 6. The phone number
        // is all digits. "abcdefg" is all letters. abc124 and abc125 do not match.
        for ((password, again, tip) in listOf(
            Triple("ab123", "ab123", "密码长度最少为6位,请检查后重新输入!"),
            Triple("13800000014", "13800000014", "密码不能为纯数字!"),
            Triple("abcdefg", "abcdefg", "密码不能为纯字母!"),
            Triple("abc124", "abc125", "两次输入的密码不一致，请检查后重新输入!")
        )) {
            reset.newPassword(server.backend.smsCodes["13800000014"], password, again)
            // No wait is needed, because each refusal is shown by a toast straight from the tap.
            assertEquals(tip, lastToast())
        }
        // None of the refused passwords may reach the backend, so the password is still the one
        // the account was created with.
        assertEquals("abc123", user.password)
    }
}
