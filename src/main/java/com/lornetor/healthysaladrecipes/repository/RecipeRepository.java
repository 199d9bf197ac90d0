/*
 * Builds the recipe list from a bundled JSON asset whose top-level object holds one array per
 * category. getAllRecipes calls parseRecipes for six fixed categories, and each call reads and
 * parses the whole asset again. The result keeps the category order first, then the order within
 * each array.
 */
package com.lornetor.healthysaladrecipes.repository;

import android.content.Context;

import com.lornetor.healthysaladrecipes.model.Recipe;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecipeRepository {
    public final static RecipeRepository instance = new RecipeRepository();

    private RecipeRepository(){

    }

    /**
     * The list runs Chicken, Beef, Vegetable, Fruit, Fish, Pasta. A category whose parsing hits a
     * JSONException adds only the recipes read before the error, and the other categories still
     * load.
     */
    public final ArrayList<Recipe> getAllRecipes(Context context){

        ArrayList<Recipe> recipes = new ArrayList<Recipe>();
        recipes.addAll(parseRecipes(context,"Chicken"));
        recipes.addAll(parseRecipes(context,"Beef"));
        recipes.addAll(parseRecipes(context,"Vegetable"));
        recipes.addAll(parseRecipes(context,"Fruit"));
        recipes.addAll(parseRecipes(context,"Fish"));
        recipes.addAll(parseRecipes(context,"Pasta"));
        return recipes;
    }

    // Returns the asset's contents, or null if it cannot be read.
    private final String readAssetJson(Context context){
        try {
            InputStream is = context.getAssets().open("healthy_salad_recipes.json");

            // The buffer is sized from available(), and one read call fills it before decoding as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, Charset.forName("UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    private final ArrayList<Recipe> parseRecipes(Context context,String category){
        ArrayList<Recipe> recipes = new ArrayList<Recipe>();
        try {
            String jsonStr = readAssetJson(context);
            // If the category key is missing, getJSONArray throws JSONException. The catch below
            // handles it, so the method returns an empty list.
            JSONArray recipeArray =  new JSONObject(jsonStr).getJSONArray(category);
            int count = recipeArray.length();
            // A missing field or a non-numeric time, serve or calories value throws and ends the
            // loop. Recipes added before that entry are still returned.
            for(int i = 0;i<count;i ++){
                JSONObject jsonObject = recipeArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String type = jsonObject.getString("type");
                String imageUrl = jsonObject.getString("imageUrl");
                int time = jsonObject.getInt("time");
                int serve = jsonObject.getInt("serve");
                int calories = jsonObject.getInt("calories");
                String ingredients  = jsonObject.getString("ingredients");
                String instructions = jsonObject.getString("instructions");
                recipes.add(new Recipe(time,serve,calories,name,type,imageUrl,ingredients,instructions));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recipes;
    }
}
