/*
 * Tests for the product detail screen, each opened through open(). open() builds
 * ProductDetailActivity with a "product_id" extra and waits until the name is shown and the
 * carousel has pages. info() reads text only inside the grandparent of tv_price_dis, because ids
 * such as tv_name also occur in carousel items. The tests cover display, the photo viewer and
 * carousel, the quantity rule with a cart add checked on the server, and the login check on the
 * cart icon.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.activity.ProductDetailActivity;
import com.stx.xhb.pagemenulibrary.PageMenuLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ProductDetailTest extends ShopTestBase {

    // Product detail: name, normal and special price, HTML description, image viewer, "together" carousel with page dots.
    @Test
    public void showsProductWithViewerAndCarousel() {
        ProductDetailActivity screen = open("101");
        assertEquals("有機菜心 500克", info(screen, R.id.tv_name));
        assertEquals("28.00", info(screen, R.id.tv_price));
        assertEquals("22.00", info(screen, R.id.tv_price_dis));
        // trim drops the whitespace around the rendered HTML description before comparing.
        assertEquals("本地農場有機菜心，每日新鮮直送。", text(screen.getWindow().getDecorView(), R.id.tv_remark).trim());
        ((View) screen.findViewById(R.id.iv_no_data).getParent()).findViewById(R.id.iv_photo).performClick();
        // The latest dialog is the viewer opened by the photo click, and its content's first child
        // must be an ImageView.
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        assertTrue(((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);

        PageMenuLayout<?> carousel = screen.findViewById(R.id.pagemenu);
        assertEquals(3, carousel.getPageCount());
        View dots = screen.findViewById(R.id.main_home_entrance_indicator);
        // ReflectionHelpers reads the indicator's private fields; 3 dots must match the carousel's
        // 3 pages.
        assertEquals(3, (int) ReflectionHelpers.getField(dots, "indicatorCount"));
        ((ViewPager) carousel.getChildAt(0)).setCurrentItem(1);
        // After the pager moves to page 1, the indicator's current dot must follow it.
        assertEquals(1, (int) ReflectionHelpers.getField(dots, "currentIndicator"));
        ((View) carousel.findViewById(R.id.tv_name).getParent()).performClick();
        // Clicking the first carousel item found starts another ProductDetailActivity for product
        // "101".
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("product_id"));
    }

    // Product detail: quantity (never below 1) and add to cart; the server's cart then holds that quantity.
    @Test
    public void addsChosenQuantityToCart() {
        login();
        ProductDetailActivity screen = open("103");
        // The quantity starts at 1, so a reduce click is refused with a dialog, and two add clicks
        // then give 1 + 2 = 3.
        screen.findViewById(R.id.iv_reduce).performClick();
        assertTrue(dialogShows("商品數量不能少於1"));
        screen.findViewById(R.id.iv_add).performClick();
        screen.findViewById(R.id.iv_add).performClick();
        assertEquals("3", info(screen, R.id.tv_count));
        screen.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> dialogShows("成功添加購物車"));
        // The added product is read from the second line of the server's cart reply.
        JSONObject line = JSON.parseObject(post("action=cart&customer_id=1")).getJSONArray("data").getJSONObject(1);
        assertEquals("103", line.getString("product_id"));
        assertEquals(3, line.getIntValue("quantity"));
    }

    // Product detail: the cart icon sends a guest to login and hands a logged-in user back to the cart.
    @Test
    public void cartIconNeedsLoginThenReturnsToCart() {
        ProductDetailActivity screen = open("102");
        // The cart icon is reached through the parent of the cart count badge.
        View cart = ((View) screen.findViewById(R.id.tv_count_car).getParent()).findViewById(R.id.iv_shopping_car);
        cart.performClick();
        // A guest's click starts LoginActivity; after login(), the same click instead sets
        // RESULT_OK with "data" "1" and finishes the screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        login();
        cart.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra("data"));
        assertTrue(screen.isFinishing());
    }

    private ProductDetailActivity open(String id) {
        ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", id)).setup().get();
        PageMenuLayout<?> carousel = screen.findViewById(R.id.pagemenu);
        // Waiting on both the name and the carousel means no test reads an empty field or a
        // carousel with no pages.
        waitFor(() -> !info(screen, R.id.tv_name).isEmpty() && carousel.getPageCount() > 0);
        return screen;
    }

    private static String info(Activity screen, int id) {
        // Two getParent() steps from the price view; moving that view in the layout breaks every
        // info() call.
        View info = (View) screen.findViewById(R.id.tv_price_dis).getParent().getParent();
        return text(info, id);
    }
}
