/*
 * Robolectric tests for the message centre and the message list screens, each run after login()
 * against the base class's server. Each test builds its activity, waits until the adapter holds
 * the expected count and the rows it reads have bound view holders, and then checks row text by
 * view id. The first test also triggers load-more and advances the main looper clock. The second
 * maps fragments to tab pages by their "type" argument before it clicks a tab title.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.altetor.gdh.activity.MessageActivity;
import com.altetor.gdh.activity.MsgListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

public class MessageTest extends ShopTestBase {

    // Message centre: the app's messages a page at a time, newest first; load more adds the next page.
    @Test
    public void messageScreenListsMessages() {
        login();
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_news);
        // The view holder check matters because the count can reach 4 before layout binds row 0,
        // and reading itemView then would throw a NullPointerException.
        waitFor(() -> rv.getAdapter().getItemCount() == 4 && rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2029-12-01 10:00", text(row, R.id.tv_time));
        assertEquals("聖誕優惠", text(row, R.id.tv_title));

        // autoLoadMore returns true only if the layout took the request; idleFor then runs the
        // main-looper work queued within two seconds of simulated time.
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The wait accepts any count from 5 up, and the exact check below pins it: 4 loaded rows
        // plus 1 from the next page gives 5.
        waitFor(() -> rv.getAdapter().getItemCount() >= 5);
        // Scrolling to position 4 and idling the looper makes the RecyclerView lay out and bind
        // that row, so its view holder is not null below.
        rv.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("國慶優惠", text(rv.findViewHolderForAdapterPosition(4).itemView, R.id.tv_title));
    }

    // Message list: order, activity and app message tabs; a tap on a tab title turns to that page.
    @Test
    public void messageListTabsShowOrderActivityAndAppMessages() {
        login();
        MsgListActivity screen = Robolectric.buildActivity(MsgListActivity.class).setup().get();
        View[] pages = new View[3];
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Pages are stored by the fragment's "type" argument, 0 to 2, so the order
            // getFragments returns does not matter; any other type would throw
            // ArrayIndexOutOfBoundsException.
            pages[fragment.getArguments().getInt("type")] = fragment.getView();
        }
        RecyclerView orders = pages[0].findViewById(R.id.rv_news);
        RecyclerView messages = pages[2].findViewById(R.id.rv_news);
        waitFor(() -> orders.getAdapter().getItemCount() == 3 && orders.findViewHolderForAdapterPosition(0) != null
                && messages.getAdapter().getItemCount() == 5 && messages.findViewHolderForAdapterPosition(2) != null);
        assertEquals("訂單號：#5001", text(orders.findViewHolderForAdapterPosition(0).itemView, R.id.tv_order_num));
        assertEquals(View.GONE, pages[0].findViewById(R.id.tv_no_data).getVisibility());
        // Page 1 shows its no-data view while page 0 hides it, so the middle tab loaded no rows.
        assertEquals(View.VISIBLE, pages[1].findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("新會員禮遇", text(messages.findViewHolderForAdapterPosition(2).itemView, R.id.tv_title));

        ArrayList<View> tab = new ArrayList<>();
        // findViewsWithText collects every view under the indicator whose text matches, and the
        // first match is taken as the tab title.
        screen.findViewById(R.id.magic_indicator1).findViewsWithText(tab, "應用消息", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        // The click must move the ViewPager to index 2, the same index as the page stored for type
        // 2.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.vp)).getCurrentItem());
    }
}
