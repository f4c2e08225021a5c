/*
 * Callbacks for upload start, percent progress, success and interruption.
 */
package app.sytadex.shop.utils;

/**
 * 上传结果监听器
 */
public interface UploadResultListener {
    void onFinish();//上传成功结束
    void onInterrupted();//上传被中断
    void onProgressChange(float progress);
    void onStartProgress();
}
