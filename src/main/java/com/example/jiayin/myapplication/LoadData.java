package com.example.jiayin.myapplication;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;

// SKELETON: to be written (issue 6)
public class LoadData {
    public LoadData(Activity activity, Handler handler) {
    }

    public void getSmokeData(String code) {
    }

    public void UplatePrintCount(ArrayList<smokeClass> list) {
    }

    public void UplatePrintCount1(ArrayList<smokeClass> list) {
    }

    public void UplatePersonCount(String text) {
    }
}
