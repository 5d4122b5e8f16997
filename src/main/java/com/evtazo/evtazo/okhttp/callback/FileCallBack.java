/*
 * Streams a download to disk on the worker thread and returns the written File as the parsed
 * result. After each chunk is written it posts the progress so far to the main thread.
 */
package com.evtazo.evtazo.okhttp.callback;

import com.evtazo.evtazo.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the response body to destFileDir/destFileName and hands on the file.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        if (destFileDir == null) {
            // Without a directory it fails before reading anything; execute turns this into
            // onError.
            throw new IOException("no download directory");
        }
        byte[] buf = new byte[2048];
        long total = response.body().contentLength();
        long sum = 0;
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // Creates any missing parent directories before the file is opened.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        InputStream is = response.body().byteStream();
        // FileOutputStream truncates an existing file of the same name rather than appending to
        // it.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            int len;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // One progress post per read of up to 2048 bytes. Progress is sum/total, so 2048
                // of 8192 bytes gives 0.25; when contentLength is unknown (-1), progress stays 0.
                OkHttpUtils.getInstance().sendProgress(this, total > 0 ? sum * 1.0f / total : 0f, total, id);
            }
            fos.flush();
        } finally {
            is.close();
            fos.close();
        }
        return file;
    }
}
