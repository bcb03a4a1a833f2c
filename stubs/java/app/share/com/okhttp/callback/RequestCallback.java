/*
 * Stand-in for the in-house HTTP library's callback (app.share.com), which no registry serves.
 * Callers subclass it and override what they need; the defaults only log.
 */
package app.share.com.okhttp.callback;

import android.util.Log;

public class RequestCallback {

    /** The body of an answer with a 2xx status. */
    public void success(String body) {
        Log.d("RequestCallback", "success " + body);
    }

    /** The message of a failed call, or the body of an answer with any other status. */
    public void onError(String msg) {
        Log.w("RequestCallback", "error " + msg);
    }
}
