package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.activity.AddressActivity;
import com.altetor.gdh.activity.NewAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

public class AddressTest extends ShopTestBase {

    // Addresses: the list shows the saved address, a tap opens it for editing, and the edit reaches the server.
    @Test
    public void listOpensAddressAndSavesEdit() throws IOException {
        login();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_contentFastLib);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("油尖旺區彌敦道100號5樓A室", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
        row.performClick();
        NewAddressActivity edit = Robolectric.buildActivity(NewAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("陳大文", text(edit, R.id.et_name));
        ((TextView) edit.findViewById(R.id.et_detailed_address)).setText("彌敦道200號");
        save(edit);
        waitFor(() -> shown("已成功修改地址"));
        assertTrue(ask("action=GetAddressList&customer_id=1").contains("\"address\":\"彌敦道200號\""));
    }

    // Addresses: the add button opens an empty form; the zone chosen in the picker is saved with the new address.
    @Test
    public void addsAddressWithPickedZone() throws IOException {
        login();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        list.findViewById(R.id.addAddress).performClick();
        NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.et_name)).setText("李小美");
        ((TextView) add.findViewById(R.id.et_phone)).setText("62345678");
        ((TextView) add.findViewById(R.id.et_detailed_address)).setText("沙田正街1號");
        pickZone(add);
        assertEquals("中西區", text(add, R.id.tv_zone));
        save(add);
        waitFor(() -> shown("已成功添加新地址"));
        find(ShadowDialog.getLatestDialog(), "確認").performClick();
        assertTrue(add.isFinishing());
        assertTrue(ask("action=GetAddressList&customer_id=1").contains("\"zone_name\":\"中西區\",\"address\":\"沙田正街1號\""));
    }

    // Addresses: delete asks first, then the server no longer holds the address.
    @Test
    public void deletesAddressAfterConfirm() throws IOException {
        login();
        Intent intent = new Intent().putExtra("type", "0").putExtra("address_id", "1").putExtra("zone_id", "3");
        NewAddressActivity edit = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        edit.findViewById(R.id.ll_del).performClick();
        assertTrue(shown("確定刪除該地址？"));
        find(ShadowDialog.getLatestDialog(), "確認").performClick();
        waitFor(edit::isFinishing);
        assertEquals("成功刪除地址", ShadowToast.getTextOfLatestToast());
        assertTrue(ask("action=GetAddressList&customer_id=1").contains("\"list\":[]"));
    }

    // Address checks, in the order the form makes them: name, digits in the name, phone, zone, street address.
    @Test
    public void formChecksFieldsInOrder() throws IOException {
        login();
        NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        save(add);
        assertTrue(shown("請輸入收貨人姓名"));
        ((TextView) add.findViewById(R.id.et_name)).setText("陳大文2");
        save(add);
        assertTrue(shown("輸入名字不能存在數字"));
        ((TextView) add.findViewById(R.id.et_name)).setText("陳大文");
        save(add);
        assertTrue(shown("請輸入收貨人電話號碼"));
        ((TextView) add.findViewById(R.id.et_phone)).setText("91234567");
        save(add);
        assertTrue(shown("請選擇地區"));
        pickZone(add);
        save(add);
        assertTrue(shown("請輸入收貨人詳細地址"));
        assertFalse(ask("action=GetAddressList&customer_id=1").contains("\"address_id\":\"2\""));
    }

    private void pickZone(Activity screen) {
        screen.findViewById(R.id.tv_zone).performClick();
        waitFor(() -> shown("取消"));
        find(ShadowDialog.getLatestDialog(), "確定").performClick();
    }

    private static void save(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.tv_btn).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog, text) != null;
    }

    private static View find(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private String ask(String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url()).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
