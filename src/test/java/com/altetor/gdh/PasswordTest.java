/*
 * Tests for the forgot-password and change-password flows. The reset test chains three activities
 * by hand: it takes each Intent the previous screen started from that screen's shadow and builds
 * the next screen with it. It then hands the result of ForgotPwNextActivity back through
 * receiveResult, so ForgotPWActivity can finish. The rule tests feed rows of input through the
 * form in a loop, where each row passes the checks before it and expects the next check's dialog,
 * so row order follows the screen's order of checks. The successful flows end by logging in
 * through post() with the new password and looking for code 100 in the reply.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.altetor.gdh.activity.ChangePWDActivity;
import com.altetor.gdh.activity.ForgotPWActivity;
import com.altetor.gdh.activity.ForgotPwNextActivity;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.user.UserGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PasswordTest extends ShopTestBase {

    // Job: forgot password, e-mailed code with countdown, code check, new password.
    @Test
    public void forgotPasswordResetsWithMailedCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        // The login screen's started Intent is used to build ForgotPWActivity, so the screen
        // receives whatever extras login put in it.
        ForgotPWActivity forgot = Robolectric.buildActivity(ForgotPWActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(forgot, R.id.et_email, "demo@shop.example");
        click(forgot, R.id.tv_getCode);
        waitFor(() -> dialogShows("已成功發送，請查看郵箱"));
        TextView getCode = forgot.findViewById(R.id.tv_getCode);
        // While it counts down, the get-code button shows digits followed by "s" and takes no
        // clicks.
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());
        // Advancing the main looper 61 seconds lets the countdown run out, after which the button
        // text resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新獲取驗證碼", getCode.getText().toString());
        // server.lastMail returns the code the test server mailed to this address, so the code
        // typed is the one the server will accept.
        type(forgot, R.id.et_email_code, server.lastMail("demo@shop.example"));
        // Clearing earlier starts means the next peek sees only the screen started by the submit
        // button.
        shadowOf(forgot).clearNextStartedActivities();
        click(forgot, R.id.tv_btn);
        // The peek leaves the Intent queued, and getNextStartedActivityForResult removes it on the
        // next line.
        waitFor(() -> shadowOf(forgot).peekNextStartedActivityForResult() != null);
        Intent toNext = shadowOf(forgot).getNextStartedActivityForResult().intent;
        ForgotPwNextActivity next = Robolectric.buildActivity(ForgotPwNextActivity.class, toNext).setup().get();
        type(next, R.id.et_pw, "newpass88");
        type(next, R.id.et_pw_again, "newpass88");
        click(next, R.id.tv_btn);
        waitFor(() -> dialogShows("修改成功"));
        clickDialog("確認");
        assertTrue(next.isFinishing());
        // Activities built separately do not pass results to each other, so the new screen's
        // result code and Intent are given to forgot's shadow, and forgot must then finish.
        shadowOf(forgot).receiveResult(toNext, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        assertTrue(forgot.isFinishing());
        assertTrue(post("action=login&account=demo@shop.example&password=newpass88").contains("\"code\":100"));
    }

    // Rule: the reset checks (e-mail, code, server's code check, then new password rules) in order.
    @Test
    public void resetPasswordChecksInOrder() {
        ForgotPWActivity forgot = Robolectric.buildActivity(ForgotPWActivity.class).setup().get();
        click(forgot, R.id.tv_getCode);
        // With no e-mail, asking for a code shows a toast rather than a dialog.
        assertEquals("輸入郵箱地址", ShadowToast.getTextOfLatestToast());
        click(forgot, R.id.tv_btn);
        assertTrue(dialogShows("請填寫郵箱地址"));
        type(forgot, R.id.et_email, "demo@shop.example");
        click(forgot, R.id.tv_btn);
        assertTrue(dialogShows("請填寫郵箱驗證碼"));
        type(forgot, R.id.et_email_code, "000000");
        click(forgot, R.id.tv_btn);
        // With both fields filled the local checks pass and the request goes to the server, so the
        // test waits for the server's answer.
        waitFor(() -> dialogShows("請先獲取驗證碼"));
        Intent intent = new Intent().putExtra("email", "demo@shop.example");
        // The screen is built directly with only an "email" extra, which skips the code step.
        ForgotPwNextActivity next = Robolectric.buildActivity(ForgotPwNextActivity.class, intent).setup().get();
        // Each row holds the password, the confirmation and the expected dialog; "abc1234" has 7
        // characters, one short of 8, so the length rule fires before the confirmation check.
        String[][] steps = {
                {"abc1234", "", "請填寫8-16位字母或數字密碼"},
                {"abcd1234", "", "請填寫確認密碼"},
                {"abcd1234", "abcd12345", "密碼與確認密碼填寫不一致，請重新填寫"},
        };
        for (String[] step : steps) {
            type(next, R.id.et_pw, step[0]);
            type(next, R.id.et_pw_again, step[1]);
            click(next, R.id.tv_btn);
            // The expected text doubles as the failure message, which names the check whose dialog
            // did not show.
            assertTrue(step[2], dialogShows(step[2]));
        }
        // No invalid row may finish the screen.
        assertFalse(next.isFinishing());
    }

    // Job: change password, then the user is logged out and sent to login.
    @Test
    public void changePasswordLogsOut() {
        login();
        ChangePWDActivity change = Robolectric.buildActivity(ChangePWDActivity.class).setup().get();
        fill(change, "123456", "newpass88", "newpass88");
        click(change, R.id.tv_btn);
        waitFor(() -> dialogShows("修改成功"));
        clickDialog("確認");
        // After confirming, the screen starts LoginActivity and finishes, and UserGlobal no longer
        // reports a login.
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(change.isFinishing());
        assertFalse(UserGlobal.getUserImp().isLogin());
        assertTrue(post("action=login&account=demo@shop.example&password=newpass88").contains("\"code\":100"));
    }

    // Rule: the change password checks run in order, then the server rejects a wrong old password.
    @Test
    public void changePasswordChecksInOrder() {
        login();
        ChangePWDActivity change = Robolectric.buildActivity(ChangePWDActivity.class).setup().get();
        // Each row holds the old, new and confirmation passwords and the expected dialog, and
        // fills in the field the row before left failing.
        String[][] steps = {
                {"", "", "", "舊密碼輸入不能為空"},
                {"123456", "", "", "新密碼輸入不能為空"},
                {"123456", "abc1234", "", "新密碼長度不能小於8位數"},
                {"123456", "abcd1234", "", "確認密碼不能為空"},
                {"123456", "abcd1234", "abcd12345", "新密碼與確認密碼不一致，請重新輸入"},
        };
        for (String[] step : steps) {
            fill(change, step[0], step[1], step[2]);
            click(change, R.id.tv_btn);
            assertTrue(step[3], dialogShows(step[3]));
        }
        // Every local check passes here, so the refusal comes from the server for an old password
        // other than the 123456 accepted in changePasswordLogsOut.
        fill(change, "654321", "abcd1234", "abcd1234");
        click(change, R.id.tv_btn);
        waitFor(() -> dialogShows("舊密碼錯誤"));
        // A refused change leaves the user logged in.
        assertTrue(UserGlobal.getUserImp().isLogin());
    }

    /**
     * All three fields are typed for every row, so each row gives every field a value.
     */
    private static void fill(Activity a, String old, String pw, String again) {
        type(a, R.id.pwd_old, old);
        type(a, R.id.pwd_new, pw);
        type(a, R.id.pwd_again, again);
    }
}
