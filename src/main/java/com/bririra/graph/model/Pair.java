/*
 * Holds two unchangeable strings together as a single value.
 */
package com.bririra.graph.model;

public class Pair {
    public final String first;
    public final String second;

    public Pair(String first, String second){
        this.first = first;
        this.second = second;
    }
}
