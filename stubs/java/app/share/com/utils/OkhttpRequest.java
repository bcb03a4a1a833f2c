/*
 * Stand-in for the in-house HTTP library (app.share.com), which no registry serves: posts a form
 * with OkHttp and answers on the main thread.
 */
package app.share.com.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.share.com.okhttp.callback.RequestCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Posts the parameters as a form; a parameter without a value is left out. A 2xx answer goes
     * to success, a failed call or any other status to onError.
     */
    public static void postString(Context context, String url, Map<String, String> params, final RequestCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            deliver(callback, false, e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                deliver(callback, response.isSuccessful(), response.isSuccessful() || !body.isEmpty() ? body : "HTTP " + response.code());
            }
        });
    }

    private static void deliver(final RequestCallback callback, final boolean ok, final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.success(text);
                } else {
                    callback.onError(text);
                }
            }
        });
    }
}
