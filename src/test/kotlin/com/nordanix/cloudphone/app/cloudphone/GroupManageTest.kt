/*
 * Drives group management on the fake backend: adding, renaming and deleting a group, moving a
 * phone through the group chooser, and the chooser still working after it is rebuilt from saved
 * state. Each step taps through the screen and then waits until the list shows a group name with
 * its phone count in brackets. The test then checks the backend's groups and phones directly.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.os.Bundle
import backend.addGroup
import backend.addPhone
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.login.lastToast
import com.nordanix.cloudphone.app.login.nextStarted
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Group management, as the batch screen's 管理分组 opens it. */
@RunWith(RobolectricTestRunner::class)
class GroupManageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun addRenameAndDeleteAGroup() {
        val user = server.backend.signedInUser()
        val groups = screen("FRAGMENT_GROUP_MANAGE")
        groups.tapText("新增分组")
        groups.typeIn(R.id.etName, "工作")
        groups.tapId(R.id.btnConfirm)
        // A new group shows with a count of 0.
        waitFor { groups.shows("工作(0)") }
        val group = server.backend.groups.single()
        // A phone added on the backend after creation shows in the count once the list reloads
        // after the rename.
        server.backend.addPhone(user, groupId = group.id)
        groups.tapInRow("工作(0)", R.id.ivEdit)
        groups.typeIn(R.id.etName, "游戏")
        groups.tapId(R.id.btnConfirm)
        waitFor { groups.shows("游戏(1)") }
        // The rename reaches the backend's own group object.
        assertEquals("游戏", group.name)
        groups.tapInRow("游戏(1)", R.id.ivDelete)
        groups.tapId(R.id.btnConfirm)
        // its phone goes back to the default group
        waitFor { groups.shows("默认分组(1)") }
        // No group is left on the backend, and the listed default group now counts the phone.
        assertTrue(server.backend.groups.isEmpty())
        assertFalse(groups.shows("游戏(1)"))
    }

    @Test
    fun movePhonesToAnotherGroup() {
        val user = server.backend.signedInUser()
        val phone = server.backend.addPhone(user, name = "云手机1")
        server.backend.addPhone(user, name = "云手机2")
        val group = server.backend.addGroup(user, "工作")
        val groups = screen("FRAGMENT_GROUP_MANAGE")
        // Opening the default group and tapping a phone selects it; the operation button then
        // starts the chooser, whose intent is built below.
        groups.tapText("默认分组(2)")
        groups.tapText("云手机1")
        groups.tapId(R.id.btnOperation)
        val choose = screen(nextStarted()!!)
        // the group it is in already: refused, the chooser stays open
        choose.tapInRow("默认分组(2)", R.id.btnMove)
        waitFor { lastToast() != null }
        assertFalse(choose.isFinishing)
        choose.tapInRow("工作(0)", R.id.btnMove)
        // The move counts only once the backend's phone carries the new group id, and after that
        // the chooser finishes.
        waitFor { phone.groupId == group.id }
        waitFor { choose.isFinishing }
    }

    @Test
    fun theGroupChooserStillMovesThePhoneWhenRecreated() {
        val user = server.backend.signedInUser()
        val phone = server.backend.addPhone(user, name = "云手机1")
        val group = server.backend.addGroup(user, "工作")
        val groups = screen("FRAGMENT_GROUP_MANAGE")
        groups.tapText("默认分组(1)")
        groups.tapText("云手机1")
        groups.tapId(R.id.btnOperation)
        // the system ends the app in the background, then brings the chooser back from the state it saved
        val intent = nextStarted()!!
        val saved = Bundle()
        // This first activity only produces the saved bundle; the one built next gets the same
        // intent plus that bundle.
        Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup().pause().stop().saveInstanceState(saved).destroy()
        val choose = Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup(saved).get()
        choose.tapInRow("工作(0)", R.id.btnMove)
        // The phone to move must be recovered from the intent and saved state for this to pass.
        waitFor { phone.groupId == group.id }
    }
}
