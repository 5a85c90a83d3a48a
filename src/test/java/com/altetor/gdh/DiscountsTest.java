/*
 * A single Robolectric test opens the Discounts tab, DiscountsFragment, and waits for its four
 * special offers. It then checks that tapping a card starts ProductDetailActivity with that card's
 * product id.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.activity.ProductDetailActivity;
import com.altetor.gdh.fragment.DiscountsFragment;

import org.junit.Test;

public class DiscountsTest extends ShopTestBase {

    // Discounts: the special offers are listed and a card opens its product.
    @Test
    public void listsSpecialOffers() {
        RecyclerView rv = openTab(R.id.layout_c, DiscountsFragment.class).findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        View card = row(rv, 3);
        assertEquals("初榨橄欖油 1公升", text(card, R.id.tv_name));
        assertEquals("79.00", text(card, R.id.tv_price));
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The product id travels as a String extra, so the card at position 3 must pass "108" as
        // text.
        assertEquals("108", next.getStringExtra("product_id"));
    }
}
