/*
 * Robolectric tests drive BuyActivity, the group-buy purchase screen, which they start with the
 * same address and title extras that the group-buy page passes. Each test calls open() to build
 * the activity and hold until the first category's two products are listed. Tests that need an
 * account call login() first, so wishlist and cart calls carry customer 1. Actions are checked
 * both on the screen and in the answers of post(...) queries, and navigation is checked through
 * the next activity recorded by the activity's shadow.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.activity.BuyActivity;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.activity.WebViewPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class BuyTest extends ShopTestBase {

    /**
     * The same address appears twice in the opening notice, so the expected text is built from
     * this constant rather than from a literal.
     */
    private static final String ADDRESS = "太古城中心一期大堂";
    private BuyActivity buy;

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class)
                .putExtra("address", ADDRESS).putExtra("title", "太古城拼單團");
        buy = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
        RecyclerView products = buy.findViewById(R.id.rv_product);
        // Later steps read rows 0 and 1, so the test does not go on until both product rows exist.
        waitFor(() -> products.getAdapter().getItemCount() == 2);
    }

    private View row(int list, int position) {
        // The list is looked up by id on every call, so it always reads the current activity's
        // list.
        return row((RecyclerView) buy.findViewById(list), position);
    }

    // Buy screen: notice with the pick-up address, categories, products of the chosen one, price sorting, summary bar.
    @Test
    public void noticeCategoriesProductsSortingAndSummary() {
        login();
        open();
        // The expected notice is tip1 + address + tip2, a line break, then tip3 + address;
        // changing those string resources or their order breaks this match.
        assertTrue(dialogShows(buy.getString(R.string.tip1) + ADDRESS + buy.getString(R.string.tip2) + "\n"
                + buy.getString(R.string.tip3) + ADDRESS));
        assertEquals(4, ((RecyclerView) buy.findViewById(R.id.rv_cate)).getAdapter().getItemCount());
        assertEquals("有機菜心 500克", text(row(R.id.rv_product, 0), R.id.tv_name));
        View summary = buy.findViewById(R.id.ll_layout);
        waitFor(() -> summary.getVisibility() == View.VISIBLE);
        assertEquals("總數：2", text(summary, R.id.tv_num));
        // Two units at 22.00 give the 44.00 shown in the summary bar.
        assertEquals("HK$44.00", text(summary, R.id.tv_price));

        row(R.id.rv_cate, 1).performClick();
        waitFor(() -> text(row(R.id.rv_product, 0), R.id.tv_name).equals("新西蘭奇異果 6個"));
        // The first tap on ll_fl sorts by price descending, so the other fruit moves to row 0.
        buy.findViewById(R.id.ll_fl).performClick();
        waitFor(() -> text(row(R.id.rv_product, 0), R.id.tv_name).equals("泰國金枕頭榴槤 1個"));
        assertEquals(View.VISIBLE, row(R.id.rv_product, 0).findViewById(R.id.iv_no_data).getVisibility());
    }

    // Buy screen: a reload that answers fewer categories than the chosen index selects the first one again.
    @Test
    public void reloadWithFewerCategoriesSelectsTheFirst() {
        open();
        row(R.id.rv_cate, 3).performClick();
        waitFor(() -> text(row(R.id.rv_product, 0), R.id.tv_name).equals("泰國香米 5公斤"));
        // Clearing indices 2 and 3 of the backing list leaves two categories, fewer than the
        // chosen index 3.
        table("categories").subList(2, 4).clear();
        // The sort toggle also refetches the categories, so here it triggers the reload that must
        // fall back to category 0.
        buy.findViewById(R.id.ll_fl).performClick();
        waitFor(() -> ((RecyclerView) buy.findViewById(R.id.rv_cate)).getAdapter().getItemCount() == 2);
        waitFor(() -> text(row(R.id.rv_product, 0), R.id.tv_name).equals("有機菜心 500克"));
    }

    // Buy screen: the heart and the cart icon reach the server, and checkout opens the payment page.
    @Test
    public void wishlistCartAndCheckout() {
        login();
        open();
        row(R.id.rv_product, 1).findViewById(R.id.iv_heart).performClick();
        // Product 102 is row 1's product; the test polls the wishlist answer until it lists that
        // product.
        waitFor(() -> post("action=wishlist&customer_id=1").contains("\"product_id\":\"102\""));
        row(R.id.rv_product, 1).findViewById(R.id.iv_shopping_car).performClick();
        waitFor(() -> dialogShows("成功添加購物車"));
        // The success dialog comes first, so by then the cart answer already holds product 102.
        assertTrue(post("action=cart&customer_id=1").contains("\"product_id\":\"102\""));

        buy.findViewById(R.id.tv_btn).performClick();
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(WebViewPayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment URL must carry the checkout route followed by a spell_code parameter.
        assertTrue(pay.getStringExtra("key_url").contains("route=checkout/checkout&spell_code="));
    }

    // Wishlist needs a login (mistake: tapping the heart logged out opens login and sends nothing).
    @Test
    public void heartNeedsLogin() {
        open();
        row(R.id.rv_product, 0).findViewById(R.id.iv_heart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        // Product 101, the product in row 0, must be absent from customer 1's wishlist, which
        // shows that no request went out.
        assertFalse(post("action=wishlist&customer_id=1").contains("\"product_id\":\"101\""));
    }

    // Buy screen: back asks before leaving, and only the confirm button closes it.
    @Test
    public void backAsksBeforeLeaving() {
        open();
        // titleBar is a private field and is read by reflection; its child 0 is the back control
        // that gets tapped.
        TitleBarView bar = ReflectionHelpers.getField(buy, "titleBar");
        bar.getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確認退出拼生鮮嗎？", shadowOf(confirm).getMessage().toString());
        // Tapping back only shows the dialog, and the activity must stay alive until the positive
        // button is pressed.
        assertFalse(buy.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> buy.isFinishing());
    }
}
