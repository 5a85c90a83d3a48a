package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altetor.gdh.activity.WebViewPayActivity;
import com.altetor.gdh.fragment.FourFragment;
import com.altetor.gdh.fragment.SecondFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CartTest extends ShopTestBase {

    private MainActivity main;
    private View page;
    private RecyclerView lines;

    // Cart: lines and totals shown, plus raises the quantity, checkout opens the checkout page.
    @Test
    public void showsLinesRaisesQuantityAndChecksOut() throws Exception {
        open(1);
        assertEquals("有機菜心 500克", text(row(0), R.id.tv_name));
        assertEquals("2", text(row(0), R.id.tv_count));
        assertEquals("44.0", text(page, R.id.tv_count_money));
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
    public void totalsFollowQuantitiesAndMinusStopsAtOne() throws Exception {
        addToServerCart("103");
        open(2);
        assertEquals("總數：3", text(page, R.id.tv_total_num));
        assertEquals("83.0", text(page, R.id.tv_count_money));
        row(0).findViewById(R.id.iv_reduce).performClick();
        waitFor(() -> text(page, R.id.tv_count_money).equals("61.0"));
        assertEquals("總數：2", text(page, R.id.tv_total_num));
        row(1).findViewById(R.id.iv_reduce).performClick();
        assertTrue(find(dialogView(), "商品數量不能少於1") != null);
        assertEquals("1", text(row(1), R.id.tv_count));
        assertEquals(1, cart().getJSONObject(1).getIntValue("quantity"));
    }

    // Cart: delete with confirm, edit mode select all and delete, then empty-cart checkout and go shopping.
    @Test
    public void deletesLinesAndGoesShoppingWhenEmpty() throws Exception {
        addToServerCart("103");
        open(2);
        row(1).findViewById(R.id.img_del).performClick();
        find(dialogView(), "確定").performClick();
        waitFor(() -> lines.getAdapter().getItemCount() == 1);
        assertEquals(1, cart().size());
        page.findViewById(R.id.tv_edit).performClick();
        assertEquals("取消", text(page, R.id.tv_edit));
        page.findViewById(R.id.tv_del).performClick();
        assertTrue(find(dialogView(), "請選擇刪除的商品") != null);
        page.findViewById(R.id.check_all).performClick();
        page.findViewById(R.id.tv_del).performClick();
        find(dialogView(), "確定").performClick();
        waitFor(() -> lines.getAdapter().getItemCount() == 0);
        assertEquals(0, cart().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_data).getVisibility());
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("購物車未添加商品！", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_go_shopping).performClick();
        waitFor(() -> !page.isShown() && fragment(SecondFragment.class).getView().isShown());
    }

    private void open(int count) {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_d).performClick();
        waitFor(() -> fragment(FourFragment.class) != null && fragment(FourFragment.class).getView() != null);
        page = fragment(FourFragment.class).getView();
        lines = page.findViewById(R.id.rv_list);
        waitFor(() -> lines.getAdapter().getItemCount() == count);
    }

    private Fragment fragment(Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private View row(int position) {
        lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        lines.layout(0, 0, 1080, lines.getMeasuredHeight());
        return lines.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void addToServerCart(String productId) throws Exception {
        post("action=addCart&customer_id=1&qty=1&product_id=" + productId);
    }

    private JSONArray cart() throws Exception {
        return JSON.parseObject(post("action=cart&customer_id=1")).getJSONArray("data");
    }

    private String post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/V3/").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
