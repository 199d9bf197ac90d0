/*
 * Shows the recipes of one type from the local database as a vertical list, under a toolbar titled
 * with the intent's "Title" extra, with a banner ad below. onCreate sets up only the toolbar and
 * the ad. Each onResume queries the database again and attaches a fresh adapter, so changes made
 * on other screens show up on return. onPause records the first visible row and its pixel offset,
 * and the next onResume scrolls the same layout manager back to that row.
 */
package com.lornetor.healthysaladrecipes.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.lornetor.healthysaladrecipes.R
import com.lornetor.healthysaladrecipes.adapters.FavoritesAdapter
import com.lornetor.healthysaladrecipes.image.ConnectivityChecker
import com.lornetor.healthysaladrecipes.repository.DatabaseHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class ResultActivity : AppCompatActivity() {
    private var title: String? = null
    private var dbHelper: DatabaseHelper? = null
    private var adapter: FavoritesAdapter? = null
    private var items: MutableList<Any> = ArrayList()
    /**
     * One instance lives as long as the activity and is handed back to the RecyclerView on every
     * resume, so the scroll state saved in onPause is applied to the same manager.
     */
    private val layoutManager = LinearLayoutManager(this)
    private lateinit var bannerAd: AdView
    private var recyclerView: RecyclerView? = null
    /**
     * Starting at 0 makes the first resume begin at the top; findFirstVisibleItemPosition gives
     * NO_POSITION when the list shows no rows, and onResume then skips restoring.
     */
    private var savedPosition = 0
    private var savedOffset = 0
    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.result_activity_layout)
        // getStringExtra returns null when the extra is absent, leaving the action bar without a
        // title.
        title = intent.getStringExtra("Title")
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.title = title
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        bannerAd = findViewById(R.id.bannerAds)
        val adRequest = AdRequest.Builder().build()
        bannerAd.loadAd(adRequest)
        // The ad is requested first; when offline the view is only hidden, so it takes no layout
        // space.
        if(!ConnectivityChecker.isConnected(this)){
            bannerAd.visibility = View.GONE
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button, and the call still falls through to
        // super for its return value.
        if(item.itemId == android.R.id.home){
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Remember the scroll position so onResume can restore it
        savedPosition = layoutManager.findFirstVisibleItemPosition()
        // Offset is the first child's top minus the list's top padding, e.g. top 40 and padding 16
        // give 24; with no child it falls back to 0.
        val startView: View? = recyclerView!!.getChildAt(0)
        val top = startView?.top
        savedOffset = top?.minus(recyclerView!!.paddingTop) ?: 0
    }
    override fun onResume() {
        super.onResume()
        dbHelper = DatabaseHelper.getInstance(this)
        val type = intent.getStringExtra("Title")
        recyclerView = findViewById(R.id.recycler_view)
        // The cast succeeds because getRecipesByType builds its result with mutableListOf.
        items = dbHelper!!.getRecipesByType(type) as MutableList<Any>
        adapter = FavoritesAdapter(items, this)
        recyclerView!!.setHasFixedSize(true)
        // The scroll is stored as pending and applied at the next layout, which happens after the
        // manager and adapter are attached below.
        if(savedPosition != RecyclerView.NO_POSITION){
            layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset)
        }
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
    }
}
