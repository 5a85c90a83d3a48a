/*
 * Tests for the wishlist, confirm-order and settings screens. Each test logs in and builds its
 * activity. It waits for the adapter count or a label, then reads row text with row() and
 * screen-wide labels from the decor view. The wishlist tests check totals after the + and -
 * buttons, and a case where two edits are sent before either answer arrives.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.activity.CollectionActivity;
import com.altetor.gdh.activity.ConfirmOrderActivity;
import com.altetor.gdh.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends ShopTestBase {

    // Wishlist with quantities: lines and totals, + raises a quantity, - stops at 1 (mistake: minus at 1).
    @Test
    public void wishlistWithQuantities() {
        login();
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View screen = a.getWindow().getDecorView();
        RecyclerView rv = a.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("新西蘭奇異果 6個", text(row(rv, 0), R.id.tv_name));
        // One line with quantity 1 totals 39.00; after one + it is 2 × 39.00 = 78.00.
        assertEquals("總數：1", text(screen, R.id.tv_total_num));
        assertEquals("39.00", text(screen, R.id.tv_count_money));

        row(rv, 0).findViewById(R.id.iv_reduce).performClick();
        // Minus at quantity 1 is refused with a dialog.
        assertTrue(dialogShows("商品數量不能少於1"));
        row(rv, 0).findViewById(R.id.iv_add).performClick();
        // The + goes to the server, so the test waits for the new total instead of reading it at
        // once.
        waitFor(() -> text(screen, R.id.tv_total_num).equals("總數：2"));
        assertEquals("78.00", text(screen, R.id.tv_count_money));
    }

    // Wishlist with quantities: a delete and a + on another line, sent before either answer arrives, change their own lines.
    @Test
    public void wishlistEditsBeforeAnswersKeepToTheirLines() {
        login();
        // Two more products are added on the server before the screen opens, which gives 3 lines.
        post("action=wishlist&customer_id=1&product_id=101");
        post("action=wishlist&customer_id=1&product_id=102");
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // The third row's view is kept before the delete, because removing row 0 shifts positions,
        // so the + lands on the original third line.
        View last = row(rv, 2);
        row(rv, 0).findViewById(R.id.img_del).performClick();
        clickDialog("確定");
        // The + is clicked before settle(), so both requests are sent before either answer is
        // handled.
        last.findViewById(R.id.iv_add).performClick();
        // Once both answers are handled, 2 lines remain, and the former third line sits at
        // position 1 with quantity 2.
        settle();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("日本青瓜 2條", text(row(rv, 1), R.id.tv_name));
        assertEquals("2", text(row(rv, 1), R.id.tv_count));
        // The total counts the quantities of both remaining lines.
        assertEquals("總數：4", text(a.getWindow().getDecorView(), R.id.tv_total_num));
    }

    // Confirm order: the cart lines read-only, their amount and the first saved address.
    @Test
    public void confirmOrderShowsCartAndAddress() {
        login();
        // The screen is built with an explicit component and a "type" extra of "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("type", "0");
        ConfirmOrderActivity a = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        View screen = a.getWindow().getDecorView();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // The wait covers both the cart row and the address, which may arrive separately.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && !text(screen, R.id.tv_address).isEmpty());
        assertEquals("數量：2", text(row(rv, 0), R.id.tv_num));
        assertEquals("44.00", text(screen, R.id.tv_count_money));
        assertEquals("陳大文", text(screen, R.id.tv_name));
        assertEquals("91234567", text(screen, R.id.tv_phone));
        assertEquals("油尖旺區彌敦道100號5樓A室", text(screen, R.id.tv_address));
    }

    // Settings: the server's latest version and its notes, and the logout row for a logged-in user.
    @Test
    public void settingsShowVersionAndLogout() {
        login();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View screen = a.getWindow().getDecorView();
        // The version number comes from the server, so the test waits until it is shown.
        waitFor(() -> text(screen, R.id.tv_version_no).equals("1.2.0"));
        assertEquals("1. 新增拼單功能\n2. 修正已知問題", text(screen, R.id.tv_data));
        // The logout row is visible because the user is logged in.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_logOut).getVisibility());
    }
}
