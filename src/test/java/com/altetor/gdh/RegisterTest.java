/*
 * Tests for registration. The main test starts at LoginActivity, takes its for-result Intent and
 * builds RegistActivity with it. It reaches the privacy page from the checkbox, then returns the
 * registered e-mail to login with receiveResult. The rule test fills all five fields from each row
 * with fill() and expects the next check's dialog, so the rows follow the screen's order of
 * checks, with the privacy checkbox last.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.activity.RegistActivity;
import com.altetor.gdh.activity.WebViewPrivateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends ShopTestBase {

    // Job: register from login, the privacy page ticks the box, the e-mail comes back to login.
    @Test
    public void registerTicksPrivacyAndHandsEmailBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        // Register is started for a result, so its Intent comes from the for-result queue rather
        // than the plain one.
        Intent toRegist = shadowOf(login).getNextStartedActivityForResult().intent;
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, toRegist).setup().get();
        CheckBox box = regist.findViewById(R.id.checkbox);
        // Clicking the checkbox does not tick it; it opens the privacy page instead.
        click(regist, R.id.checkbox);
        assertFalse(box.isChecked());
        Intent toPrivacy = shadowOf(regist).getNextStartedActivity();
        WebViewPrivateActivity privacy = Robolectric.buildActivity(WebViewPrivateActivity.class, toPrivacy).setup().get();
        // Agreeing on the privacy page ticks the box on the register screen and finishes the
        // privacy page.
        click(privacy, R.id.btn_agree);
        assertTrue(box.isChecked());
        assertTrue(privacy.isFinishing());
        fill(regist, "Amy", "amy@shop.example", "61234567", "abcd1234", "abcd1234");
        click(regist, R.id.tv_btn);
        // A successful register finishes the screen after the server answers, so the test waits
        // for that.
        waitFor(regist::isFinishing);
        // Passing the register result to login fills its account field with the new e-mail.
        shadowOf(login).receiveResult(toRegist, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
        assertEquals("amy@shop.example", ((EditText) login.findViewById(R.id.et_user)).getText().toString());
        assertTrue(post("action=login&account=amy@shop.example&password=abcd1234").contains("\"code\":100"));
    }

    // Rule: the register checks run in order, each stopping with its own dialog.
    @Test
    public void registerChecksInOrder() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // Each row holds name, e-mail, phone, password, confirmation and expected dialog; "Amy1"
        // has a digit, "abc1234" has only 7 characters, and the last row is valid except for the
        // unticked box.
        String[][] steps = {
                {"", "", "", "", "", "請填寫您的名字"},
                {"Amy1", "", "", "", "", "輸入名字不能存在數字"},
                {"Amy", "", "", "", "", "請填寫電子郵箱"},
                {"Amy", "amy@shop.example", "", "", "", "請填寫手機電話"},
                {"Amy", "amy@shop.example", "61234567", "", "", "請填寫密碼"},
                {"Amy", "amy@shop.example", "61234567", "abc1234", "", "請填寫8-16位字母或數字密碼"},
                {"Amy", "amy@shop.example", "61234567", "abcd1234", "", "請填寫確認密碼"},
                {"Amy", "amy@shop.example", "61234567", "abcd1234", "abcd12345", "密碼與確認密碼填寫不一致，請重新填寫"},
                {"Amy", "amy@shop.example", "61234567", "abcd1234", "abcd1234", "請閱讀並同意《隱私政策》條款"},
        };
        for (String[] step : steps) {
            fill(regist, step[0], step[1], step[2], step[3], step[4]);
            click(regist, R.id.tv_btn);
            // The expected text doubles as the failure message.
            assertTrue(step[5], dialogShows(step[5]));
        }
        // No rejected attempt may finish the screen.
        assertFalse(regist.isFinishing());
    }

    private static void fill(Activity a, String name, String email, String phone, String pw, String again) {
        type(a, R.id.et_name, name);
        type(a, R.id.et_email, email);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_pw, pw);
        type(a, R.id.et_pw_again, again);
    }
}
