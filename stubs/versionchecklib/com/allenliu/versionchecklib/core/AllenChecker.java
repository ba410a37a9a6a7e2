// Stand-in for the version-check library com.allenliu.versionchecklib (not served by any
// registry here), written from its callers: only the members the app calls.
package com.allenliu.versionchecklib.core;

import android.content.Context;
import android.content.Intent;

public class AllenChecker {
    /** Starts the params' service with the params. */
    public static void startVersionCheck(Context context, VersionParams versionParams) {
        Intent intent = new Intent(context, versionParams.getService());
        intent.putExtra(AVersionService.VERSION_PARAMS, versionParams);
        context.startService(intent);
    }
}
