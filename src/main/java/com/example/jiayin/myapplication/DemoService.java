/*
 * A version-check service that logs each server response and then shows an update dialog with a
 * fixed download address and the update text from resources.
 */
package com.example.jiayin.myapplication;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.allenliu.versionchecklib.core.AVersionService;

public class DemoService extends AVersionService {
    public DemoService() {
    }

    @Override
    public void onResponses(AVersionService service, String response) {
        Log.e("DemoService",response);
        // The response is only logged, never parsed, so the dialog appears for every response.
        showVersionDialog("http://www.appvendor.example/Downloadapp1/download.aspx", "检测到新版本", getString(R.string.updatecontent));

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
