package com.example.jiayin.myapplication;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written (issue 4)
public class DeviceListActivity extends AppCompatActivity {
    public static String[] GetPrintName(Activity activity) {
        return new String[]{null, null};
    }
}
