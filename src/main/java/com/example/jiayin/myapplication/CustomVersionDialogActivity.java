package com.example.jiayin.myapplication;

import com.allenliu.versionchecklib.core.VersionDialogActivity;

/**
 * The app's update dialog. setlistview.up() sets the statics before a check; a forced update
 * offers no cancel.
 */
public class CustomVersionDialogActivity extends VersionDialogActivity {
    /**
     * The statics keep their values from one check to the next until set again.
     */
    public static int customVersionDialogIndex = 0;
    public static boolean isCustomDownloading = false;
    public static boolean isForceUpdate = false;

    @Override
    protected boolean canCancel() {
        // A forced update gives no way to dismiss the dialog.
        return !isForceUpdate;
    }
}
