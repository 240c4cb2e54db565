package com.nordanix.cloudphone.app.cloudphone

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.waitFor
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** A secondary screen as the app opens it (CommonSupportActivity with its EXTRA_FRAGMENT key). */
fun screen(key: String): Activity = Robolectric.buildActivity(
    CommonSupportActivity::class.java,
    Intent(ApplicationProvider.getApplicationContext(), CommonSupportActivity::class.java).putExtra("EXTRA_FRAGMENT", key)
).setup().get()

/** What is on screen: the dialogs showing, newest first, then the activity. */
fun Activity.views(): List<View> =
    ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } + window.decorView

fun View.find(match: (View) -> Boolean): View? = if (isShown && match(this)) this
    else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(match) } }

fun Activity.find(match: (View) -> Boolean) = views().firstNotNullOfOrNull { it.find(match) }

/** Whether [text] is shown (not as typed into a field). */
fun Activity.shows(text: String) = find { it is TextView && it !is EditText && it.text.toString() == text } != null

/** Taps a shown view by id, after the app's global click debouncing has let go. */
fun Activity.tapId(id: Int) {
    idleFor(1)
    waitFor { find { it.id == id } != null }
    find { it.id == id }!!.performClick()
}

/** Taps the text shown (a menu entry, list row, button): the nearest view that listens for clicks. */
fun Activity.tapText(text: String) {
    idleFor(1)
    waitFor { shows(text) }
    var view = find { it is TextView && it !is EditText && it.text.toString() == text }!!
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
}

/** Taps the view [id] in the list row that shows [text]. */
fun Activity.tapInRow(text: String, id: Int) {
    idleFor(1)
    waitFor { shows(text) }
    var row = find { it is TextView && it !is EditText && it.text.toString() == text }!!
    while (row.parent !is RecyclerView) row = row.parent as View
    row.find { it.id == id }!!.performClick()
}

fun Activity.typeIn(id: Int, text: String) = (find { it.id == id } as EditText).setText(text)
