// Stand-in for the version-check library com.allenliu.versionchecklib (not served by any
// registry here), written from its callers: only the members the app calls.
package com.allenliu.versionchecklib.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the params' address off the main thread and hands the body to onResponses on the
 * main thread. A failed request ends quietly.
 */
public abstract class AVersionService extends Service {
    static final String VERSION_PARAMS = "VERSION_PARAMS";
    private VersionParams versionParams;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onResponses(AVersionService service, String response);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        versionParams = (VersionParams) intent.getSerializableExtra(VERSION_PARAMS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This stub always sends a plain GET with no headers or parameters; the
                    // library also takes a request method and parameters from its params.
                    HttpURLConnection conn = (HttpURLConnection) new URL(versionParams.getRequestUrl()).openConnection();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            body.write(buf, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    final String response = body.toString("UTF-8");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onResponses(AVersionService.this, response);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    /** Opens the params' download activity with the address, title and text. */
    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        Intent intent = new Intent(this, versionParams.getCustomDownloadActivityClass());
        intent.putExtra(VersionDialogActivity.DOWNLOAD_URL, downloadUrl);
        intent.putExtra(VersionDialogActivity.TITLE, title);
        intent.putExtra(VersionDialogActivity.TEXT, updateMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
