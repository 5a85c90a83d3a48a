package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.altetor.gdh.activity.FingerprintActivity;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.activity.PhoneLoginActivity;
import com.altetor.gdh.user.UserGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

public class LoginTest extends ShopTestBase {

    private LoginActivity login;

    // Job: login with empty-field dialogs, the server's message on failure, success stores the user and closes.
    @Test
    public void loginChecksFieldsThenLogsIn() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.tv_login);
        assertDialog("請輸入郵箱賬號");
        type(R.id.et_user, "demo@shop.example");
        click(R.id.tv_login);
        assertDialog("請輸入密碼");
        type(R.id.et_password, "wrong99");
        click(R.id.tv_login);
        waitFor(() -> dialogShows("賬號或密碼錯誤"));
        type(R.id.et_password, "123456");
        click(R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("陳大文", UserGlobal.getUserImp().getCurrentUser().name);
    }

    // Job: the eye shows and hides the password.
    @Test
    public void eyeShowsAndHidesPassword() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.et_password);
        click(R.id.iv_eye);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(R.id.iv_eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    // Job: fingerprint login, switched on in its settings screen, logs the stored user in.
    @Test
    public void fingerprintLogsIn() {
        login();
        FingerprintManager manager = (FingerprintManager) RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager fingerprint = Shadow.extract(manager);
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.img_fingerprint);
        assertEquals(login.getString(R.string.fingerprint_no), ShadowToast.getTextOfLatestToast());
        FingerprintActivity settings = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.switch_default)).performClick();
        click(R.id.img_fingerprint);
        fingerprint.authenticationSucceeds();
        waitFor(login::isFinishing);
        assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
    }

    // Job: the Google button fails with a toast; the Facebook button opens its own login screen.
    @Test
    public void googleAndFacebookFail() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.img_google_login);
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        click(R.id.img_facebook_login);
        assertEquals("com.facebook.FacebookActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    // Job: the phone login link opens the phone login screen.
    @Test
    public void phoneLinkOpensPhoneLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.tv_phone_login);
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertDialog(String text) {
        assertTrue(text, dialogShows(text));
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }
}
