/*
 * Robolectric tests cover LoginActivity: e-mail login with field checks, password visibility,
 * fingerprint login, the Google and Facebook buttons, and the phone login link. Most tests build a
 * fresh LoginActivity and drive it through click() and type() on view ids. The fingerprint test
 * relies on login() having stored a user first, and it uses Robolectric's fingerprint shadow for
 * the sensor.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Switch;

import com.altetor.gdh.activity.FingerprintActivity;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.activity.PhoneLoginActivity;
import com.altetor.gdh.user.UserGlobal;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ShopTestBase {

    private LoginActivity login;

    // Job: login with empty-field dialogs, the server's message on failure, success stores the user and closes;
    // a build that is not debuggable writes no request (the password) to the log.
    @Test
    public void loginChecksFieldsThenLogsIn() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login);
        // The checks run in order: an empty e-mail is reported before the password is looked at.
        assertTrue(dialogShows("請輸入郵箱賬號"));
        type(login, R.id.et_user, "demo@shop.example");
        click(login, R.id.tv_login);
        assertTrue(dialogShows("請輸入密碼"));
        type(login, R.id.et_password, "wrong99");
        click(login, R.id.tv_login);
        // A wrong password shows the server's message in a dialog and keeps the screen open.
        waitFor(() -> dialogShows("賬號或密碼錯誤"));
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        // A successful login finishes the activity, so isFinishing marks that the login is done.
        waitFor(login::isFinishing);
        assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("陳大文", UserGlobal.getUserImp().getCurrentUser().name);
        // No captured log line may contain the password text.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("123456")));
    }

    // Job: the eye shows and hides the password.
    @Test
    public void eyeShowsAndHidesPassword() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.et_password);
        click(login, R.id.iv_eye);
        // The eye toggles the transformation: the first tap removes the password mask and the
        // second tap restores it.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.iv_eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    // Job: fingerprint login, switched on in its settings screen, logs the stored user in.
    @Test
    public void fingerprintLogsIn() {
        login();
        FingerprintManager manager = (FingerprintManager) RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager fingerprint = Shadow.extract(manager);
        // Hardware and one enrolled finger are set before the screen is built, so only the setting
        // decides the first tap.
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.img_fingerprint);
        // While the setting is still off, the fingerprint icon only shows the fingerprint_no
        // toast.
        assertEquals(login.getString(R.string.fingerprint_no), ShadowToast.getTextOfLatestToast());
        FingerprintActivity settings = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.switch_default)).performClick();
        click(login, R.id.img_fingerprint);
        // The shadow reports a successful match to the authentication the tap started.
        fingerprint.authenticationSucceeds();
        waitFor(login::isFinishing);
        assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
    }

    // Job: the Google button fails with a toast; the Facebook button opens Facebook's login screen, which stays open.
    @Test
    public void googleFailsAndFacebookOpens() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.img_google_login);
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        // A cancelled result from the Google sign-in screen must produce the failure toast.
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        click(login, R.id.img_facebook_login);
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        // The Facebook button must start its screen for a result with this request code.
        assertEquals(64206, facebook.requestCode);
        ActivityController<FacebookActivity> started = Robolectric.buildActivity(FacebookActivity.class, facebook.intent);
        // The caller is set on the shadow before setup, so FacebookActivity has a calling activity
        // when it starts.
        shadowOf(started.get()).setCallingActivity(login.getComponentName());
        assertFalse(started.setup().get().isFinishing());
    }

    // Job: the phone login link opens the phone login screen.
    @Test
    public void phoneLinkOpensPhoneLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_phone_login);
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
