package com.nordanix.cloudphone.app.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.LoginApi
import backend.User
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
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
    return screen(shadowOf(this).nextStartedActivity)
}

fun screen(intent: Intent): AppCompatActivity =
    Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup().get().also { idleFor(1) }

/** Hands the result a picker screen set back to the screen that started it for a result. */
fun Activity.receiveFrom(picker: Activity) {
    val started = shadowOf(this).nextStartedActivityForResult
    shadowOf(this).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    idleFor(1)
}

/** The texts of one view id in each laid-out row of a list. */
fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id) }
    .filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

/** Taps a view of a laid-out row. */
fun RecyclerView.tapRow(row: Int, id: Int) {
    idleFor(1)
    getChildAt(row).findViewById<View>(id).performClick()
    idleFor(1)
}

/** This device is signed in as [user] now (another account of the stand-in). */
fun useDevice(user: User) {
    LoginApi.signIn(user)
    SPUtils.getInstance().put("SP_LOGIN_TOKEN", user.token)
    SPUtils.getInstance().put("SP_USER_ID", user.id)
    SPUtils.getInstance().put("SP_USER_UUID", user.uuid)
    SPUtils.getInstance().put("SP_USER_PHONE", user.phoneNumber)
}
