/*
 * Covers the truck screens of a logged-in dealer. The trucks helper opens ChooseTruckActivity and
 * waits for the server list to reach a given size; row reads one field of one row straight from
 * the adapter. Tests open the add or edit screen, wait for it to finish after the server answers,
 * then poll the same list until it reloads. The seed data gives dealer1 two trucks and dealer2
 * none.
 */
package com.dralevo.hssn.ec.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dralevo.hssn.ec.language.activity.AddNewTruckActivity;
import com.dralevo.hssn.ec.language.activity.ChooseTruckActivity;
import com.dralevo.hssn.ec.language.activity.EditTruckInfoActivity;
import com.dralevo.hssn.ec.language.activity.OrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dealer's trucks: choose, add, edit and delete.
 */
public class TrucksTest extends AppTest {

    /**
     * The wait needs both the adapter and the exact count, so a caller that passes the wrong
     * number waits instead of going on with partial data.
     */
    private ChooseTruckActivity trucks(int rows) {
        ChooseTruckActivity trucks = start(ChooseTruckActivity.class);
        ListView list = trucks.findViewById(R.id.truck_list_view);
        waitUntil(() -> list.getAdapter() != null && list.getCount() == rows);
        return trucks;
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row from its current data, so
     * repeated calls see updates after a reload.
     */
    private static String row(ChooseTruckActivity trucks, int position, int field) {
        ListView list = trucks.findViewById(R.id.truck_list_view);
        return text(list.getAdapter().getView(position, null, list).findViewById(field));
    }

    @Test
    public void addATruckAfterTheChecks() {
        login("dealer1", "123456");
        ChooseTruckActivity trucks = trucks(2);
        trucks.findViewById(R.id.add_new_truck).performClick();
        AddNewTruckActivity add = follow(AddNewTruckActivity.class);
        View screen = add.getWindow().getDecorView();

        add.findViewById(R.id.sure_add_new_truck).performClick();
        assertEquals(add.getString(R.string.add_truck_num_toast_text), toast());
        // Eleven characters trigger the common input tip as soon as they are typed; six characters
        // are accepted, and the next check is the phone number.
        type(screen, R.id.truck_number_text, "C1234567890");
        assertEquals(add.getString(R.string.edit_input_common_tip), toast());
        type(screen, R.id.truck_number_text, "C12345");
        add.findViewById(R.id.sure_add_new_truck).performClick();
        assertEquals(add.getString(R.string.add_truck_phone_toast_text), toast());

        // The province list seems to load asynchronously, so the field is clicked again until a
        // dialog is actually showing.
        waitUntil(() -> {
            add.findViewById(R.id.choose_province_edt).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        GridView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        // Grid position 2 puts "粤" in the province field; the saved plate number is the province
        // joined with the typed number, giving "粤C12345".
        provinces.performItemClick(null, 2, 2);
        assertEquals("粤", text(add.findViewById(R.id.choose_province_edt)));
        type(screen, R.id.engine_number_text, "E3003");
        type(screen, R.id.phone_number_text, "13800000013");
        add.findViewById(R.id.sure_add_new_truck).performClick();

        waitUntil(add::isFinishing);
        assertEquals(add.getString(R.string.add_new_truck_success_tip), toast());
        ListView list = trucks.findViewById(R.id.truck_list_view);
        // The list reloads after the add; the new truck is appended as the third row, at position
        // 2.
        waitUntil(() -> list.getCount() == 3);
        assertEquals("粤C12345", row(trucks, 2, R.id.truck_number_text));
        assertEquals("E3003", row(trucks, 2, R.id.engine_number_text));

        type(trucks.getWindow().getDecorView(), R.id.search_input, "C1");
        trucks.findViewById(R.id.search_tip).performClick();
        // Searching for "C1" must leave only the new truck.
        waitUntil(() -> list.getCount() == 1);
        assertEquals("粤C12345", row(trucks, 0, R.id.truck_number_text));
    }

    @Test
    public void editAndDeleteATruck() {
        login("dealer1", "123456");
        ChooseTruckActivity trucks = trucks(2);
        ListView list = trucks.findViewById(R.id.truck_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.truck_edit).performClick();
        EditTruckInfoActivity edit = follow(EditTruckInfoActivity.class);
        // The edit screen fills its fields from the server, so the test waits for the number
        // before reading the other fields.
        waitUntil(() -> text(edit.findViewById(R.id.truck_number_text)).equals("A12345"));
        assertEquals("京", text(edit.findViewById(R.id.choose_province_edt)));
        assertEquals("E1001", text(edit.findViewById(R.id.engine_number_text)));
        assertEquals("13800000011", text(edit.findViewById(R.id.phone_number_text)));

        type(edit.getWindow().getDecorView(), R.id.engine_number_text, "E9999");
        edit.findViewById(R.id.sure_add_new_truck).performClick();
        waitUntil(edit::isFinishing);
        assertEquals(edit.getString(R.string.edit_truck_info_success_tip), toast());
        // After the edit, the list shows E9999 for the first row once it reloads.
        waitUntil(() -> row(trucks, 0, R.id.engine_number_text).equals("E9999"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.truck_edit).performClick();
        EditTruckInfoActivity delete = follow(EditTruckInfoActivity.class);
        // title_text_right deletes the truck open in the edit screen, here the second one; the
        // first truck, with its number unchanged, is the only row left.
        delete.findViewById(R.id.title_text_right).performClick();
        waitUntil(delete::isFinishing);
        assertEquals(delete.getString(R.string.delete_truck_success_tip), toast());
        waitUntil(() -> list.getCount() == 1);
        assertEquals("京A12345", row(trucks, 0, R.id.truck_number_text));
    }

    @Test
    public void noTrucksAndNoOrdersShowTheEmptyPage() {
        // dealer2 has no trucks and no orders, so both screens must show the empty page and hide
        // their list.
        login("dealer2", "654321");
        ChooseTruckActivity trucks = start(ChooseTruckActivity.class);
        waitUntil(() -> trucks.findViewById(R.id.empty_page).getVisibility() == View.VISIBLE);
        assertTrue(trucks.findViewById(R.id.truck_list_view).getVisibility() == View.GONE);

        OrderActivity orders = start(OrderActivity.class);
        waitUntil(() -> orders.findViewById(R.id.empty_page).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.pull_list_layout).getVisibility());
    }
}
