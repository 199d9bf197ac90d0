/*
 * Lists recipe categories; each StringPair gives the row's name first and its picture URL second,
 * and a tap starts ResultActivity with that name under "Title", which that screen uses both as its
 * title and as the exact type whose recipes it lists.
 */
package com.lornetor.healthysaladrecipes.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lornetor.healthysaladrecipes.R
import com.lornetor.healthysaladrecipes.activities.ResultActivity
import com.lornetor.healthysaladrecipes.image.ImageLoader
import com.lornetor.healthysaladrecipes.model.StringPair

/**
 * One row per category (StringPair of name and picture URL); a tap lists that category's recipes.
 */
class RecipeCategoriesAdapter(private val categories: ArrayList<Any>, private val context: Context) :
        RecyclerView.Adapter<RecipeCategoriesAdapter.RowHolder>() {

    /** The row of recipe_row, which FavoritesAdapter shows too. */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.row_name)
        val image: ImageView = view.findViewById(R.id.row_image)

        /**
         * Inflates with attachToRoot false because RecyclerView adds the row to its parent itself.
         */
        constructor(parent: ViewGroup) :
                this(LayoutInflater.from(parent.context).inflate(R.layout.recipe_row, parent, false))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(parent)

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // An element that is not a StringPair throws ClassCastException at bind time.
        val category = categories[position] as StringPair
        holder.name.text = category.first
        ImageLoader.instance.load(context, category.second, holder.image)
        // Set on each bind so a recycled row opens the category it currently shows.
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, ResultActivity::class.java).putExtra("Title", category.first))
        }
    }
}
