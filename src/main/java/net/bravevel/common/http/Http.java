package net.bravevel.common.http;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.bravevel.common.http.core.HttpCallback;
import net.bravevel.common.http.io.IOParam;
import net.bravevel.common.http.io.Param;
import net.bravevel.common.http.io.StrParam;

/**
 * 异步网络请求(OkHttp)，Cookie 保存登录状态，回调都在主线程
 */
public final class Http {
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static {
        CLIENT.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        CLIENT.setConnectTimeout(15, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static void getAsync(String url, HttpCallback callback, List<StrParam> params) {
        getAsync(url, callback, Util.listToParams(params, StrParam.class));
    }

    public static void getAsync(String url, HttpCallback callback, StrParam... params) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (StrParam param : params)
            builder.addQueryParameter(param.key, param.value);
        execute(new Request.Builder().url(builder.build()).build(), callback, null);
    }

    public static void postAsync(String url, HttpCallback callback, List<StrParam> params) {
        postAsync(url, callback, Util.listToParams(params, StrParam.class));
    }

    public static void postAsync(String url, HttpCallback callback, StrParam... params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (StrParam param : params)
            builder.add(param.key, param.value);
        // 没有参数时 OkHttp 也需要一个请求体
        RequestBody body = params.length == 0 ? RequestBody.create(null, new byte[0]) : builder.build();
        execute(new Request.Builder().url(url).post(body).build(), callback, null);
    }

    public static void uploadAsync(String url, String fileKey, File file, HttpCallback callback) {
        uploadAsync(url, null, callback, new Param(fileKey, file));
    }

    public static void uploadAsync(String url, HttpCallback callback, StrParam[] params, IOParam... files) {
        Param[] all = new Param[params.length + files.length];
        System.arraycopy(params, 0, all, 0, params.length);
        System.arraycopy(files, 0, all, params.length, files.length);
        uploadAsync(url, null, callback, all);
    }

    /**
     * @param tag 请求的标记，可为 null
     */
    public static void uploadAsync(String url, Object tag, HttpCallback callback, Param... params) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Param param : params) {
            if (param.file != null)
                builder.addFormDataPart(param.key, param.file.getName(), RequestBody.create(STREAM, param.file));
            else
                builder.addFormDataPart(param.key, param.value);
        }
        execute(new Request.Builder().url(url).tag(tag).post(builder.build()).build(), callback, null);
    }

    /**
     * 下载到 path，进度通过 onProgress(当前, 总数) 回调
     */
    public static void downloadAsync(String url, String path, HttpCallback<File> callback) {
        execute(new Request.Builder().url(url).build(), callback, new File(path));
    }

    private static void execute(final Request request, final HttpCallback callback, final File saveFile) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliverFailure(request, null, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    Object result = saveFile != null
                            ? save(response, saveFile, callback)
                            : parse(response.body().string(), callback);
                    deliverSuccess(result, response.code(), callback);
                } catch (Exception e) {
                    deliverFailure(request, response, e, callback);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Object parse(String body, HttpCallback callback) throws Exception {
        return callback.parse(body, callback.getResponseType());
    }

    private static File save(Response response, File file, final HttpCallback callback) throws IOException {
        final long count = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                final long progress = current;
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(progress, count);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private static void deliverSuccess(final Object result, final int code, final HttpCallback callback) {
        HANDLER.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                callback.onSuccess(result, code);
                callback.onFinish();
            }
        });
    }

    private static void deliverFailure(final Request request, final Response response, final Exception e,
                                       final HttpCallback callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, response, e);
                callback.onFinish();
            }
        });
    }
}
