/*
 * Tests for the my-orders screen, which lists unpaid and paid orders in two fragments. open() logs
 * in, builds MyOrderActivity and fills the shared lists field from the fragments. It then waits
 * for 1 unpaid order and 2 paid ones. row() reads those slots, so it works only after open(). Each
 * delete click is followed by confirm(), and post() then asks the server whether the change holds.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.activity.MyOrderActivity;
import com.altetor.gdh.activity.WebViewPayActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends ShopTestBase {

    /**
     * Set by open() and null until then.
     */
    private MyOrderActivity screen;
    /**
     * Slot 0 holds the unpaid list and slot 1 the paid list, chosen from fragment arguments rather
     * than fragment order.
     */
    private final RecyclerView[] lists = new RecyclerView[2];

    // My orders: unpaid and paid tabs list the orders; a paid order opens its detail page.
    @Test
    public void tabsListOrdersAndOpenDetail() {
        open();
        TabLayout tabs = screen.findViewById(R.id.tab);
        assertEquals("未支付", tabs.getTabAt(0).getText().toString());
        assertEquals("已支付", tabs.getTabAt(1).getText().toString());
        View unpaid = row(0, 0);
        assertEquals("NO.5001", text(unpaid, R.id.tv_order_id));
        assertEquals("取消訂單", text(unpaid, R.id.tv_del));
        assertEquals("N/A", text(row(1, 1), R.id.tv_telephone));
        row(1, 0).findViewById(R.id.tv_detail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewPayActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL must carry the id of the first paid row, 5002, and the app flag.
        assertTrue(detail.getStringExtra("key_url").contains("order_id=5002&app=1"));
    }

    // My orders: cancel an unpaid order and delete a paid one after confirming; the server then holds the change.
    @Test
    public void cancelsUnpaidAndDeletesPaidOrder() {
        open();
        row(0, 0).findViewById(R.id.tv_del).performClick();
        confirm();
        // After confirming, the unpaid list drops from 1 row to 0.
        waitFor(() -> lists[0].getAdapter().getItemCount() == 0);
        assertEquals("成功刪除訂單", ShadowToast.getTextOfLatestToast());
        // The server now lists order 5001 under status 7, so the cancel reached the server and did
        // not only change the list.
        assertTrue(post("action=GetPaymentStatus&customer_id=1&order_status_id=7").contains("\"order_id\":\"5001\""));

        row(1, 0).findViewById(R.id.tv_del).performClick();
        confirm();
        // The paid list drops from 2 rows to 1, and the status 5 query must keep 5003 and lose
        // 5002.
        waitFor(() -> lists[1].getAdapter().getItemCount() == 1);
        String paid = post("action=GetPaymentStatus&customer_id=1&order_status_id=5");
        assertTrue(paid.contains("5003") && !paid.contains("5002"));
    }

    private void open() {
        login();
        screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Type 0 goes to slot 0, and every other type goes to slot 1.
            lists[fragment.getArguments().getInt("type") == 0 ? 0 : 1] = fragment.getView().findViewById(R.id.rv);
        }
        waitFor(() -> lists[0].getAdapter().getItemCount() == 1 && lists[1].getAdapter().getItemCount() == 2);
    }

    private View row(int list, int position) {
        // Scrolling first lets a row outside the visible area be laid out, and the wait then holds
        // until its view holder is bound.
        lists[list].scrollToPosition(position);
        waitFor(() -> lists[list].findViewHolderForAdapterPosition(position) != null);
        return lists[list].findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        // This takes the most recent AlertDialog, so confirm must run straight after the click
        // that opened the delete prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確定刪除訂單嗎？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
