/*
 * Checks MainActivity's tab bar, cart badge and back key against the per-test shop server from
 * ShopTestBase. Each test builds its own MainActivity through start, and shown reports whether a
 * page's view is really on screen after pending main-thread work has run. The badge test logs in
 * first, so the screen starts with a logged-in user.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.altetor.gdh.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ShopTestBase {

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Idling first lets the fragment work queued by a tab click finish. isShown then needs the
     * view and all its ancestors to be visible, so a view inside a hidden page counts as not
     * shown.
     */
    private boolean shown(MainActivity main, int id) {
        shadowOf(main.getMainLooper()).idle();
        return main.findViewById(id) != null && main.findViewById(id).isShown();
    }

    @Test // Start: five tabs switch the page; a guest's tap on Cart opens login instead
    public void tabsSwitchAndCartNeedsLogin() {
        MainActivity main = start(null);
        assertEquals("首頁", ((TextView) main.findViewById(R.id.tv_tab_a)).getText().toString());
        main.findViewById(R.id.layout_b).performClick();
        assertTrue(shown(main, R.id.rv_cate));
        main.findViewById(R.id.layout_c).performClick();
        assertTrue(shown(main, R.id.refreshLayout));
        main.findViewById(R.id.layout_e).performClick();
        assertTrue(shown(main, R.id.tv_user_name));
        // As a guest, the Cart tab records a start of LoginActivity instead of switching pages, so
        // the Mine page (tv_user_name) stays the one shown.
        main.findViewById(R.id.layout_d).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(main, R.id.tv_user_name));
    }

    @Test // Start: the cart badge counts the logged-in user's cart lines
    public void cartBadgeShowsLineCount() {
        // Logging in before MainActivity starts makes its first cart request go out for the seeded
        // customer. The test expects that customer's cart to hold one line.
        login();
        TextView num = start(null).findViewById(R.id.tv_num);
        // The badge only becomes visible once the cart answer has arrived from the server's
        // thread.
        waitFor(() -> num.getVisibility() == View.VISIBLE);
        assertEquals("1", num.getText().toString());
    }

    @Test // Start: the first back shows a toast, the second closes the app
    public void doubleBackExits() {
        MainActivity main = start(null);
        // The same key-down event is sent twice. The main looper is not advanced between the
        // presses, so the second comes right after the first.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再次點擊退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
