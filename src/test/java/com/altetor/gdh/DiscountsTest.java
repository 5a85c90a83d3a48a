package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.activity.ProductDetailActivity;
import com.altetor.gdh.fragment.DiscountsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DiscountsTest extends ShopTestBase {

    // Discounts: the special offers are listed and a card opens its product.
    @Test
    public void listsSpecialOffers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_c).performClick();
        waitFor(() -> page(main) != null);
        RecyclerView rv = page(main).findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        View card = rv.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("初榨橄欖油 1公升", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("79.00", ((TextView) card.findViewById(R.id.tv_price)).getText().toString());
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("108", next.getStringExtra("product_id"));
    }

    private static View page(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscountsFragment) {
                return f.getView();
            }
        }
        return null;
    }
}
