// Stand-in for XUpdate (not served): what the app's IUpdateParser answers about the latest
// version. Chainable setters. XUpdate itself fills in the http service and the download folder.
package com.xuexiang.xupdate.entity;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public class UpdateEntity {
    private boolean hasUpdate;
    private boolean force;
    private int versionCode;
    private String versionName = "";
    private String updateContent = "";
    /**
     * XUpdate keeps the download URL and the cache folder in a separate DownloadEntity, along with
     * an md5 and a size; this stub holds both directly on the entity.
     */
    private String downloadUrl = "";
    private String apkCacheDir;
    private IUpdateHttpService iUpdateHttpService;

    public boolean isHasUpdate() { return hasUpdate; }
    public UpdateEntity setHasUpdate(boolean hasUpdate) { this.hasUpdate = hasUpdate; return this; }
    public boolean isForce() { return force; }
    public UpdateEntity setForce(boolean force) { this.force = force; return this; }
    public int getVersionCode() { return versionCode; }
    public UpdateEntity setVersionCode(int versionCode) { this.versionCode = versionCode; return this; }
    public String getVersionName() { return versionName; }
    public UpdateEntity setVersionName(String versionName) { this.versionName = versionName; return this; }
    public String getUpdateContent() { return updateContent; }
    public UpdateEntity setUpdateContent(String updateContent) { this.updateContent = updateContent; return this; }
    public String getDownloadUrl() { return downloadUrl; }
    public UpdateEntity setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; return this; }
    public String getApkCacheDir() { return apkCacheDir; }
    public UpdateEntity setApkCacheDir(String apkCacheDir) { this.apkCacheDir = apkCacheDir; return this; }
    public IUpdateHttpService getIUpdateHttpService() { return iUpdateHttpService; }
    public UpdateEntity setIUpdateHttpService(IUpdateHttpService service) { this.iUpdateHttpService = service; return this; }
}
