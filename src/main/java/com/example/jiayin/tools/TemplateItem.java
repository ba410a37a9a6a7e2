package com.example.jiayin.tools;

import android.graphics.Bitmap;

/**
 * One goods label template: its picture, whether it is chosen, its size and its name.
 */
public class TemplateItem {
    /**
     * Public and unchecked fields. ischeck is what the row's checkbox shows.
     */
    public Bitmap bitmap;
    public boolean ischeck;
    public String desc;
    public String name;
}
