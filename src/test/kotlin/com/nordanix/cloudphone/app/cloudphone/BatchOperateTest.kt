/*
 * Drives the batch screen against the test backend. Phones are seeded for the signed-in user, the
 * screen is opened by its fragment key, and each operation is tapped and then confirmed by polling
 * the backend's record of commands and names. The first test runs the operations in a fixed order
 * on the same two phones, so each wait checks the whole command list so far. The second test
 * checks that with nothing chosen, every operation stops at a toast and sends nothing.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.addPhone
import backend.commands
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.login.lastToast
import com.nordanix.cloudphone.app.login.nextStarted
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The batch screen, as the home list's batch button opens it. */
@RunWith(RobolectricTestRunner::class)
class BatchOperateTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun chosenPhonesAreRestartedResetRenamedAndRenewed() {
        val user = server.backend.signedInUser()
        val phones = listOf(server.backend.addPhone(user), server.backend.addPhone(user))
        val batch = screen("FRAGMENT_BATCH_OPERATE")
        // the default group's box chooses both its phones
        batch.tapInRow("默认分组", R.id.ivCheck)
        assertEquals("2", batch.findViewById<TextView>(R.id.tvCheckCount).text)
        batch.tapText("重启")
        batch.tapId(R.id.btnConfirm)
        // The backend records the commands for each phone, so after the restart each list holds
        // exactly one entry, and a repeated command would fail the comparison.
        waitFor { phones.all { it.commands == listOf("reboot") } }
        batch.tapText("恢复出厂")
        idleFor(6)
        batch.tapId(R.id.btnReset)
        // "reset" must follow "reboot", so this also proves the earlier restart was not sent a
        // second time.
        waitFor { phones.all { it.commands == listOf("reboot", "reset") } }
        batch.tapText("重命名")
        batch.typeIn(R.id.etName, "批量机")
        batch.tapId(R.id.btnConfirm)
        waitFor { phones.all { it.name == "批量机" } }
        // the list is loaded again with the new names (its groups closed)
        val groups = batch.findViewById<RecyclerView>(R.id.rvGroup).adapter as BatchOperationAdapter
        // Each poll idles the looper so the reload can finish; single() requires the default group
        // to be the only group in the reloaded data.
        waitFor { idleFor(1); groups.data.single().instanceList!!.all { it.instanceName == "批量机" } }
        // The reload drops the earlier choice, so the count goes back from "2" to "0".
        assertEquals("0", batch.findViewById<TextView>(R.id.tvCheckCount).text)
        // Tapping the header opens the group again, so its rows, with the new name, are laid out.
        batch.tapText("默认分组")
        waitFor { batch.shows("批量机") }
        batch.tapText("批量续费")
        // Batch renew starts another screen instead of acting on the list; only the fragment key
        // of the started intent is checked.
        assertEquals("FRAGMENT_BATCH_RENEW", nextStarted()?.getStringExtra("EXTRA_FRAGMENT"))
    }

    @Test
    fun nothingChosenRunsNothing() {
        val phone = server.backend.addPhone(server.backend.signedInUser())
        val batch = screen("FRAGMENT_BATCH_OPERATE")
        waitFor { batch.shows("默认分组") }
        for (operation in listOf("重启", "恢复出厂", "重命名")) {
            batch.tapText(operation)
            // Every operation must refuse on its own, so the loop checks all three, not only the
            // first.
            assertEquals("请选择云手机", lastToast())
            // no dialog asks to go on
            assertEquals(1, batch.views().size)
        }
        // With no phone chosen, the backend has recorded no command at all.
        assertEquals(emptyList<String>(), phone.commands)
    }
}
