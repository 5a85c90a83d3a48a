/*
 * Drives SearchActivity as a guest against the fresh shop server that ShopTestBase starts for each
 * test. Setting the search box's text must fill the list with the matching products and hide the
 * no-data view. A term that nothing matches must then empty the list and show that view.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends ShopTestBase {

    @Test // Search: every edit lists the matching products, for a guest too; no match shows the no-data text
    public void typingListsMatchesForGuest() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        RecyclerView list = search.findViewById(R.id.rv);
        View noData = search.findViewById(R.id.tv_noData);
        box.setText("泰國");
        // Answers come from the server's thread, so waitFor runs the main looper until two rows
        // are counted and row 1 has been laid out; reading tv_name before that would meet a null
        // view holder.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        assertEquals("泰國香米 5公斤", name.getText().toString());
        assertEquals(View.GONE, noData.getVisibility());
        // The new text replaces the first term, so the list must fall from 2 rows to 0 before the
        // no-data view is checked.
        box.setText("沒有這件貨");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
