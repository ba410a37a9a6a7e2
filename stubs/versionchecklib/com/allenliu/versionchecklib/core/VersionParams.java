// Stand-in for the version-check library com.allenliu.versionchecklib (not served by any
// registry here), written from its callers: only the members the app calls.
package com.allenliu.versionchecklib.core;

import java.io.Serializable;

/** What the Builder was given; the flags are only kept, nothing here reads them. */
public class VersionParams implements Serializable {
    private String requestUrl;
    private Class<? extends AVersionService> service;
    private Class<?> customDownloadActivityClass = VersionDialogActivity.class;
    private boolean silentDownload;
    private boolean forceRedownload;
    private boolean onlyDownload;
    private boolean showNotification;
    private boolean showDownloadingDialog;
    private boolean showDownLoadFailDialog;

    public String getRequestUrl() { return requestUrl; }
    public Class<? extends AVersionService> getService() { return service; }
    public Class<?> getCustomDownloadActivityClass() { return customDownloadActivityClass; }

    public static class Builder {
        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String url) { params.requestUrl = url; return this; }
        public Builder setService(Class<? extends AVersionService> service) { params.service = service; return this; }
        public Builder setCustomDownloadActivityClass(Class<?> activityClass) { params.customDownloadActivityClass = activityClass; return this; }
        public Builder setSilentDownload(boolean value) { params.silentDownload = value; return this; }
        public Builder setForceRedownload(boolean value) { params.forceRedownload = value; return this; }
        public Builder setOnlyDownload(boolean value) { params.onlyDownload = value; return this; }
        public Builder setShowNotification(boolean value) { params.showNotification = value; return this; }
        public Builder setShowDownloadingDialog(boolean value) { params.showDownloadingDialog = value; return this; }
        public Builder setShowDownLoadFailDialog(boolean value) { params.showDownLoadFailDialog = value; return this; }
        public VersionParams build() { return params; }
    }
}
