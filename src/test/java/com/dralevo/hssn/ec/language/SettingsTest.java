/*
 * Drives the me tab and the screens reached from it under Robolectric, with requests going to the
 * node server that StandIn runs; most tests first log in through the inherited login helper. Each
 * test clicks real views, then either checks the intent of the activity that was started or
 * follows into that activity and waits for server data to show, because replies arrive off the
 * main thread. Several tests change persisted state on purpose (cache files, preferences, the
 * chosen language, the server host, the account password) and then check it after an activity or
 * the application object starts again.
 */
package com.dralevo.hssn.ec.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.dralevo.hssn.ec.language.activity.AboutUsActivity;
import com.dralevo.hssn.ec.language.activity.ChangePasswordActivity;
import com.dralevo.hssn.ec.language.activity.ContactUsActivity;
import com.dralevo.hssn.ec.language.activity.DealerInformationActivity;
import com.dralevo.hssn.ec.language.activity.GroupIntroductionActivity;
import com.dralevo.hssn.ec.language.activity.LoginActivity;
import com.dralevo.hssn.ec.language.activity.MainActivity;
import com.dralevo.hssn.ec.language.activity.MyAccountsActivity;
import com.dralevo.hssn.ec.language.activity.MyCollectionActivity;
import com.dralevo.hssn.ec.language.activity.OrderActivity;
import com.dralevo.hssn.ec.language.activity.OrderDefaultTimeActivity;
import com.dralevo.hssn.ec.language.activity.PersonalSettingsActivity;
import com.dralevo.hssn.ec.language.activity.SecureCenterActivity;
import com.dralevo.hssn.ec.language.activity.SetLanguageActivity;
import com.dralevo.hssn.ec.language.activity.WebViewActivity;
import com.dralevo.hssn.ec.language.dialog.ChoseLanguageDialog;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.SharedUtil;
import com.pelnodor.languagelib.CommSharedUtil;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The me tab and the settings: dealer data, contact, settings, language, password, about,
 * server choice, remember me and exit.
 */
public class SettingsTest extends AppTest {

    @Test
    public void meTabShowsTheUserAndOpensEachScreen() {
        // The helper returns the MainActivity reached after a successful login, so the rest of the
        // test works on that screen.
        MainActivity main = login("dealer1", "123456");
        // Clicking center_ly switches to the me tab; the user fields below are filled only after
        // that tab loads its data.
        main.findViewById(R.id.center_ly).performClick();
        idle();
        // The role text comes from the server reply, so the test polls for it instead of reading
        // it straight after the click.
        waitUntil(() -> text(main.findViewById(R.id.user_role)).equals("Hua Sheng Trading"));
        assertEquals("dealer1", text(main.findViewById(R.id.user_name)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_text).getVisibility());

        // The tile order matters: the tile at index i must open OrderActivity with the extra
        // "select" equal to i, so tile 0 gives 0 and the last of the five gives 4.
        int[] tiles = {R.id.quanbu_layout, R.id.daiqueren_layout, R.id.yiqueren_layout, R.id.daifahuo_layout, R.id.yifahuo_layout};
        for (int select = 0; select < tiles.length; select++) {
            main.findViewById(tiles[select]).performClick();
            // A default of -1 makes a missing extra fail the comparison instead of passing as 0.
            assertEquals(select, started(OrderActivity.class).getIntExtra("select", -1));
        }
        // ry_order opens the same list as the first tile, with select 0.
        main.findViewById(R.id.ry_order).performClick();
        assertEquals(0, started(OrderActivity.class).getIntExtra("select", -1));
        main.findViewById(R.id.zhangdan_item).performClick();
        started(MyAccountsActivity.class);
        main.findViewById(R.id.shoucang_item).performClick();
        started(MyCollectionActivity.class);
        main.findViewById(R.id.shezhi_item).performClick();
        started(PersonalSettingsActivity.class);
        main.findViewById(R.id.lianxi_item).performClick();
        started(ContactUsActivity.class);
        main.findViewById(R.id.user_layout).performClick();
        started(DealerInformationActivity.class);
    }

