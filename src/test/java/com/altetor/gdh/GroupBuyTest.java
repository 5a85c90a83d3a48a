/*
 * Robolectric tests cover the group-buy page, ThirdFragment, which is reached through a merge link
 * that MainActivity receives as an ACTION_VIEW intent carrying a code parameter. openPage()
 * replaces the shared main activity with one built from that link. lookUp() taps the query button
 * and waits until the end date is filled. Share, join and the buy screen's way back are checked
 * through the intents the shadows record. Join works only after a successful look-up of a code
 * that is still open.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.activity.BuyActivity;
import com.altetor.gdh.fragment.FourFragment;
import com.altetor.gdh.fragment.ThirdFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GroupBuyTest extends ShopTestBase {

    private View page;

    private void openPage(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // main is reassigned so later shadowOf(main) calls read the activity built from this link.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        page = fragment(ThirdFragment.class).getView();
    }

    private void lookUp() {
        page.findViewById(R.id.tv_get).performClick();
        // The end date stays empty until the look-up answer arrives, so a non-empty date marks
        // that the look-up has finished.
        waitFor(() -> !text(page, R.id.tv_date).isEmpty());
    }

    // Group-buy page: a shopapp:// link fills the code, look-up, share, join, and the buy screen's cart icon leads to the Cart tab.
    @Test
    public void linkLookUpShareJoinAndBackToCart() {
        login();
        openPage("shopapp://merge?code=PD2099");
        assertEquals("PD2099", text(page, R.id.et_code));
        lookUp();
        assertEquals("太古城拼單團", text(page, R.id.tv_address));
        assertEquals("2099-12-31 23:59:59", text(page, R.id.tv_date));

        page.findViewById(R.id.tv_share).performClick();
        // Share goes through a chooser, and the ACTION_SEND intent itself sits in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("spell_code=PD2099"));
        // Cleared so that no leftover started intent is confused with the join that follows.
        shadowOf(main).clearNextStartedActivities();

        page.findViewById(R.id.tv_btn).performClick();
        IntentForResult[] started = new IntentForResult[1];
        // The one-element array lets the lambda keep the result it found while polling.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        Intent join = started[0].intent;
        assertEquals(BuyActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("太古城中心一期大堂", join.getStringExtra("address"));
        assertEquals("太古城拼單團", join.getStringExtra("title"));

        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, join).setup().get();
        TitleBarView bar = ReflectionHelpers.getField(buy, "titleBar");
        ((ViewGroup) bar.getChildAt(2)).getChildAt(0).performClick();
        assertTrue(buy.isFinishing());
        // Robolectric does not deliver activity results by itself, so the buy screen's result is
        // handed to main by hand; main then switches to the Cart tab.
        shadowOf(main).receiveResult(join, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
        waitFor(() -> fragment(FourFragment.class).isVisible());
    }

    // Joining needs a looked-up code (mistake: join first, or share after an unknown code), and an ended code does not open the buy screen.
    @Test
    public void joinNeedsLookUpAndAnOpenCode() {
        login();
        openPage("shopapp://merge?code=PD2020");
        page.findViewById(R.id.tv_btn).performClick();
        // Join before any look-up shows the same prompt as an empty code.
        assertTrue(dialogShows("請複製拼單活動連接或者活動編碼"));
        ((TextView) page.findViewById(R.id.et_code)).setText("PD0000");
        page.findViewById(R.id.tv_get).performClick();
        // An unknown code answers with a toast, and a share afterwards still counts as not looked
        // up.
        waitFor(() -> "拼單編碼不存在".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.tv_share).performClick();
        assertTrue(dialogShows("請複製拼單活動連接或者活動編碼"));
        ((TextView) page.findViewById(R.id.et_code)).setText("PD2020");

        lookUp();
        assertEquals("沙田第一城拼單團", text(page, R.id.tv_address));
        page.findViewById(R.id.tv_btn).performClick();
        waitFor(() -> "拼單活動已結束".equals(ShadowToast.getTextOfLatestToast()));
        // An ended code stops at the toast, so no activity is started for a result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
