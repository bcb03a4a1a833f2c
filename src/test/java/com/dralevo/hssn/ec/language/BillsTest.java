/*
 * Each test signs the test dealer in, opens one bill screen directly, and checks rows, totals and
 * detail pages against the server's seed data, which AppTest resets before every test. The helpers
 * wrap the common steps: bills waits for the first page, pulls runs a refresh and a failed then
 * retried load, company and date fill the filter, filter applies it, and row and detail read text
 * from a list row or a detail item. The class's qualifier gives the screen a height of 2000dp;
 * where all rows fit, the list cannot scroll, so PullableListView lets both pulls through.
 */
package com.dralevo.hssn.ec.language;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.dralevo.hssn.ec.language.activity.BaoZhengJinCeDianActivity;
import com.dralevo.hssn.ec.language.activity.BaoZhengJinInfoActivity;
import com.dralevo.hssn.ec.language.activity.DeliverGoodsDetailsInfoActivity;
import com.dralevo.hssn.ec.language.activity.DiliverGoodsDetailActivity;
import com.dralevo.hssn.ec.language.activity.DiscountDetailsInfoActivity;
import com.dralevo.hssn.ec.language.activity.DiscountsDetailsActivity;
import com.dralevo.hssn.ec.language.activity.InvoiceDetailsActivity;
import com.dralevo.hssn.ec.language.activity.InvoiceDetailsInfoActivity;
import com.dralevo.hssn.ec.language.activity.MainActivity;
import com.dralevo.hssn.ec.language.activity.MyAccountsActivity;
import com.dralevo.hssn.ec.language.activity.PaymentDetailsInfoActivity;
import com.dralevo.hssn.ec.language.activity.PaymentListActivity;
import com.dralevo.hssn.ec.language.fragment.MoneyFragment;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Money: the money tab, the bills hub, the five bill lists with their filter and detail pages.
 */
@Config(qualifiers = "h2000dp")
public class BillsTest extends AppTest {

    /**
     * The rows arrive from the server after the screen starts, so this waits for them; the count
     * must match exactly, so too many or too few rows fail by timeout.
     */
    private <T extends Activity> T bills(Class<T> type, int rows) {
        T screen = start(type);
        ListView list = screen.findViewById(R.id.list_view);
        waitUntil(() -> list.getCount() == rows);
        return screen;
    }

    /**
     * Builds a fresh row view from the adapter instead of reading an on-screen child, so any
     * position can be read whether or not it is laid out.
     */
    private static String row(Activity screen, int position, int field) {
        ListView list = screen.findViewById(R.id.list_view);
        return text(list.getAdapter().getView(position, null, list).findViewById(field));
    }

