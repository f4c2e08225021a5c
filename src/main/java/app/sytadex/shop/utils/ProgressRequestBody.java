/*
 * Request body that streams a file to OkHttp in fixed-size chunks and reports percentage progress
 * on the main thread. writeTo reads the file, writes each chunk to the sink and posts a
 * ProgressUpdate to a main-looper Handler, which calls the listener's onProgressChange.
 */
package app.sytadex.shop.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    private UploadResultListener mListener;

    /**
     * Used unless the four-argument constructor supplies a size, which then sets the chunk length
     * in writeTo.
     */
    private int bufferSize = 2048;//默认缓冲大小

    private File mFile;

    private String mMediaType;


    /**
     * @param file      要上传的文件
     */
    public ProgressRequestBody(File file, String mediaType, int bufferSize, UploadResultListener listener) {
        this.mFile = file;
        this.mMediaType = mediaType;
        this.bufferSize = bufferSize;
        this.mListener = listener;
    }
    public ProgressRequestBody(File file, String mediaType,UploadResultListener listener) {
        this.mFile = file;
        this.mMediaType = mediaType;
        this.mListener = listener;
    }

    //根据mMediaType解析contentType
    @Override
    public MediaType contentType() {
        return MediaType.parse(mMediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        long contentLength = mFile.length();
        byte[] bys = new byte[bufferSize];

        int len;
        long uploaded = 0;
        FileInputStream fis = new FileInputStream(mFile);
        try {
            //这个handler是主线程中的，不是上个异步线程中的
            Handler handler = new Handler(Looper.getMainLooper());
            // Each chunk posts one update with the running total. A 5000-byte file and a 2048-byte
            // buffer give 2048, 4096 and 5000 bytes, that is 40.96, 81.92 and 100 percent. An
            // empty file posts nothing.
            while ((len = fis.read(bys)) != -1 ) {
                uploaded += len;
                sink.write(bys, 0, len);
                //通过handler机制，通知activity或者fragment更新UI
                handler.post(new ProgressUpdate(uploaded, contentLength));
                Log.i("shit", uploaded + "/" + contentLength);
            }
        } finally {
            fis.close();
        }

    }

    private class ProgressUpdate implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdate(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // The listener must be non-null here; progress runs from 0 to 100.
            mListener.onProgressChange(mUploaded * 100.0F / mTotal);
        }
    }
}
