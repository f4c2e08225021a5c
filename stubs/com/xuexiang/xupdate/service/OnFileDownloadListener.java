// Stand-in for XUpdate (not served): progress of the new version's download (main thread).
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /** @param progress fraction 0..1 */
    void onProgress(float progress, long total);

    /** @return true to have the downloaded package installed. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
