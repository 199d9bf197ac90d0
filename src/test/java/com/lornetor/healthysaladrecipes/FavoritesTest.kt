/*
 * Checks the favorite flag end to end: the details button writes it to DatabaseHelper and swaps
 * the icon, the favorites screen lists flagged recipes and refreshes on resume, and the share item
 * sends the recipe as text through a chooser. Recipes are found by name among the seeded Beef
 * Salad type, so startApp must run first to seed the database.
 */
package com.lornetor.healthysaladrecipes

import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.lornetor.healthysaladrecipes.activities.DetailsActivity
import com.lornetor.healthysaladrecipes.activities.MainActivity
import com.lornetor.healthysaladrecipes.model.Recipe
import com.lornetor.healthysaladrecipes.repository.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    /**
     * first throws if the name is not among the seeded Beef Salad recipes.
     */
    private fun details(main: MainActivity, name: String): Intent {
        val recipe = DatabaseHelper.getInstance(main).getRecipesByType("Beef Salad").first { (it as Recipe).name == name }
        return Intent(main, DetailsActivity::class.java).putExtra("ID", (recipe as Recipe).id)
    }

    @Test
    fun favoriteButtonStoresTheStateShowsItAndUndoesIt() {
        val main = startApp().get()
        val intent = details(main, "Thai Beef Salad")
        // -1 is only a default; the id always comes from a real database row.
        val id = intent.getIntExtra("ID", -1)
        val database = DatabaseHelper.getInstance(main)
        val details = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        val button = details.findViewById<ImageView>(R.id.favorite_button)

        button.performClick()
        idle()
        // One click stores 1 for the recipe, and the icon and the shown message follow.
        assertEquals(1, database.getIsFavorite(id))
        assertEquals(R.drawable.fav_icon, button.iconId())
        assertTrue(details.window.decorView.texts().contains("Added to favorite"))
        // A second DetailsActivity for the same id reads the stored flag, not state held by the
        // first.
        val reopened = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        assertEquals(R.drawable.fav_icon, reopened.findViewById<ImageView>(R.id.favorite_button).iconId())

        button.performClick()
        idle()
        // A second click toggles back to 0 with the other icon and message.
        assertEquals(0, database.getIsFavorite(id))
        assertEquals(R.drawable.not_fav_icon, button.iconId())
        assertTrue(details.window.decorView.texts().contains("Delete from favorite"))
    }

    @Test
    fun favoritesScreenListsTheFavoritesAndShowsTheEmptyMessageOnlyWhileNoneIsThere() {
        val controller = startApp()
        val main = controller.get()
        // The favorite is set through a details screen before the favorites fragment is opened.
        Robolectric.buildActivity(DetailsActivity::class.java, details(main, "Steak and Rocket Salad")).setup().get()
                .findViewById<View>(R.id.favorite_button).performClick()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.favorite, 0)
        idle()
        assertEquals(listOf("Steak and Rocket Salad"), main.findViewById<RecyclerView>(R.id.favoriteList).rowTexts())
        // The same fragment's rebuilt view must show the same row.
        rebuildFragmentView(main)
        val list = main.findViewById<RecyclerView>(R.id.favoriteList)
        assertEquals(listOf("Steak and Rocket Salad"), list.rowTexts())

        list.clickRow("Steak and Rocket Salad")
        // Main is paused while the details screen is open, so the removal happens behind it.
        controller.pause()
        val details = follow(main, DetailsActivity::class.java)
        details.findViewById<View>(R.id.favorite_button).performClick()
        details.finish()
        controller.resume()
        idle()
        // The RecyclerView from before the pause is checked, so resume must update the existing
        // view: with no favorites left it hides the list and banner and shows empty_layout.
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.bannerAds).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.empty_layout).visibility)

        controller.pause()
        Robolectric.buildActivity(DetailsActivity::class.java, details(main, "Thai Beef Salad")).setup().get()
                .findViewById<View>(R.id.favorite_button).performClick()
        controller.resume()
        idle()
        // A favorite added while main is paused brings the list and banner back and hides the
        // empty layout on resume.
        assertEquals(listOf("Thai Beef Salad"), list.rowTexts())
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bannerAds).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.empty_layout).visibility)
    }

    @Test
    fun shareSendsTheRecipeTextThroughAChooser() {
        val main = startApp().get()
        val details = Robolectric.buildActivity(DetailsActivity::class.java, details(main, "Thai Beef Salad")).setup().get()
        shadowOf(details).clickMenuItem(R.id.details_activity_share)

        val chooser = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share Now", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        // The text gives name, time, serves and calories with their labels, a blank line, then the
        // ingredients header and lines; only this start is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Recipe Name: Thai Beef Salad\nTake Time: 30\n"
                + "Total Serve: For 4\nCalories: 350\n\nIngredient's: \n400 g sirloin steak\n"))
    }
}
