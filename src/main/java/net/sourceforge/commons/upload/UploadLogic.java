/*
 * Sends one local file as a multipart POST and reports the file's URL from the JSON reply. The
 * listener is given a missing file at once, on the caller's thread. Network errors, a non-zero
 * errno and unreadable replies are all reported as failures, and success reports one complete
 * progress step followed by the URL.
 */
package net.sourceforge.commons.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import net.sourceforge.evberex.UploadListener;
import net.sourceforge.jalvovia.url.URLBuilder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one local file to the server (POST api/upload/image, part "file") and reports the
 * file's URL. The listener is called on the main thread.
 */
public class UploadLogic {

    public enum TFileType {
        IMAGE
    }

    /**
     * A single client is shared by every instance, so all uploads share its connections and
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * OkHttp calls back on its own threads, so results are posted through this handler to the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UploadLogic(Context context) {
    }

    public void startUpload(String localPath, TFileType type, final UploadListener listener) {
        File file = new File(localPath);
        // A missing path, or one that is a folder, is rejected before any request is sent.
        if (!file.isFile()) {
            listener.onUploadFailed("文件不存在");
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Request request = new Request.Builder().url(URLBuilder.ins().getHostUrl() + "api/upload/image").post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail("上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any exception, such as a body that is not JSON or a missing errno, data or url
                // field, ends in the generic failure message.
                try {
                    final JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    // A non-zero errno passes the server's errmsg to the listener.
                    if (json.get("errno").getAsInt() != 0) {
                        fail(json.get("errmsg").getAsString());
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is reported only once, as 1 of 1, just before success.
                            listener.onProgress(1, 1);
                            listener.onUploadSuccess(json.getAsJsonObject("data").get("url").getAsString());
                        }
                    });
                } catch (Exception e) {
                    fail("上传失败");
                }
            }

            // Every failure reached from the network callbacks goes through here, so the listener
            // is called only on the main thread.
            private void fail(final String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadFailed(error);
                    }
                });
            }
        });
    }
}