    @Test
    public void dealerDataAndItsDefaultOrderTime() {
        login("dealer1", "123456");
        DealerInformationActivity dealer = start(DealerInformationActivity.class);
        // The view is looked up once, before the edit, so the same TextView can be polled again
        // after returning from the edit screen.
        View days = dealer.findViewById(R.id.item_effect_time).findViewById(R.id.item_content);
        waitUntil(() -> text(days).equals("3 days"));
        assertEquals("dealer1", text(dealer.findViewById(R.id.item_user_name).findViewById(R.id.item_content)));
        assertEquals("Li Wei", text(dealer.findViewById(R.id.item_contact).findViewById(R.id.item_content)));
        assertEquals("Mon-Sat 8:00-18:00", text(dealer.findViewById(R.id.item_working_time).findViewById(R.id.item_content)));

        dealer.findViewById(R.id.item_effect_time).performClick();
        // The edit screen is prefilled with the bare number "3", while the dealer screen shows it
        // with a unit as "3 days".
        OrderDefaultTimeActivity time = follow(OrderDefaultTimeActivity.class);
        assertEquals("3", text(time.findViewById(R.id.days_edit)));
        type(time.getWindow().getDecorView(), R.id.days_edit, "7");
        time.findViewById(R.id.save_btn).performClick();
        // The save sends the new value to the server and finishes the screen only after it
        // succeeds, so the test waits for finishing before going back.
        waitUntil(time::isFinishing);
        // After returning, the dealer screen must reload from the server; only then does the row
        // change from "3 days" to "7 days".
        comeBack(dealer);
        waitUntil(() -> text(days).equals("7 days"));
    }

    @Test
    public void contactUsListsTheCompanies() {
        login("dealer1", "123456");
        ContactUsActivity contact = start(ContactUsActivity.class);
        ListView list = contact.findViewById(R.id.list_view);
        // The adapter is set only after the reply, so the check on null comes before the count of
        // two companies.
        waitUntil(() -> list.getAdapter() != null && list.getCount() == 2);
        // Inflating position 1 with no recycled view builds the second company's row from the
        // adapter's current data.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Southern Cement Co.", text(row.findViewById(R.id.contact_name)));
        assertEquals("020-83002002", text(row.findViewById(R.id.contact_tel)));
        assertEquals("6 Harbour Street, Guangzhou", text(row.findViewById(R.id.contact_address)));
    }

