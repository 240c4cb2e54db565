/*
 * Drives one phone's card menu on the home list through restart, factory reset, rename, model
 * change and device replacement, then checks what the fake backend recorded for that phone. Each
 * test begins with phoneMenu, which creates the phone for the signed-in user and must run before
 * the phone field is read. Taps go through the text and id helpers, and waitFor polls until the
 * asynchronous request and its toast arrive.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.app.Activity
import backend.Phone
import backend.addPhone
import backend.commands
import backend.model
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.login.lastToast
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The actions of one phone, from the menu of its card on the home list. */
@RunWith(RobolectricTestRunner::class)
class PhoneActionsTest {
    @get:Rule
    val server = BackendRule()
    /**
     * Set by phoneMenu, so reading it before that call throws.
     */
    private lateinit var phone: Phone

    /** The home list of a user with one phone, and that phone's menu open. */
    private fun phoneMenu(): Activity {
        phone = server.backend.addPhone(server.backend.signedInUser(), name = "云手机1")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.tapInRow("云手机1", R.id.qflSetting)
        return home
    }

    @Test
    fun restartAndFactoryReset() {
        val home = phoneMenu()
        home.tapText("重启")
        home.tapId(R.id.btnConfirm)
        waitFor { phone.commands == listOf("reboot") }
        waitFor { lastToast() == "云手机正在重启，请稍候" }
        // The menu closed after the restart confirmation, so it is opened again from the same row.
        home.tapInRow("云手机1", R.id.qflSetting)
        home.tapText("恢复出厂")
        // the reset button counts down 5 s before it can be pressed
        idleFor(6)
        home.tapId(R.id.btnReset)
        // Commands build up on the phone in the order they were sent, so after the reset the list
        // holds both.
        waitFor { phone.commands == listOf("reboot", "reset") }
        waitFor { lastToast() == "云手机正在恢复出厂，请稍候" }
    }

    @Test
    fun renameShowsTheNewNameInTheList() {
        val home = phoneMenu()
        home.tapText("重命名")
        home.typeIn(R.id.etName, "工作机")
        home.tapId(R.id.btnConfirm)
        // shows skips EditText, so the name still typed in the field cannot meet this wait; only
        // the list row can.
        waitFor { home.shows("工作机") }
        assertEquals("工作机", phone.name)
    }

    @Test
    fun newPhoneOfAChosenBrandAndModel() {
        val home = phoneMenu()
        home.tapText("更换机型")
        home.tapId(R.id.btnCustom)
        home.tapText("HUAWEI")
        home.tapText("HUAWEI Mate 40 Pro")
        home.tapId(R.id.tvConfirm)
        waitFor { phone.model?.model == "NOH-AN00" }
        // The model change must reach the backend as exactly one command.
        assertEquals(listOf("newPad"), phone.commands)
        waitFor { lastToast() == "云手机正在更换机型，请稍候" }
    }

    @Test
    fun aModelPickedAfterASearchHidTheFirstPickIsTheOneTaken() {
        val home = phoneMenu()
        home.tapText("更换机型")
        home.tapId(R.id.btnCustom)
        home.tapText("Xiaomi")
        home.tapText("Xiaomi 13")
        // a search that hides the model picked first, then the other one it shows
        home.typeIn(R.id.etSearchModel, "Redmi")
        home.tapText("Redmi K40")
        home.tapId(R.id.tvConfirm)
        waitFor { phone.model != null }
        // The backend must hold the model code of the row tapped after the search, not that of the
        // first pick the search hid.
        assertEquals("M2012K11AC", phone.model!!.model)
    }

    @Test
    fun replaceGivesTheListANewInstanceCode() {
        val home = phoneMenu()
        // Read before the replacement so the wait below can tell when the backend has given a new
        // code.
        val code = phone.instanceCode
        home.tapText("更换设备")
        home.tapId(R.id.btnConfirm)
        waitFor { phone.instanceCode != code }
        // mineDevice is static state of the fragment; an entry ending in a dash and the new code
        // shows the list was reloaded after the replacement.
        waitFor { CloudPhoneFragment.mineDevice.any { it.endsWith("-" + phone.instanceCode) } }
    }
}
