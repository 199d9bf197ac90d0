/*
 * Holds two strings set once by the constructor and read back only through getFirst and getSecond,
 * with no setters.
 */
package com.lornetor.healthysaladrecipes.model;

public final class StringPair {
    private String first;
    private String second;


    public StringPair(String first,String second){
        this.first = first;
        this.second = second;
    }

    public final String getFirst(){
        return this.first;
    }

    public final String getSecond(){
        return this.second;
    }

}
