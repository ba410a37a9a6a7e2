package com.allenliu.versionchecklib.core;

// SKELETON: to be written (issue 8)
public class VersionParams {
    public static class Builder {
        public Builder setRequestUrl(String url) { return this; }
        public Builder setService(Class<? extends AVersionService> service) { return this; }
        public Builder setCustomDownloadActivityClass(Class<?> activityClass) { return this; }
        public Builder setSilentDownload(boolean value) { return this; }
        public Builder setForceRedownload(boolean value) { return this; }
        public Builder setOnlyDownload(boolean value) { return this; }
        public Builder setShowNotification(boolean value) { return this; }
        public Builder setShowDownloadingDialog(boolean value) { return this; }
        public Builder setShowDownLoadFailDialog(boolean value) { return this; }
        public VersionParams build() { return new VersionParams(); }
    }
}
