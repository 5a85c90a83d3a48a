/*
 * Robolectric tests cover the Cart tab, FourFragment, inside the main screen for customer 1.
 * open(count) logs in, shows the tab and holds until the list has count lines, so each test first
 * shapes the server cart with post(...) and then states how many lines it expects. Totals on
 * screen are checked against line quantities. cart() reads the server's cart back, so every
 * quantity change or delete is confirmed both on the screen and on the server.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altetor.gdh.activity.WebViewPayActivity;
import com.altetor.gdh.fragment.FourFragment;
import com.altetor.gdh.fragment.SecondFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopTestBase {

    private View page;
    private RecyclerView lines;

    // Cart: lines and totals shown, plus raises the quantity, checkout opens the checkout page.
    @Test
    public void showsLinesRaisesQuantityAndChecksOut() {
        open(1);
        assertEquals("有機菜心 500克", text(row(0), R.id.tv_name));
        assertEquals("2", text(row(0), R.id.tv_count));
        // 44.00 is the starting line alone: 2 × 22.00.
        assertEquals("44.00", text(page, R.id.tv_count_money));
        row(0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> text(page, R.id.tv_total_num).equals("總數：3"));
        assertEquals("3", text(row(0), R.id.tv_count));
        assertEquals(3, cart().getJSONObject(0).getIntValue("quantity"));
        page.findViewById(R.id.tv_submit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("結算", next.getStringExtra("key_title"));
    }

    // Cart totals sum price x quantity of the lines; minus at 1 stays at 1.
    @Test
    public void totalsFollowQuantitiesAndMinusStopsAtOne() {
        addToServerCart("103");
        open(2);
        assertEquals("總數：3", text(page, R.id.tv_total_num));
        assertEquals("83.00", text(page, R.id.tv_count_money));
        row(0).findViewById(R.id.iv_reduce).performClick();
        waitFor(() -> text(page, R.id.tv_count_money).equals("61.00"));
        assertEquals("總數：2", text(page, R.id.tv_total_num));
        row(1).findViewById(R.id.iv_reduce).performClick();
        assertTrue(dialogShows("商品數量不能少於1"));
        assertEquals("1", text(row(1), R.id.tv_count));
        assertEquals(1, cart().getJSONObject(1).getIntValue("quantity"));
    }

    // Cart total with a price in cents: 3 x 19.90 shows 59.70 with two decimals.
    @Test
    public void totalInCentsShowsTwoDecimals() {
        // The cart is emptied first, so the only line is three units of product 102 and the
        // default line does not enter the total.
        post("action=emptyCart&customer_id=1");
        post("action=addCart&customer_id=1&qty=3&product_id=102");
        open(1);
        // 3 × 19.90 = 59.70; the total must keep two fixed decimals after multiplying a price in
        // cents.
        assertEquals("59.70", text(page, R.id.tv_count_money));
    }

    // Cart: delete with confirm, edit mode select all and delete, then empty-cart checkout and go shopping.
    @Test
    public void deletesLinesAndGoesShoppingWhenEmpty() {
        addToServerCart("103");
        open(2);
        row(1).findViewById(R.id.img_del).performClick();
        clickDialog("確定");
        // Delete asks first, and the list drops to one line only after the confirm button.
        waitFor(() -> lines.getAdapter().getItemCount() == 1);
        assertEquals(1, cart().size());
        page.findViewById(R.id.tv_edit).performClick();
        assertEquals("取消", text(page, R.id.tv_edit));
        // In edit mode, delete with nothing ticked shows a prompt instead of removing anything.
        page.findViewById(R.id.tv_del).performClick();
        assertTrue(dialogShows("請選擇刪除的商品"));
        page.findViewById(R.id.check_all).performClick();
        page.findViewById(R.id.tv_del).performClick();
        clickDialog("確定");
        waitFor(() -> lines.getAdapter().getItemCount() == 0);
        assertEquals(0, cart().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_data).getVisibility());
        // With the cart empty, checkout only shows a toast.
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("購物車未添加商品！", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_go_shopping).performClick();
        // Go shopping must hide the cart page and show the Category tab's view.
        waitFor(() -> !page.isShown() && fragment(SecondFragment.class).getView().isShown());
    }

    private void open(int count) {
        login();
        page = openTab(R.id.layout_d, FourFragment.class);
        lines = page.findViewById(R.id.rv_list);
        // Holding until the adapter has count lines keeps row() from reading a list that is still
        // filling.
        waitFor(() -> lines.getAdapter().getItemCount() == count);
    }

    private View row(int position) {
        return row(lines, position);
    }

    private void addToServerCart(String productId) {
        post("action=addCart&customer_id=1&qty=1&product_id=" + productId);
    }

    private JSONArray cart() {
        // Returns the data array from customer 1's cart answer; the tests index it in the same
        // order as the lines on screen.
        return JSON.parseObject(post("action=cart&customer_id=1")).getJSONArray("data");
    }
}