    /**
     * Opens the company chooser and clicks the given position in the list of the last dialog
     * shown, which must be that chooser.
     */
    private static void company(Activity screen, int position) {
        screen.findViewById(R.id.company_text).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, position, position);
    }

    /** Picks a date of this year or the last with the wheels of the date picker. */
    private static void date(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Runs what the dialog posted to the main thread, so its wheels are ready before they are
        // tapped.
        idle();
        // Each wheel turns by the difference between the wanted value and today's.
        Calendar today = Calendar.getInstance();
        turn(picker.findViewById(R.id.year), year - today.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one more is taken off: with Calendar.MONTH at 8, month
        // 10 turns 10 - 8 - 1 = 1 step forward.
        turn(picker.findViewById(R.id.month), month - today.get(Calendar.MONTH) - 1);
        turn(picker.findViewById(R.id.day), day - today.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.ok).performClick();
    }

    /**
     * One tap per step: forward steps tap at 90% of the wheel's height, backward steps at 10%, and
     * 0 steps taps nothing.
     */
    private static void turn(View wheel, int steps) {
        for (int i = 0; i < Math.abs(steps); i++) {
            tap(wheel, steps > 0 ? wheel.getHeight() * 0.9f : wheel.getHeight() * 0.1f);
        }
    }

    /**
     * Applies the filter and waits for the filtered count; the totals strip must then be visible.
     */
    private static void filter(Activity screen, int rows) {
        screen.findViewById(R.id.sure_btn).performClick();
        ListView list = screen.findViewById(R.id.list_view);
        waitUntil(() -> list.getCount() == rows);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.payment_total_info_container).getVisibility());
    }

    /**
     * Pulls down to refresh, then up while the server is away and up again once it is back: each
     * pull ends, and the page that failed comes on the second try.
     */
    private static void pulls(Activity screen, int rows) {
        View pull = screen.findViewById(R.id.pull_list_layout);
        ListView list = screen.findViewById(R.id.list_view);
        // A 300-pixel drag down, which the layout halves to a 150-pixel pull; the list back at 0
        // means the refresh has ended.
        drag(pull, 300);
        waitUntil(() -> list.getTranslationY() == 0);
        loadMoreAfterAFailure(pull, list);
        // Waits for the count the retried load leaves behind.
        waitUntil(() -> list.getCount() == rows);
    }

    /**
     * Each detail item is a container; its value is the content_text inside it.
     */
    private static String detail(Activity screen, int item) {
        return text(screen.findViewById(item).findViewById(R.id.content_text));
    }

    @Test
    public void moneyTabShowsTotalsAndACompanyPerRow() {
        MainActivity main = login("dealer1", "123456");
        // Switches to the money tab; idle runs the switch before the list is looked up.
        main.findViewById(R.id.money_ly).performClick();
        idle();
        ListView list = main.findViewById(R.id.list_view);
        waitUntil(() -> list.getCount() == 3);
        // The header shows the balance, bond, loan and credit totals of the seed data.
        assertEquals("Available balance(¥)", text(main.findViewById(R.id.total_money_text)));
        assertEquals("65500.50", text(main.findViewById(R.id.yue_num)));
        assertEquals("30000.00", text(main.findViewById(R.id.bzj_num)));
        assertEquals("10400.00", text(main.findViewById(R.id.dk_num)));
        assertEquals("¥5000.00", text(main.findViewById(R.id.tv_lsxy)));
        // Rows are read by adapter position, so 2 is the third row.
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("Southern Cement Co.", text(second.findViewById(R.id.name)));
        assertEquals("13500.50", text(second.findViewById(R.id.money)));
        assertEquals("Available balance(¥)：", text(second.findViewById(R.id.money_item_money_text)));

        // A pull down on the money tab.
        drag(main.findViewById(R.id.pull_list_layout), 300);
        // The list must already be back at rest when drag returns.
        assertEquals(0f, list.getTranslationY(), 0);
        // The three rows must be back and the last dialog shown must be closed.
        waitUntil(() -> list.getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        // After the refresh the tab still shows the same MoneyFragment instance.
        assertEquals(MoneyFragment.getInstance(), main.getFragmentManager().findFragmentById(R.id.content_layout));
    }

    @Test
    public void billsHubOpensTheFiveLists() {
        login("dealer1", "123456");
        // The hub is opened directly after login.
        MyAccountsActivity hub = start(MyAccountsActivity.class);
        int[] items = {R.id.payment_item, R.id.deliver_item, R.id.invoice_item, R.id.discount_item, R.id.bond_item};
        Class<?>[] screens = {PaymentListActivity.class, DiliverGoodsDetailActivity.class, InvoiceDetailsActivity.class,
                DiscountsDetailsActivity.class, BaoZhengJinCeDianActivity.class};
        for (int i = 0; i < items.length; i++) {
            hub.findViewById(items[i]).performClick();
            // started() takes the next recorded start, so the two arrays must match item for item
            // and in click order.
            started(screens[i].asSubclass(Activity.class));
        }
        // The invoice item's label is compared with the string resource, in whatever language is
        // active, not with fixed text.
        assertEquals(hub.getString(R.string.invoice_detail_title), text(hub.findViewById(R.id.invoice_item).findViewById(R.id.item_content)));
    }

    @Test
    public void paymentsPageRefreshFilterAndShowADetail() {
        login("dealer1", "123456");
        // The first page has five rows, checked here by title, summary and amount.
        PaymentListActivity payments = bills(PaymentListActivity.class, 5);
        assertEquals("Hua Sheng Trading", row(payments, 0, R.id.title));
        assertEquals("Document no.: JK20260901", row(payments, 0, R.id.summary));
        assertEquals("20000.00", row(payments, 0, R.id.money));
        // After the refresh and the retried load the list holds seven rows.
        pulls(payments, 7);
        // One more pull up after the last page only brings the no-more-data toast.
        drag(payments.findViewById(R.id.pull_list_layout), -300);
        assertEquals(payments.getString(R.string.no_more_data_tip), toast());

        // Opens the filter panel.
        payments.findViewById(R.id.title_im_right).performClick();
        company(payments, 0);
        // Picks the company at position 0 and a start date, which the field then shows as
        // year-month-day.
        date(payments, R.id.start_time_text, 2026, 10, 1);
        assertEquals("2026-10-01", text(payments.findViewById(R.id.start_time_text)));
        // With these filters three rows remain, and the total is their sum.
        filter(payments, 3);
        assertEquals("36200.00", text(payments.findViewById(R.id.all_payment_text)));

        ((ListView) payments.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // Clicking the first filtered row must open its detail page with that row's fields.
        PaymentDetailsInfoActivity detail = follow(PaymentDetailsInfoActivity.class);
        assertEquals("15000.00", text(detail.findViewById(R.id.money_text)));
        assertEquals("Northern Cement Co.", detail(detail, R.id.company_item));
        assertEquals("Hua Sheng Trading", detail(detail, R.id.customer_item));
        assertEquals("Bank transfer", detail(detail, R.id.type_item));
        assertEquals("JK20261001", detail(detail, R.id.id_item));
        assertEquals("2026-10-03", detail(detail, R.id.time_item));
        assertEquals("Advance for October", text(detail.findViewById(R.id.mark_text)));
    }

    @Test
    public void deliveriesFilterByCompanyAndShowADetail() {
        login("dealer1", "123456");
        DiliverGoodsDetailActivity deliveries = bills(DiliverGoodsDetailActivity.class, 5);
        // The refresh and retried load give six rows; the company at position 1 then leaves three.
        pulls(deliveries, 6);
        assertEquals("Vehicle: 京A12345", row(deliveries, 0, R.id.summary));
        company(deliveries, 1);
        filter(deliveries, 3);
        // The total reads with two decimals while the detail figure below is a whole number, so
        // the two use different formats.
        assertEquals("18.00", text(deliveries.findViewById(R.id.all_payment_text)));

        ((ListView) deliveries.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        // Opens the detail of the second filtered row.
        DeliverGoodsDetailsInfoActivity detail = follow(DeliverGoodsDetailsInfoActivity.class);
        assertEquals("12", text(detail.findViewById(R.id.money_text)));
        assertEquals("Southern Cement Co.", detail(detail, R.id.company_item));
        assertEquals("Hua Sheng Trading", detail(detail, R.id.customer_item));
        assertEquals("Ready-mix concrete C30", detail(detail, R.id.type_item));
        assertEquals("O2026100011", detail(detail, R.id.id_item));
        assertEquals("沪B67890", detail(detail, R.id.car_number_item));
        assertEquals("B20261025", detail(detail, R.id.number_item));
        assertEquals("2026-10-25 16:40", detail(detail, R.id.date_item));
    }

    @Test
    public void invoicesFilterByEndDateAndShowADetail() {
        login("dealer1", "123456");
        InvoiceDetailsActivity invoices = bills(InvoiceDetailsActivity.class, 5);
        pulls(invoices, 6);
        // Only the end date is set, which leaves four rows with both an amount and a count total.
        date(invoices, R.id.end_time_text, 2026, 10, 31);
        filter(invoices, 4);
        assertEquals("27660.00", text(invoices.findViewById(R.id.all_payment_text)));
        assertEquals("71.00", text(invoices.findViewById(R.id.all_count_text)));

        ((ListView) invoices.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        // Opens the second row's detail, with quantity, unit price and the two amounts.
        InvoiceDetailsInfoActivity detail = follow(InvoiceDetailsInfoActivity.class);
        assertEquals("3600.00", text(detail.findViewById(R.id.money_text)));
        assertEquals("Hua Sheng Trading", detail(detail, R.id.invoice_customer_item));
        assertEquals("FP20260925", detail(detail, R.id.id_item));
        assertEquals("4", detail(detail, R.id.number_item));
        assertEquals("900.00", detail(detail, R.id.price_item));
        assertEquals("200.00", detail(detail, R.id.recharge_money_item));
        assertEquals("3400.00", detail(detail, R.id.high_money_item));
    }

    @Test
    public void discountsShowBothTotalsAndADetail() {
        login("dealer1", "123456");
        DiscountsDetailsActivity discounts = bills(DiscountsDetailsActivity.class, 5);
        // Six rows after the pulls; the first row's title carries its discount amount.
        pulls(discounts, 6);
        assertEquals("Discount: 600.00", row(discounts, 0, R.id.title));
        company(discounts, 0);
        // The company at position 0 leaves three rows, and both totals are checked.
        filter(discounts, 3);
        assertEquals("1430.00", text(discounts.findViewById(R.id.all_payment_text)));
        assertEquals("1050.00", text(discounts.findViewById(R.id.all_count_text)));

        ((ListView) discounts.findViewById(R.id.list_view)).performItemClick(null, 2, 2);
        // Opens the third filtered row's detail; a back amount of zero is still shown as "0.00".
        DiscountDetailsInfoActivity detail = follow(DiscountDetailsInfoActivity.class);
        assertEquals("380.00", text(detail.findViewById(R.id.money_text)));
        assertEquals("0.00", detail(detail, R.id.back_money_item));
        assertEquals("Volume rebate", detail(detail, R.id.type_item));
        assertEquals("ZR20261130", detail(detail, R.id.id_item));
        assertEquals("November volume", detail(detail, R.id.explain_item));
    }

    @Test
    public void bondMeasurePointsFilterByStartDateAndShowADetail() {
        login("dealer1", "123456");
        BaoZhengJinCeDianActivity bonds = bills(BaoZhengJinCeDianActivity.class, 5);
        // Six rows after the pulls, the first one titled with its company.
        pulls(bonds, 6);
        assertEquals("Northern Cement Co.", row(bonds, 0, R.id.title));
        date(bonds, R.id.start_time_text, 2026, 9, 1);
        // Applied without filter(), which would also require the totals strip; these rows are
        // checked only by count.
        bonds.findViewById(R.id.sure_btn).performClick();
        ListView list = bonds.findViewById(R.id.list_view);
        // A start date alone leaves three rows.
        waitUntil(() -> list.getCount() == 3);

        list.performItemClick(null, 1, 1);
        // Opens the second row's detail, with its month, bond amounts and minimum test value.
        BaoZhengJinInfoActivity detail = follow(BaoZhengJinInfoActivity.class);
        assertEquals("Southern Cement Co.", detail(detail, R.id.company_item));
        assertEquals("Hua Sheng Trading", detail(detail, R.id.customer_item));
        assertEquals("2026-10-31", detail(detail, R.id.month_item));
        assertEquals("10000.00", detail(detail, R.id.bzj_item));
        assertEquals("7000.00", detail(detail, R.id.bzj_middle_item));
        assertEquals("0.70", detail(detail, R.id.minimum_test_value_item));
        assertEquals("2026-11-01", detail(detail, R.id.date_item));
    }
}
