/*
 * Covers login through LoginActivity against the test server: a good login stores the session and
 * opens the home tab, a wrong password keeps the user on the login screen, and empty fields are
 * refused on the device itself before any request goes out.
 */
package com.dralevo.hssn.ec.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.core.content.ContextCompat;

import com.dralevo.hssn.ec.language.activity.LoginActivity;
import com.dralevo.hssn.ec.language.activity.MainActivity;
import com.dralevo.hssn.ec.language.fragment.HomeFragment;
import com.dralevo.hssn.ec.language.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login: the launcher screen, its checks and the login itself.
 */
public class StartTest extends AppTest {

    @Test
    public void loginSavesTheSessionAndOpensTheHomeTab() {
        MainActivity main = login("dealer1", "123456");

        SharedUtil prefs = SharedUtil.getInstance(main);
        assertEquals("1001", prefs.getString("userId"));
        // The token is not checked by value, only by its length of 32 characters.
        assertEquals(32, prefs.getString("token").length());
        assertEquals("dealer1", prefs.getString("user_name"));
        assertEquals("China", prefs.getString("country"));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_layout) instanceof HomeFragment);
        // The home tab's label colour is theme_red, which marks it as the selected tab.
        assertEquals(ContextCompat.getColor(main, R.color.theme_red), ((android.widget.TextView) main.findViewById(R.id.home_text)).getCurrentTextColor());
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class);
        ((android.widget.TextView) login.findViewById(R.id.user_ed)).setText("dealer1");
        ((android.widget.TextView) login.findViewById(R.id.password_ed)).setText("654321");
        login.findViewById(R.id.login_text).performClick();
        // Waiting for the progress dialog to close ensures the server has answered before the
        // screen and the token are checked.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(login.isFinishing());
        // A failed login must leave no token stored, and the screen must stay open.
        assertEquals("", SharedUtil.getInstance(login).getString("token"));
    }

    @Test
    public void emptyNameOrPasswordIsRefusedWithoutARequest() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_text).performClick();
        assertEquals("please input the user name", toast());

        ((android.widget.TextView) login.findViewById(R.id.user_ed)).setText("dealer1");
        login.findViewById(R.id.login_text).performClick();
        assertEquals("please input the password", toast());
        // No dialog was ever shown, which means neither click sent a login request.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
