/*
 * Robolectric tests cover the Home tab, FirstFragment: the banner, the category grid, the
 * new-products list and the paged "you may like" list, plus taps made as a guest and as a
 * logged-in user. start() builds MainActivity and holds until both product lists have four items.
 * cell() waits until a row's view holder exists, because RecyclerView creates holders only for
 * rows it has laid out. heart() compares the heart image by its source resource id, and next()
 * takes the next activity recorded as started by main.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.activity.SearchActivity;
import com.altetor.gdh.fragment.FirstFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomeTest extends ShopTestBase {

    private RecyclerView fresh;
    private RecyclerView like;

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fresh = home(R.id.rv_recommended);
        like = home(R.id.rv_like);
        waitFor(() -> fresh.getAdapter().getItemCount() == 4 && like.getAdapter().getItemCount() == 4);
    }

    private <T extends View> T home(int id) {
        return fragment(FirstFragment.class).getView().findViewById(id);
    }

    private View cell(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been bound yet, so
        // the test waits instead of failing on the first read.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private int heart(RecyclerView rv, int position) {
        ImageView heart = cell(rv, position).findViewById(R.id.iv_heart);
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    private String name(RecyclerView rv, int position) {
        return text(cell(rv, position), R.id.tv_name);
    }

    private String next() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test // Home: banner, category grid, new products and "you may like" from the server, its next page on load-more
    public void showsBannerCategoriesAndProducts() {
        start();
        // The banner's first child is the ViewPager, and its adapter count is the three slides.
        ViewPager banner = (ViewPager) ((ViewGroup) home(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(4, ((RecyclerView) home(R.id.rv_tab)).getAdapter().getItemCount());
        assertEquals("初榨橄欖油 1公升", name(fresh, 0));
        assertEquals("泰國香米 5公斤", name(like, 0));
        SmartRefreshLayout layout = home(R.id.smartLayout_rootFastLib);
        // The assertion requires that the load-more actually starts; idling two seconds of
        // main-looper time then lets its delayed work run.
        assertTrue(layout.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second page appends four more items, giving 8, so position 4 is the first item of
        // the new page.
        waitFor(() -> like.getAdapter().getItemCount() == 8);
        assertEquals("日本青瓜 2條", name(like, 4));
    }

    @Test // Home: a category tap opens the Category tab on that category
    public void categoryTapOpensThatCategory() {
        start();
        RecyclerView tabs = home(R.id.rv_tab);
        cell(tabs, 1).performClick();
        // rv_product is absent from the main window until the Category tab is shown, so the test
        // waits for it to appear.
        waitFor(() -> main.findViewById(R.id.rv_product) != null);
        RecyclerView cates = main.findViewById(R.id.rv_cate);
        RecyclerView products = main.findViewById(R.id.rv_product);
        waitFor(() -> cates.getAdapter().getItemCount() == 4 && products.getAdapter().getItemCount() == 2);
        int accent = main.getColor(R.color.colorAccent);
        // The chosen category is marked by the accent text colour on its cell, here index 1.
        assertEquals(accent, ((TextView) cell(cates, 1).findViewById(R.id.tv_name)).getCurrentTextColor());
        waitFor(() -> "新西蘭奇異果 6個".equals(name(products, 0)));
    }

    @Test // Home: search box opens search; message icon, heart and add-to-cart send a guest to login
    public void guestTapsOpenSearchOrLogin() {
        start();
        home(R.id.et_search).performClick();
        assertEquals(SearchActivity.class.getName(), next());
        home(R.id.img_search).performClick();
        // For a guest, img_search opens the login screen rather than a screen of its own.
        assertEquals(LoginActivity.class.getName(), next());
        cell(fresh, 0).findViewById(R.id.iv_heart).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        cell(like, 0).findViewById(R.id.iv_shopping_car).performClick();
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test // Home: the "you may like" heart marks its own product; add-to-cart reaches the server
    public void heartAndAddToCartReachServer() {
        login();
        start();
        cell(like, 0).findViewById(R.id.iv_heart).performClick();
        // Only the tapped row's heart changes; row 0 of the other list stays uncollected, so the
        // heart belongs to its own product.
        waitFor(() -> heart(like, 0) == R.mipmap.collection);
        assertEquals(R.mipmap.uncollect, heart(fresh, 0));
        // Product 107 is row 0 of the "you may like" list, and product 108 is row 0 of the
        // new-products list.
        assertTrue(post("action=wishlist&customer_id=1").contains("\"107\""));
        cell(fresh, 0).findViewById(R.id.iv_shopping_car).performClick();
        waitFor(() -> post("action=cart&customer_id=1").contains("\"108\""));
    }

    @Test // Home reloads when the login screen closes (ChangeEvent 10) and on pull to refresh
    public void reloadsOnLoginCloseAndRefresh() {
        start();
        login();
        // Marks product 108 on the server while Home still shows the old state; the same post
        // later takes the mark off again, and each reload must show the change.
        post("action=wishlist&customer_id=1&product_id=108");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back closes the login screen, and that close is what makes Home reload here.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> heart(fresh, 0) == R.mipmap.collection);
        post("action=wishlist&customer_id=1&product_id=108");
        ((SmartRefreshLayout) home(R.id.smartLayout_rootFastLib)).autoRefresh();
        // Two seconds of main-looper time let the refresh's delayed work run before the heart is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> heart(fresh, 0) == R.mipmap.uncollect);
    }
}
