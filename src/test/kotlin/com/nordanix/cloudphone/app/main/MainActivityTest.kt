/*
 * Checks how the main screen starts. A stored token leads the splash screen to it, and it then
 * offers a newer app version and sets up the shared object-store client. A second test checks that
 * a forced update dialog stays open. Versions are seeded in the backend one code above
 * BuildConfig.VERSION_CODE, and dialogs are read through ShadowDialog.
 */
package com.nordanix.cloudphone.app.main

import android.widget.TextView
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import backend.AppVersion
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.BuildConfig
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.splash.SplashActivity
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun aStoredTokenOpensTheMainScreenWhichOffersTheNewerVersion() {
        server.backend.signedInUser()
        // Cleared so the later wait only passes once this run has put a fresh client into the
        // shared static field.
        MainActivity.oss = null
        // One code above the build's own, which is what makes the app offer it.
        server.backend.versions.add(AppVersion(BuildConfig.VERSION_CODE + 1, "1.1.0", "修复已知问题"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(3)
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        // Started with the splash screen's own intent, extras included.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && MainActivity.oss != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 1.1.0", dialog.findViewById<TextView>(R.id.tvUpdateTitle).text.toString())
        assertEquals("修复已知问题", dialog.findViewById<TextView>(R.id.tvVersionContent).text.toString())
        // uploads go to the object store with the signature
        MainActivity.oss!!.asyncPutObject(PutObjectRequest("nordanix-prod", "files/a.txt", "hello".toByteArray()), null)
        waitFor { server.backend.objects.isNotEmpty() }
        assertEquals("hello", String(server.backend.objects.getValue("files/a.txt")))
    }

    @Test
    fun aForcedUpdateStaysOpenWhenItsTextIsTapped() {
        server.backend.signedInUser()
        // forceUpdate = 1 marks the offer as forced.
        server.backend.versions.add(AppVersion(BuildConfig.VERSION_CODE + 1, "1.1.0", "修复已知问题", forceUpdate = 1))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvUpdateTitle)?.text == "发现新版本 1.1.0" }
        val dialog = ShadowDialog.getLatestDialog()
        idleFor(1)
        // The idles around the tap let any click handling, a dismissal included, run before
        // isShowing is read.
        dialog.findViewById<TextView>(R.id.tvVersionContent).performClick()
        idleFor(1)
        assertTrue(dialog.isShowing)
    }
}
