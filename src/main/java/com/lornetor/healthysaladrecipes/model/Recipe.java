/*
 * Holds one recipe's numbers and texts as a mutable bean. RecipeRepository fills it through the
 * eight-argument constructor from JSON, and the setters let any field be changed afterwards.
 */
package com.lornetor.healthysaladrecipes.model;

public final class Recipe {
   private int time;
   /**
    * The row id from DatabaseHelper. The full constructor does not set this, so it stays 0 until
    * setId is called.
    */
   private int id;
   private String type;

   private int serve;
   private String name;
   private String imageUrl;
   private int calories;
   /**
    * The whole ingredient list is one string, taken unchanged from the JSON "ingredients" value.
    */
   private String ingredients;
   /**
    * Like ingredients, this is a single string taken unchanged from the JSON "instructions" value.
    */
   private String instructions;

   /**
    * Leaves every int at 0 and every string null until the setters run.
    */
   public Recipe(){

   }
    /**
     * Arguments go in the order time, serve, calories, then name, type, imageUrl, ingredient and
     * instruction. The singular ingredient and instruction parameters fill the plural fields.
     */
    public Recipe(int time,int serve,int calories,String name,
                  String type,String imageUrl,
                  String ingredient,String instruction){
        this.time = time;
        this.serve = serve;
        this.calories = calories;
        this.name = name;
        this.type = type;
        this.imageUrl = imageUrl;
        this.ingredients = ingredient;
        this.instructions = instruction;
   }

    public final int getId(){
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getTime(){
        return this.time;
    }
    public final void setTime(int time) {
        this.time = time;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final int getServe() {
        return this.serve;
    }
    public final void setServe(int serve) {
        this.serve = serve;
    }
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final int getCalories(){
        return this.calories;
    }

    public final void setCalories(int calories){
        this.calories = calories;
    }

    public final void setIngredients(String ingredients){
        this.ingredients = ingredients;
    }

    public final String getName(){
        return this.name ;
    }

    public final void setInstructions(String instructions) {
        this.instructions = instructions;
    }
    public final String getType(){
        return this.type;
    }
    public final String getImageUrl(){
      return this.imageUrl;
    }
    public final String getIngredients(){
        return this.ingredients;
    }
    public final String getInstructions(){
        return this.instructions;
    }
}
