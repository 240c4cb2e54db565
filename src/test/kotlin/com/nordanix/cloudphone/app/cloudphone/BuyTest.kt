/*
 * Drives the buy and renew screens under Robolectric against the fake backend held by BackendRule.
 * Each test goes from choosing a package, through the agreement and order dialogs, to a simulated
 * WeChat payment answer. payOrder places an order and returns the new one from the backend's
 * billing. weChatAnswers delivers the SDK message and builds the entry activity, and
 * assertPayResult polls until the result dialog shows the expected text and button. Tests mark an
 * order paid on the backend before or after WeChat answers, so each one checks that only a paid
 * order adds or extends phones. Two tests destroy a screen and rebuild it from saved state to
 * check what it keeps.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.test.core.app.ApplicationProvider
import backend.Order
import backend.addPack
import backend.addPhone
import backend.addSku
import backend.billing
import backend.pay
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.login.nextStarted
import com.nordanix.cloudphone.app.login.tap
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.waitFor
import com.nordanix.cloudphone.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BuyTest {
    /**
     * Each test gets its own backend from this rule, and seeds users, SKUs, packs and phones on it
     * before opening a screen.
     */
    @get:Rule
    val server = BackendRule()

    /** The order dialog, paid through WeChat: the order the app has placed, if any. */
    private fun payOrder(): Order? {
        // Counting the orders first lets the return skip every order that existed before this
        // call, so a retry returns only the order it placed itself.
        val placed = server.backend.billing.orders.size
        idleFor(1)
        // The dialog is found by its pay button, and WeChat is chosen as the payment method before
        // pay is pressed.
        dialogWith(R.id.btnPay).apply { tap(R.id.rbWechat); tap(R.id.btnPay) }
        idleFor(2)
        // Reading the backend's orders only after no showing dialog holds the loading view means
        // the order request has finished.
        waitFor { !ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.tvLoading) != null } }
        // drop followed by lastOrNull relies on the orders map keeping insertion order; null means
        // the app placed no new order.
        return server.backend.billing.orders.values.drop(placed).lastOrNull()
    }

    /**
     * WeChat's answer to the pay request, as the WeChat app hands it to the app's WXPayEntryActivity: a message
     * of the SDK's own format (MMessageActV2) that carries WeChat's token.
     */
    private fun weChatAnswers(order: Order) {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The message targets the app's own package and WXPayEntryActivity, and carries a PayResp
        // with errCode 0 whose prepayId is "wx" followed by the order number, e.g. "wx123" for
        // order 123.
        MMessageActV2.send(context, MMessageActV2.Args().apply {
            targetPkgName = context.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            bundle = Bundle().also { PayResp().apply { errCode = 0; prepayId = "wx" + order.orderNo }.toBundle(it) }
        })
        // The intent the send call started is built into the entry activity here, with the token
        // extra added; the !! throws if send started nothing.
        Robolectric.buildActivity(WXPayEntryActivity::class.java,
            nextStarted()!!.putExtra("wx_token_key", "com.tencent.mm.openapi.token")).setup()
    }

    /** Waits for the pay-result dialog to show [result] once it has checked the order. */
    private fun assertPayResult(result: String, button: String) = waitFor {
        // Every poll first runs the main looper for a step, so the dialog's order checks can make
        // progress between tries.
        idleFor(1)
        // The text and the confirm button's label must both match, and the label is what separates
        // the retry case from the success case.
        dialogWith(R.id.tvPayResult).let { it.text(R.id.tvPayResult) == result && it.text(R.id.btnConfirm) == button }
    }

    /** Waits for the packages of the buy or renew screen. */
    private fun Activity.packagesShown() = waitFor { idleFor(1); (findViewById<RecyclerView>(R.id.rvPackage)?.adapter?.itemCount ?: 0) > 0 }

    /** A secondary screen opened by its key, for a test that ends it the way the system does. */
    private fun opened(key: String, extras: Intent.() -> Unit = {}) = Robolectric.buildActivity(CommonSupportActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), CommonSupportActivity::class.java).putExtra("EXTRA_FRAGMENT", key).apply(extras)).setup()

    /** The system ends the app in the background, then brings the screen back from the state it saved. */
    private fun ActivityController<CommonSupportActivity>.recreated(): Activity {
        val saved = Bundle()
        // Steps run in the system's order: pause and stop, save, destroy. The new activity then
        // gets the same intent plus the saved bundle.
        pause().stop().saveInstanceState(saved).destroy()
        return Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup(saved).get()
    }

    @Test
    fun aPhoneBoughtWithWeChatIsAddedOnceTheOrderIsPaid() {
        val user = server.backend.signedInUser()
        val sku = server.backend.addSku(stock = 5)
        server.backend.addPack(sku, buyDay = 30, salePrice = 39.9)
        // The vipCode extra chooses the level that the buy screen opens on.
        val activity = screen("FRAGMENT_ADD_CLOUD_PHONE") { putExtra("vipCode", "VIP6K") }
        activity.packagesShown()
        // A pack priced at 39.9 shows as "39.90", with two decimals.
        assertEquals("39.90", activity.findViewById<TextView>(R.id.tvTotal).text.toString())
        activity.tap(R.id.btnConfirm)
        dialogWith(R.id.tvContent).tap(R.id.btnConfirm) // the membership agreement
        val first = payOrder()!!
        // The order's amount must match the package price shown on the screen.
        assertEquals("39.90", "%.2f".format(first.totalAmount))
        // WeChat says done, but the order is not paid: the app checks it three times, then offers to pay again
        weChatAnswers(first)
        assertPayResult("支付失败 ¥ 39.90", "重新支付")
        // While the first order is still unpaid, the backend holds no phone.
        assertTrue(server.backend.phones.isEmpty())
        dialogWith(R.id.tvPayResult).tap(R.id.btnConfirm)
        val second = payOrder()!!
        // The second order is paid on the backend before WeChat answers, so the app's first check
        // already finds it paid.
        server.backend.pay(second.orderNo)
        weChatAnswers(second)
        assertPayResult("支付成功 ¥ 39.90", "查看新购云手机")
        val phone = server.backend.phones.single()
        assertEquals(user, phone.user)
        // 86_400_000 ms is one day. A phone ending 30 days from now gives about 30.0, and rounding
        // absorbs the milliseconds the test itself took.
        assertEquals(30, ((phone.endTime.time - System.currentTimeMillis()) / 86_400_000.0).let { Math.round(it) }.toInt())
        // One phone bought takes stock from 5 to 4, and the first order, never paid, stays unpaid.
        assertEquals(4, sku.stock)
        assertFalse(first.paid)
    }

    @Test
    fun theBuyScreenStillOffersTheLevelItWasOpenedForWhenItIsRecreated() {
        server.backend.signedInUser()
        server.backend.addPack(server.backend.addSku(), buyDay = 30, salePrice = 39.9)
        // Two levels at 39.9 and 59.9. The screen was opened for VIP8K, so after recreation it
        // must still show 59.90 and not the first level's price.
        server.backend.addPack(server.backend.addSku(vipCode = "VIP8K", vipName = "至尊版"), buyDay = 30, salePrice = 59.9)
        val controller = opened("FRAGMENT_ADD_CLOUD_PHONE") { putExtra("vipCode", "VIP8K") }
        controller.get().packagesShown()
        val again = controller.recreated()
        val pager = again.findViewById<ViewPager>(R.id.vpContent)
        // The screen's single fragment holds the level pages in its child fragment manager, and
        // each page has its own package list.
        val pages = (again as FragmentActivity).supportFragmentManager.fragments.single().childFragmentManager
        // Waits both for the rebuilt pager's adapter and for the package list of every page to
        // fill.
        waitFor { idleFor(1); pager.adapter != null && pages.fragments.all { (it.view?.findViewById<RecyclerView>(R.id.rvPackage)?.adapter?.itemCount ?: 0) > 0 } }
        // The visible page is found by userVisibleHint; single fails if no page, or more than one,
        // claims it.
        val shown = pages.fragments.single { it.userVisibleHint }.requireView()
        assertEquals("59.90", shown.findViewById<TextView>(R.id.tvTotal).text.toString())
    }

    @Test
    fun renewingSeveralPhonesExtendsEachOnceTheOrderIsPaid() {
        val user = server.backend.signedInUser()
        // The SKU has stock 0, and the renewal still goes through.
        val sku = server.backend.addSku(stock = 0)
        server.backend.addPack(sku, buyDay = 30, salePrice = 20.0)
        val phones = listOf(server.backend.addPhone(user, days = 2), server.backend.addPhone(user, days = 5))
        // End times are saved first, to check that each phone is extended from its own end.
        val ends = phones.map { it.endTime.time }
        val activity = screen("FRAGMENT_BATCH_RENEW")
        // The count text reads none chosen out of the two phones.
        waitFor { idleFor(1); activity.findViewById<TextView>(R.id.tvChooseCount).text == "已选择0/2台" }
        activity.tap(R.id.llCheckAll)
        assertEquals("2台VIP云手机续费", activity.findViewById<TextView>(R.id.btnConfirm).text)
        activity.tap(R.id.btnConfirm)
        activity.packagesShown()
        // Both checked phones reach the renew screen as a count of 2.
        assertEquals("2", activity.findViewById<TextView>(R.id.tvRenewCount).text)
        activity.tap(R.id.btnConfirm)
        dialogWith(R.id.tvContent).tap(R.id.btnConfirm)
        val order = payOrder()!!
        // Two phones at 20.0 each give 40.0.
        assertEquals(40.0, order.totalAmount, 0.001)
        server.backend.pay(order.orderNo)
        weChatAnswers(order)
        assertPayResult("支付成功 ¥ 40.00", "续费成功，查看云手机")
        // 30 * 86_400_000L is 30 days; each phone's end moves by exactly that from its saved end,
        // e.g. from 2 days left to 32.
        phones.zip(ends).forEach { (phone, end) -> assertEquals(end + 30 * 86_400_000L, phone.endTime.time) }
    }

    @Test
    fun theRenewScreenStillHoldsThePhonesChosenWhenItIsRecreated() {
        val user = server.backend.signedInUser()
        server.backend.addPack(server.backend.addSku(stock = 0), buyDay = 30, salePrice = 20.0)
        // Two phones, so the chooser's count and the renewal total both depend on keeping both of
        // them chosen.
        repeat(2) { server.backend.addPhone(user, days = 2) }
        val controller = opened("FRAGMENT_BATCH_RENEW")
        val activity = controller.get()
        waitFor { idleFor(1); activity.findViewById<TextView>(R.id.tvChooseCount).text == "已选择0/2台" }
        activity.tap(R.id.llCheckAll)
        activity.tap(R.id.btnConfirm)
        activity.packagesShown()
        val again = controller.recreated()
        again.packagesShown()
        assertEquals("2", again.findViewById<TextView>(R.id.tvRenewCount).text)
        // 2 phones × 20.00 shows 40.00 only if the rebuilt screen still holds both chosen phones.
        assertEquals("40.00", again.findViewById<TextView>(R.id.tvTotal).text.toString())
    }

    @Test
    fun aPhoneRenewedFromItsCardIsExtendedForThePackageChosenOnceItsOrderIsPaid() {
        val user = server.backend.signedInUser()
        val sku = server.backend.addSku(stock = 0)
        server.backend.addPack(sku, buyDay = 30, salePrice = 20.0)
        // The same SKU has a 30-day pack for 20.0 and a 60-day pack for 35.0, and the screen opens
        // on the first.
        server.backend.addPack(sku, buyDay = 60, salePrice = 35.0)
        val phone = server.backend.addPhone(user, days = 5, name = "续费机")
        val end = phone.endTime.time
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tapping the renew view in the named phone's row starts the renew screen; its intent is
        // built on the next line.
        main.tapInRow("续费机", R.id.tvRenew)
        val activity = screen(nextStarted()!!)
        activity.packagesShown()
        val total = activity.findViewById<TextView>(R.id.tvTotal)
        val packages = activity.findViewById<RecyclerView>(R.id.rvPackage)
        assertEquals("20.00", total.text.toString())
        // Choosing the second package row raises the total from 20.00 to 35.00.
        packages.getChildAt(1).performClick()
        assertEquals("35.00", total.text.toString())
        activity.tap(R.id.btnConfirm)
        dialogWith(R.id.tvContent).tap(R.id.btnConfirm)
        val first = payOrder()!!
        weChatAnswers(first)
        // The first order is never paid, so it fails at 35.00 and offers a retry.
        assertPayResult("支付失败 ¥ 35.00", "重新支付")
        // The dialog is closed rather than retried, which leaves the screen open for a new package
        // choice.
        dialogWith(R.id.tvPayResult).tap(R.id.ivClose)
        // another order, paid after its first check: its own checks and its own amount
        packages.getChildAt(0).performClick()
        activity.tap(R.id.btnConfirm)
        val second = payOrder()!!
        weChatAnswers(second)
        // The view model's latest pay result is read straight from the renew fragment.
        val viewModel = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<RenewCloudPhoneFragment>().single().viewModel
        // Once the pay result carries the second order's number, the app has checked that order
        // while it was still unpaid.
        waitFor { viewModel.liveDataPayResult.value?.orderNo == second.orderNo }
        // Paying only now means a later check is the one that sees the order paid.
        server.backend.pay(second.orderNo)
        assertPayResult("支付成功 ¥ 20.00", "续费成功，查看云手机")
        // The phone gains 30 days, from the second order's package, not the 60 of the first.
        assertEquals(end + 30 * 86_400_000L, phone.endTime.time)
    }
}
