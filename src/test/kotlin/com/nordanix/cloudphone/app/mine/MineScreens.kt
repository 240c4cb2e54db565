/*
 * Test helpers shared by the Mine screen tests: they open the main screen on its Mine tab, start
 * the screen a tap launches, return a picker's result to its caller, and tap inside list rows.
 */
package com.nordanix.cloudphone.app.mine

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.screen
import com.nordanix.cloudphone.app.login.tap
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.idleFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The main screen on its Mine tab. */
fun mineTab(): AppCompatActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
    it.findViewById<View>(R.id.tvMine).performClick()
}

/** The screen a tap on [id] starts, started as the app starts it. */
fun Activity.open(id: Int): AppCompatActivity {
    tap(id)
    // nextStartedActivity pops the start, so each open consumes exactly the one its tap made.
    return screen(shadowOf(this).nextStartedActivity).also { idleFor(1) }
}

/** Hands the result a picker screen set back to the screen that started it for a result. */
fun Activity.receiveFrom(picker: Activity) {
    // Pops the pending for-result start so the result is delivered against that request's intent.
    val started = shadowOf(this).nextStartedActivityForResult
    shadowOf(this).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    idleFor(1)
}

/** Taps a view of a laid-out row. */
fun RecyclerView.tapRow(row: Int, id: Int) {
    // getChildAt only sees laid-out rows, hence the idle before; the idle after lets the click's
    // work run.
    idleFor(1)
    getChildAt(row).findViewById<View>(id).performClick()
    idleFor(1)
}
