/*
 * Stores recipes in a single SQLite table and serves them to screens through one shared helper
 * from getInstance. insertRecipe adds rows with favorite off and setFavorite flips that flag. The
 * two list methods turn every matching row into a Recipe, while the getters keyed by _id each read
 * one column and return a fixed fallback when no row has that id. At schema version 1 the table is
 * built in onCreate; raising the version makes onUpgrade drop it and rebuild it empty.
 */
package com.lornetor.healthysaladrecipes.repository

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lornetor.healthysaladrecipes.model.Recipe

class DatabaseHelper(private val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        private const val DATABASE_NAME = "Database.db"
        private const val TABLE_NAME = "recipeTable"
        private const val DATABASE_VERSION = 1
        private const val COL_ID = "_id"
        private const val COL_NAME = "name"
        private const val COL_TYPE = "type"
        private const val COL_IMAGE_URL = "imageUrl"
        private const val COL_TIME = "time"
        private const val COL_SERVE = "serve"
        private const val COL_CALORIES = "calories"
        private const val COL_INGREDIENTS = "ingredients"
        private const val COL_INSTRUCTION = "instruction"
        private const val COL_FAVORITE = "favorite"
        /**
         * SQLite has no real boolean type, so the favorite column holds what
         * ContentValues.put(Boolean) writes, 1 for true and 0 for false; that is why
         * getFavoriteRecipes matches the string "1" and getIsFavorite reads an Int.
         */
        private var CREATE_TABLE_SQL: String =
            " CREATE TABLE " + TABLE_NAME + " ( " +
                    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_NAME + " TEXT, " +
                    COL_TYPE + " TEXT, " +
                    COL_IMAGE_URL + " TEXT, " +
                    COL_TIME + " INTEGER, " +
                    COL_SERVE + " INTEGER, " +
                    COL_CALORIES + " INTEGER, " +
                    COL_INGREDIENTS + " TEXT, " +
                    COL_INSTRUCTION + " TEXT, " +
                    COL_FAVORITE + " BOOLEAN )"

        /**
         * The list builders find each column by name with getColumnIndexOrThrow, so the order here
         * does not matter to them.
         */
        private val ALL_COLUMNS =
            arrayOf(COL_ID, COL_NAME, COL_TYPE, COL_IMAGE_URL, COL_TIME, COL_SERVE, COL_CALORIES, COL_INGREDIENTS, COL_INSTRUCTION, COL_FAVORITE);
        private var instance: DatabaseHelper? = null

        /**
         * The first call creates the helper from the given context; every later call returns that
         * same helper and ignores its argument. The database file is opened only on the first
         * readableDatabase or writableDatabase access.
         */
        fun getInstance(context: Context): DatabaseHelper {
            if (instance == null) {
                instance = DatabaseHelper(context)
            }
            return instance as DatabaseHelper
        }
    }

    /**
     * insert returns the new row id or -1 on failure. AUTOINCREMENT ids start at 1, so a
     * successful insert passes the check and returns its id, e.g. 1 for the first row, while a
     * failure returns 0. After success the connection is closed, and the next readableDatabase or
     * writableDatabase call on this helper reopens it.
     */
    fun insertRecipe(
        name: String,
        type: String,
        imageUrl: String,
        time: Int,
        serve: Int,
        calories: Int,
        ingredients: String,
        instructions: String
    ): Long {
        val db = this.readableDatabase
        val values = ContentValues()
        values.put(COL_NAME, name)
        values.put(COL_TYPE, type)
        values.put(COL_IMAGE_URL, imageUrl)
        values.put(COL_TIME, time)
        values.put(COL_SERVE, serve)
        values.put(COL_CALORIES, calories)
        values.put(COL_INGREDIENTS, ingredients)
        values.put(COL_INSTRUCTION, instructions)
        // Stored as 0, so a new recipe does not match the "1" selection in getFavoriteRecipes
        // until setFavorite(id, true).
        values.put(COL_FAVORITE, false)
        val result = db.insert(TABLE_NAME, null, values)
        if (result > 0) {
            db.close()
            return result
        }
        return 0
    }

    /**
     * Falls back to a fixed placeholder string when no row has this id.
     */
    fun getRecipeName(id: Int): String {
        val db = this.readableDatabase
        // The id is bound to the ? placeholder as a string, and SQLite compares it against the
        // integer key.
        val cursor = db.query(TABLE_NAME, arrayOf(COL_NAME), "$COL_ID = ?", arrayOf(id.toString()), null, null, null, null)
        // use closes the cursor even when the return inside the block exits early.
        cursor.use {
            if(cursor.moveToFirst()){
                return cursor.getString(cursor.getColumnIndex(COL_NAME))
            }
        }
        return "No Name Found"
    }

    /**
     * Returns an empty list when no row is marked favorite.
     */
    fun getFavoriteRecipes(): List<Any> {
        val recipes: MutableList<Any> = mutableListOf<Any>()
        val db = this.writableDatabase
        val selection = "$COL_FAVORITE = ?"
        // Matches the 1 that ContentValues.put(true) stores in setFavorite.
        val selectionArgs = arrayOf("1")
        val cursor = db.query(
            TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null, null
        )
        // The null check keeps the final close on a cursor that exists; moveToFirst is false for
        // zero rows, so the loop is skipped.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val recipe = Recipe()
                recipe.id = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID))
                recipe.name = cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME))
                recipe.type = cursor.getString(cursor.getColumnIndexOrThrow(COL_TYPE))
                recipe.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(COL_IMAGE_URL))
                recipe.calories = cursor.getInt(cursor.getColumnIndexOrThrow(COL_CALORIES))
                recipe.serve = cursor.getInt(cursor.getColumnIndexOrThrow(COL_SERVE))
                recipe.time = cursor.getInt(cursor.getColumnIndexOrThrow(COL_TIME))
                recipe.ingredients = cursor.getString(cursor.getColumnIndexOrThrow(COL_INGREDIENTS))
                recipe.instructions = cursor.getString(cursor.getColumnIndexOrThrow(COL_INSTRUCTION))
                recipes.add(recipe)
            } while (cursor.moveToNext())
        }
        cursor?.close()
        return recipes
    }

    /**
     * Returns an empty list when no row has this type. The match uses SQLite's default binary
     * comparison, so it is exact and case-sensitive: "Vegan" does not match "vegan".
     */
    fun getRecipesByType(type: String): List<Any> {
        val recipes: MutableList<Any> = mutableListOf<Any>()
        val db = this.writableDatabase
        val selection = "$COL_TYPE = ? "
        val selectionArgs = arrayOf(type)
        val cursor = db.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null, null)
        // The do/while reads the row moveToFirst positioned on, then advances until moveToNext
        // reports no further rows.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val recipe = Recipe()
                recipe.id = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID))
                recipe.name = cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME))
                recipe.type = cursor.getString(cursor.getColumnIndexOrThrow(COL_TYPE))
                recipe.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(COL_IMAGE_URL))
                recipe.calories = cursor.getInt(cursor.getColumnIndexOrThrow(COL_CALORIES))
                recipe.serve = cursor.getInt(cursor.getColumnIndexOrThrow(COL_SERVE))
                recipe.time = cursor.getInt(cursor.getColumnIndexOrThrow(COL_TIME))
                recipe.ingredients = cursor.getString(cursor.getColumnIndexOrThrow(COL_INGREDIENTS))
                recipe.instructions = cursor.getString(cursor.getColumnIndexOrThrow(COL_INSTRUCTION))
                recipes.add(recipe)
            } while (cursor.moveToNext())
        }
        cursor?.close()
        return recipes
    }

    /**
     * true is written as 1 and false as 0. An id with no row updates nothing, and the affected-row
     * count from update is discarded, so the caller cannot tell.
     */
    fun setFavorite(id: Int, favorite: Boolean) {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(COL_FAVORITE, favorite)
        db.update(TABLE_NAME, values, COL_ID + " = ?", arrayOf(id.toString()))
    }

    /**
     * Returns a fixed placeholder string instead of the type when no row has this id.
     */
    fun getRecipeType(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(TABLE_NAME, arrayOf(COL_TYPE), "$COL_ID = ?", arrayOf(id.toString()), null, null, null, null)
        cursor.use {
            if(cursor.moveToFirst()){
                return cursor.getString(cursor.getColumnIndex(COL_TYPE))
            }
        }
        return "No Type Found"
    }

    /**
     * Returns 0 when no row has this id, the same value as a recipe stored with 0 calories.
     */
    fun getCalories(id: Int): Int {
        val db = this.readableDatabase
        val cursor = db.query(TABLE_NAME, arrayOf(COL_CALORIES), "$COL_ID = ?", arrayOf(id.toString()), null, null, null, null)
        return cursor.use {
            if(cursor.moveToFirst()){
                cursor.getInt(cursor.getColumnIndex(COL_CALORIES))
            }else 0
        }
    }

    /**
     * Returns 0 when no row has this id, so a missing recipe reads as zero time.
     */
    fun getTime(id: Int): Int {
        val db = this.readableDatabase
        val cursor = db.query(TABLE_NAME, arrayOf(COL_TIME), "$COL_ID = ?", arrayOf(id.toString()), null, null, null, null)
        return cursor.use {
            if(cursor.moveToFirst()){
                cursor.getInt(cursor.getColumnIndex(COL_TIME))
            }else 0
        }

    }

    /**
     * Returns 0 when no row has this id, so a missing recipe reads as serving zero.
     */
    fun getServe(id: Int): Int {
        val db = this.readableDatabase
        val cursor = db.query(TABLE_NAME, arrayOf(COL_SERVE), "$COL_ID = ?", arrayOf(id.toString()), null, null, null, null)
        return cursor.use {
            if(cursor.moveToFirst()){
                cursor.getInt(cursor.getColumnIndex(COL_SERVE))
            }else 0
        }
    }

    /**
     * When no row has this id, this returns the same placeholder string as getRecipeName.
     */
    fun getIngredients(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(TABLE_NAME, arrayOf(COL_INGREDIENTS), "$COL_ID = ?", arrayOf(id.toString()), null, null, null, null)
        cursor.use {
            if(cursor.moveToFirst()){
                return cursor.getString(cursor.getColumnIndex(COL_INGREDIENTS))
            }
        }
        return "No Name Found"
    }

    /**
     * When no row has this id, this returns the same placeholder string as getRecipeName.
     */
    fun getInstructions(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(TABLE_NAME, arrayOf(COL_INSTRUCTION), "$COL_ID = ?", arrayOf(id.toString()), null, null, null, null)
        cursor.use {
            if(cursor.moveToFirst()){
                return cursor.getString(cursor.getColumnIndex(COL_INSTRUCTION))
            }
        }
        return "No Name Found"
    }

    /**
     * Returns a fixed placeholder string, not a usable address, when no row has this id.
     */
    fun getImageUrl(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(TABLE_NAME, arrayOf(COL_IMAGE_URL), "$COL_ID = ?", arrayOf(id.toString()), null, null, null, null)
        cursor.use {
            if(cursor.moveToFirst()){
                return cursor.getString(cursor.getColumnIndex(COL_IMAGE_URL))
            }
        }
        return "No Image Url Found"
    }

    /**
     * Returns 1 for a favorite and 0 for a non-favorite, and also 0 when no row has this id.
     */
    fun getIsFavorite(id: Int): Int {
        val db = this.readableDatabase
        val cursor = db.query(TABLE_NAME, arrayOf(COL_FAVORITE), "$COL_ID = ?", arrayOf(id.toString()), null, null, null, null)
        return cursor.use {
            if(cursor.moveToFirst()){
                cursor.getInt(cursor.getColumnIndex(COL_FAVORITE))
            }else 0
        }
    }


    /**
     * SQLiteOpenHelper calls this only when the database file is first created, not on every open.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE_SQL)
    }

    /**
     * Any bump of DATABASE_VERSION deletes every stored recipe and favorite flag, leaving an empty
     * table afterwards.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(" DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }


}
