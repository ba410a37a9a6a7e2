package com.allenliu.versionchecklib.core;

import android.content.Context;

// SKELETON: to be written (issue 8)
public class AllenChecker {
    public static void startVersionCheck(Context context, VersionParams versionParams) {
    }
}
