/*
 * Robolectric tests cover the Me tab, LastFragment, and the screens its entries open: web pages,
 * account screens, licences, stores, contact, fingerprint, the version check, profile editing and
 * logout. openMe() shows the tab and holds until "you may like" has items. tap() clicks a view and
 * returns the next activity the application recorded as started, and open() builds that activity
 * from its own intent by class name. Started screens are therefore checked both by their intent
 * and by their own content, and results go back to main by hand through receiveResult.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.fragment.LastFragment;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MeTest extends ShopTestBase {

    // Job: Me tab shows the user's name, e-mail and a page of "you may like".
    @Test
    public void showsUserAndLikes() {
        login();
        View me = openMe();
        assertEquals("陳大文", text(me, R.id.tv_user_name));
        // tv_user_phone shows the account e-mail after a label, not a phone number.
        assertEquals("登入賬號：demo@shop.example", text(me, R.id.tv_user_phone));
        assertEquals(4, ((RecyclerView) me.findViewById(R.id.rv_like)).getAdapter().getItemCount());
    }

    // Job: info pages open the web page screen with their title and address.
    @Test
    public void infoPageOpens() {
        Intent intent = tap(openMe(), R.id.ll_about);
        assertEquals("關於我們", intent.getStringExtra("key_title"));
        Activity page = open(intent);
        // The page title must appear as text somewhere in the opened screen's window.
        assertTrue(find(page.getWindow().getDecorView(), "關於我們") != null);
        assertEquals("https://www.shop.example/about_us?app=1", loadedUrl(page));
    }

    // Job: my wishlist page is the web page for the logged-in customer.
    @Test
    public void wishlistPageCarriesCustomer() {
        login();
        Activity page = open(tap(openMe(), R.id.ll_mine_contact));
        // The customer id comes from the logged-in user, which is 1 after login().
        assertTrue(loadedUrl(page).endsWith("route=account/wishlist&app=1&customer_id=1"));
    }

    // Jobs: addresses, orders, change password, fingerprint, version, messages open their screens when logged in.
    @Test
    public void entriesOpenTheirScreens() {
        login();
        View me = openMe();
        // ids and screens are parallel arrays: the entry at index i must open the class named at
        // index i.
        int[] ids = {R.id.layout_address, R.id.layout_order, R.id.layout_password, R.id.ll_f, R.id.ll_setting, R.id.iv_message};
        String[] screens = {"AddressActivity", "MyOrderActivity", "ChangePWDActivity", "FingerprintActivity", "VersionActivity", "MsgListActivity"};
        for (int i = 0; i < ids.length; i++) {
            // All these screens live in the activity package, so the arrays list only simple
            // names.
            assertEquals("com.altetor.gdh.activity." + screens[i], tap(me, ids[i]).getComponent().getClassName());
        }
    }

    // Job: licences are listed and a tap copies the number.
    @Test
    public void licenceTapCopiesNumber() {
        Activity page = open(tap(openMe(), R.id.ll_certification));
        RecyclerView list = page.findViewById(R.id.rv_news);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 0).performClick();
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is row 0's licence number, read from the first item of the primary clip.
        assertEquals("FRP-2020-001234", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("複製成功", ShadowToast.getTextOfLatestToast());
    }

    // Job: a store's address opens Maps navigation, or the Maps store page when Maps is missing.
    @Test
    public void storeAddressOpensMaps() {
        Activity page = open(tap(openMe(), R.id.layout_store));
        RecyclerView list = page.findViewById(R.id.rv_news);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.tv_address).performClick();
        // With no Maps package installed, the tap shows a toast and sends the user to the store
        // page for Maps instead.
        assertEquals("您尚未安裝谷歌地圖", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.google.android.apps.maps", next().getDataString());

        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Registering a PackageInfo with the Maps package name is enough for the second tap to
        // take the navigation path.
        shadowOf(page.getPackageManager()).installPackage(maps);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(list, 0).findViewById(R.id.tv_address).performClick();
        Intent nav = next();
        // Navigation is a google.navigation query of the store's address, pinned to the Maps
        // package.
        assertEquals("google.navigation:q=九龍旺角西洋菜南街50號地舖", nav.getDataString());
        assertEquals("com.google.android.apps.maps", nav.getPackage());
    }

    // Job: contact shows the shop's numbers; taps dial and open WhatsApp.
    @Test
    public void contactDialsAndOpensWhatsApp() {
        Activity page = open(tap(openMe(), R.id.layout_contact));
        // The number arrives from the server, so the test waits for it before tapping.
        waitFor(() -> "23456789".equals(text(page.getWindow().getDecorView(), R.id.tv_phone)));
        page.findViewById(R.id.tv_phone).performClick();
        Intent dial = next();
        // ACTION_DIAL only opens the dialler with the number filled in, so no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:23456789", dial.getDataString());
        page.findViewById(R.id.tv_whats).performClick();
        // WhatsApp is opened through a web link built from the shop's number.
        assertEquals("https://wa.me/85291234567", next().getDataString());
    }

    // Job: the fingerprint switch stays off without a sensor and is kept on with an enrolled finger.
    @Test
    public void fingerprintSwitch() {
        login();
        Activity page = open(tap(openMe(), R.id.ll_f));
        Switch sw = page.findViewById(R.id.switch_default);
        sw.performClick();
        // Without a sensor the switch is put back off, and a toast gives the reason.
        assertFalse(sw.isChecked());
        assertEquals("此設備不支援指紋識別", ShadowToast.getTextOfLatestToast());

        FingerprintManager fm = page.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager sensor = Shadow.extract(fm);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        sw.performClick();
        assertTrue(sw.isChecked());
        // The on state is stored under pref_fingerprint_state through PreferencesUtil.
        assertTrue(PreferencesUtil.getBoolean(page, "pref_fingerprint_state"));
    }

    // Job: version check shows the server's version and offers the newer one for download.
    @Test
    public void versionCheckOffersUpdate() {
        login();
        Activity page = open(tap(openMe(), R.id.ll_setting));
        waitFor(() -> "1.2.0".equals(text(page.getWindow().getDecorView(), R.id.tv_version_no)));
        // The update offer is the latest AlertDialog, shown once the server reports the newer
        // version.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("發現新版本 1.2.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button posted to the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.shop.example/download/app.apk", next().getDataString());
        // Accepting the update also finishes the version screen.
        assertTrue(page.isFinishing());
    }

    // Job: edit personal info loads the account, saves edits, and the Me tab shows them on result 22.
    @Test
    public void editPersonalInfo() {
        login();
        View me = openMe();
        me.findViewById(R.id.layout_info).performClick();
        // Profile editing starts for a result, and the recorded intent is reused both to build the
        // edit screen and to return its result.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity edit = open(started.intent);
        TextView name = edit.findViewById(R.id.et_name);
        // The fields are filled from the account only after the load arrives, so the test waits
        // for the name.
        waitFor(() -> "陳大文".equals(name.getText().toString()));
        assertEquals("demo@shop.example", ((TextView) edit.findViewById(R.id.et_email)).getText().toString());

        name.setText("陳小文");
        ((TextView) edit.findViewById(R.id.et_email)).setText("new@shop.example");
        edit.findViewById(R.id.tv_btn).performClick();
        waitFor(() -> dialogShows("編輯資料成功"));
        clickDialog("確認");
        // The result code is read only after the success dialog has been confirmed.
        assertEquals(22, shadowOf(edit).getResultCode());

        // Handing result 22 back to main by hand is what makes the Me tab show the edited user.
        shadowOf(main).receiveResult(started.intent, 22, shadowOf(edit).getResultIntent());
        waitFor(() -> "陳小文".equals(text(me, R.id.tv_user_name)));
        assertEquals("登入賬號：new@shop.example", text(me, R.id.tv_user_phone));
    }

    // Job: logout after confirming clears the user, shows the guest state and opens the login screen.
    @Test
    public void logoutShowsGuest() {
        login();
        View me = openMe();
        me.findViewById(R.id.ll_logOut).performClick();
        // Logout takes effect only after the confirm button.
        clickDialog("確認");
        assertFalse(UserGlobal.getUserImp().isLogin());
        assertEquals("未登錄", text(me, R.id.tv_user_name));
        assertEquals("未登錄", text(me, R.id.tv_user_phone));
        // After logout, the login screen appears in the application's record of started
        // activities.
        assertEquals("com.altetor.gdh.activity.LoginActivity", next().getComponent().getClassName());
    }

    // Rule: the logged-in user survives a restart through SPHelper; after logout a restart is a guest.
    @Test
    public void sessionKeptAcrossRestart() {
        login();
        // The checks after each resetUserService call read the login state again after the reset:
        // it is kept after a login and gone after a logout.
        resetUserService();
        assertTrue(UserGlobal.getUserImp().isLogin());
        assertEquals("陳大文", text(openMe(), R.id.tv_user_name));

        UserGlobal.getUserImp().logout();
        resetUserService();
        assertFalse(UserGlobal.getUserImp().isLogin());
    }

    // Rule: the login screen's ChangeEvent(1) refreshes the guest Me tab.
    @Test
    public void loginEventRefreshesMe() {
        View me = openMe();
        // For a guest, the message icon opens the login screen rather than the message list.
        Intent intent = tap(me, R.id.iv_message);
        assertEquals("com.altetor.gdh.activity.LoginActivity", intent.getComponent().getClassName());
        Activity loginPage = open(intent);
        // The tab still shows the guest just before the login, so the later change can only come
        // from the login itself.
        assertEquals("未登錄", text(me, R.id.tv_user_name));
        type(loginPage, R.id.et_user, "demo@shop.example");
        type(loginPage, R.id.et_password, "123456");
        loginPage.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "陳大文".equals(text(me, R.id.tv_user_name)));
        assertEquals("登入賬號：demo@shop.example", text(me, R.id.tv_user_phone));
    }

    private View openMe() {
        View me = openTab(R.id.layout_e, LastFragment.class);
        RecyclerView likes = me.findViewById(R.id.rv_like);
        // Any non-empty likes list marks the tab as loaded; the exact count is left to the tests.
        waitFor(() -> likes.getAdapter().getItemCount() > 0);
        return me;
    }

    private Intent tap(View root, int id) {
        root.findViewById(id).performClick();
        // Reads the application's record of started activities rather than main's.
        return next();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Activity open(Intent intent) {
        try {
            // The class is loaded from the intent's component name, so any screen can be built
            // from the intent that opened it.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an AssertionError instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static String loadedUrl(Activity page) {
        // Returns the last URL the shadow WebView was asked to load; no page is fetched.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
