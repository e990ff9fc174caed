package com.bririra.graph.model;

public class Pair {
    public Pair(String first, String second){
    }
}