    @Test
    public void settingsClearCacheSwitchPrivacyAndLogOut() throws IOException {
        MainActivity main = login("dealer1", "123456");
        PersonalSettingsActivity settings = start(PersonalSettingsActivity.class);
        // A file is planted in Glide's photo cache folder so that the clear action has something
        // to remove.
        File cached = new File(Glide.getPhotoCacheDir(settings), "picture");
        // createNewFile returns true only if the file did not exist yet, so the later check on
        // exists cannot pass by accident.
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.item_clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.clear_cache), text(confirm.findViewById(R.id.dialog_msg)));
        // dialog_rbtn is the confirming button: it must both delete the cached file and dismiss
        // the dialog.
        confirm.findViewById(R.id.dialog_rbtn).performClick();
        assertFalse(cached.exists());
        assertFalse(confirm.isShowing());

        View push = settings.findViewById(R.id.img_message_push);
        // The resource id of the switch image is read before the click so the starting state can
        // be checked after it: on before, off after one click.
        int on = shadowOf(((android.widget.ImageView) push).getDrawable()).getCreatedFromResId();
        settings.findViewById(R.id.rl_message_push).performClick();
        assertEquals(R.drawable.switch_off, shadowOf(((android.widget.ImageView) push).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.switch_on, on);

        settings.findViewById(R.id.item_ysxy).performClick();
        Intent privacy = started(WebViewActivity.class);
        assertEquals("http://www.app.example/privacy-policy.html", privacy.getStringExtra("url"));
        // The default of true means the check passes only if the extra is present and false.
        assertFalse(privacy.getBooleanExtra("needToken", true));

        settings.findViewById(R.id.btn_exit).performClick();
        Intent login = started(LoginActivity.class);
        // Both flags are required, and no others, so that login starts a fresh task with the
        // previous screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        SharedUtil prefs = SharedUtil.getInstance(main);
        // Logging out clears token and userId but keeps user_name, so the login screen can still
        // show the last user.
        assertEquals("", prefs.getString("token"));
        assertEquals("", prefs.getString("userId"));
        assertEquals("dealer1", prefs.getString("user_name"));
    }

    @Test
    public void languageSaveSwitchesTheLocale() {
        login("dealer1", "123456");
        SetLanguageActivity language = start(SetLanguageActivity.class);
        ListView list = language.findViewById(R.id.list_view);
        // Five languages are listed; position 1 is ticked at the start.
        waitUntil(() -> list.getAdapter() != null && list.getCount() == 5);
        assertTrue(((CheckedTextView) list.getAdapter().getView(1, null, list)).isChecked());
        // Picking position 4 must move the single tick: 4 becomes checked and 1 is unchecked.
        list.performItemClick(null, 4, 4);
        assertTrue(((CheckedTextView) list.getAdapter().getView(4, null, list)).isChecked());
        assertFalse(((CheckedTextView) list.getAdapter().getView(1, null, list)).isChecked());

        language.findViewById(R.id.btn_save).performClick();
        // Saving restarts MainActivity, and the new instance must carry the "id" locale and have
        // position 4 stored as save_language.
        MainActivity restarted = follow(MainActivity.class);
        assertEquals(new Locale("id").getLanguage(), restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(4, CommSharedUtil.getInstance(restarted).getInt("save_language", 0));

        SetLanguageActivity again = start(SetLanguageActivity.class);
        ListView second = again.findViewById(R.id.list_view);
        waitUntil(() -> second.getAdapter() != null && second.getCount() == 5);
        // Choosing position 1 and saving switches the locale back, and the restarted screen
        // reports "en".
        second.performItemClick(null, 1, 1);
        again.findViewById(R.id.btn_save).performClick();
        MainActivity english = follow(MainActivity.class);
        assertEquals("en", english.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstLaunchAsksForALanguageThePhoneHasNot() {
        LoginActivity login = start(LoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.user_ed, "dealer1");
        type(login.getWindow().getDecorView(), R.id.password_ed, "123456");
        login.findViewById(R.id.login_text).performClick();
        waitUntil(login::isFinishing);
        MainActivity main = follow(MainActivity.class);
        Dialog[] chooser = new Dialog[1];
        // The chooser dialog is not always the latest one shown, so every shown dialog is scanned
        // for a ChoseLanguageDialog.
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ChoseLanguageDialog) chooser[0] = dialog;
            }
            return chooser[0] != null;
        });
        // Picking position 3 must close the dialog, clear isFirst, store 3 as save_language and
        // start MainActivity again.
        chooser[0].<ListView>findViewById(R.id.list_view).performItemClick(null, 3, 3);
        assertFalse(chooser[0].isShowing());

        assertFalse(SharedUtil.getInstance(main).getBoolean("isFirst", true));
        assertEquals(3, CommSharedUtil.getInstance(main).getInt("save_language", 0));
        started(MainActivity.class);
        // The home screen still loads its data after the restart; number_text reaching "5" shows
        // that it did.
        waitUntil(() -> text(main.findViewById(R.id.number_text)).equals("5"));
    }

    @Test
    public void changePasswordChecksThenLogsOut() {
        login("dealer1", "123456");
        SecureCenterActivity secure = start(SecureCenterActivity.class);
        secure.findViewById(R.id.item_change_login_password).performClick();
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        View screen = change.getWindow().getDecorView();
        // Each empty field is checked in order (original, new, confirm) and reported by its own
        // toast before any request goes out; the last check rejects a confirmation that differs
        // from the new password.
        change.findViewById(R.id.bn).performClick();
        assertEquals(change.getString(R.string.change_password_tianxieyuanmima), toast());
        type(screen, R.id.ed_original_password, "000000");
        change.findViewById(R.id.bn).performClick();
        assertEquals(change.getString(R.string.change_password_tianxiexinmima), toast());
        type(screen, R.id.ed_new_password, "abc123");
        change.findViewById(R.id.bn).performClick();
        assertEquals(change.getString(R.string.change_password_querenmima), toast());
        type(screen, R.id.ed_confirm_password, "abc124");
        change.findViewById(R.id.bn).performClick();
        assertEquals(change.getString(R.string.change_password_mimabuyizhi), toast());

        type(screen, R.id.ed_confirm_password, "abc123");
        change.findViewById(R.id.bn).performClick();
        // A wrong original password still reaches the server; the test waits for the progress
        // dialog to close and then checks that the session token is kept.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals("", SharedUtil.getInstance(change).getString("token"));

        type(screen, R.id.ed_original_password, "123456");
        change.findViewById(R.id.bn).performClick();
        // With the right original password, the success toast, a started LoginActivity and a
        // cleared token show that the change logs the user out.
        waitUntil(() -> change.getString(R.string.change_password_xiugaichenggong).equals(toast()));
        started(LoginActivity.class);
        assertEquals("", SharedUtil.getInstance(change).getString("token"));
        // The new password must now work, so the change is stored on the server and not only on
        // the device.
        login("dealer1", "abc123");
    }

    @Test
    public void aboutUsOpensTheGroupProfile() {
        login("dealer1", "123456");
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals(about.getString(R.string.copyright_info), text(about.findViewById(R.id.item_copyright_information).findViewById(R.id.item_name)));
        about.findViewById(R.id.item_group_profile).performClick();
        GroupIntroductionActivity group = follow(GroupIntroductionActivity.class);
        assertEquals(group.getString(R.string.group_profile), text(group.findViewById(R.id.title_text_name)));
    }

    @Test
    public void theChosenServerStaysAfterARestart() {
        LoginActivity login = start(LoginActivity.class);
        for (int i = 0; i < 5; i++) {
            // Five clicks on the logo open the hidden server list.
            login.findViewById(R.id.logo_im).performClick();
        }
        // Picking position 1 sets Host.host at once.
        ShadowDialog.getLatestDialog().<ListView>findViewById(R.id.list_view).performItemClick(null, 1, 1);
        assertEquals("http://devtest.vendor.example", Host.host);
        // Host.host is reset by hand, and onCreate runs again to show that the host is read back
        // from storage; TestApp.onCreate writes the test server only when the stored host is
        // empty, so it does not overwrite the choice.
        Host.host = Host.BASE_HOST;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("http://devtest.vendor.example", Host.host);
    }

    @Test
    public void rememberMeFillsThePasswordOnlyWhenTicked() {
        LoginActivity first = start(LoginActivity.class);
        type(first.getWindow().getDecorView(), R.id.user_ed, "dealer1");
        type(first.getWindow().getDecorView(), R.id.password_ed, "123456");
        // The checkbox starts unticked, so this click ticks remember me, and the second screen
        // must show both the name and the password.
        first.findViewById(R.id.save_password_checkbox).performClick();
        first.findViewById(R.id.login_text).performClick();
        waitUntil(first::isFinishing);

        LoginActivity second = start(LoginActivity.class);
        assertEquals("dealer1", text(second.findViewById(R.id.user_ed)));
        assertEquals("123456", text(second.findViewById(R.id.password_ed)));
        // Clicking again unticks it; the next screen keeps the user name but leaves the password
        // empty.
        second.findViewById(R.id.save_password_checkbox).performClick();
        second.findViewById(R.id.login_text).performClick();
        waitUntil(second::isFinishing);

        LoginActivity third = start(LoginActivity.class);
        assertEquals("dealer1", text(third.findViewById(R.id.user_ed)));
        assertEquals("", text(third.findViewById(R.id.password_ed)));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = login("dealer1", "123456");
        // System.exit cannot be let through under the test runner, so a security manager turns it
        // into a SecurityException that carries the status, while its empty checkPermission allows
        // every other action, including putting the old manager back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // The first back press only shows the hint toast.
            assertEquals(main.getString(R.string.main_click_back), toast());
            // Sleeping 2.1 s lets the two-second window run out, so the next press counts as a
            // first press again and shows a second toast, making the count 2.
            Thread.sleep(2100);
            main.onBackPressed();
            assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());
            // This press comes within two seconds of the last one, so the app must call
            // System.exit(0); reaching fail means it did not exit.
            main.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The old manager is put back even on failure, so later tests run without the exit
            // trap.
            System.setSecurityManager(before);
        }
    }
}
