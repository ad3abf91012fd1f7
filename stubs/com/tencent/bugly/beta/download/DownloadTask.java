// Stand-in for the Tencent Bugly upgrade module's DownloadTask: downloads the strategy's APK from
// the stand-in server through sdk.net.HttpClient, one base64 chunk per request, appending to the
// save file. Status: 0 initial, 1 completed, 2 downloading, 3 paused (a partial file from before),
// 5 failed. Listeners are told on the main looper.
package com.tencent.bugly.beta.download;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.net.HttpClient;

public class DownloadTask {

    static final int CHUNK_SIZE = 16 * 1024;

    private final String url;
    private final File saveFile;
    private final long totalLength;
    private long savedLength;
    private int status;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public DownloadTask(String url, File saveFile, long totalLength) {
        this.url = url;
        this.saveFile = saveFile;
        this.totalLength = totalLength;
        savedLength = saveFile.exists() ? Math.min(saveFile.length(), totalLength) : 0;
        if (totalLength > 0 && savedLength == totalLength) {
            status = 1;
        } else {
            status = savedLength > 0 ? 3 : 0;
        }
    }

    public String getDownloadUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getSavedLength() {
        return savedLength;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    /** Starts or resumes from the saved length; does nothing while already downloading or done. */
    public void download() {
        if (status == 1 || status == 2) {
            return;
        }
        if (savedLength == 0) {
            saveFile.getParentFile().mkdirs();
            saveFile.delete();
        }
        status = 2;
        requestChunk();
    }

    /**
     * Each chunk is fetched with a POST carrying offset and length, and the answer is base64 that
     * gets decoded and appended to the save file; the real Bugly task instead downloads the APK
     * file itself from its URL.
     */
    private void requestChunk() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(savedLength));
        params.put("length", String.valueOf(Math.min(CHUNK_SIZE, totalLength - savedLength)));
        HttpClient.post(url, params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) {
                try {
                    byte[] bytes = Base64.decode(responseData, Base64.DEFAULT);
                    if (bytes.length == 0) {
                        fail(-1, "empty chunk at " + savedLength);
                        return;
                    }
                    try (OutputStream out = new FileOutputStream(saveFile, true)) {
                        out.write(bytes);
                    }
                    savedLength += bytes.length;
                } catch (IOException | IllegalArgumentException e) {
                    fail(-1, String.valueOf(e.getMessage()));
                    return;
                }
                if (savedLength >= totalLength) {
                    status = 1;
                    for (DownloadListener l : listeners) {
                        l.onCompleted(DownloadTask.this);
                    }
                } else {
                    for (DownloadListener l : listeners) {
                        l.onReceive(DownloadTask.this);
                    }
                    requestChunk();
                }
            }

            @Override
            public void onFailure(String errorData, IOException e) {
                fail(-1, e == null ? errorData : e.getMessage());
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {
                fail(-2, msg);
            }
        });
    }

    private void fail(int code, String msg) {
        status = 5;
        for (DownloadListener l : listeners) {
            l.onFailed(this, code, msg);
        }
    }
}
