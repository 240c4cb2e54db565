/*
 * Covers the message centre and the order records: newest-first listing, the unread dot, copying
 * an order number, and paging with SmartRefreshLayout, including a failed page load. Messages and
 * orders are seeded straight into the backend, and the lists are read through their adapters and
 * row texts. The paging tests expect pages of ten and use autoLoadMore's boolean result to tell
 * whether a load was started.
 */
package com.nordanix.cloudphone.app.mine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Message
import backend.addOrder
import com.blankj.utilcode.util.ClipboardUtils
import com.nordanix.cloudphone.App
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.texts
import com.nordanix.cloudphone.app.login.lastToast
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageAndOrderTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun theMessageCentreListsTheMessagesNewestFirstAndReadsThemAll() {
        val user = server.backend.signedInUser()
        // Added oldest first, so the newest-first list shows them reversed.
        listOf("欢迎使用云手机", "您的云手机即将到期").forEach { server.backend.messages.add(Message(user, "通知", it)) }
        val main = mineTab()
        val dot = main.findViewById<View>(R.id.viewDot)
        // The dot shows unread messages are waiting.
        waitFor { dot.visibility == View.VISIBLE }

        val messages = main.open(R.id.ivMessage)
        val list = messages.findViewById<RecyclerView>(R.id.rvData)
        waitFor { idleFor(1); list.texts(R.id.tvContent).size == 2 }
        assertEquals(listOf("您的云手机即将到期", "欢迎使用云手机"), list.texts(R.id.tvContent))
        assertEquals(listOf("通知", "通知"), list.texts(R.id.tvTitle))
        // Opening the list marks every message read in the backend.
        waitFor { server.backend.messages.all { it.read } }

        // back on the Mine tab the unread dot is gone
        main.findViewById<View>(R.id.tvCloudPhone).performClick()
        main.findViewById<View>(R.id.tvMine).performClick()
        waitFor { dot.visibility != View.VISIBLE }
    }

    @Test
    fun pagingStopsAtTheLastPage() {
        // the lists' footer, as App.onCreate sets it up on a start after the privacy consent (it ran before this test)
        App.initSmartRefreshLayout()
        val user = server.backend.signedInUser()
        (1..12).forEach { server.backend.messages.add(Message(user, "", "消息$it")) }
        val messages = mineTab().open(R.id.ivMessage)
        val list = messages.findViewById<RecyclerView>(R.id.rvData)
        val refresh = messages.findViewById<SmartRefreshLayout>(R.id.content)
        // the first page in, and the list done with it (a pull is refused while the layout still moves)
        waitFor { idleFor(1); list.adapter!!.itemCount == 10 && refresh.state == RefreshState.None }
        // pulled up, the list loads the next page
        refresh.autoLoadMore()
        waitFor { idleFor(1); list.adapter!!.itemCount == 12 }
        // Lets the layout finish the load before the next pull is tried.
        idleFor(2)
        // the second page was the last: no third is asked for
        assertFalse(refresh.autoLoadMore())
        // Still twelve after the refused pull.
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun theOrderRecordsListTheOrdersAndCopyAnOrderNumber() {
        val user = server.backend.signedInUser()
        server.backend.addOrder(user, "星耀版月卡")
        // The renewal's price shows as 25, two units at 12.5.
        val renewal = server.backend.addOrder(user, "星耀版周卡", buyCount = 2, salePrice = 12.5, orderType = 2, orderTypeDesc = "续费")
        val orders = mineTab().open(R.id.tvOrderRecord)
        val list = orders.findViewById<RecyclerView>(R.id.rvData)
        waitFor { idleFor(1); list.texts(R.id.tvPackage).size == 2 }
        assertEquals(listOf("云手机套餐：星耀版周卡", "云手机套餐：星耀版月卡"), list.texts(R.id.tvPackage))
        assertEquals(listOf("续费", "新购"), list.texts(R.id.tvOrderType))
        assertEquals(listOf("购买数量：2台", "购买数量：1台"), list.texts(R.id.tvCount))
        assertEquals(listOf("25", "29"), list.texts(R.id.tvFront))

        // Row 0 is the newest order, the renewal, whose number the tap copies.
        list.tapRow(0, R.id.tvOrderNo)
        assertEquals(renewal.orderNo, ClipboardUtils.getText().toString())
        assertEquals("复制成功", lastToast())
    }

    @Test
    fun aFailedLoadMoreEndsAndTheNextOneLoadsThePageItMissed() {
        App.initSmartRefreshLayout()
        val user = server.backend.signedInUser()
        (1..21).forEach { server.backend.addOrder(user, "套餐$it"); server.backend.messages.add(Message(user, "", "消息$it")) }
        val main = mineTab()
        // The same scenario runs on the order list and then on the message list.
        for (id in listOf(R.id.tvOrderRecord, R.id.ivMessage)) {
            val list = main.open(id).findViewById<RecyclerView>(R.id.rvData)
            // The list's parent is the refresh layout that drives its paging.
            val refresh = list.parent as SmartRefreshLayout
            waitFor { idleFor(1); list.adapter!!.itemCount == 10 && refresh.state == RefreshState.None }
            // the session lapses while the second page is asked for: that load-more fails, and its footer goes away
            val token = user.token
            user.token = null
            // true means a load was started.
            assertTrue(refresh.autoLoadMore())
            waitFor { idleFor(1); refresh.state == RefreshState.None }
            // The failed page added nothing.
            assertEquals(10, list.adapter!!.itemCount)
            // pulled up again with the session back, the list gets the second page, not the third
            user.token = token
            assertTrue(refresh.autoLoadMore())
            waitFor { idleFor(1); list.adapter!!.itemCount > 10 }
            // 20 is pages one and two; loading page three after the failure would have given 11.
            assertEquals(20, list.adapter!!.itemCount)
        }
    }
}
