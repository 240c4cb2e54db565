/*
 * Finds, taps and reads views across the current activity and any dialogs it shows, as a user
 * would. views orders the search roots with the newest showing dialog first and the activity
 * window last, and find walks each root depth-first, so a match inside a dialog wins over one
 * behind it. The tap helpers first idle so the app's click debouncing passes, then wait for the
 * target to appear before clicking it.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.app.Activity
import android.app.Dialog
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
fun screen(key: String, extras: Intent.() -> Unit = {}): Activity = screen(
    Intent(ApplicationProvider.getApplicationContext(), CommonSupportActivity::class.java).putExtra("EXTRA_FRAGMENT", key).apply(extras)
)

/**
 * Builds the activity from the given intent and runs setup, so it is created, started and resumed
 * before it is returned.
 */
fun screen(intent: Intent) = Robolectric.buildActivity(CommonSupportActivity::class.java, intent).setup().get()

/** The showing dialog that has a view [id]. */
fun dialogWith(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

fun Dialog.tap(id: Int) {
    idleFor(1)
    findViewById<View>(id).performClick()
}

fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

/** What is on screen: the dialogs showing, newest first, then the activity. */
fun Activity.views(): List<View> =
    ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } + window.decorView

/**
 * A view counts only if isShown, which also requires every ancestor to be visible; otherwise its
 * children are searched in order and the first match wins, or null if there is none.
 */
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
    // Climbs from the matched text to the first ancestor with a click listener, such as a row
    // whose label is not clickable itself.
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
}

/** Taps the view [id] in the list row that shows [text]. */
fun Activity.tapInRow(text: String, id: Int) {
    idleFor(1)
    waitFor { shows(text) }
    var row = find { it is TextView && it !is EditText && it.text.toString() == text }!!
    // Stops at the direct child of the RecyclerView, the row's item view, so the id is looked up
    // only inside that row.
    while (row.parent !is RecyclerView) row = row.parent as View
    row.find { it.id == id }!!.performClick()
}

fun Activity.typeIn(id: Int, text: String) = (find { it.id == id } as EditText).setText(text)

/** The texts of one view id in each laid-out row of a list. */
fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id) }
    .filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
