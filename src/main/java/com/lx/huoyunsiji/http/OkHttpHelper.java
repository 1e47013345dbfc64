/*
 * getInstance lazily creates one helper, which holds one OkHttpClient and one main-thread Handler.
 * post and post_file each build a request body and hand it to request. request calls
 * onBeforeRequest on the calling thread, then enqueues the call. Every result is posted through
 * the handler to deliver (for a reply) or to callback.onFailure (for a network error).
 */
package com.lx.huoyunsiji.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lx.huoyunsiji.utils.ToastFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts forms and files to the server. Every answer is one JSON object whose "result" is "0" on
 * success; the callback runs on the main thread: onResponse, then onSuccess with the answer read
 * into the callback's bean, or onError after the answer's resultNote is shown.
 */
public class OkHttpHelper {

    /**
     * Compared with the result's string form, so both a JSON "0" and a number 0 count as success.
     */
    private static final String SUCCESS = "0";
    private static OkHttpHelper instance;
    private final OkHttpClient client;
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper so that every callback can touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so two threads calling at once cannot create two clients.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    public <T> void post(Context context, String url, Map<String, String> params, BaseCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped rather than given to FormBody, so a missing parameter is
            // left out of the form.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        request(context, new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    public <T> void post_file(Context context, String url, Map<String, List<File>> files, BaseCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                // Each file becomes its own part under the list's key. Example: key "img" with
                // three files sends three "img" parts.
                body.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        request(context, new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private <T> void request(final Context context, final Request request, final BaseCallback<T> callback) {
        callback.onBeforeRequest(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Read on OkHttp's background thread, since string() does I/O and consumes the
                // body; only the finished text crosses to the main thread.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(context, response, body, callback);
                    }
                });
            }
        });
    }

    private <T> void deliver(Context context, Response response, String body, BaseCallback<T> callback) {
        // Called first on every delivered reply, so SpotsCallBack hides its dialog before
        // onSuccess or onError runs.
        callback.onResponse(response);
        // A non-2xx status reaches onError with a null exception and shows no toast.
        if (!response.isSuccessful()) {
            callback.onError(response, response.code(), null);
            return;
        }
        JsonObject envelope;
        try {
            // Malformed JSON throws a RuntimeException from Gson, which becomes the exception
            // argument. An empty body gives a null envelope, which is handled below.
            envelope = gson.fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            callback.onError(response, response.code(), e);
            return;
        }
        if (envelope != null && envelope.has("result") && SUCCESS.equals(envelope.get("result").getAsString())) {
            // The whole envelope, not one field, is read into the type captured by BaseCallback.
            T bean = gson.fromJson(envelope, callback.mType);
            callback.onSuccess(response, bean);
            return;
        }
        // "" when there is no envelope or no resultNote, and then no toast is shown.
        String note = envelope != null && envelope.has("resultNote") ? envelope.get("resultNote").getAsString() : "";
        if (context != null && note.length() > 0) {
            ToastFactory.getToast(context, note).show();
        }
        // The code passed here is the HTTP status, a 2xx, since failed statuses returned earlier.
        // The note is the exception's message.
        callback.onError(response, response.code(), new Exception(note));
    }
}
