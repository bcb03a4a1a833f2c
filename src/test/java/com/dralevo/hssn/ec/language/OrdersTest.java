/*
 * Drives the order screens as a logged-in dealer: the tabbed OrderActivity list,
 * OrderDetailsActivity, cancelling through CancelOrderActivity, buying again, and placing an order
 * through WriteOrderActivity with a truck chosen in ChooseTruckActivity. The orders helper opens a
 * tab by its "select" index and waits for a given number of cards. The card and button helpers
 * then read one card and the action button on it that carries a given tag. Some steps call
 * StandIn.stop() and later serverBack() to check that a screen opened in that state does not break
 * later steps. Results from a finished screen are carried back by hand in pickTruck.
 */
package com.dralevo.hssn.ec.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.activity.CancelOrderActivity;
import com.dralevo.hssn.ec.language.activity.ChooseTruckActivity;
import com.dralevo.hssn.ec.language.activity.GoodsDetailsActivity;
import com.dralevo.hssn.ec.language.activity.MainActivity;
import com.dralevo.hssn.ec.language.activity.OrderActivity;
import com.dralevo.hssn.ec.language.activity.OrderDetailsActivity;
import com.dralevo.hssn.ec.language.activity.WriteOrderActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Orders: the order tabs, details, cancelling, buying again and placing an order.
 */
@Config(qualifiers = "h2000dp")
public class OrdersTest extends AppTest {

    /**
     * Opens OrderActivity on the tab with index select and returns only after the list holds
     * exactly rows cards. For example, 0 is the full list with 5 cards, 1 holds cards still to
     * confirm and 4 holds shipped ones.
     */
    private OrderActivity orders(MainActivity main, int select, int rows) {
        OrderActivity orders = start(new Intent(main, OrderActivity.class).putExtra("select", select));
        ListView list = orders.findViewById(R.id.list_view);
        waitUntil(() -> list.getCount() == rows);
        return orders;
    }

