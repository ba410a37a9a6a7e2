// Stand-in for the version-check library com.allenliu.versionchecklib (not served by any
// registry here), written from its callers: only the members the app calls.
package com.allenliu.versionchecklib.core;

import java.io.Serializable;

/** What the Builder was given; the display and download flags have no effect in this stand-in. */
public class VersionParams implements Serializable {
    private String requestUrl;
    private Class<? extends AVersionService> service;
    private Class<?> customDownloadActivityClass = VersionDialogActivity.class;

    public String getRequestUrl() { return requestUrl; }
    public Class<? extends AVersionService> getService() { return service; }
    public Class<?> getCustomDownloadActivityClass() { return customDownloadActivityClass; }

    public static class Builder {
        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String url) { params.requestUrl = url; return this; }
        public Builder setService(Class<? extends AVersionService> service) { params.service = service; return this; }
        public Builder setCustomDownloadActivityClass(Class<?> activityClass) { params.customDownloadActivityClass = activityClass; return this; }
        public Builder setSilentDownload(boolean value) { return this; }
        public Builder setForceRedownload(boolean value) { return this; }
        public Builder setOnlyDownload(boolean value) { return this; }
        public Builder setShowNotification(boolean value) { return this; }
        public Builder setShowDownloadingDialog(boolean value) { return this; }
        public Builder setShowDownLoadFailDialog(boolean value) { return this; }
        public VersionParams build() { return params; }
    }
}
