package com.lornetor.healthysaladrecipes

import android.support.v7.widget.RecyclerView
import com.lornetor.healthysaladrecipes.activities.MainActivity
import com.lornetor.healthysaladrecipes.model.Recipe
import com.lornetor.healthysaladrecipes.repository.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun splashOpensMainWhichFillsTheDatabaseOnceAndShowsTheCategories() {
        val main = startApp().get()

        assertEquals("Recipe Categories", main.supportActionBar!!.title)
        assertEquals(listOf("Chicken Salad", "Beef Salad", "Vegetable Salad", "Fruit Salad", "Fish Salad", "Pasta Salad"),
                main.findViewById<RecyclerView>(R.id.recycler_view).rowTexts())
        val database = DatabaseHelper.getInstance(main)
        assertEquals(listOf("Tropical Fruit Salad", "Berry Mint Salad"),
                database.getRecipesByType("Fruit Salad").map { (it as Recipe).name })

        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(2, database.getRecipesByType("Fruit Salad").size)
    }
}
