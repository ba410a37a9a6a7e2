package com.allenliu.versionchecklib.core;

import android.app.Activity;

// SKELETON: to be written (issue 8)
public class VersionDialogActivity extends Activity {
}
