/*
 * Checks what the Mine tab shows for the signed-in user and where its entries lead: the masked
 * phone and ID, the tab colours, the QQ group link built from backend config, the app settings
 * screen and the user agreement page. Started intents are popped from the shadow activity one by
 * one, so each assertion reads the start made by its own tap.
 */
package com.nordanix.cloudphone.app.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.WebViewActivity
import com.nordanix.cloudphone.app.cloudphone.screen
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
class MineFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun theMineTabShowsTheUserAndOpensItsScreens() {
        // 13912345678 shows as 139****5678: the first three and last four digits stay.
        val user = server.backend.signedInUser("13912345678")
        server.backend.sysConfig["qq_group_num"] = "group-key"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tvMine).performClick()
        idleFor(1)
        assertEquals("139****5678", main.findViewById<TextView>(R.id.tvPhone).text.toString())
        assertEquals("ID：${user.id}", main.findViewById<TextView>(R.id.tvID).text.toString())
        // The selected tab takes the theme colour and the other one turns gray.
        assertEquals(main.getColor(R.color.color_app_theme), main.findViewById<TextView>(R.id.tvMine).currentTextColor)
        assertEquals(main.getColor(R.color.color_gray), main.findViewById<TextView>(R.id.tvCloudPhone).currentTextColor)

        // the QQ group key comes from the backend's config, asked for when the page opens
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // The tap only means something once the view model holds the key from config.
        waitFor { mine.viewModel.liveDataQQGroupKey.value != null }
        main.findViewById<View>(R.id.qflOpenQQ).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        // %3D is the URL-encoded '=', so the link ends with k=group-key.
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.endsWith("k%3Dgroup-key"))
        // Lets the click debounce lapse before the settings tap.
        idleFor(1)
        main.findViewById<View>(R.id.tvAppSetting).performClick()
        assertEquals("FRAGMENT_APP_SETTING", shadowOf(main).nextStartedActivity.getStringExtra("EXTRA_FRAGMENT"))

        // settings → about us → the user agreement, a page of the app's own
        val aboutUs = screen(Intent().putExtra("EXTRA_FRAGMENT", "FRAGMENT_ABOUT_US"))
        assertEquals("关于我们", aboutUs.findViewById<TextView>(R.id.tvTitle).text.toString())
        idleFor(1)
        aboutUs.findViewById<View>(R.id.tvAgreement).performClick()
        idleFor(1) // the debounced clicks are enabled again before the next test
        val page = shadowOf(aboutUs).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        // The agreement loads from the app's bundled assets.
        assertEquals("file:///android_asset/agreement.html", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
