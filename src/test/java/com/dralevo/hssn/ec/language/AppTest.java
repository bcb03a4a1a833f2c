package com.dralevo.hssn.ec.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dralevo.hssn.ec.language.activity.LoginActivity;
import com.dralevo.hssn.ec.language.activity.MainActivity;
import com.dralevo.hssn.ec.language.utils.MD5Util;
import com.dralevo.hssn.ec.language.utils.SharedUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the stand-in server, fresh from its seed data for each
 * test, and drives its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Controllers in the order their screens were started.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void freshServer() {
        StandIn.reset();
    }

    @After
    public void closeScreens() {
        // Closes in reverse order, so a screen closes before the one it was opened from.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }

    protected <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Leaves the screen for another and comes back to it, as the back key from that one does. */
    protected void comeBack(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                // Runs onPause, onStop, onRestart, onStart and onResume of that screen only; other
                // screens are left as they are.
                controller.pause().stop().restart().resume();
            }
        }
    }

    /**
     * Brings the server back after {@link StandIn#stop()}. It starts again from its seed data and
     * knows no sign-in, so dealer1 signs in again for the app.
     */
    protected static void serverBack() {
        StandIn.reset();
        // The password is sent as the MD5 hash of its text.
        FormBody form = new FormBody.Builder().add("username", "dealer1").add("password", MD5Util.GetMD5Code("123456")).build();
        Request login = new Request.Builder().url(StandIn.url() + "/app/international/login.do").post(form).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            String token = new JSONObject(response.body().string()).getString("token");
            // Stored under "token" in SharedUtil, so the app's next requests use the new sign-in.
            SharedUtil.getInstance(RuntimeEnvironment.getApplication()).putString("token", token);
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Pulls up once while the server is away, which must end the pull, and once more when it is
     * back, which asks for the page that failed.
     */
    protected static void loadMoreAfterAFailure(View pull, View list) {
        StandIn.stop();
        // -300 drags up, pulling the view 150 px, which is past the threshold at density 1.
        drag(pull, -300);
        // The failed load must first let the list fall back to rest, or the second pull would not
        // start.
        waitUntil(() -> list.getTranslationY() == 0);
        serverBack();
        drag(pull, -300);
    }

    /** Makes the screen again from its saved state, as turning the phone does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not started here");
    }

    /** The screen the app asked to open last, which must be of the given class. */
    protected Intent started(Class<? extends Activity> expected) {
        // getNextStartedActivity takes the intent out of the queue, so each call sees the next
        // screen asked for.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the app asked for, as Android would. */
    protected <T extends Activity> T follow(Class<T> expected) {
        return start(started(expected));
    }

    /** Lets the main thread run what it has to do now. */
    protected static void idle() {
        // Runs only the tasks already due; it does not wait for work on other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Polls every 10 ms for up to 10 s. Between checks it runs main-thread tasks, so results
        // posted from network threads arrive.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Drags a finger down (dy above 0) or up across the view. */
    protected static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        // Starts 10 px inside the edge facing away from the motion, so the whole drag stays inside
        // the view.
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of a quarter each; a drag of 300 moves 75 px per step, and the first move
        // decides whether a pull starts.
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 4, 0));
        }
        // Lifts the finger at the full distance, which is what decides refresh, load or
        // spring-back.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Taps the view at the given height. */
    protected static void tap(View view, float y) {
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }

    /** Types the text into the field of the screen. */
    protected static void type(View screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen and opens the main screen it leads to. */
    protected MainActivity login(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((TextView) login.findViewById(R.id.user_ed)).setText(user);
        ((TextView) login.findViewById(R.id.password_ed)).setText(password);
        login.findViewById(R.id.login_text).performClick();
        // The login screen finishes itself once sign-in succeeds.
        waitUntil(login::isFinishing);
        MainActivity main = follow(MainActivity.class);
        // The first launch switches to the phone's language (English here) and restarts the screen.
        waitUntil(() -> !SharedUtil.getInstance(main).getBoolean("isFirst", true));
        // Drops the screens opened by the first-launch language switch, so started() sees only
        // later ones.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }
}
