package com.example.jiayin.myapplication;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open screens so that quitting can close them all.
 */
public class SysApplication {
    private static SysApplication instance;
    /**
     * Screens stay listed until exit, even after they finish by themselves.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** Finishes every registered screen; the process keeps running. */
    public void exit() {
        // finish only asks each screen to close; the list is cleared after the loop.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
