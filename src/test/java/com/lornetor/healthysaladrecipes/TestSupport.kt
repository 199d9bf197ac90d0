package com.lornetor.healthysaladrecipes

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lornetor.healthysaladrecipes.activities.MainActivity
import com.lornetor.healthysaladrecipes.activities.SplashScreen
import com.lornetor.healthysaladrecipes.repository.DatabaseHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs what the main looper holds: fragment transactions, layouts, Picasso's results. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Drops DatabaseHelper's singleton, which would otherwise keep an earlier test's database. */
fun resetDatabase() {
    // instance is a private static field, so it is reached by reflection. The old helper is closed
    // before the field is cleared.
    val field = DatabaseHelper::class.java.getDeclaredField("instance")
    field.isAccessible = true
    (field.get(null) as DatabaseHelper?)?.close()
    field.set(null, null)
}

/** Starts the app from its launcher activity, as a fresh install, and returns the main screen. */
fun startApp(): ActivityController<MainActivity> {
    resetDatabase()
    // setup runs the activity through resume. The splash must have finished itself by then, or the
    // check fails.
    val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
    check(splash.isFinishing)
    return open(splash, MainActivity::class.java)
}

/** Opens the activity that [from] started last, checking that it is of the given type. */
fun <T : Activity> open(from: Activity, type: Class<T>): ActivityController<T> {
    val intent = shadowOf(from).nextStartedActivity
    // On a mismatch, the message names the component that was actually started.
    check(intent.component!!.className == type.name) { "started ${intent.component}" }
    // idle runs the transactions the new activity posted, so its rows exist when this returns.
    return Robolectric.buildActivity(type, intent).setup().also { idle() }
}

/** Detaches and re-attaches the main screen's fragment, so that the same instance builds its view again. */
fun rebuildFragmentView(main: MainActivity) {
    val fragment = main.supportFragmentManager.findFragmentById(R.id.container_layout)!!
    // commitNow applies each step immediately. Detach then attach rebuilds the view of the same
    // fragment.
    main.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
    main.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
    idle()
}

fun <T : Activity> follow(from: Activity, type: Class<T>): T = open(from, type).get()

/**
 * This covers only the children laid out on screen, not every item in the adapter.
 */
fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

fun RecyclerView.rowTexts() = rows().map { it.findViewById<TextView>(R.id.row_name).text.toString() }

fun RecyclerView.clickRow(text: String) =
        rows().first { it.findViewById<TextView>(R.id.row_name).text == text }.performClick()

fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

fun ImageView.iconId() = shadowOf(drawable).createdFromResId
