/*
 * Shows one recipe in full and lets the user mark it as a favorite or share it as plain text. The
 * recipe is picked by an integer "ID" extra on the launching Intent. onCreate binds the views and
 * sets up a banner ad and an interstitial ad, then calls loadRecipe. loadRecipe reads each recipe
 * field from DatabaseHelper into both the text views and the private fields, which shareRecipe and
 * the favorite button read later. The favorite state is kept in the favorite field and written
 * back to the database on each tap. An interstitial is shown only when a recipe is added to
 * favorites, and closing it requests the next one.
 */
package com.lornetor.healthysaladrecipes.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.lornetor.healthysaladrecipes.R
import com.lornetor.healthysaladrecipes.image.ConnectivityChecker
import com.lornetor.healthysaladrecipes.image.ImageLoader
import com.lornetor.healthysaladrecipes.repository.DatabaseHelper
import com.flaviofaria.kenburnsview.KenBurnsView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class DetailsActivity : AppCompatActivity() {
    /**
     * Set in onCreate from DatabaseHelper.getInstance; loadRecipe, the favorite button and the
     * image lookup all depend on it being set first.
     */
    private lateinit var database: DatabaseHelper
    /**
     * Created in onCreate before requestInterstitialAd is first called; touching it earlier would
     * throw, because it is lateinit.
     */
    private lateinit var interstitialAds: InterstitialAd

    private var hideRunnable: Runnable? = null
    private lateinit var recipeNameView: TextView
    private lateinit var recipeTypeView: TextView
    private lateinit var recipeTimeView: TextView
    private lateinit var recipeServeView: TextView
    private lateinit var recipeCaloriesView: TextView
    private lateinit var recipeIngredientView: TextView
    private lateinit var recipeInstructionView: TextView
    private lateinit var favoriteButton: FloatingActionButton
    private lateinit var adView: AdView
    private lateinit var recipeImage: KenBurnsView

    /**
     * Read from the "ID" extra; it stays -1 when the extra is absent.
     */
    private var recipeId: Int = 0
    private var totalTime: Int = 0
    private var servings: Int = 0
    private var calories: Int = 0
    /**
     * 0 means not a favorite and shows the empty icon; any other value from getIsFavorite shows
     * the filled icon. The click handler only ever writes 0 or 1 back.
     */
    private var favorite: Int = 0

    /**
     * These stay null when no valid ID was passed. String concatenation in shareRecipe then
     * inserts the text "null" for them.
     */
    private var recipeName: String? = null
    private var recipeType: String? = null
    private var ingredients: String? = null
    private var instructions: String? = null

    private val handler = Handler()

    /**
     * Does nothing while a load is in flight, and keeps an ad that is already loaded rather than
     * replacing it. It is called at the end of onCreate and again from onAdClosed, so a fresh ad
     * is fetched after each one is shown.
     */
    private fun requestInterstitialAd() {
        if (interstitialAds.isLoading) {
            return
        }

        if (!interstitialAds.isLoaded) {
            val adRequest = AdRequest.Builder().build()
            interstitialAds.loadAd(adRequest)
        }
    }

    /**
     * If no ad has arrived yet, the tap that adds a favorite simply shows nothing.
     */
    private fun showInterstitialAd() {
        if (interstitialAds.isLoaded) {
            interstitialAds.show()
        }
    }

    private fun loadRecipe() {
        recipeId = intent.getIntExtra("ID", -1)

        // Any value of 0 or more counts as a valid id. Each getter below is a separate database
        // lookup keyed by the same id.
        if (recipeId >= 0) {
            recipeName = database.getRecipeName(recipeId)
            recipeNameView.text = recipeName

            recipeType = database.getRecipeType(recipeId)
            recipeTypeView.text = recipeType

            totalTime = database.getTime(recipeId)
            // For example, a stored time of 25 is shown as "25 Minutes"; serves and calories get
            // their own suffixes the same way.
            recipeTimeView.text = "$totalTime Minutes"

            servings = database.getServe(recipeId)
            recipeServeView.text = "$servings Serve"

            calories = database.getCalories(recipeId)
            recipeCaloriesView.text = "$calories KCal"

            ingredients = database.getIngredients(recipeId)
            recipeIngredientView.text = ingredients

            instructions = database.getInstructions(recipeId)
            recipeInstructionView.text = instructions

            favorite = database.getIsFavorite(recipeId)

            if (favorite == 0) {
                favoriteButton.setImageResource(R.drawable.not_fav_icon)
            } else {
                favoriteButton.setImageResource(R.drawable.fav_icon)
            }
        }
    }

    private fun shareRecipe() {
        val sendIntent = Intent()

        sendIntent.action = Intent.ACTION_SEND

        // Builds a multi-line message from the fields loadRecipe filled, with blank lines before
        // the ingredients and instructions sections.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Recipe Name: " + recipeName + "\n"
                + "Take Time: " + totalTime + "\n"
                + "Total Serve: For " + servings + "\n"
                + "Calories: " + calories + "\n\n"
                + "Ingredient's: \n" + ingredients + "\n\n"
                + "Instructions: \n" + instructions + " \n\n"
                + "This Recipe is shared from\n" +
                "\nhttps://play.google.com/store/apps/details?id=com.example." + applicationContext.packageName)

        sendIntent.type = "text/plain"
        // Wrapping the intent in a chooser makes the system show its app picker, titled "Share
        // Now", on every share.
        startActivity(Intent.createChooser(sendIntent, "Share Now"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.details_activity_layout)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.title = "Recipe Details"
            // Shows the up arrow; taps on it arrive in onOptionsItemSelected as android.R.id.home.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        database = DatabaseHelper.getInstance(this)

        interstitialAds = InterstitialAd(this)
        interstitialAds.setAdUnitId(getString(R.string.ad_unit_id_Interstitial))
        interstitialAds.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                requestInterstitialAd()
            }
        })

        adView = findViewById(R.id.bannerAds)
        // The banner request is sent before the connectivity check; when offline, the banner is
        // only hidden.
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        if (!ConnectivityChecker.isConnected(this)) {
            adView.visibility = View.GONE
        }

        recipeNameView = findViewById(R.id.recipe_name)
        recipeTypeView = findViewById(R.id.recipe_type)
        recipeTimeView = findViewById(R.id.recipe_time)
        recipeServeView = findViewById(R.id.recipe_serve)
        recipeCaloriesView = findViewById(R.id.recipe_calories)
        recipeIngredientView = findViewById(R.id.recipe_ingredient)
        recipeInstructionView = findViewById(R.id.recipe_instruction)
        favoriteButton = findViewById(R.id.favorite_button)
        recipeImage = findViewById(R.id.recipe_image)

        // Must run after the findViewById calls because it writes into those views. It also sets
        // favorite before the click listener can read it.
        loadRecipe()

        // The toggle decides from the in-memory favorite field, not by re-reading the database.
        // The field and the database row are updated together on each tap.
        favoriteButton.setOnClickListener { v ->
            if (favorite == 0) {
                favorite = 1
                database.setFavorite(recipeId, true)
                favoriteButton.setImageResource(R.drawable.fav_icon)
                Snackbar.make(v, "Added to favorite", Snackbar.LENGTH_SHORT).show()

                showInterstitialAd()
            } else {
                favorite = 0
                database.setFavorite(recipeId, false)
                favoriteButton.setImageResource(R.drawable.not_fav_icon)
                Snackbar.make(v, "Delete from favorite", Snackbar.LENGTH_SHORT).show()
            }
        }

        val imageUrl = database.getImageUrl(recipeId)
        // Uses the recipeId set by loadRecipe, so it must stay after that call.
        ImageLoader.instance.load(this, imageUrl, recipeImage)

        // The first request goes out at startup so an ad may be ready by the first favorite tap.
        requestInterstitialAd()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.details_activity_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(hideRunnable)
        // Detaching the listener stops a later onAdClosed from requesting a new ad for a destroyed
        // activity.
        interstitialAds.setAdListener(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation behaves exactly like the back button.
            android.R.id.home -> onBackPressed()
            R.id.details_activity_share -> shareRecipe()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(hideRunnable)
    }
}
