/*
 * Drives the message screens as a logged-in dealer: the unread badge on MainActivity, the category
 * list in MessageActivity, one category's paged list in MessageContentActivity and a single
 * message in MessageDetialActivity. Each test logs in first. It then either taps from screen to
 * screen, taking each new activity with follow, or opens a screen directly with start and a
 * "type_code" extra. After comeBack returns to an earlier screen, the test waits for its counts
 * again, because they change once a message has been read or deleted.
 */
package com.dralevo.hssn.ec.language;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dralevo.hssn.ec.language.activity.MainActivity;
import com.dralevo.hssn.ec.language.activity.MessageActivity;
import com.dralevo.hssn.ec.language.activity.MessageContentActivity;
import com.dralevo.hssn.ec.language.activity.MessageDetialActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Messages: the unread badge, the categories, a category's messages, one message and deleting it.
 */
@Config(qualifiers = "h2000dp")
public class MessagesTest extends AppTest {

    /**
     * Builds a fresh view for the row straight from the adapter instead of reading a laid-out
     * child, so any position can be checked and the view shows the adapter's current data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void readingAMessageLowersTheCounts() {
        MainActivity main = login("dealer1", "123456");
        // The badge stays hidden until the unread count arrives, so the test waits for it to
        // appear before reading its text.
        waitUntil(() -> main.findViewById(R.id.number_text).getVisibility() == View.VISIBLE);
        assertEquals("5", text(main.findViewById(R.id.number_text)));

        main.findViewById(R.id.message_image).performClick();
        MessageActivity categories = follow(MessageActivity.class);
        ListView types = categories.findViewById(R.id.message_Listview);
        // dealer1 has three categories, and the first of them holds four of the five unread
        // messages counted on the badge.
        waitUntil(() -> types.getCount() == 3);
        assertEquals("Order messages", text(row(types, 0).findViewById(R.id.message_name)));
        assertEquals("4", text(row(types, 0).findViewById(R.id.message_number)));
        // A category with nothing unread hides its count instead of showing 0.
        assertEquals(View.GONE, row(types, 2).findViewById(R.id.message_number).getVisibility());

        // A click with a null view still reaches the list's item-click handler at position 0,
        // which here is "Order messages".
        types.performItemClick(null, 0, 0);
        MessageContentActivity messages = follow(MessageContentActivity.class);
        ListView list = messages.findViewById(R.id.list_view);
        waitUntil(() -> list.getCount() == 10);
        // The first message is unread, so its tag shows; it is the message opened next.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.no_read_tag).getVisibility());
        list.performItemClick(null, 0, 0);
        MessageDetialActivity detail = follow(MessageDetialActivity.class);
        waitUntil(() -> text(detail.findViewById(R.id.tv_msg_det_title)).equals("Order O2026110001 received"));
        assertEquals("Type: Order messages", text(detail.findViewById(R.id.tv_msg_det_type)));
        assertEquals("Time: 2026-11-20 10:31", text(detail.findViewById(R.id.tv_msg_det_time)));

        // Reading one message lowers each count by one on the way back: the row's tag goes, the
        // category goes from 4 to 3 and the badge goes from 5 to 4.
        comeBack(messages);
        // Both conditions are needed, because the list fills again after returning and the tag
        // must be read from the refreshed data.
        waitUntil(() -> list.getCount() == 10 && row(list, 0).findViewById(R.id.no_read_tag).getVisibility() == View.GONE);
        comeBack(categories);
        waitUntil(() -> text(row(types, 0).findViewById(R.id.message_number)).equals("3"));
        comeBack(main);
        waitUntil(() -> text(main.findViewById(R.id.number_text)).equals("4"));
    }

    @Test
    public void messagesPageAndATapAfterPagingOpensThatMessage() {
        MainActivity main = login("dealer1", "123456");
        MessageContentActivity messages = start(new Intent(main, MessageContentActivity.class).putExtra("type_code", "order"));
        ListView list = messages.findViewById(R.id.list_view);
        waitUntil(() -> list.getCount() == 10);
        // Scrolls to row 9, the last of the first ten, because a pull up starts only at the bottom
        // of the list.
        list.setSelection(9);
        idle();
        // A page that fails while the server is away ends the pull, and comes on the next one.
        loadMoreAfterAFailure(messages.findViewById(R.id.pull_list_layout), list);
        // The second page adds only two rows, making 12, so the next pull from row 11 finds no
        // more data.
        waitUntil(() -> list.getCount() == 12);
        list.setSelection(11);
        idle();
        drag(messages.findViewById(R.id.pull_list_layout), -300);
        assertEquals(messages.getString(R.string.no_more_data_tip), toast());

        // Position 11 is the twelfth row, which is on the second page; its id "M12" shows the tap
        // used the paged data.
        list.performItemClick(null, 11, 11);
        assertEquals("M12", started(MessageDetialActivity.class).getStringExtra("msg_id"));
        comeBack(messages);
        // After returning, the list is back to the first page of ten.
        waitUntil(() -> list.getCount() == 10);
    }

    @Test
    public void deletingAMessageTakesItOffTheList() {
        MainActivity main = login("dealer1", "123456");
        MessageContentActivity messages = start(new Intent(main, MessageContentActivity.class).putExtra("type_code", "notice"));
        ListView list = messages.findViewById(R.id.list_view);
        waitUntil(() -> list.getCount() == 3);
        list.performItemClick(null, 0, 0);
        MessageDetialActivity detail = follow(MessageDetialActivity.class);
        // The right-hand title button deletes the message; the detail screen then closes itself
        // and shows a toast.
        detail.findViewById(R.id.title_text_right).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(detail.getString(R.string.message_delete), toast());
        comeBack(messages);
        // The "notice" category goes from 3 messages to 2, and the row that was second is now
        // first.
        waitUntil(() -> list.getCount() == 2);
        assertEquals("Holiday hours", text(row(list, 0).findViewById(R.id.message_name)));
    }

    @Test
    public void noMessagesShowTheEmptyPageAndNoBadge() {
        // dealer2 has no messages, so the category screen shows its empty page in place of the
        // list and the main badge stays hidden.
        MainActivity main = login("dealer2", "654321");
        MessageActivity categories = start(MessageActivity.class);
        waitUntil(() -> categories.findViewById(R.id.empty_page).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, categories.findViewById(R.id.message_Listview).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.number_text).getVisibility());
    }
}
