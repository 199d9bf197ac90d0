package com.lornetor.healthysaladrecipes

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start, not a test: `mvn -q test -Dtest=AppLauncher` hosts the app in Robolectric, starts the
 * manifest's launcher activity, lets it hand over to the next screen and prints what that shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        // This reads the launcher activity from the manifest, so whatever activity is marked as
        // launcher is the one started.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        // Robolectric only records the intent the splash starts. The next activity is built by
        // hand from that intent.
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<AppCompatActivity>, next)
                .setup().get()
        // Runs posted work, such as fragment transactions and image results, before the title and
        // rows are read.
        idle()
        println(main.supportActionBar!!.title)
        main.findViewById<RecyclerView>(R.id.recycler_view).rowTexts().forEach { println("  $it") }
    }
}
