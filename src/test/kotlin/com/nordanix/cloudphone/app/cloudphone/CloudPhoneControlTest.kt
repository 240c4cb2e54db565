/*
 * Opens the control screen the way a user does, from a row of the home list, for phones of each
 * SDK tag, and checks what each control sends or stores. Tests for tag "02" first start an
 * SdkServer through sdkServers, which points the SDK at it through a system property and replaces
 * the default TLS context; tearDown undoes both and stops the server. Every activity built is
 * added to started and ended in reverse order after the test. Most waits go through until, which
 * advances the main looper in 10 ms steps so that the SDKs' timers and the servers' real time move
 * together.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.Phone
import backend.SmartAccount
import backend.User
import backend.addPhone
import backend.commands
import backend.control
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.App
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.login.account
import com.nordanix.cloudphone.app.login.lastToast
import com.nordanix.cloudphone.app.login.tap
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import sdkserver.SdkServer
import java.time.Duration
import javax.net.ssl.SSLContext

/**
 * The control screen, opened from the home list as a user opens it, for each SDK: "01" (BgsSdk stand-in), "02"
 * (the project's SDK against its server stand-in) and "03" (Huawei stand-in).
 *
 * The 02 SDK disconnects a session that has had no video for 15 s (60504001; its server stand-in streams none):
 * the watchdog is a delayed message on the player's thread, so it runs on the looper clock the tests advance, and
 * it then also wants 15 s of real time since the play started. The 02 tests advance the clock by less than 15 s
 * after a play starts (they idle only as long as the app's debouncing and delays need).
 */
@RunWith(RobolectricTestRunner::class)
class CloudPhoneControlTest {
    @get:Rule
    val server = BackendRule()
    /**
     * Set in setUp for every test; sdkServers builds the access key pair from its id and uuid.
     */
    private lateinit var user: User
    /**
     * Reassigned by open and by the recreation test; control always reads the current one.
     */
    private lateinit var screen: ActivityController<CloudPhoneControlActivity>
    /** The activities this test started, ended after it so that nothing of theirs runs on (polls, sessions). */
    private val started = ArrayList<ActivityController<*>>()
    /**
     * A getter, so it follows whichever screen controller is current.
     */
    private val control get() = screen.get()
    /**
     * Stays null in tests without an SdkServer, so tearDown stops nothing then.
     */
    private var sdkServer: SdkServer? = null
    /**
     * Saved only when sdkServers replaces the default context, and restored in tearDown.
     */
    private var sslDefault: SSLContext? = null
    private val clipboard get() = ApplicationProvider.getApplicationContext<Application>().getSystemService(ClipboardManager::class.java)

    @Before
    fun setUp() {
        user = server.backend.signedInUser()
        // the user agreed to the privacy terms before: the app loads the SDKs at its start (App.onCreate, which ran
        // before the test stored its values)
        App.initAll()
    }

    @After
    fun tearDown() {
        // Reversed so the control screen ends before the home list that started it; an activity
        // already destroyed, such as the one the recreation test replaced, is skipped.
        started.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Puts back the TLS context that sdkServers replaced, so later tests do not keep the one
        // made for this server.
        sslDefault?.let { SSLContext.setDefault(it) }
        // Cleared so that a later test's SDK does not look for this test's stopped server.
        System.clearProperty("smart.sdk.api.host")
        sdkServer?.stop()
    }

    /** The 02 SDK's servers, with the access key pair they gave the backend's account and the phones they run. */
    private fun sdkServers(vararg phones: Phone): SdkServer {
        // The same pair goes to the backend, which gives it to the app, and to the SdkServer, so
        // the keys the app receives match those the server was built with.
        val account = SmartAccount("ak-${user.id}", "sk-${user.uuid}")
        server.backend.control.smartAccount = account
        // The server runs only the phones listed here; the refused-connect test relies on leaving
        // one out.
        val sdk = SdkServer(account.accessKey, account.secretKey, *phones.map { it.instanceCode }.toTypedArray())
        sdk.start()
        sdkServer = sdk
        System.setProperty("smart.sdk.api.host", sdk.apiHost())
        // the SDK's WebSocket client takes the default TLS context: make it trust the stand-in
        sslDefault = SSLContext.getDefault()
        SSLContext.setDefault(sdk.clientContext())
        return sdk
    }

