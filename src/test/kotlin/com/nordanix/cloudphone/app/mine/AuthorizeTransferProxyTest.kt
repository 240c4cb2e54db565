/*
 * Robolectric tests of three flows started from the Mine tab. The first authorises a phone to
 * another account, with the authorisation records and cancelling. The second transfers phones to
 * another account. The third sets a proxy on chosen phones and turns it off. owner() seeds the
 * signed-in user, with a known password, and one phone. authorize(), transferTo() and records()
 * then walk the screens, handing the picker's choice back to the screen that opened it. useDevice
 * switches which account a check runs as. Several tests rebuild a screen from saved state to check
 * that the choice or the result survives.
 */
package com.nordanix.cloudphone.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.Phone
import backend.User
import backend.addPhone
import backend.mine
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.cloudphone.texts
import com.nordanix.cloudphone.app.login.account
import com.nordanix.cloudphone.app.login.lastToast
import com.nordanix.cloudphone.app.login.tap
import com.nordanix.cloudphone.app.login.type
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.useDevice
import com.nordanix.cloudphone.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthorizeTransferProxyTest {
    @get:Rule
    val server = BackendRule()

    /** The signed-in user, with a password, and one phone. */
    private fun owner(): Pair<User, Phone> {
        // This password is the one authorize() and transferTo() type into etPwd, so the submit
        // passes the password check.
        val user = server.backend.signedInUser().apply { password = "abc12345" }
        return user to server.backend.addPhone(user, name = "主力机")
    }

    /** Authorises the user's phone from the Mine tab to [account] for the first preset (24 hours). */
    private fun authorize(account: String) {
        val screen = mineTab().open(R.id.tvEmPower)
        // The flow goes on only once the password field is visible.
        waitFor { screen.findViewById<View>(R.id.flPwd).visibility == View.VISIBLE }
        val picker = screen.open(R.id.llDevice)
        val phones = picker.findViewById<RecyclerView>(R.id.rvInstance)
        waitFor { idleFor(1); phones.childCount == 1 }
        phones.getChildAt(0).performClick()
        // The picker's choice is handed back to the authorisation screen. The chosen phone's name
        // must then show in tvDeviceName.
        screen.receiveFrom(picker)
        assertEquals("主力机", screen.findViewById<TextView>(R.id.tvDeviceName).text.toString())
        screen.type(R.id.etAccount, account)
        screen.type(R.id.etPwd, "abc12345")
        screen.findViewById<View>(R.id.llTip).performClick()
        // The first duration preset is never tapped, so the request goes out with whichever preset
        // the screen already has selected.
        screen.tap(R.id.btnSubmit)
    }

    /** The authorisation records screen, as the authorisation screen's title opens it. */
    private fun records(): Pair<AppCompatActivity, RecyclerView> {
        val screen = mineTab().open(R.id.tvEmPower).open(R.id.tvRight)
        val list = screen.findViewById<RecyclerView>(R.id.rvData)
        // The wait ends as soon as the list has any row, so callers read the rows loaded at that
        // moment.
        waitFor { idleFor(1); list.childCount > 0 }
        return screen to list
    }

    @Test
    fun aPhoneAuthorisedToAnotherUserShowsInTheirListUntilItIsCancelled() {
        val friend = server.account("13800000002")
        val (user, phone) = owner()
        authorize(friend.phoneNumber)
        waitFor { lastToast() == "授权成功" }
        // The backend has to record the friend as the authorised account of the owner's phone.
        assertEquals(friend, phone.authorizedTo)

        // the friend's home list shows it as authorised to them
        useDevice(friend)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { idleFor(1); home.findViewById<RecyclerView>(R.id.rvMulti).texts(R.id.tvAuthorized) == listOf("被授权") }

        val (_, theirs) = records()
        // On the friend's side, the record shows the owner's phone number as the one who
        // authorised it.
        assertEquals(listOf("授权人账号：${user.phoneNumber}"), theirs.texts(R.id.tvEPAccount))

        useDevice(user)
        val (screen, list) = records()
        assertEquals(listOf("被授权人账号：13800000002"), list.texts(R.id.tvEPAccount))
        assertEquals(listOf("授权状态：授权中"), list.texts(R.id.tvEPStatus))
        // The owner cancels from the record row, which ends the authorisation on both the screen
        // and the backend.
        list.tapRow(0, R.id.btnCancel)
        waitFor { list.texts(R.id.tvEPStatus) == listOf("授权状态：已结束") }
        // The cancel button no longer shows on an ended record, so no text is found for it.
        assertEquals(listOf<String>(), list.texts(R.id.btnCancel))
        assertNull(phone.authorizedTo)
        // the friend's cancel on the list they still show is refused: their row stays as it was
        useDevice(friend)
        ShadowToast.reset()
        // theirs is the friend's list loaded earlier, and it still shows the cancel button from
        // before.
        theirs.tapRow(0, R.id.btnCancel)
        waitFor { lastToast() != null }
        assertEquals(listOf("授权状态：授权中"), theirs.texts(R.id.tvEPStatus))
    }

    /** The transfer screen with the user's default group of phones chosen, the receiver typed twice and the password. */
    private fun transferTo(receiver: String, screen: AppCompatActivity = mineTab().open(R.id.tvTransfer), beforeSubmit: () -> Unit = {}): AppCompatActivity {
        waitFor { screen.findViewById<View>(R.id.flPwd).visibility == View.VISIBLE }
        val picker = screen.open(R.id.llDevice)
        val groups = picker.findViewById<RecyclerView>(R.id.rvInstance)
        // All of the owner's phones are in one default group, so a single row is expected, and
        // ticking it picks the whole group.
        waitFor { idleFor(1); groups.childCount == 1 }
        groups.tapRow(0, R.id.ivCheck)
        picker.tap(R.id.btnConfirm)
        screen.receiveFrom(picker)
        screen.type(R.id.etAccount, receiver)
        screen.type(R.id.etAccountAgain, receiver)
        screen.type(R.id.etPwd, "abc12345")
        screen.findViewById<View>(R.id.llTip).performClick()
        beforeSubmit()
        screen.tap(R.id.btnSubmit)
        return screen
    }

    @Test
    fun phonesTransferredToAnotherAccountMoveToIt() {
        val receiver = server.account("13800000003")
        val (_, phone) = owner()
        val second = server.backend.addPhone(phone.user, name = "备用机")
        // an account the backend refuses: no result screen
        val refused = transferTo("13900000009")
        waitFor { lastToast() != null }
        // findViewById returns null while the result view does not exist, so a null here means no
        // result screen was shown.
        assertEquals(null, refused.findViewById<TextView>(R.id.tvResult))
        val screen = transferTo(receiver.phoneNumber)
        // The safe call is needed because tvResult does not exist until the result screen shows.
        waitFor { idleFor(1); screen.findViewById<TextView>(R.id.tvResult)?.text == "转移成功" }
        assertEquals(listOf(receiver, receiver), listOf(phone.user, second.user))
        // The moved phone's groupId has to be 0 on the receiver's side.
        assertEquals(0, phone.groupId)
    }

    @Test
    fun theTransferPickerStillPicksGroupsWhenTheScreenIsRecreated() {
        owner()
        // as the transfer screen starts it; the system ends the app in the background, then brings the picker back
        val intent = Intent(ApplicationProvider.getApplicationContext(), CommonSupportActivity::class.java)
            .putExtra("EXTRA_FRAGMENT", "FRAGMENT_CHOOSE_INSTANCE").putExtra("type", 1)
        val saved = Bundle()
        Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup().pause().stop().saveInstanceState(saved).destroy()
        val picker = Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup(saved).get()
        assertEquals("选择转移云手机", picker.findViewById<TextView>(R.id.tvTitle).text.toString())
        val groups = picker.findViewById<RecyclerView>(R.id.rvInstance)
        waitFor { idleFor(1); groups.childCount == 1 }
        groups.tapRow(0, R.id.ivCheck)
        picker.tap(R.id.btnConfirm)
        // The picker hands back the chosen phones' names in the names extra of its result intent.
        assertEquals(arrayListOf("主力机"), shadowOf(picker).resultIntent.getStringArrayListExtra("names"))
    }

    @Test
    fun aProxyIsSetForOwnAndAuthorisedPhonesAndTurnedOff() {
        val friend = server.account("13800000002")
        val (user, own) = owner()
        val lent = server.backend.addPhone(friend, name = "朋友的")
        lent.authorizedTo = user
        // The authorisation lasts 24 hours from now (86,400,000 ms), so the lent phone counts as
        // authorised for the whole test.
        lent.authorizedUntil = java.util.Date(System.currentTimeMillis() + 86_400_000L)

        fun chooseBoth(): AppCompatActivity {
            val screen = mineTab().open(R.id.tvProxy)
            val groups = screen.findViewById<RecyclerView>(R.id.rvPhone)
            // Two groups have to appear: the owner's default group and a group of phones
            // authorised to the user.
            waitFor { idleFor(1); groups.texts(R.id.tvGroupName) == listOf("默认分组", "被授权设备") }
            groups.tapRow(0, R.id.ivCheck)
            groups.tapRow(1, R.id.ivCheck)
            // Each ticked group holds one phone here, so two ticks give a count of 2.
            assertEquals("2", screen.findViewById<TextView>(R.id.tvCheckCount).text.toString())
            screen.tap(R.id.btnConfirm)
            return screen
        }

        val screen = chooseBoth()
        // The proxy form is filled only after loading has finished, so that a late load cannot
        // overwrite what is typed.
        waitFor { screen.findViewById<View>(R.id.llLoading).visibility == View.GONE }
        screen.type(R.id.etHost, "10.0.0.8")
        screen.type(R.id.etPort, "1080")
        screen.type(R.id.etUsername, "proxy")
        screen.type(R.id.etPwd, "secret")
        screen.tap(R.id.btnConfirm)
        waitFor { lastToast() == "启用代理成功" }
        val proxies = server.backend.mine.proxies
        // The proxy is keyed by instanceCode and has to be set on both the own phone and the lent
        // phone.
        assertEquals(setOf(own.instanceCode, lent.instanceCode), proxies.keys)
        assertEquals(listOf("10.0.0.8", "10.0.0.8"), proxies.values.map { it.proxyIp })

        // the same phones again: the proxy they share is shown, and can be turned off
        val again = chooseBoth()
        // tvRight shows only once the shared proxy of the chosen phones has loaded.
        waitFor { again.findViewById<TextView>(R.id.tvRight).visibility == View.VISIBLE }
        // The port saved earlier is filled in again, which shows that the shared proxy was read
        // back.
        assertEquals("1080", again.findViewById<TextView>(R.id.etPort).text.toString())
        assertEquals("关闭代理", again.findViewById<TextView>(R.id.tvRight).text.toString())
        again.tap(R.id.tvRight)
        waitFor { lastToast() == "关闭代理成功" }
        // The proxies map read above has to be empty after the proxy is turned off for both
        // phones.
        assertFalse(proxies.isNotEmpty())
    }

    @Test
    fun thePhonesATransferLeftAreKeptWhenTheScreenIsRecreated() {
        val receiver = server.account("13800000003")
        val (_, phone) = owner()
        val left = server.backend.addPhone(phone.user, name = "备用机")
        val intent = Intent(ApplicationProvider.getApplicationContext(), CommonSupportActivity::class.java).putExtra("EXTRA_FRAGMENT", "FRAGMENT_TRANSFER")
        val transfer = Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup()
        // authorised to someone after it was chosen: the backend leaves it out
        transferTo(receiver.phoneNumber, transfer.get()) {
            left.authorizedTo = receiver
            left.authorizedUntil = java.util.Date(System.currentTimeMillis() + 86_400_000L)
        }
        waitFor { idleFor(1); transfer.get().findViewById<TextView>(R.id.tvResult)?.text == "转移成功" }
        // the system ends the app in the background, then brings the result back from the state it saved
        val saved = Bundle()
        transfer.pause().stop().saveInstanceState(saved).destroy()
        val again = Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup(saved).get()
        // The error tip lists the id of the phone that was not moved, and it has to come back from
        // saved state.
        assertEquals("部分云手机转移失败：${left.id}", again.findViewById<TextView>(R.id.errTip).text.toString())
    }

    @Test
    fun theProxyScreenStillSetsTheChosenPhoneWhenRecreated() {
        val (_, own) = owner()
        val mine = mineTab()
        mine.tap(R.id.tvProxy)
        // The intent the Mine tab started is used both to build the chooser and to restore it.
        // After confirming, the same activity shows the proxy form.
        val intent = shadowOf(mine).nextStartedActivity
        val chooser = Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup()
        val groups = chooser.get().findViewById<RecyclerView>(R.id.rvPhone)
        waitFor { idleFor(1); "默认分组" in groups.texts(R.id.tvGroupName) }
        groups.tapRow(0, R.id.ivCheck)
        chooser.get().tap(R.id.btnConfirm)
        // the system ends the app in the background, then brings the proxy screen back from the state it saved
        val saved = Bundle()
        chooser.pause().stop().saveInstanceState(saved).destroy()
        val screen = Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup(saved).get()
        // After restoration, loading has to finish before the host and port are typed.
        waitFor { screen.findViewById<View>(R.id.llLoading).visibility == View.GONE }
        screen.type(R.id.etHost, "10.0.0.8")
        screen.type(R.id.etPort, "1080")
        screen.tap(R.id.btnConfirm)
        waitFor { lastToast() == "启用代理成功" }
        // Only the phone chosen before the screen was recreated may get the proxy.
        assertEquals(setOf(own.instanceCode), server.backend.mine.proxies.keys)
    }
}
