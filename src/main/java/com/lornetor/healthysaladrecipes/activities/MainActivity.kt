/*
 * Hosts the navigation drawer and swaps fragments into container_layout as drawer items are
 * chosen. Other drawer items open store or web pages through ACTION_VIEW intents, or ask for
 * confirmation before closing. On the first launch, tracked by a boolean in the default
 * SharedPreferences, it copies every recipe from RecipeRepository into DatabaseHelper before any
 * fragment is shown. Back presses only finish the activity when two come within 1500 ms.
 */
package com.lornetor.healthysaladrecipes.activities

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import com.lornetor.healthysaladrecipes.R
import com.lornetor.healthysaladrecipes.fragments.AboutUsFragment
import com.lornetor.healthysaladrecipes.fragments.FavoriteRecipesFragment
import com.lornetor.healthysaladrecipes.fragments.RecipeCategoriesFragment
import com.lornetor.healthysaladrecipes.repository.DatabaseHelper
import com.lornetor.healthysaladrecipes.repository.RecipeRepository

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var navView: NavigationView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var database: DatabaseHelper

    private lateinit var preferences: SharedPreferences
    /**
     * Starts at 0, so the first back press is always far more than 1500 ms after it and shows the
     * toast.
     */
    private var lastBackPressTime: Long = 0

    private fun setToolbarTitle(title: String?) {
        if (supportActionBar != null) {
            supportActionBar!!.title = title
        }
    }

    /**
     * replace drops whatever fragment is in the container. Any exception thrown while building or
     * committing the transaction is printed and swallowed, leaving the previous fragment shown.
     */
    private fun showFragment(fragment: Fragment) {
        try {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container_layout, fragment)
                    .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Defaults to true when the key has never been written, so a fresh install counts as a first
     * run.
     */
    private val isFirstRun: Boolean
        get() = preferences.getBoolean(firstRunKey, true)

    /**
     * Each !! throws if the repository returns that field as null, which aborts the loop. onCreate
     * writes the first-run flag only after this returns, so a throw leaves the flag unset.
     */
    private fun populateDatabase() {
        val recipesList = RecipeRepository.instance.getAllRecipes(this)

        for (recipe in recipesList) {
            database.insertRecipe(
                    recipe.name!!,
                    recipe.type!!,
                    recipe.imageUrl!!,
                    recipe.time,
                    recipe.serve,
                    recipe.calories,
                    recipe.ingredients!!,
                    recipe.instructions!!)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer is closed first, whichever item was picked.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        // Only the fragment items check the menu item and retitle the toolbar; the items that open
        // external links leave the current selection and title as they are.
        when (item.itemId) {
            R.id.recipes -> {
                showFragment(RecipeCategoriesFragment())
                item.isChecked = true
                setToolbarTitle("Recipe Categories")
            }
            R.id.favorite -> {
                showFragment(FavoriteRecipesFragment())
                item.isChecked = true
                setToolbarTitle("Favorite Recipes")
            }
            // The market: URI needs a store app to handle it. If starting it throws, the same
            // listing is opened through an https URL instead.
            R.id.more_apps -> try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Developer"))
                startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"))
                startActivity(intent)
            }

            R.id.nav_privacy_policy -> try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://recipes-developer.example/p/privacy-and-cookie-policy.html"))
                startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://recipes-developer.example/p/privacy-and-cookie-policy.html"))
                startActivity(intent)
            }

            R.id.rate -> try {
                val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example." + applicationContext.packageName)
                )
                startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example." + applicationContext.packageName)
                )
                startActivity(intent)
            }

            R.id.about_us -> {
                showFragment(AboutUsFragment())
                item.isChecked = true
                setToolbarTitle("About us")
            }
            // Yes finishes the activity; Cancel uses the shared stateless listener, which only
            // dismisses the dialog.
            R.id.exit -> {

                val builder = AlertDialog.Builder(this)
                builder.setTitle("Exit Application!")
                builder.setMessage(" Do you really want to exit?")
                builder.setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, which -> finish() })
                builder.setNegativeButton("Cancel", DismissClickListener.instance)
                builder.create()
                builder.show()
            }
        }

        // Returning false stops NavigationView from marking the item as selected itself; the
        // branches above set isChecked by hand instead.
        return false
    }

    /**
     * Example: a press at 10000 ms with the last press at 0 gives a gap over 1500, so it shows the
     * toast and stores 10000. A press at 11000 gives 1000 and finishes; one at 12000 instead gives
     * 2000 and shows the toast again. super is never called.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()

        if ((currentTime - lastBackPressTime) > 1500) {

            Toast.makeText(baseContext, "Press again for exit", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime

        } else {

            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        setToolbarTitle("Recipe Categories")

        database = DatabaseHelper.getInstance(this)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)

        // Fill the database with the bundled recipes on the first start only
        if (isFirstRun) {
            populateDatabase()
            // The flag is written only after populateDatabase returns; apply saves it
            // asynchronously.
            preferences.edit()
                    .putBoolean(firstRunKey, false)
                    .apply()
        }

        drawerLayout = findViewById(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        // syncState draws the drawer icon to match the drawer's current open or closed state.
        toggle.syncState()

        navView = findViewById(R.id.nav_view)
        navView.setNavigationItemSelectedListener(this)
        val header = navView.getHeaderView(0)
        val appVersion = header
                .findViewById<TextView>(R.id.app_version)
        // The version label is a fixed string, not read from the package info.
        appVersion.text = "Version : 3.0"

        // Runs on every onCreate, so a recreated activity also returns to the categories fragment,
        // matching the title set above.
        showFragment(RecipeCategoriesFragment())
    }

    /**
     * Holds no state, so the single companion instance is shared by every dialog that uses it.
     */
    internal class DismissClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        companion object {

            val instance = DismissClickListener()
        }
    }

    companion object {

        /**
         * The preference key for the first-run flag read by isFirstRun and cleared in onCreate.
         */
        private val firstRunKey = "StartApp"
    }
}