    /**
     * Builds the card for a position from the adapter, so the card reflects current data even when
     * it is off screen.
     */
    private static View card(OrderActivity orders, int position) {
        ListView list = orders.findViewById(R.id.list_view);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Action buttons are found by their tag, a code string such as "1" for cancel or "3" for buy
     * again, not by their position. An AssertionError stops the test when no child carries the
     * code.
     */
    private static View button(View card, String code) {
        ViewGroup buttons = card.findViewById(R.id.order_button_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (code.equals(buttons.getChildAt(i).getTag())) return buttons.getChildAt(i);
        }
        throw new AssertionError("no button " + code);
    }

    @Test
    public void tabsListTheirOrdersPageByPage() {
        MainActivity main = login("dealer1", "123456");
        OrderActivity all = orders(main, 0, 5);
        View first = card(all, 0);
        assertEquals("O2026110001", text(first.findViewById(R.id.order_id_text)));
        assertEquals("Portland cement 42.5", text(first.findViewById(R.id.title_txt)));
        assertEquals("京A12345", text(first.findViewById(R.id.tv_car_no)));
        assertEquals("420.00 ¥ × 10", text(first.findViewById(R.id.price)));
        assertEquals("To confirm", text(first.findViewById(R.id.title_right)));
        assertEquals("Total 10t, amount payable 4200.00", text(first.findViewById(R.id.title_right_fk)));
        // An order still to confirm shows two action buttons.
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.order_button_layout)).getChildCount());

        // A page that fails while the server is away ends the pull, and comes on the next one.
        loadMoreAfterAFailure(all.findViewById(R.id.pull_list_layout), all.findViewById(R.id.list_view));
        // The first page held 5 orders and the next holds 3, giving 8.
        waitUntil(() -> ((ListView) all.findViewById(R.id.list_view)).getCount() == 8);
        // A pull up starts only at the bottom of the list.
        ((ListView) all.findViewById(R.id.list_view)).setSelection(7);
        idle();
        drag(all.findViewById(R.id.pull_list_layout), -300);
        assertEquals(all.getString(R.string.no_more_data_tip), toast());

        // The shipped tab reloads the same list view with its own 2 orders; idle lets the tab
        // switch run before the wait.
        all.findViewById(R.id.tab_shipped).performClick();
        idle();
        waitUntil(() -> ((ListView) all.findViewById(R.id.list_view)).getCount() == 2);
        assertEquals("Shipped", text(card(all, 1).findViewById(R.id.title_right)));

        // The recreated activity starts again from its intent, which asked for tab 0, so it shows
        // the 5 orders of the first page and not the 2 of the shipped tab.
        OrderActivity turned = recreate(all);
        waitUntil(() -> ((ListView) turned.findViewById(R.id.list_view)).getCount() == 5);
    }

    @Test
    public void detailsShowTheShippedPartOnlyWhenShipped() {
        MainActivity main = login("dealer1", "123456");
        OrderActivity shipped = orders(main, 4, 2);
        // Opens the details from the card's details area and not from a button, using the first
        // shipped order.
        card(shipped, 0).findViewById(R.id.ry_detial).performClick();
        OrderDetailsActivity details = follow(OrderDetailsActivity.class);
        // contains is used because the order number is shown after a label, as the replace at the
        // end of placeAnOrderAndFindItInTheList shows.
        waitUntil(() -> text(details.findViewById(R.id.txt_dingdanbianhao)).contains("O2026110005"));
        assertEquals("Shipped", text(details.findViewById(R.id.txt_confirm_info)));
        assertEquals("Li Wei", text(details.findViewById(R.id.txt_name)));
        assertEquals("¥120.00/t X 15", text(details.findViewById(R.id.goods_item).findViewById(R.id.price)));
        assertEquals("Two trips", text(details.findViewById(R.id.ed_notes)));
        // The shipped section and its shipping time show only for a shipped order; for the order
        // still to confirm, opened next, the section is gone.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ly_yifahuo).getVisibility());
        assertEquals("2026-11-09 16:10:00", text(details.findViewById(R.id.item_yifahuo_shijian).findViewById(R.id.item_content)));

        OrderDetailsActivity pending = start(new Intent(main, OrderDetailsActivity.class).putExtra("osn", "O2026110002"));
        waitUntil(() -> text(pending.findViewById(R.id.txt_confirm_info)).equals("To confirm"));
        assertEquals(View.GONE, pending.findViewById(R.id.ly_yifahuo).getVisibility());
    }

    @Test
    public void cancelWithAnotherReasonReloadsTheLists() {
        MainActivity main = login("dealer1", "123456");
        // The first cancel screen opens with StandIn stopped. Once its loading dialog closes, a
        // tap on the reason picker must not throw, even though no reasons have loaded.
        StandIn.stop();
        CancelOrderActivity offline = start(new Intent(main, CancelOrderActivity.class).putExtra("osn", "O2026110001"));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        offline.findViewById(R.id.cancel_reason_layout).performClick();
        serverBack();

        // Tab 1 holds the two orders still to confirm; button "1" on the first opens the cancel
        // screen for it.
        OrderActivity pending = orders(main, 1, 2);
        button(card(pending, 0), "1").performClick();
        CancelOrderActivity cancel = follow(CancelOrderActivity.class);
        TextView reason = cancel.findViewById(R.id.cancel_reason_text);
        // The first reason is filled in once the reasons load; the waiting dialog's list is then
        // read through the latest dialog.
        waitUntil(() -> text(reason).equals("Wrong quantity"));
        cancel.findViewById(R.id.cancel_reason_layout).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Picking position 2 shows "No longer needed" right away, before anything is sent.
        reasons.performItemClick(null, 2, 2);
        assertEquals("No longer needed", text(reason));
        ((TextView) cancel.findViewById(R.id.cancel_reason_edit)).setText("Site closed");
        cancel.findViewById(R.id.commit_btn).performClick();

        waitUntil(cancel::isFinishing);
        assertEquals(cancel.getString(R.string.cancel_order_tools_success), toast());
        ListView list = pending.findViewById(R.id.list_view);
        // After a successful cancel, the open list reloads and drops the cancelled order, leaving
        // only O2026110002.
        waitUntil(() -> list.getCount() == 1);
        assertEquals("O2026110002", text(card(pending, 0).findViewById(R.id.order_id_text)));
    }

    @Test
    public void buyAgainOpensTheProduct() {
        MainActivity main = login("dealer1", "123456");
        OrderActivity shipped = orders(main, 4, 2);
        // Button "3", buy again, opens the product page for the order's product, here pid "104".
        button(card(shipped, 1), "3").performClick();
        assertEquals("104", started(GoodsDetailsActivity.class).getStringExtra("pid"));
    }

    /**
     * Chooses the second truck for an order screen. The truck screen is started with the exact
     * intent the order screen asked a result for, and its chosen result is handed back with
     * receiveResult, because Robolectric does not deliver results between activities started on
     * their own. test is passed in so that this static helper can call start.
     */
    private static void pickTruck(WriteOrderActivity order, AppTest test) {
        order.findViewById(R.id.select_truck_layout).performClick();
        Intent request = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(ChooseTruckActivity.class.getName(), request.getComponent().getClassName());
        ChooseTruckActivity trucks = test.start(request);
        ListView list = trucks.findViewById(R.id.truck_list_view);
        waitUntil(() -> list.getCount() == 2);
        // Tapping a truck sets the result and finishes the truck screen, which is why isFinishing
        // is checked before the result is read.
        list.performItemClick(null, 1, 1);
        assertTrue(trucks.isFinishing());
        shadowOf(order).receiveResult(request, shadowOf(trucks).getResultCode(), shadowOf(trucks).getResultIntent());
    }

    @Test
    public void placeAnOrderAndFindItInTheList() {
        MainActivity main = login("dealer1", "123456");
        WriteOrderActivity order = start(new Intent(main, WriteOrderActivity.class).putExtra("pid", "101").putExtra("buy_number", "2.0"));
        waitUntil(() -> text(order.findViewById(R.id.txt_name)).equals("Li Wei"));
        // Two units of product 101 at 420.00 each give ¥840.00.
        assertEquals("¥840.00", text(order.findViewById(R.id.pay_acount_text)));
        assertEquals("100t", text(order.findViewById(R.id.max_number_item).findViewById(R.id.item_content)));

        // Submitting before a truck is chosen is refused with a toast and leaves the form open.
        order.findViewById(R.id.order_commit).performClick();
        assertEquals(order.getString(R.string.write_order_no_truck_hint), toast());
        pickTruck(order, this);
        assertEquals("沪B67890", text(order.findViewById(R.id.truck_number)));
        ((TextView) order.findViewById(R.id.note_text)).setText("Call first");
        order.findViewById(R.id.order_commit).performClick();

        // A submitted order shows a HintDialog; its tv_wzdl view leads to the new order's details.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.dralevo.hssn.ec.language.dialog.HintDialog);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(order.getString(R.string.write_order_submmit_success), text(hint.findViewById(R.id.title)));
        hint.findViewById(R.id.tv_wzdl).performClick();
        OrderDetailsActivity details = follow(OrderDetailsActivity.class);
        waitUntil(() -> text(details.findViewById(R.id.txt_confirm_info)).equals("To confirm"));
        assertEquals("Call first", text(details.findViewById(R.id.ed_notes)));
        assertEquals("沪B67890", text(details.findViewById(R.id.item_chepaihao).findViewById(R.id.item_content)));

        // The new order takes the pending tab from 2 cards to 3 and shows first. The details
        // number is compared after the label and its space are stripped from it.
        OrderActivity pending = orders(main, 1, 3);
        assertEquals(text(details.findViewById(R.id.txt_dingdanbianhao)).replace(order.getString(R.string.order_details_dingdanbianhao) + " ", ""),
                text(card(pending, 0).findViewById(R.id.order_id_text)));
    }

    @Test
    public void anOrderAboveTheBalanceShowsWhatIsToPay() {
        MainActivity main = login("dealer1", "123456");
        WriteOrderActivity order = start(new Intent(main, WriteOrderActivity.class).putExtra("pid", "104").putExtra("buy_number", "80"));
        // Eighty units of product 104 come to ¥72000.00, that is 900.00 each.
        waitUntil(() -> text(order.findViewById(R.id.pay_acount_text)).equals("¥72000.00"));
        pickTruck(order, this);
        order.findViewById(R.id.order_commit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.dralevo.hssn.ec.language.dialog.OrderCommitDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The amount above the balance is what is left to pay: 72000.00 − 65500.50 = 6499.50.
        // arrive_btn then opens the order details and closes the form.
        assertEquals("¥6499.50", text(pay.findViewById(R.id.need_pay_text)));
        assertEquals("Account balance: ¥65500.50", text(pay.findViewById(R.id.account_money)));
        pay.findViewById(R.id.arrive_btn).performClick();
        started(OrderDetailsActivity.class);
        assertTrue(order.isFinishing());

        // With the order page not loaded, the order is still placed and what is to pay shown.
        StandIn.stop();
        WriteOrderActivity offline = start(new Intent(main, WriteOrderActivity.class).putExtra("pid", "104").putExtra("buy_number", "80"));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        serverBack();
        pickTruck(offline, this);
        offline.findViewById(R.id.order_commit).performClick();
        // The new dialog must differ from the earlier pay dialog, so a dialog left over from the
        // first order cannot pass the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog() instanceof com.dralevo.hssn.ec.language.dialog.OrderCommitDialog);
        assertEquals("¥6499.50", text(ShadowDialog.getLatestDialog().findViewById(R.id.need_pay_text)));
    }

    @Test
    public void theDateCannotBeBeforeToday() {
        MainActivity main = login("dealer1", "123456");
        WriteOrderActivity order = start(new Intent(main, WriteOrderActivity.class).putExtra("pid", "101").putExtra("buy_number", "1"));
        TextView date = order.findViewById(R.id.date_text);
        // The date is filled in once the form loads; ten characters is the full date, and it is
        // kept as expiry to compare with later.
        waitUntil(() -> text(date).length() == 10);
        String expiry = text(date);

        order.findViewById(R.id.date_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View year = picker.findViewById(R.id.year);
        // idle lets the picker dialog lay out, so year.getHeight() is no longer 0 when the taps
        // are placed by height.
        idle();
        // A tap near the top of the year wheel picks an earlier year. OK then refuses the date
        // with a hint toast and leaves the date as it was.
        tap(year, year.getHeight() / 10f);
        picker.findViewById(R.id.ok).performClick();
        assertTrue(toast().startsWith(order.getString(R.string.select_date_hint)));
        assertEquals(expiry, text(date));

        // Two taps near the bottom, starting from the refused pick, land one year after the first
        // date. Only the first four characters, the year, change.
        tap(year, year.getHeight() * 0.9f);
        tap(year, year.getHeight() * 0.9f);
        picker.findViewById(R.id.ok).performClick();
        assertEquals(Integer.parseInt(expiry.substring(0, 4)) + 1, Integer.parseInt(text(date).substring(0, 4)));
        assertEquals(expiry.substring(4), text(date).substring(4));
    }
}
