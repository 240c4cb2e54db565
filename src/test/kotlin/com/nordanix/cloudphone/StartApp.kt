/*
 * One Robolectric test seeds a local backend with an account, a group and three phones. It then
 * steps from SplashActivity through the first-run dialog and the login screen to the home list and
 * the Mine tab. After each step it polls or advances the main looper until the screen is ready,
 * then show prints the visible texts and writes a PNG.
 */
package com.nordanix.cloudphone

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.addGroup
import backend.addPhone
import com.nordanix.cloudphone.app.login.account
import com.nordanix.cloudphone.app.login.tap
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.splash.SplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): launches the app as Android would, at SplashActivity through App, with the backend
 * stand-in on 127.0.0.1 holding a demo account (13800000001, password demo1234) with three cloud phones. It prints
 * what each screen shows and saves a PNG of it under target/: the privacy dialog of the first run, which it
 * accepts; the login screen, where it signs in with the password; the home list; the Mine tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class StartApp {
    /**
     * The rule starts a fresh backend and clears stored values before and after the test.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun start() {
        val backend = server.backend
        val demo = server.account("13800000001", "demo1234")
        val work = backend.addGroup(demo, "工作")
        backend.addPhone(demo, name = "主力机")
        // Two of the three phones go into the group; all three are counted on the home screen.
        backend.addPhone(demo, name = "工作机1", groupId = work.id, deviceTag = "02")
        backend.addPhone(demo, name = "工作机2", groupId = work.id, deviceTag = "03")

        // setup drives the activity through create, start and resume. idleFor(3) then runs three
        // seconds of its posted timers before the dialog is read.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(3)
        // This is the newest dialog shown, which the test takes to be the first-run one.
        val dialog = ShadowDialog.getLatestDialog()
        show("1-privacy", splash, dialog)
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        idleFor(3)
        show("2-login", splash)

        splash.tap(R.id.tvLoginWay)
        splash.tap(R.id.llTip)
        splash.findViewById<EditText>(R.id.etPhone).setText(demo.phoneNumber)
        splash.findViewById<EditText>(R.id.etPwd).setText("demo1234")
        splash.tap(R.id.btnLogin)
        // Robolectric only records the started Intent. The test waits for that Intent and then
        // builds MainActivity from it itself.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Each poll also runs one second of looper time. The label must read 所有设备(3), which
        // matches the three phones added above.
        waitFor { idleFor(1); main.findViewById<TextView>(R.id.tvGroup).text == "所有设备(3)" }
        show("3-home", main)
        main.tap(R.id.tvMine)
        // The safe calls cover the phone field not existing yet. The wait ends once the field
        // exists and has text.
        waitFor { idleFor(1); main.findViewById<TextView>(R.id.tvPhone)?.text?.isNotEmpty() == true }
        show("4-mine", main)
    }

    private fun show(name: String, activity: Activity, dialog: Dialog? = null) {
        val screen = activity.window.decorView
        val views = listOfNotNull(screen, dialog?.window?.decorView)
        println("== $name ==")
        views.forEach { printTexts(it) }
        // The bitmap has the activity window's size, 720 by 1560 pixels under the config's 360x780
        // dp at xhdpi. The dialog window is drawn after the activity, so on top, at its own screen
        // position.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        views.forEach { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        // The path is relative to the working directory. The target directory must already exist,
        // or opening the stream throws.
        val file = File("target/start-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(saved ${file.path})")
    }

    private fun printTexts(view: View) {
        // A view that is not shown hides its whole subtree, and blank texts are skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
