/*
 * Lists the recipes saved as favorites and reloads them from the database helper on every resume,
 * so changes made elsewhere appear on return. onCreateView only wires up the views and requests a
 * banner ad. onResume builds a fresh adapter, restores the scroll position that onPause recorded,
 * and switches between the list and an empty-state layout. Scroll state lives in two fields and
 * one layout manager owned by the fragment, so it outlives each destroyed view.
 */
package com.lornetor.healthysaladrecipes.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lornetor.healthysaladrecipes.R
import com.lornetor.healthysaladrecipes.adapters.FavoritesAdapter
import com.lornetor.healthysaladrecipes.repository.DatabaseHelper
import com.lornetor.healthysaladrecipes.image.ConnectivityChecker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class FavoriteRecipesFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var helper: DatabaseHelper
    private var favoriteItems: MutableList<Any> = ArrayList()
    private lateinit var adapter: FavoritesAdapter
    private lateinit var emptyLayout: LinearLayout
    private lateinit var bannerAds: AdView
    /**
     * First visible adapter position and its pixel offset, captured in onPause and reapplied in
     * onResume; both start at 0, so the first resume shows the top of the list.
     */
    private var savedFirstVisible = 0
    private var savedOffset = 0

    private val layoutManager = LinearLayoutManager(context)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.favorite_recipes_layout, container, false)
        helper = DatabaseHelper.getInstance(this.context!!)
        recyclerView = v.findViewById(R.id.favoriteList)
        emptyLayout = v.findViewById(R.id.empty_layout)
        bannerAds = v.findViewById(R.id.bannerAds)
        val adRequest = AdRequest.Builder().build()
        bannerAds.loadAd(adRequest)
        // Do not use Ads if the internet connection is not available
        if (!ConnectivityChecker.isConnected(this.context!!)) {
            bannerAds.visibility = View.GONE
        }
        return v
    }

    override fun onResume() {
        super.onResume()
        helper = DatabaseHelper.getInstance(this.context!!)
        // The query result is cast to a mutable list of Any for the adapter, and a new adapter is
        // built on each resume, so the rows come from the latest query.
        favoriteItems = helper.getFavoriteRecipes() as MutableList<Any>

        adapter = FavoritesAdapter(favoriteItems, this.context!!)
        recyclerView.setHasFixedSize(true)
        // findFirstVisibleItemPosition gives NO_POSITION when no rows were shown at pause, and
        // then no scroll is restored; for example, item 3 whose top sat 20 px above the padding
        // gives scrollToPositionWithOffset(3, -20).
        if (savedFirstVisible != RecyclerView.NO_POSITION) {
            layoutManager.scrollToPositionWithOffset(savedFirstVisible, savedOffset)
        }
        recyclerView.layoutManager = layoutManager
        //Visibility for no favorites
        if (adapter.itemCount == 0) {
            recyclerView.visibility = View.GONE
            bannerAds.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
            // The banner is only made visible when online; when offline it keeps whatever
            // visibility it already had.
            if (ConnectivityChecker.isConnected(this.context!!)) {
                bannerAds.visibility = View.VISIBLE
            }
        }
        try {
            recyclerView.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        savedFirstVisible = layoutManager.findFirstVisibleItemPosition()
        savedOffset = recyclerView.getChildAt(0)?.run {
            top - recyclerView.paddingTop
        } ?: 0

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next view's list take the same layout manager
        recyclerView.layoutManager = null
    }
}