    /** The home list (on Wi-Fi, so no data-usage tip), once it shows [phone]. */
    private fun homeList(phone: Phone): MainActivity {
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()
        // Polls until a row with the phone's name is laid out, since the list loads from the
        // backend first.
        waitFor { idleFor(1); main.row(phone) != null }
        return main
    }

    /**
     * Rows are matched by the name text, so with two phones of the same name the first row would
     * match.
     */
    private fun MainActivity.row(phone: Phone) = findViewById<RecyclerView>(R.id.rvMulti).rows()
        .firstOrNull { it.findViewById<TextView>(R.id.tvPhoneName)?.text == phone.name }

    /** Taps [phone] in the home list and starts the control screen it asks for. */
    private fun open(phone: Phone) {
        val main = homeList(phone)
        main.row(phone)!!.performClick()
        // The click starts the control screen only after a further step (a phone the backend
        // refuses starts nothing), so the test waits for the intent first.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent off the queue, unlike the peek above.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CloudPhoneControlActivity::class.java.name, intent.component!!.className)
        // Built from the intent the list produced, so the screen gets exactly the extras the app
        // passes.
        screen = Robolectric.buildActivity(CloudPhoneControlActivity::class.java, intent).setup().also { started.add(it) }
    }

    /**
     * Only children that are laid out count, so rows out of view are not included.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /** Runs the looper's clock in steps of the 10 ms that [waitFor] sleeps, so the SDKs' timers keep pace with their servers, until [done] holds. */
    private fun until(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); done() }

    /**
     * The loading overlay is hidden once the session connects; until keeps the clock moving
     * meanwhile.
     */
    private fun connected() = until { control.findViewById<View>(R.id.flLoading).visibility == View.GONE }

    /** The drawer (the floating button), then a tap on the entry of [text] in its menu. */
    private fun menu(text: String) {
        control.tap(R.id.btnAdsorptionMenu)
        control.findViewById<RecyclerView>(R.id.rvMenu).tapRow(R.id.tvMenu, text)
    }

    /** Taps the row of this list whose [id] shows [text], once the list has laid it out. */
    private fun RecyclerView.tapRow(id: Int, text: String, inRows: () -> List<View> = { rows() }) {
        // Looked up again on each call, since the list may rebind its views between polls.
        fun row() = inRows().firstOrNull { it.findViewById<TextView>(id).text == text }
        until { row() != null }
        row()!!.performClick()
    }

    /** The drawer, then a tap on [phone] in the group list (the group of the phone in use is open). */
    private fun switchTo(phone: Phone) {
        ShadowToast.reset()
        control.tap(R.id.btnAdsorptionMenu)
        val groups = control.findViewById<RecyclerView>(R.id.rvInstance)
        // Phone rows sit in an inner list per group, so the rows of every group's inner list are
        // searched.
        groups.tapRow(R.id.tvDeviceName, phone.name) { groups.rows().flatMap { it.findViewById<RecyclerView>(R.id.rvPhone).rows() } }
        // Ends when the screen holds the new phone or a toast reports a refusal; toasts were reset
        // above, so an older one cannot end the wait.
        until { control.cloudPhone!!.instanceCode == phone.instanceCode || lastToast() != null }
    }

    /** The line picker (shown when the phone offers other lines), then the line named [name]. */
    private fun line(name: String) {
        control.tap(R.id.tvServer)
        control.window.decorView.findViewById<RecyclerView>(R.id.rvBackupServer).tapRow(R.id.tvServer, name)
    }

    private fun restart(phone: Phone) {
        menu("重启")
        // Confirms the latest dialog, the one the menu entry opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        until { lastToast() == "云手机正在重启，请稍候" }
        // The only command recorded for this phone is one reboot.
        assertEquals(listOf("reboot"), phone.commands)
    }

    /** Back twice (the first only warns), as the screen asks to leave. */
    private fun leave() {
        control.onBackPressed()
        // The first back press only shows this toast and does not finish the screen.
        assertEquals("再返回一次退出操作云手机", lastToast())
        control.onBackPressed()
        assertTrue(control.isFinishing)
    }

    private fun copyLocally(text: String) = clipboard.setPrimaryClip(ClipData.newPlainText("text", text))

    @Test
    fun aBaiduPhoneIsControlledThroughBgsSdk() {
        val phone = server.backend.addPhone(user, deviceTag = "01")
        val other = server.backend.addPhone(user, deviceTag = "01")
        open(phone)
        connected()
        control.tap(R.id.ivGoBack)
        control.tap(R.id.ivHome)
        control.tap(R.id.ivTaskList)
        // quality: the choice is kept for this phone's next connection
        control.tap(R.id.btnFlow)
        // The quality choice is stored under the phone's instance code.
        assertEquals(1, SPUtils.getInstance().getInt(phone.instanceCode))
        // the session offers other lines: the one in use is shown, and a switch is kept for this phone
        val lineView = control.findViewById<TextView>(R.id.tvServer)
        assertEquals(View.VISIBLE, lineView.visibility)
        assertEquals("默认", lineView.text.toString())
        line("联通")
        // The line is stored after the switch, under "SP_BACKUP_SERVER_" plus the instance code,
        // so the test polls for it.
        until { SPUtils.getInstance().getString("SP_BACKUP_SERVER_" + phone.instanceCode) == "cuLine" }
        assertEquals("联通", lineView.text.toString())
        switchTo(other)
        assertEquals(other.instanceCode, control.cloudPhone!!.instanceCode)
    }

    @Test
    fun anOwnSdkPhoneSendsKeysClipboardQualityAndLineToItsServers() {
        val phone = server.backend.addPhone(user, deviceTag = "02")
        val other = server.backend.addPhone(user, deviceTag = "02")
        val sdk = sdkServers(phone, other)
        copyLocally("copied on the phone")
        open(phone)
        connected()
        // the local clipboard goes to the cloud phone on connecting
        until { sdk.received.contains("clipboard copied on the phone") }
        control.tap(R.id.ivGoBack)
        control.tap(R.id.ivHome)
        control.tap(R.id.ivTaskList)
        // Three buttons give six key events, a down and an up for each, in the order tapped.
        until { sdk.received.count { it.startsWith("key") } == 6 }
        assertEquals(listOf("key 158 down", "key 158 up", "key 172 down", "key 172 up", "key 139 down", "key 139 up"),
            sdk.received.filter { it.startsWith("key") })
        control.tap(R.id.btnFlow)
        // The quality tap reaches the server as a profile message.
        until { sdk.received.contains("profile 432x768 fps=20 bitrate=1024") }
        // a line switch connects the stream again on that line
        val auths = sdk.received.count { it.startsWith("auth") }
        assertEquals("默认", control.findViewById<TextView>(R.id.tvServer).text.toString())
        line("联通")
        until { sdk.received.count { it.startsWith("auth") } > auths }
        assertEquals("联通", control.findViewById<TextView>(R.id.tvServer).text.toString())
        // and back from elsewhere, the clipboard goes again
        screen.pause().stop()
        // Copied while the screen is stopped, so only the return to the screen can send it.
        copyLocally("copied later")
        screen.restart().start().resume()
        until { sdk.received.contains("clipboard copied later") }
        // another phone: the SDK asks its servers for that one's session
        switchTo(other)
        // The new session is recognised by an auth message naming the other phone's instance code.
        until { sdk.received.any { it.startsWith("auth") && it.contains(other.instanceCode) } }
        // a line chosen now is kept for that phone
        line("移动")
        until { SPUtils.getInstance().getString("SP_BACKUP_SERVER_" + other.instanceCode) == "cmccLine" }
        // The first phone keeps the line chosen for it earlier, so choices are stored per phone.
        assertEquals("cuLine", SPUtils.getInstance().getString("SP_BACKUP_SERVER_" + phone.instanceCode))
        // restart checks the commands of the other phone only.
        restart(other)
        leave()
    }

    @Test
    fun aHuaweiPhoneIsControlledThroughItsSdk() {
        val phone = server.backend.addPhone(user, deviceTag = "03")
        val other = server.backend.addPhone(user, deviceTag = "03")
        copyLocally("copied on the phone")
        open(phone)
        connected()
        control.tap(R.id.ivGoBack)
        control.tap(R.id.ivHome)
        control.tap(R.id.ivTaskList)
        control.tap(R.id.btnStandard)
        // This quality button stores a different value under the instance code than btnFlow does.
        assertEquals(2, SPUtils.getInstance().getInt(phone.instanceCode))
        // this SDK has no lines to choose from
        assertEquals(View.GONE, control.findViewById<View>(R.id.tvServer).visibility)
        switchTo(other)
        assertEquals(other.instanceCode, control.cloudPhone!!.instanceCode)
    }

    @Test
    fun theSwitchedPhoneIsKeptWhenTheScreenIsRecreated() {
        val phone = server.backend.addPhone(user, deviceTag = "01")
        val other = server.backend.addPhone(user, deviceTag = "01")
        open(phone)
        connected()
        switchTo(other)
        // the system ends the app in the background, then brings the screen back from the state it saved
        val intent = control.intent
        val saved = Bundle()
        screen.pause().stop().saveInstanceState(saved).destroy()
        // setup(saved) hands the bundle to creation and state restore, as the system does when it
        // brings a screen back.
        screen = Robolectric.buildActivity(CloudPhoneControlActivity::class.java, intent).setup(saved).also { started.add(it) }
        assertFalse(control.isFinishing)
        // The phone switched to, not the one named in the intent, comes back, so it must come from
        // the saved state.
        assertEquals(other.instanceCode, control.cloudPhone!!.instanceCode)
        connected()
    }

    @Test
    fun switchingRefusesAnExpiredPhoneAndOneNoLongerTheUsers() {
        val phone = server.backend.addPhone(user, deviceTag = "01")
        // With days = 0, the phone has already expired when the list loads.
        val expired = server.backend.addPhone(user, deviceTag = "01", days = 0)
        val given = server.backend.addPhone(user, deviceTag = "01")
        open(phone)
        connected()
        // the list says it expired: the screen does not ask
        switchTo(expired)
        assertEquals("云手机已到期!", lastToast())
        // given to another user since the list was loaded: the backend refuses it
        val other = server.account("13800000002")
        // The entry is replaced, at the same index, by a copy owned by the other user; the list
        // the screen loaded still shows it as this user's.
        server.backend.phones[server.backend.phones.indexOf(given)] = Phone(given.id, other, given.instanceCode, given.name,
            0, given.deviceTag, given.startTime, given.endTime, given.vipCode, given.vipName)
        switchTo(given)
        // The refusal leaves the screen on the first phone.
        assertEquals(phone.instanceCode, control.cloudPhone!!.instanceCode)
    }

    @Test
    fun theHomeListOpensNoPhoneTheBackendRefuses() {
        val phone = server.backend.addPhone(user, deviceTag = "03")
        val main = homeList(phone)
        // under maintenance since the list was loaded
        phone.maintenanceStatus = 1
        main.row(phone)!!.performClick()
        waitFor { lastToast() != null }
        // No activity was started for the refused phone.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aConnectTheServersRefuseEndsInTheErrorDialogAndLeavesTheSdkFreeForTheNext() {
        val refused = server.backend.addPhone(user, deviceTag = "02")
        val phone = server.backend.addPhone(user, deviceTag = "02")
        // servers that run the second phone only
        sdkServers(phone)
        open(refused)
        // The connection to the phone the server does not run ends in an error dialog; until keeps
        // the clock moving while the SDK fails.
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("云手机连接中断,请退出云手机并重新连接!错误代码:E03-1", dialog.findViewById<TextView>(R.id.tvContent).text.toString())
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        // Confirming the dialog finishes the control screen.
        assertTrue(control.isFinishing)
        // A new session for a phone the server runs connects right after, in the same process.
        open(phone)
        connected()
    }
}
