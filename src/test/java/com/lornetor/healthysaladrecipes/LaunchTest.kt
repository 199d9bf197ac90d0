/*
 * Checks the first start: the splash hands over to MainActivity, which seeds the recipe database
 * and lists six categories, does not seed a second time, and seeds again after a start that
 * failed.
 */
package com.lornetor.healthysaladrecipes

import android.support.v7.widget.RecyclerView
import com.lornetor.healthysaladrecipes.activities.MainActivity
import com.lornetor.healthysaladrecipes.model.Recipe
import com.lornetor.healthysaladrecipes.repository.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun splashOpensMainWhichFillsTheDatabaseOnceAndShowsTheCategories() {
        val main = startApp().get()

        assertEquals("Recipe Categories", main.supportActionBar!!.title)
        val categories = listOf("Chicken Salad", "Beef Salad", "Vegetable Salad", "Fruit Salad", "Fish Salad", "Pasta Salad")
        assertEquals(categories, main.findViewById<RecyclerView>(R.id.recycler_view).rowTexts())
        // Rebuilding the same fragment's view must show the categories again.
        rebuildFragmentView(main)
        assertEquals(categories, main.findViewById<RecyclerView>(R.id.recycler_view).rowTexts())
        val database = DatabaseHelper.getInstance(main)
        assertEquals(listOf("Tropical Fruit Salad", "Berry Mint Salad"),
                database.getRecipesByType("Fruit Salad").map { (it as Recipe).name })

        // A second MainActivity on the same database keeps two Fruit Salad recipes, so seeding
        // runs only once.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(2, database.getRecipesByType("Fruit Salad").size)
    }

    @Test
    fun aFirstStartThatCannotFillTheDatabaseFillsItOnTheNextStart() {
        resetDatabase()
        val context = RuntimeEnvironment.getApplication()
        val file = context.getDatabasePath("Database.db")
        // A folder in the database file's place keeps SQLite from opening it, so the first start fails
        check(file.mkdirs())
        // The failed start surfaces as a RuntimeException from setup.
        assertThrows(RuntimeException::class.java) { Robolectric.buildActivity(MainActivity::class.java).setup() }

        check(file.delete())
        // Dropping the singleton lets the next start open the file afresh instead of reusing the
        // helper from the failed start.
        resetDatabase()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Two rows mean the failed start did not mark the database as filled, and this start
        // seeded it.
        assertEquals(2, DatabaseHelper.getInstance(context).getRecipesByType("Fruit Salad").size)
    }
}
