/*
 * Opens the home screen on the fake backend and checks the phone grid: names, group counts, the
 * welfare card, screenshots cached in the local database, the group popup and sorting. The second
 * test checks that each row's expiry tip, expiry color and invalid mark follow that row's own
 * phone, including after the list is filtered to a group. Every check polls with waitFor and
 * idleFor, because loading, the refresh animation and the screenshot poll all run on the main
 * looper.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.addGroup
import backend.addPhone
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.AppDatabase
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudPhoneFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun theHomeListShowsThePhonesInTheirGroupsWithTheirScreenshotsAndSortsThem() {
        val backend = server.backend
        val user = backend.signedInUser()
        val work = backend.addGroup(user, "工作")
        backend.addPhone(user, name = "主力机")
        backend.addPhone(user, name = "工作机10", groupId = work.id)
        backend.addPhone(user, name = "工作机9", groupId = work.id, deviceTag = "02")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.rvMulti)
        val group = main.findViewById<TextView>(R.id.tvGroup)
        // the pull-to-refresh animation and the screenshot poll run on the looper's clock
        waitFor { idleFor(1); group.text == "所有设备(3)" && grid.texts(R.id.tvPhoneName).size == 3 }
        // Before any sort is chosen, "工作机10" comes before "工作机9".
        assertEquals(listOf("主力机", "工作机10", "工作机9"), grid.texts(R.id.tvPhoneName))
        // the welfare card gives the new user a phone, which the list then shows
        (0 until grid.childCount).map(grid::getChildAt).single { it.findViewById<View>(R.id.clReceive).visibility == View.VISIBLE }.performClick()
        // The count goes from 3 to 4 once the received phone is listed.
        waitFor { idleFor(1); group.text == "所有设备(4)" }

        // the screenshots of the phones in view, kept in the screenshot table, a row a phone
        waitFor { idleFor(1); backend.phones.all { it.screenshot != null } }
        val dao = AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).localScreenshotDao()
        // Reads the urlMulti value of the first phone's cached row; the DAO is called inside
        // runBlocking.
        fun saved() = runBlocking { dao.queryByInstanceCode(backend.phones[0].instanceCode) }?.urlMulti
        waitFor { saved() == backend.phones[0].screenshot }
        val first = saved()
        // Waiting for a new value that again equals the backend's shows the cache follows later
        // screenshots, and was not written only once.
        waitFor { saved() != first && saved() == backend.phones[0].screenshot }
        // Four phones give four cached rows when queried by all their instance codes.
        assertEquals(4, runBlocking { dao.queryByInstanceCodes(backend.phones.map { it.instanceCode }) }.size)

        // the group popup: all phones, then each group with its count; choosing one shows its phones
        main.findViewById<View>(R.id.flGroup).performClick()
        idleFor(1)
        val groups = main.window.decorView.findViewById<RecyclerView>(R.id.rvGroup)
        // The default group holds 2 phones, "主力机" and the received one, and "工作" holds the other
        // 2.
        assertEquals(listOf("所有设备(4)", "默认分组(2)", "工作(2)"), groups.texts(R.id.tvGroup))
        // Child 2 of the popup is "工作", after the all-phones entry and the default group.
        groups.getChildAt(2).performClick()
        idleFor(1)
        assertEquals("工作(2)", group.text.toString())
        assertEquals(listOf("工作机10", "工作机9"), grid.texts(R.id.tvPhoneName))

        // sorted by the numbers in their names
        main.findViewById<View>(R.id.tvSort).performClick()
        idleFor(1)
        // The third sort option; its label then shows on the sort view.
        main.window.decorView.findViewById<RecyclerView>(R.id.rvSort).getChildAt(2).performClick()
        idleFor(1)
        assertEquals("数字序号", main.findViewById<TextView>(R.id.tvSort).text.toString())
        // Numeric order puts 9 before 10, the reverse of the earlier order.
        assertEquals(listOf("工作机9", "工作机10"), grid.texts(R.id.tvPhoneName))
    }

    @Test
    fun eachRowShowsTheExpiryTipRedTimeAndOversoldMarkOfItsOwnPhone() {
        val backend = server.backend
        val user = backend.signedInUser()
        val work = backend.addGroup(user, "工作")
        backend.addPhone(user, name = "快到期", days = 2)
        // Clearing overSoldDevice on the second phone means its row must hide the invalid mark.
        backend.addPhone(user, name = "长期", groupId = work.id).overSoldDevice = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.rvMulti)
        // Looks through every adapter position that has a view holder, keeps only phone rows
        // (clPhone visible) and matches by name; single fails on zero or several matches.
        fun row(name: String) = (0 until grid.adapter!!.itemCount).mapNotNull { grid.findViewHolderForAdapterPosition(it)?.itemView }
            .single { it.findViewById<View>(R.id.clPhone).visibility == View.VISIBLE && it.findViewById<TextView>(R.id.tvPhoneName).text == name }
        // Red means the expiry text has exactly this one color.
        fun red(row: View) = row.findViewById<TextView>(R.id.tvExpireTime).currentTextColor == Color.parseColor("#F96D6F")
        // The phone with 2 days left must show its expiry time in red.
        waitFor { idleFor(1); grid.texts(R.id.tvPhoneName) == listOf("快到期", "长期") && red(row("快到期")) }
        assertEquals(View.VISIBLE, row("快到期").findViewById<View>(R.id.llTips).visibility)
        assertEquals(View.GONE, row("长期").findViewById<View>(R.id.llTips).visibility)
        assertEquals(View.GONE, row("长期").findViewById<View>(R.id.clInvalid).visibility)
        // the group holding only the long-running phone puts it in the first row
        main.findViewById<View>(R.id.flGroup).performClick()
        idleFor(1)
        // Child 2 of the popup is "工作", which holds only "长期".
        main.window.decorView.findViewById<RecyclerView>(R.id.rvGroup).getChildAt(2).performClick()
        idleFor(2)
        assertEquals(listOf("长期"), grid.texts(R.id.tvPhoneName))
        // Shown in the first row, where "快到期" was before, the long-running phone must not keep
        // that row's red color.
        assertFalse(red(row("长期")))
    }
}
