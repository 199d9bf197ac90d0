/*
 * Checks DatabaseHelper's lookup, filter and favorite rules on an unseeded database, the
 * repository's category order, ImageLoader's placeholder for an empty URL and
 * ConnectivityChecker's answers.
 */
package com.lornetor.healthysaladrecipes

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.ImageView
import com.lornetor.healthysaladrecipes.image.ConnectivityChecker
import com.lornetor.healthysaladrecipes.image.ImageLoader
import com.lornetor.healthysaladrecipes.model.Recipe
import com.lornetor.healthysaladrecipes.repository.DatabaseHelper
import com.lornetor.healthysaladrecipes.repository.RecipeRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Resets before each use so the database holds only what the test inserts, and the first
     * insert gets id 1.
     */
    private fun database(): DatabaseHelper {
        resetDatabase()
        return DatabaseHelper.getInstance(context)
    }

    @Test
    fun lookUpsOfAnUnknownIdFallBack() {
        val database = database()
        database.insertRecipe("Greek Salad", "Vegetable Salad", "", 10, 4, 210, "feta", "mix")
        // With one row at id 1, id 2 is unknown: each text lookup falls back to its own message,
        // with ingredients and instructions reusing the name message.
        assertEquals(listOf("No Name Found", "No Type Found", "No Name Found", "No Name Found", "No Image Url Found"),
                listOf(database.getRecipeName(2), database.getRecipeType(2), database.getIngredients(2),
                        database.getInstructions(2), database.getImageUrl(2)))
        // Numeric lookups and the favorite flag fall back to 0.
        assertEquals(listOf(0, 0, 0, 0), listOf(database.getTime(2), database.getServe(2), database.getCalories(2),
                database.getIsFavorite(2)))
    }

    @Test
    fun recipesByTypeMatchTheTypeExactly() {
        val database = database()
        database.insertRecipe("Fruit Cup", "Fruit Salad", "", 5, 1, 90, "fruit", "mix")
        database.insertRecipe("Fruit Bowl", "Fruit Salad Bowl", "", 5, 1, 90, "fruit", "mix")
        // Fruit Salad Bowl is left out, so the type must equal the key exactly, not merely begin
        // with it.
        assertEquals(listOf("Fruit Cup"), database.getRecipesByType("Fruit Salad").map { (it as Recipe).name })
    }

    @Test
    fun favoritesHoldOnlyTheRowsMarkedFavorite() {
        val database = database()
        database.insertRecipe("Greek Salad", "Vegetable Salad", "", 10, 4, 210, "feta", "mix")
        database.insertRecipe("Rainbow Slaw", "Vegetable Salad", "", 15, 4, 150, "cabbage", "shred")
        assertEquals(0, database.getFavoriteRecipes().size)

        database.setFavorite(2, true)
        // The rows are ids 1 and 2, so id 3 does not exist and marking it adds nothing.
        database.setFavorite(3, true)
        // Only id 2 is listed, and id 1 keeps 0.
        assertEquals(listOf(2), database.getFavoriteRecipes().map { (it as Recipe).id })
        assertEquals(0, database.getIsFavorite(1))

        // Clearing the flag takes the row out of favorites.
        database.setFavorite(2, false)
        assertEquals(0, database.getFavoriteRecipes().size)
    }

    @Test
    fun repositoryKeepsTheCategoryOrderAndGivesNothingForAMissingKey() {
        // distinct keeps the first position of each type, so this is the order in which categories
        // first appear in the repository's recipes.
        val types = RecipeRepository.instance.getAllRecipes(context).map { it.type }.distinct()
        assertEquals(listOf("Chicken Salad", "Beef Salad", "Vegetable Salad", "Fruit Salad", "Fish Salad", "Pasta Salad"), types)

        // parseRecipes is private, so it is reached by reflection with a key the data lacks; the
        // result is an empty list, not an exception.
        val parse = RecipeRepository::class.java.getDeclaredMethod("parseRecipes", Context::class.java, String::class.java)
        parse.isAccessible = true
        assertEquals(0, (parse.invoke(RecipeRepository.instance, context, "Dessert") as List<*>).size)
    }

    @Test
    fun anEmptyUrlLoadsThePlaceholder() {
        val image = ImageView(context)
        ImageLoader.instance.load(context, "", image)
        // The load completes outside the test's own flow, so this polls up to 100 times, 50 ms
        // apart, running the main looper until a drawable is set, about five seconds at most.
        repeat(100) {
            if (image.drawable == null) {
                Thread.sleep(50)
                idle()
            }
        }
        // createdFromResId tells which resource the bitmap was decoded from.
        assertEquals(R.drawable.placeholder, shadowOf((image.drawable as BitmapDrawable).bitmap).createdFromResId)
    }

    @Test
    fun connectivityNeedsAConnectedActiveNetwork() {
        val manager = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Robolectric's default active network is connected.
        assertTrue(ConnectivityChecker.isConnected(context))
        // A network that exists but is disconnected still counts as offline.
        manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        assertFalse(ConnectivityChecker.isConnected(context))
        manager.setActiveNetworkInfo(null)
        assertFalse(ConnectivityChecker.isConnected(context))
    }
}
