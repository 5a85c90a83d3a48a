/*
 * Robolectric tests cover the Category tab, SecondFragment: its category list, the product list of
 * the chosen category, and the sales and price sort toggles. open() shows the tab and holds until
 * the first category's two products are listed. chooseFruit() and tap() click and then wait until
 * the latest dialog has closed, which is how each reload is awaited before any rows are read.
 * table("categories") changes the served data between loads.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.fragment.SecondFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CategoryTest extends ShopTestBase {

    private View page;
    private RecyclerView cates;
    private RecyclerView products;

    // Category: categories listed, products of the chosen category shown.
    @Test
    public void listsCategoriesAndProductsOfTheChosenOne() {
        open();
        assertEquals(4, cates.getAdapter().getItemCount());
        assertEquals("新鮮蔬菜", text(row(cates, 0), R.id.tv_name));
        assertEquals("有機菜心 500克", text(row(products, 0), R.id.tv_name));
        // This list shows the price with two decimals and no currency sign.
        assertEquals("22.00", text(row(products, 0), R.id.tv_price));
        assertEquals("日本青瓜 2條", text(row(products, 1), R.id.tv_name));
        chooseFruit();
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("泰國金枕頭榴槤 1個", text(row(products, 1), R.id.tv_name));
    }

    // Sort toggles: sales and price alternate DESC/ASC, the price arrows follow.
    @Test
    public void sortTogglesAlternate() {
        open();
        chooseFruit();
        // With only two products, each sales toggle simply swaps which product is in row 0.
        tap(R.id.tv_sale_num);
        assertEquals("新西蘭奇異果 6個", text(row(products, 0), R.id.tv_name));
        tap(R.id.tv_sale_num);
        assertEquals("泰國金枕頭榴槤 1個", text(row(products, 0), R.id.tv_name));
        tap(R.id.ll_fl);
        assertEquals("泰國金枕頭榴槤 1個", text(row(products, 0), R.id.tv_name));
        // After the first price tap only the down arrow shows its active image; the second tap
        // swaps both images.
        assertEquals(R.mipmap.price_up_no, icon(R.id.up));
        assertEquals(R.mipmap.price_down, icon(R.id.down));
        tap(R.id.ll_fl);
        assertEquals("新西蘭奇異果 6個", text(row(products, 0), R.id.tv_name));
        assertEquals(R.mipmap.price_up, icon(R.id.up));
        assertEquals(R.mipmap.price_down_no, icon(R.id.down));
    }

    // A reload that answers fewer categories than the chosen index selects the first one again.
    @Test
    public void reloadWithFewerCategoriesSelectsTheFirst() {
        open();
        row(cates, 3).performClick();
        waitFor(() -> "泰國香米 5公斤".equals(text(row(products, 0), R.id.tv_name)));
        // Removing indices 2 and 3 means the chosen index 3 no longer exists on the next load.
        table("categories").subList(2, 4).clear();
        tap(R.id.ll_fl);
        assertEquals(2, cates.getAdapter().getItemCount());
        assertEquals("有機菜心 500克", text(row(products, 0), R.id.tv_name));
    }

    private void open() {
        page = openTab(R.id.layout_b, SecondFragment.class);
        cates = page.findViewById(R.id.rv_cate);
        products = page.findViewById(R.id.rv_product);
        waitFor(() -> products.getAdapter().getItemCount() == 2);
    }

    private void chooseFruit() {
        row(cates, 1).performClick();
        // The reload counts as done once the latest dialog is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("新西蘭奇異果 6個", text(row(products, 0), R.id.tv_name));
    }

    private void tap(int id) {
        page.findViewById(id).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private int icon(int id) {
        // Returns the resource id the drawable was created from, so arrow state is compared by
        // resource rather than by pixels.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
