/*
 * Robolectric tests of the activation-code screen, the renewal picker and the redemption dialog of
 * the Mine tab, run against the fake backend's billing helpers. result() waits for the result
 * fragment and returns its summary line. recreated() opens a CommonSupportActivity fragment from
 * saved state. Each test seeds a signed-in user, SKUs and codes on the backend. It then drives the
 * screens and compares the texts shown with the phones, end times and stock the backend holds
 * afterwards.
 */
package com.nordanix.cloudphone.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.addActivationCode
import backend.addPhone
import backend.addRedemptionCode
import backend.addSku
import backend.billing
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.cloudphone.dialogWith
import com.nordanix.cloudphone.app.cloudphone.screen
import com.nordanix.cloudphone.app.cloudphone.tap
import com.nordanix.cloudphone.app.cloudphone.texts
import com.nordanix.cloudphone.app.login.lastToast
import com.nordanix.cloudphone.app.login.nextStarted
import com.nordanix.cloudphone.app.login.tap
import com.nordanix.cloudphone.app.login.type
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivationTest {
    @get:Rule
    val server = BackendRule()

    private fun Activity.result(): String {
        // The cast throws ClassCastException if this activity is not an AppCompatActivity. The
        // loop keeps idling until the container shows ActivationResultFragment.
        waitFor { idleFor(1); (this as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.container) is ActivationResultFragment }
        return findViewById<TextView>(R.id.tvResult).text.toString()
    }

    @Test
    fun activationCodesAddPhonesThenRenewTheChosenOne() {
        val user = server.backend.signedInUser()
        val sku = server.backend.addSku(stock = 5)
        val codes = List(3) { server.backend.addActivationCode(days = 30) }
        // Marking the third code used makes that one fail. The expected summary is then 2
        // successes and 1 failure, with the rows in input order.
        server.backend.billing.activationCodes.getValue(codes[2]).used = true
        val add = screen("FRAGMENT_ACTIVATION_CODE_MAIN")
        // One code per line: the screen splits the input on newlines.
        add.type(R.id.etCode, codes.joinToString("\n"))
        add.tap(R.id.btnAdd)
        assertEquals("激活成功2个，激活失败1个", add.result())
        assertEquals(listOf("激活成功", "激活成功", "激活码已使用"), add.findViewById<RecyclerView>(R.id.rvResult).texts(R.id.tvStatus))
        assertEquals(listOf(user, user), server.backend.phones.map { it.user })
        // The stock started at 5 and each successful activation takes one, so 5 - 2 = 3.
        assertEquals(3, sku.stock)
        // renewing: the codes' phones to choose from, then the chosen one takes the code's days
        val phone = server.backend.phones.first()
        // The end time is captured before renewing, so that the expected value can be computed
        // from it below.
        val end = phone.endTime.time
        val renew = screen("FRAGMENT_ACTIVATION_CODE_MAIN") { putExtra("isRenew", true) }
        renew.type(R.id.etCode, server.backend.addActivationCode(days = 30))
        renew.tap(R.id.btnAdd)
        // In renew mode a valid code does not activate anything on this screen. It starts the
        // picker for the phone to renew.
        waitFor { idleFor(1); shadowOf(renew).peekNextStartedActivity() != null }
        val next = nextStarted()!!
        assertEquals("FRAGMENT_CHOOSE_RENEW_INSTANCE", next.getStringExtra("EXTRA_FRAGMENT"))
        val choose = screen(next)
        val list = choose.findViewById<RecyclerView>(R.id.rvInstance)
        // The picker has to list both phones that the first two codes added.
        waitFor { idleFor(1); list.childCount == 2 }
        // The first row is taken to be phones.first(), whose end time is checked below.
        list.getChildAt(0).performClick()
        choose.tap(R.id.btnConfirm)
        assertEquals("激活成功1个，激活失败0个", choose.result())
        // 30 days × 86,400,000 ms a day = 2,592,000,000 ms added to the old end time.
        assertEquals(end + 30 * 86_400_000L, phone.endTime.time)
    }

    /** The screen [key] opens, as the system brings it back after ending the app in the background. */
    private fun recreated(key: String, extras: Intent.() -> Unit): Activity {
        // Any extras are applied after EXTRA_FRAGMENT, so the caller can add what the fragment
        // reads, such as isRenew.
        val intent = Intent(ApplicationProvider.getApplicationContext(), CommonSupportActivity::class.java).putExtra("EXTRA_FRAGMENT", key).apply(extras)
        val saved = Bundle()
        // This activity exists only to fill saved: it is set up, taken through the background
        // lifecycle and destroyed.
        Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup().pause().stop().saveInstanceState(saved).destroy()
        return Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup(saved).get()
    }

    @Test
    fun theRenewModeIsKeptWhenTheScreenIsRecreated() {
        server.backend.addPhone(server.backend.signedInUser())
        server.backend.addSku()
        val renew = recreated("FRAGMENT_ACTIVATION_CODE_MAIN") { putExtra("isRenew", true) }
        // The renew title shows only if isRenew was read again after restoration.
        assertEquals("云手机续时", renew.findViewById<TextView>(R.id.tvTitle).text.toString())
        renew.type(R.id.etCode, server.backend.addActivationCode())
        renew.tap(R.id.btnAdd)
        waitFor { idleFor(1); shadowOf(renew).peekNextStartedActivity() != null }
        assertEquals("FRAGMENT_CHOOSE_RENEW_INSTANCE", nextStarted()!!.getStringExtra("EXTRA_FRAGMENT"))
    }

    @Test
    fun theRenewPickerKeepsItsSystemsAndCodesWhenTheScreenIsRecreated() {
        val phone = server.backend.addPhone(server.backend.signedInUser())
        val end = phone.endTime.time
        val sku = server.backend.addSku()
        // as the renewing activation screen starts it
        val choose = recreated("FRAGMENT_CHOOSE_RENEW_INSTANCE") {
            putExtra("skuIds", longArrayOf(sku.id)).putExtra("inputCodes", arrayListOf(server.backend.addActivationCode(days = 30)))
        }
        val list = choose.findViewById<RecyclerView>(R.id.rvInstance)
        // The picker has to load the user's phones again after restoration, and only those: here,
        // exactly the one phone's name.
        waitFor { idleFor(1); list.texts(R.id.tvDeviceName) == listOf(phone.name) }
        list.getChildAt(0).performClick()
        choose.tap(R.id.btnConfirm)
        assertEquals("激活成功1个，激活失败0个", choose.result())
        assertEquals(end + 30 * 86_400_000L, phone.endTime.time)
    }

    @Test
    fun anEmptyOrRepeatedActivationCodeIsRefused() {
        server.backend.signedInUser()
        server.backend.addSku()
        val code = server.backend.addActivationCode()
        val activity = screen("FRAGMENT_ACTIVATION_CODE_MAIN")
        // Nothing has been typed yet, so this checks the empty-input tip.
        activity.tap(R.id.btnAdd)
        assertEquals("请输入激活码", lastToast())
        // The same code twice on two lines has to be refused before any activation, so the backend
        // gets no phone.
        activity.type(R.id.etCode, "$code\n$code")
        activity.tap(R.id.btnAdd)
        assertEquals("输入的激活码存在相同内容，请检查后重新输入！", lastToast())
        assertTrue(server.backend.phones.isEmpty())
    }

    @Test
    fun aRedemptionCodeFromTheMineTabAddsAPhone() {
        val user = server.backend.signedInUser()
        val code = server.backend.addRedemptionCode(server.backend.addSku(), days = 7)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.tap(R.id.tvMine)
        // Each call types the text into etCode of the dialog found through dialogWith and then
        // taps that dialog's confirm button.
        fun redeem(text: String) = dialogWith(R.id.ivClear).apply { findViewById<EditText>(R.id.etCode).setText(text) }.tap(R.id.btnConfirm)
        // The dialog is opened only once. The second redeem relies on the refused empty code
        // leaving the dialog open.
        activity.tap(R.id.tvRedeem)
        redeem("")
        assertEquals("请输入兑换码", lastToast())
        redeem(code)
        waitFor { idleFor(1); lastToast() == "兑换成功" }
        assertEquals(user, server.backend.phones.single().user)
        // expireSeconds is divided by 86,400 seconds a day and rounded. For 7 days that is 604,800
        // / 86,400 = 7.0, which gives 7.
        assertEquals(7, Math.round((server.backend.phones.single().expireSeconds) / 86_400.0))
    }

    @Test
    fun theActivationResultIsKeptWhenTheScreenIsRecreated() {
        server.backend.signedInUser()
        server.backend.addSku()
        val codes = List(2) { server.backend.addActivationCode() }
        // With the second of two codes used, the summary is 1 success and 1 failure.
        server.backend.billing.activationCodes.getValue(codes[1]).used = true
        val intent = Intent(ApplicationProvider.getApplicationContext(), CommonSupportActivity::class.java)
            .putExtra("EXTRA_FRAGMENT", "FRAGMENT_ACTIVATION_CODE_MAIN")
        val add = Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup()
        add.get().type(R.id.etCode, codes.joinToString("\n"))
        add.get().tap(R.id.btnAdd)
        // The result is awaited before saving, so the bundle holds the result screen and not the
        // input.
        add.get().result()
        // the system ends the app in the background, then brings the result back from the state it saved
        val saved = Bundle()
        add.pause().stop().saveInstanceState(saved).destroy()
        val again = Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup(saved).get()
        // The restored screen has to show the saved summary and the rows in the same order,
        // without activating the codes again.
        assertEquals("激活成功1个，激活失败1个", again.result())
        assertEquals(listOf("激活成功", "激活码已使用"), again.findViewById<RecyclerView>(R.id.rvResult).texts(R.id.tvStatus))
    }
}
