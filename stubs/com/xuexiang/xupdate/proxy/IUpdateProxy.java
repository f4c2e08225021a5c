// Stand-in for XUpdate (not served): one update run, as seen by the checker, prompter and
// downloader (implemented by UpdateManager).
package com.xuexiang.xupdate.proxy;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

public interface IUpdateProxy {
    Context getContext();

    String getUrl();

    IUpdateHttpService getIUpdateHttpService();

    /** The app parser's answer, or null when it failed. */
    UpdateEntity parseJson(String json);

    /** A newer version exists: prompt the user. */
    void findNewVersion(UpdateEntity updateEntity, IUpdateProxy updateProxy);

    /** No newer version (throwable null), or the check failed. */
    void noNewVersion(Throwable throwable);

    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener downloadListener);

    void cancelDownload();
}
