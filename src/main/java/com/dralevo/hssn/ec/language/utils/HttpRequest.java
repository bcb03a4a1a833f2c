package com.dralevo.hssn.ec.language.utils;

import android.content.Context;

import app.share.com.okhttp.callback.RequestCallback;
import app.share.com.utils.OkhttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests made after login: the form of OkhttpRequest that also sends the token and userId that
 * login saved, by which the server knows the user.
 */
public class HttpRequest {

    public static void postString(Context context, String url, Map<String, String> params, RequestCallback callback) {
        // A copy, so the caller's map is left unchanged. A null params throws here.
        Map<String, String> map = new HashMap<>(params);
        // Put after the copy, so these two values replace any token or userId the caller passed.
        map.put("token", SharedUtil.getInstance(context).getString("token"));
        map.put("userId", SharedUtil.getInstance(context).getString("userId"));
        OkhttpRequest.postString(context, url, map, callback);
    }
}
