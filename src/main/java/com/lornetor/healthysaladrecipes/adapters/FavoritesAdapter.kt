/*
 * Shows favorite recipes as rows, reusing the RowHolder of RecipeCategoriesAdapter so both lists
 * share one row layout; each bind fills the name, hands the picture URL to ImageLoader and sets a
 * tap that opens DetailsActivity.
 */
package com.lornetor.healthysaladrecipes.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.lornetor.healthysaladrecipes.activities.DetailsActivity
import com.lornetor.healthysaladrecipes.adapters.RecipeCategoriesAdapter.RowHolder
import com.lornetor.healthysaladrecipes.image.ImageLoader
import com.lornetor.healthysaladrecipes.model.Recipe

/**
 * One row per Recipe from DatabaseHelper; a tap opens its details by the recipe's row id.
 */
class FavoritesAdapter(private val items: MutableList<Any>, private val context: Context) :
        RecyclerView.Adapter<RowHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(parent)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // Items are typed Any, so anything other than a Recipe fails here with a
        // ClassCastException.
        val recipe = items[position] as Recipe
        holder.name.text = recipe.name
        ImageLoader.instance.load(context, recipe.imageUrl, holder.image)
        // The listener is set again on every bind, so a recycled holder opens the recipe it now
        // shows.
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, DetailsActivity::class.java).putExtra("ID", recipe.id))
        }
    }
}
