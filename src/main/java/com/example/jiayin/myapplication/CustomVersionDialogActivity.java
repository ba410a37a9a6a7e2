package com.example.jiayin.myapplication;

import com.allenliu.versionchecklib.core.VersionDialogActivity;

// SKELETON: to be written (issue 8)
public class CustomVersionDialogActivity extends VersionDialogActivity {
    public static int customVersionDialogIndex = 0;
    public static boolean isCustomDownloading = false;
    public static boolean isForceUpdate = false;
}
