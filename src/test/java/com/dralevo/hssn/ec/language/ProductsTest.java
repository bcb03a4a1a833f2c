/*
 * Drives the product screens as a logged-in dealer: the home tab with its banner, advert popup and
 * grid, the sale list tab with paging and a grid or list view, search, product details with web
 * tabs and quantity, favourites, and the two web page screens. Most taps are checked through the
 * intent they start, read with started, rather than by running the next screen. Tab changes inside
 * MainActivity are checked through the fragment in content_layout after idle. Tests that pull
 * lists to page them set a 2000dp screen height with @Config.
 */
package com.dralevo.hssn.ec.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dralevo.hssn.ec.language.activity.GoodsDetailsActivity;
import com.dralevo.hssn.ec.language.activity.MainActivity;
import com.dralevo.hssn.ec.language.activity.MyAccountsActivity;
import com.dralevo.hssn.ec.language.activity.MyCollectionActivity;
import com.dralevo.hssn.ec.language.activity.OrderActivity;
import com.dralevo.hssn.ec.language.activity.SearchActivity;
import com.dralevo.hssn.ec.language.activity.WriteOrderActivity;
import com.dralevo.hssn.ec.language.activity.WebLoadActivity;
import com.dralevo.hssn.ec.language.activity.WebViewActivity;
import com.dralevo.hssn.ec.language.dialog.AdvertisementDialog;
import com.dralevo.hssn.ec.language.fragment.MoneyFragment;
import com.dralevo.hssn.ec.language.fragment.SaleListFragment;
import com.dralevo.hssn.ec.language.utils.SharedUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Products: the home tab, the sale list, search, product details, favourites and web pages.
 */
public class ProductsTest extends AppTest {

    @Test
    public void homeTabShowsAdvertsPopupAndProducts() {
        MainActivity main = login("dealer1", "123456");
        GridView grid = main.findViewById(R.id.gv);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getCount());

