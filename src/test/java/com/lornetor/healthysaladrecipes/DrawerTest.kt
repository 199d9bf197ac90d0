/*
 * Checks MainActivity's navigation drawer under Robolectric: opening it from the toolbar, swapping
 * fragment and title per item, outside links with a web fallback, the exit dialog and the
 * double-back exit. select sends an item through the menu as a tap would and drains the main
 * looper; settle finishes the drawer's slide, since nothing draws frames here.
 */
package com.lornetor.healthysaladrecipes

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import android.widget.TextView
import com.lornetor.healthysaladrecipes.activities.MainActivity
import com.lornetor.healthysaladrecipes.fragments.AboutUsFragment
import com.lornetor.healthysaladrecipes.fragments.FavoriteRecipesFragment
import com.lornetor.healthysaladrecipes.fragments.RecipeCategoriesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * JUnit makes a new instance for every test, so each test starts its own app with a fresh
     * database.
     */
    private val main: MainActivity = startApp().get()
    private val nav: NavigationView = main.findViewById(R.id.nav_view)

    private fun select(id: Int) {
        // performIdentifierAction runs the same selection listener a tap on the item would.
        nav.menu.performIdentifierAction(id, 0)
        idle()
    }

    /** Lets the drawer's slide run to its end, as the frames that draw it would. */
    private fun settle(drawer: DrawerLayout) {
        // Advances the looper clock a full second so the slide's time is up before computeScroll
        // moves the drawer to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        drawer.computeScroll()
        idle()
    }

    @Test
    fun toggleOpensTheDrawerWithItsHeaderAndItemsAndChoosingOneClosesIt() {
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals("Version : 3.0", nav.getHeaderView(0).findViewById<TextView>(R.id.app_version).text)
        // The menu must keep exactly these seven items in this order.
        assertEquals(listOf("Recipes", "Favorites", "More apps", "Privacy policy", "Rate", "About us", "Exit"),
                (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })

        select(R.id.favorite)
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun recipesFavoritesAndAboutUsSwapTheScreenAndTheTitle() {
        // Favorites comes first so the switch back to Recipes starts from a non-default screen;
        // each item must set the title, check itself and put its fragment in container_layout.
        for ((id, title, type) in listOf(Triple(R.id.favorite, "Favorite Recipes", FavoriteRecipesFragment::class.java),
                Triple(R.id.recipes, "Recipe Categories", RecipeCategoriesFragment::class.java),
                Triple(R.id.about_us, "About us", AboutUsFragment::class.java))) {
            select(id)
            assertEquals(title, main.supportActionBar!!.title)
            assertTrue(nav.menu.findItem(id).isChecked)
            assertEquals(type, main.supportFragmentManager.findFragmentById(R.id.container_layout)!!.javaClass)
        }
        val about = main.supportFragmentManager.findFragmentById(R.id.container_layout)!!.view!!
        // The about screen repeats the version text that the drawer header shows.
        assertEquals("Version : 3.0", about.findViewById<TextView>(R.id.app_version).text)
    }

    @Test
    fun outsideLinksOpenTheMarketFirstAndTheWebWhenNoAppTakesIt() {
        val opened = listOf(R.id.more_apps, R.id.rate, R.id.nav_privacy_policy).map {
            select(it)
            // Without activity checking, each started intent is recorded even though nothing could
            // handle it, so the market addresses appear first.
            shadowOf(main).nextStartedActivity
        }
        assertEquals(List(3) { Intent.ACTION_VIEW }, opened.map { it.action })
        assertEquals(listOf("market://developer?id=Sample+Developer",
                "market://details?id=com.example.com.lornetor.healthysaladrecipes",
                "http://recipes-developer.example/p/privacy-and-cookie-policy.html"), opened.map { it.dataString })

        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"))
        shadowOf(main.packageManager).addResolveInfoForIntent(web,
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // With only the web address resolvable and activity checking on, starting the market
        // intent fails, so More apps must fall back to the web address.
        shadowOf(main.application).checkActivities(true)
        select(R.id.more_apps)
        assertEquals(web.dataString, shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun exitAsksFirstThenCancelStaysAndYesFinishes() {
        select(R.id.exit)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message keeps its leading space, and the match is exact.
        assertTrue(dialog.window!!.decorView.texts().containsAll(listOf("Exit Application!", " Do you really want to exit?")))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Cancel closes only the dialog and leaves the activity running.
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)

        select(R.id.exit)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backToastsFirstAndFinishesOnlyOnASecondPressWithinOneAndAHalfSeconds() {
        main.onBackPressed()
        // A first Back only warns with a toast.
        assertEquals("Press again for exit", ShadowToast.getTextOfLatestToast())
        // Sleeping past the 1.5-second window on the real clock makes the next Back count as a
        // first press again, giving a second toast.
        Thread.sleep(1600)
        main.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)

        // This press falls within the window of the one before it, so it finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
