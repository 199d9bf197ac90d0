/*
 * Walks the app under Robolectric from the category list to one category's recipes and on to a
 * recipe's details, checking titles, rows, fields and banner visibility. Screens are reached as a
 * user would reach them: a row is clicked, then follow builds the activity the previous one
 * started and checks its class.
 */
package com.lornetor.healthysaladrecipes

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lornetor.healthysaladrecipes.activities.DetailsActivity
import com.lornetor.healthysaladrecipes.activities.ResultActivity
import com.lornetor.healthysaladrecipes.repository.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @Test
    fun categoryTapListsItsRecipesAndRecipeTapShowsAllItsFields() {
        val main = startApp().get()
        val categories = main.findViewById<RecyclerView>(R.id.recycler_view)
        // rows() holds only laid-out children, so index 3 is the fourth category on screen; its
        // picture shows the placeholder drawable.
        assertEquals(R.drawable.placeholder, categories.rows()[3].findViewById<ImageView>(R.id.row_image).iconId())
        // Robolectric's default active network counts as connected, so the banner stays visible
        // here.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bannerAds).visibility)

        categories.clickRow("Fruit Salad")
        val result = follow(main, ResultActivity::class.java)
        assertEquals("Fruit Salad", result.supportActionBar!!.title)
        val recipes = result.findViewById<RecyclerView>(R.id.recycler_view)
        // The two recipes come back in the order the database returns them for that type.
        assertEquals(listOf("Tropical Fruit Salad", "Berry Mint Salad"), recipes.rowTexts())

        recipes.clickRow("Berry Mint Salad")
        val details = follow(result, DetailsActivity::class.java)
        assertEquals("Recipe Details", details.supportActionBar!!.title)
        val shown = listOf(R.id.recipe_name, R.id.recipe_type, R.id.recipe_time, R.id.recipe_serve,
                R.id.recipe_calories, R.id.recipe_ingredient, R.id.recipe_instruction)
                .map { details.findViewById<TextView>(it).text.toString() }
        // Numbers get their unit text (Minutes, Serve, KCal), and the multi-line ingredients and
        // instructions keep their line breaks.
        assertEquals(listOf("Berry Mint Salad", "Fruit Salad", "10 Minutes", "2 Serve", "120 KCal",
                "1 cup strawberries\n1 cup blueberries\n1 cup raspberries\n1 tbsp honey\nFresh mint",
                "Halve the strawberries and mix with the other berries.\nDrizzle with honey and scatter torn mint on top."),
                shown)
        // startApp begins with no favorites, so the button shows the not-favorite icon.
        assertEquals(R.drawable.not_fav_icon, details.findViewById<ImageView>(R.id.favorite_button).iconId())

        // The toolbar's up item finishes ResultActivity instead of starting another screen.
        shadowOf(result).clickMenuItem(android.R.id.home)
        assertTrue(result.isFinishing)
    }

    @Test
    fun resultKeepsItsScrollPositionAcrossPauseAndListsNothingForAnUnknownType() {
        resetDatabase()
        val context = RuntimeEnvironment.getApplication()
        val database = DatabaseHelper.getInstance(context)
        // Thirty rows overflow the screen, which the scroll check below needs.
        repeat(30) { database.insertRecipe("Salad $it", "Fruit Salad", "", 5, 1, 100, "fruit", "mix") }
        val controller = Robolectric.buildActivity(ResultActivity::class.java,
                Intent(context, ResultActivity::class.java).putExtra("Title", "Fruit Salad")).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
        list.scrollToPosition(20)
        idle()
        val first = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // first > 0 proves the list really scrolled before the pause is tested.
        assertTrue(first > 0)

        // Pausing and resuming the same activity must leave the first visible row where it was.
        controller.pause().resume()
        idle()
        assertEquals(first, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

        // Lowercase "fruit salad" lists nothing, since the Title is matched case-sensitively
        // against the stored type.
        val unknown = Robolectric.buildActivity(ResultActivity::class.java,
                Intent(context, ResultActivity::class.java).putExtra("Title", "fruit salad")).setup().get()
        assertEquals(0, unknown.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun detailsWithoutAnIdLoadNothing() {
        resetDatabase()
        // Built without an intent extra, DetailsActivity must not crash and leaves the name blank.
        val details = Robolectric.buildActivity(DetailsActivity::class.java).setup().get()
        assertEquals("", details.findViewById<TextView>(R.id.recipe_name).text.toString())
    }

    @Test
    fun bannersHideWithoutANetwork() {
        val context = RuntimeEnvironment.getApplication()
        // Clearing the active network before startApp means every screen built afterwards sees no
        // connection.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val main = startApp().get()
        main.findViewById<RecyclerView>(R.id.recycler_view).clickRow("Fish Salad")
        val result = follow(main, ResultActivity::class.java)
        result.findViewById<RecyclerView>(R.id.recycler_view).clickRow("Tuna Nicoise")
        val details = follow(result, DetailsActivity::class.java)
        for (screen in listOf(main, result, details)) {
            assertEquals(View.GONE, screen.findViewById<View>(R.id.bannerAds).visibility)
        }
    }
}
