/*
 * Opens the screen the manifest names as launcher and prints the visible text of its views, one
 * line per text view. main runs the test through JUnit, so it can also be started as a plain
 * program, and exits 0 when it passes and 1 otherwise.
 */
package com.dralevo.hssn.ec.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android would, from the launcher activity of its manifest,
 * with its "host" setting at the stand-in server, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is looked up as a launcher would find it, and the class named in its
        // component is loaded by reflection.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() takes the screen through create, start and resume and makes it visible, so the
        // printed views are the ones laid out at launch.
        Activity screen = Robolectric.buildActivity(type, launcher).setup().get();
        System.out.println("Screen " + type.getSimpleName() + " (server " + StandIn.url() + "):");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in parentheses, and with no hint this prints "(null)".
            // Buttons and edit fields extend TextView, so they are printed here; a view that is
            // neither text nor group prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
