/*
 * Shows a fixed menu of six salad categories: each label is paired with a remote address in a
 * StringPair, and the list goes to a RecipeCategoriesAdapter in a vertical RecyclerView.
 * Everything is rebuilt in onCreateView, and a banner ad is requested below the list but hidden
 * when the device is offline.
 */
package com.lornetor.healthysaladrecipes.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lornetor.healthysaladrecipes.R
import com.lornetor.healthysaladrecipes.adapters.RecipeCategoriesAdapter
import com.lornetor.healthysaladrecipes.model.StringPair
import com.lornetor.healthysaladrecipes.image.ConnectivityChecker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class RecipeCategoriesFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var adapter: RecipeCategoriesAdapter? = null
    private val categories = ArrayList<Any>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.recipe_categories_layout, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        //Recipe Categories
        val chickenKey = "Chicken Salad"
        val beefKey = "Beef Salad"
        val vegetableKey = "Vegetable Salad"
        val fruitKey = "Fruit Salad"
        val fishKey = "Fish Salad"
        val pastaKey = "Pasta Salad"

        val chickenUrl = "https://docs.google.com/uc?id=0B0ACb1J3OEPtRmpGS0ZCc2JubDQ"
        val beefUrl = "https://docs.google.com/uc?id=0B0ACb1J3OEPtdThQNThRV01ENkE"
        val vegetableUrl = "https://docs.google.com/uc?id=0B0ACb1J3OEPtOGJ5akZDN0NFRUE"
        val fruitUrl = "https://docs.google.com/uc?id=0B0ACb1J3OEPteUMwbWxZOFZXZTg"
        val fishUrl = "https://docs.google.com/uc?id=0B0ACb1J3OEPtWGl5OE9aNktSNnM"
        val pastaUrl = "https://docs.google.com/uc?id=0B0ACb1J3OEPtVHVELTMzcVJGaVU"
        //Add Categories to the list
        categories.clear()
        categories.add(StringPair(chickenKey, chickenUrl))
        categories.add(StringPair(beefKey, beefUrl))
        categories.add(StringPair(vegetableKey, vegetableUrl))
        categories.add(StringPair(fruitKey, fruitUrl))
        categories.add(StringPair(fishKey, fishUrl))
        categories.add(StringPair(pastaKey, pastaUrl))

        adapter = RecipeCategoriesAdapter(categories, this.context!!)
        // setHasFixedSize tells the RecyclerView that changes to the adapter's contents do not
        // change its own size, so it can skip relaying out itself.
        recyclerView!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = layoutManager
        //Setup Ads
        val bannerAd = view.findViewById<AdView>(R.id.bannerAds)
        // The ad request is issued before the connectivity check; only the banner's visibility
        // depends on that check.
        val adRequest = AdRequest.Builder().build()
        bannerAd.loadAd(adRequest)
        // Do not use Ads if the internet connection is not available
        if (!ConnectivityChecker.isConnected(this.context!!)) {
            bannerAd.visibility = View.GONE
        }
        // If assigning the adapter throws, the stack trace is printed and the view is returned
        // without a list adapter, so the screen shows no categories instead of stopping.
        try {
            recyclerView!!.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
