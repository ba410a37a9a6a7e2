package com.allenliu.versionchecklib.core;

import android.app.Service;

// SKELETON: to be written (issue 8)
public abstract class AVersionService extends Service {
    public abstract void onResponses(AVersionService service, String response);

    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
    }
}
