package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ShopTestBase {

    @Test
    public void mainScreenShowsFiveTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("首頁", ((TextView) main.findViewById(R.id.tv_tab_a)).getText().toString());
        assertNotNull(main.findViewById(R.id.tv_tab_e));
    }
}
