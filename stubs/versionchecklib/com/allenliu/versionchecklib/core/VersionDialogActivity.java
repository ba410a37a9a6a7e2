// Stand-in for the version-check library com.allenliu.versionchecklib (not served by any
// registry here), written from its callers: only the members the app calls.
package com.allenliu.versionchecklib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Shows the update title and text; update opens the download address, cancel closes. */
public class VersionDialogActivity extends Activity {
    static final String DOWNLOAD_URL = "downloadUrl";
    static final String TITLE = "title";
    static final String TEXT = "text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra(TITLE))
                .setMessage(intent.getStringExtra(TEXT))
                .setCancelable(canCancel())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This stub hands the address to a browser; the library's own dialog
                        // downloads the package itself.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra(DOWNLOAD_URL))));
                        finish();
                    }
                });
        if (canCancel()) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
        }
        builder.show();
    }

    /** Whether the dialog offers cancel; a subclass may refuse it. */
    protected boolean canCancel() {
        return true;
    }
}
