package com.example.jiayin.myapplication;

import java.util.ArrayList;

/**
 * The records loaded from the two stores.
 */
public class Data {
    /**
     * LoadData replaces both lists together, only after both stores were written.
     */
    public static ArrayList<smokeClass> smokeData = new ArrayList<smokeClass>();
    public static ArrayList<goodClass> goodData = new ArrayList<goodClass>();
}