        // The banner's ViewPager is the first child of the cb_banner view; its adapter holds one
        // page per advert.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.cb_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        int shown = banner.getCurrentItem();
        // Four seconds of main-looper time moves the banner on by one page, and the % 3 covers
        // wrapping from the last page back to the first, for example 2 to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals((shown + 1) % 3, banner.getCurrentItem());
        Dialog popup = null;
        // The last AdvertisementDialog among all shown dialogs is kept; if none were shown, popup
        // stays null and the next line fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AdvertisementDialog) popup = dialog;
        }
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.iv_image).performClick();
        assertTrue(started(WebLoadActivity.class).getStringExtra("web_url").endsWith("/page/advert.html"));
        popup.findViewById(R.id.llayout_close).performClick();
        assertFalse(popup.isShowing());
        // After the popup is closed, its countdown text no longer changes: two more seconds leave
        // it as it was.
        String countdown = text(popup.findViewById(R.id.tv_close));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(countdown, text(popup.findViewById(R.id.tv_close)));

        // The grid item at position 1 opens product "102".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("102", started(GoodsDetailsActivity.class).getStringExtra("pid"));
    }

    @Test
    public void bannerTapsOpenByType() {
        MainActivity main = login("dealer1", "123456");
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.cb_banner)).getChildAt(0);
        waitUntil(() -> banner.getAdapter() != null);
        banner.setCurrentItem(1);
        // After moving to page 1, the pager holds three children: the current page and one on each
        // side. Every banner is then reachable without paging further.
        waitUntil(() -> banner.getChildCount() == 3);

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A banner that starts no activity has switched MainActivity to the sale list fragment
            // instead; idle lets that switch run.
            if (intent == null) {
                idle();
                assertTrue(main.getFragmentManager().findFragmentById(R.id.content_layout) instanceof SaleListFragment);
                opened.add("sale list");
            } else if (intent.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
                assertEquals("Promotion", intent.getStringExtra("title_name"));
                // The default of true means the check passes only when the intent sets "needToken"
                // to false.
                assertFalse(intent.getBooleanExtra("needToken", true));
                // The greedy pattern drops everything up to the last "/page", so a full URL ending
                // in "/page/advert.html" becomes "page/advert.html".
                opened.add(intent.getStringExtra("url").replaceAll(".*/page", "page"));
            } else {
                assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
                opened.add(intent.getStringExtra("pid"));
            }
        }
        // The pager's child order need not match page order, so the results are sorted. Sorting
        // puts the digits of "101" before "page…", and "page…" before "sale list".
        opened.sort(null);
        assertEquals("[101, page/advert.html, sale list]", opened.toString());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainActivity main = login("dealer1", "123456");
        main.findViewById(R.id.my_order_layout).performClick();
        // -1 as the default makes the check fail if the extra is missing; the order tile opens tab
        // 0.
        assertEquals(0, started(OrderActivity.class).getIntExtra("select", -1));
        main.findViewById(R.id.my_bill_layout).performClick();
        started(MyAccountsActivity.class);
        main.findViewById(R.id.collect_layout).performClick();
        started(MyCollectionActivity.class);
        main.findViewById(R.id.recharge_layout).performClick();
        idle();
        // Recharge does not start an activity; it swaps MainActivity's content to MoneyFragment.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_layout) instanceof MoneyFragment);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void saleListPagesRefreshesAndSwitchesView() {
        MainActivity main = login("dealer1", "123456");
        main.findViewById(R.id.sale_list_ly).performClick();
        idle();
        GridView grid = main.findViewById(R.id.gv);
        View gridPull = main.findViewById(R.id.pull_grid_layout);
        waitUntil(() -> grid.getCount() == 6);

        // Each pull up adds a page: 6, then 12, then 14. A third pull finds no more and shows only
        // a toast.
        drag(gridPull, -300);
        waitUntil(() -> grid.getCount() == 12);
        drag(gridPull, -300);
        waitUntil(() -> grid.getCount() == 14);
        drag(gridPull, -300);
        assertEquals(main.getString(R.string.no_more_data_tip), toast());
        // After the refused pull the grid is back in place, with no offset left over from the
        // drag.
        assertEquals(0f, grid.getTranslationY(), 0);
        // A pull down refreshes the list from the first page, so the 14 items drop back to 6.
        drag(gridPull, 300);
        waitUntil(() -> grid.getCount() == 6);

        // right_image switches from the grid to a list of the same items and hides the grid's pull
        // layout.
        main.findViewById(R.id.right_image).performClick();
        ListView list = main.findViewById(R.id.list_view);
        waitUntil(() -> list.getCount() == 6);
        assertEquals(View.GONE, gridPull.getVisibility());
        // A page that fails while the server is away ends the pull, and comes on the next one.
        loadMoreAfterAFailure(main.findViewById(R.id.pull_list_layout), list);
        waitUntil(() -> list.getCount() == 12);

        // Coming back to the tab starts again from page 1, in the view last chosen.
        main.findViewById(R.id.home_ly).performClick();
        idle();
        main.findViewById(R.id.sale_list_ly).performClick();
        idle();
        ListView back = main.findViewById(R.id.list_view);
        waitUntil(() -> back.getCount() == 6);
        assertEquals(View.GONE, main.findViewById(R.id.pull_grid_layout).getVisibility());
        // The list-mode icon stays on right_image after coming back, confirming that the list view
        // was kept.
        assertEquals(R.drawable.list_icon02, shadowOf(main.findViewById(R.id.right_image).getBackground()).getCreatedFromResId());
        main.findViewById(R.id.search_ry).performClick();
        started(SearchActivity.class);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void searchFindsPagesAndRefusesAnEmptyKeyword() {
        login("dealer1", "123456");
        SearchActivity search = start(SearchActivity.class);
        // Searching with the box empty is refused with a toast.
        search.findViewById(R.id.right_txt).performClick();
        assertEquals(search.getString(R.string.select_activity_hint), toast());

        ((TextView) search.findViewById(R.id.search_ed)).setText("cement");
        search.findViewById(R.id.right_txt).performClick();
        GridView grid = search.findViewById(R.id.gv);
        waitUntil(() -> grid.getCount() == 6);
        assertEquals("Portland cement 42.5", text(grid.getAdapter().getView(0, null, grid).findViewById(R.id.goods_name)));
        drag(search.findViewById(R.id.pull_layout), -300);
        // A pull up adds the second page of results, taking "cement" from 6 to 9.
        waitUntil(() -> grid.getCount() == 9);

        ((TextView) search.findViewById(R.id.search_ed)).setText("steel");
        search.findViewById(R.id.right_txt).performClick();
        // A keyword with no results clears the earlier results, leaving the grid at 0, and shows a
        // toast.
        waitUntil(() -> search.getString(R.string.search_no_goods).equals(toast()));
        assertEquals(0, grid.getCount());
    }

    @Test
    public void productDetailsShowPriceWebTabsAndQuantity() {
        MainActivity main = login("dealer1", "123456");
        // A product that did not load leaves its buttons with nothing to do.
        StandIn.stop();
        GoodsDetailsActivity offline = start(new Intent(main, GoodsDetailsActivity.class).putExtra("pid", "101"));
        // The product screen opens with StandIn stopped, then waits for its loading dialog to
        // close before the four taps.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (int button : new int[] {R.id.collect_layout, R.id.order_button, R.id.details_text, R.id.after_sale_text}) {
            offline.findViewById(button).performClick();
        }
        serverBack();

        GoodsDetailsActivity details = start(new Intent(main, GoodsDetailsActivity.class).putExtra("pid", "101"));
        waitUntil(() -> text(details.findViewById(R.id.goods_name_text)).length() > 0);
        assertEquals("Portland cement 42.5", text(details.findViewById(R.id.goods_name_text)));
        assertEquals("¥ 420.00/t", text(details.findViewById(R.id.goods_price_text)));
        assertEquals(2, ((ViewPager) ((ViewGroup) details.findViewById(R.id.cb_banner)).getChildAt(0)).getAdapter().getCount());
        WebView web = details.findViewById(R.id.web_view);
        String token = SharedUtil.getInstance(details).getString("token");
        // The info tab loads its page with the product id, the saved login token and
        // languageCode=1. The after-sale tab, loaded next, carries no token.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/info.html?pid=101&token=" + token + "&languageCode=1"));
        details.findViewById(R.id.after_sale_text).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/after-sale.html?pid=101&languageCode=1"));

        // The quantity starts at 1.0 and plus adds one.
        details.findViewById(R.id.plus_button).performClick();
        assertEquals("2.0", text(details.findViewById(R.id.goods_number_edit)));
        details.findViewById(R.id.minus_button).performClick();
        // The first minus goes back to 1.0. The second would go to zero, so it is refused with a
        // toast and the quantity stays 1.0.
        details.findViewById(R.id.minus_button).performClick();
        assertEquals(details.getString(R.string.goods_details_toast_zero), toast());
        assertEquals("1.0", text(details.findViewById(R.id.goods_number_edit)));

        details.findViewById(R.id.order_button).performClick();
        Intent order = started(WriteOrderActivity.class);
        assertEquals("101", order.getStringExtra("pid"));
        // The order screen receives the quantity as the same text shown in the box, "1.0".
        assertEquals("1.0", order.getStringExtra("buy_number"));
    }

    @Test
    public void favouriteTogglesAndTheListFollows() {
        MainActivity main = login("dealer1", "123456");
        MyCollectionActivity favourites = start(MyCollectionActivity.class);
        ListView list = favourites.findViewById(R.id.list_view);
        waitUntil(() -> list.getCount() == 2);
        // The first favourite opens its product page, which shows it as already collected once
        // loaded.
        list.performItemClick(list.getChildAt(0), 0, 0);
        GoodsDetailsActivity details = follow(GoodsDetailsActivity.class);
        TextView collect = details.findViewById(R.id.collect_text);
        waitUntil(() -> text(collect).equals(details.getString(R.string.goods_details_already_collected)));

        // Each tap on collect flips the state. Three taps go removed, collected, removed, so the
        // product ends out of favourites.
        details.findViewById(R.id.collect_layout).performClick();
        waitUntil(() -> text(collect).equals(details.getString(R.string.goods_details_collect)));
        assertEquals(details.getString(R.string.goods_details_tools_cancel_collection), toast());
        details.findViewById(R.id.collect_layout).performClick();
        waitUntil(() -> text(collect).equals(details.getString(R.string.goods_details_already_collected)));
        details.findViewById(R.id.collect_layout).performClick();
        waitUntil(() -> text(collect).equals(details.getString(R.string.goods_details_collect)));

        comeBack(favourites);
        // Back on favourites, the list reloads with only the other product left.
        waitUntil(() -> list.getCount() == 1);
        assertEquals("Slag cement 32.5", text(list.getAdapter().getView(0, null, list).findViewById(R.id.goods_name)));
    }

    @Test
    public void noFavouritesShowTheEmptyPage() {
        // dealer2 has no favourites, so the empty page shows and the list is hidden.
        login("dealer2", "654321");
        MyCollectionActivity favourites = start(MyCollectionActivity.class);
        waitUntil(() -> favourites.findViewById(R.id.empty_page).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, favourites.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void webScreensLoadTheirPage() {
        MainActivity main = login("dealer1", "123456");
        WebViewActivity web = start(new Intent(main, WebViewActivity.class)
                .putExtra("title_name", "Terms").putExtra("url", "http://127.0.0.1/page/advert.html").putExtra("needToken", true));
        assertEquals("Terms", text(web.findViewById(R.id.title_text_name)));
        // With needToken true, the stored login token is added to the URL as a "token" query
        // parameter.
        assertEquals("http://127.0.0.1/page/advert.html?token=" + SharedUtil.getInstance(web).getString("token"),
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        WebLoadActivity load = start(new Intent(main, WebLoadActivity.class).putExtra("web_url", "http://127.0.0.1/page/info.html"));
        // WebLoadActivity loads web_url unchanged, and its left title button closes the screen.
        assertEquals("http://127.0.0.1/page/info.html", shadowOf((WebView) load.findViewById(R.id.web_view)).getLastLoadedUrl());
        load.findViewById(R.id.title_ry_left).performClick();
        assertTrue(load.isFinishing());
    }
}
