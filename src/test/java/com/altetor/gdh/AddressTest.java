/*
 * Robolectric tests of the address screens through the helpers of ShopTestBase, covering listing,
 * editing, adding, deleting and the form checks. Each test logs in first and builds screens with
 * Robolectric. Where one screen starts another, the next screen is built from the intent the first
 * one started. Results are checked on screen through dialogs and toasts. They are also checked on
 * the server by posting GetAddressList for customer 1 and searching the raw JSON.
 */
package com.altetor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.activity.AddressActivity;
import com.altetor.gdh.activity.NewAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends ShopTestBase {

    // Addresses: the list shows the saved address, a tap opens it for editing, and the edit reaches the server.
    @Test
    public void listOpensAddressAndSavesEdit() {
        login();
        // setup() takes the activity through create, start and resume, so the list begins loading.
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_contentFastLib);
        // Waits until the single row is both in the adapter and laid out, since the list only
        // fills after the server answers.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("油尖旺區彌敦道100號5樓A室", text(row, R.id.tv_address));
        row.performClick();
        // The tap only records the intent; Robolectric doesn't launch it, so the edit screen is
        // built from that intent.
        NewAddressActivity edit = Robolectric.buildActivity(NewAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Checks that the form came up filled in from the tapped entry.
        assertEquals("陳大文", text(edit.getWindow().getDecorView(), R.id.et_name));
        type(edit, R.id.et_detailed_address, "彌敦道200號");
        click(edit, R.id.tv_btn);
        waitFor(() -> dialogShows("已成功修改地址"));
        // The raw JSON must hold the new street, which shows the edit reached the server and not
        // only the screen.
        assertTrue(post("action=GetAddressList&customer_id=1").contains("\"address\":\"彌敦道200號\""));
    }

    // Addresses: the add button opens an empty form; the zone chosen in the picker is saved with the new address.
    @Test
    public void addsAddressWithPickedZone() {
        login();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        list.findViewById(R.id.addAddress).performClick();
        NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        type(add, R.id.et_name, "李小美");
        type(add, R.id.et_phone, "62345678");
        type(add, R.id.et_detailed_address, "沙田正街1號");
        // The zone field can only be filled through the picker dialog.
        pickZone(add);
        assertEquals("中西區", text(add.getWindow().getDecorView(), R.id.tv_zone));
        click(add, R.id.tv_btn);
        waitFor(() -> dialogShows("已成功添加新地址"));
        // Confirming the success dialog is what closes the add screen.
        clickDialog("確認");
        assertTrue(add.isFinishing());
        // The match needs zone_name directly followed by address, so it depends on the server's
        // field order.
        assertTrue(post("action=GetAddressList&customer_id=1").contains("\"zone_name\":\"中西區\",\"address\":\"沙田正街1號\""));
    }

    // Addresses: delete asks first, then the server no longer holds the address.
    @Test
    public void deletesAddressAfterConfirm() {
        login();
        // Builds the edit screen straight from extras for address 1 in zone 3, without going
        // through the list.
        Intent intent = new Intent().putExtra("type", "0").putExtra("address_id", "1").putExtra("zone_id", "3");
        NewAddressActivity edit = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        edit.findViewById(R.id.ll_del).performClick();
        // The delete tap first shows a confirm dialog.
        assertTrue(dialogShows("確定刪除該地址？"));
        clickDialog("確認");
        // Waits because the screen finishes only after the delete request completes.
        waitFor(edit::isFinishing);
        assertEquals("成功刪除地址", ShadowToast.getTextOfLatestToast());
        // An empty list shows that customer 1 held only that one address.
        assertTrue(post("action=GetAddressList&customer_id=1").contains("\"list\":[]"));
    }

    // Address checks, in the order the form makes them: name, digits in the name, phone, zone, street address.
    @Test
    public void formChecksFieldsInOrder() {
        login();
        NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        // Each submit stops at the first missing or bad field, so the fields are filled one at a
        // time to walk through the checks in order.
        click(add, R.id.tv_btn);
        assertTrue(dialogShows("請輸入收貨人姓名"));
        // A name containing a digit fails before the phone is checked.
        type(add, R.id.et_name, "陳大文2");
        click(add, R.id.tv_btn);
        assertTrue(dialogShows("輸入名字不能存在數字"));
        type(add, R.id.et_name, "陳大文");
        click(add, R.id.tv_btn);
        assertTrue(dialogShows("請輸入收貨人電話號碼"));
        type(add, R.id.et_phone, "91234567");
        click(add, R.id.tv_btn);
        assertTrue(dialogShows("請選擇地區"));
        pickZone(add);
        click(add, R.id.tv_btn);
        assertTrue(dialogShows("請輸入收貨人詳細地址"));
        // No second address exists on the server, so none of the rejected submits saved anything.
        assertFalse(post("action=GetAddressList&customer_id=1").contains("\"address_id\":\"2\""));
    }

    /**
     * Opens the zone picker, waits for its dialog, then confirms whatever entry it starts on.
     */
    private void pickZone(Activity screen) {
        screen.findViewById(R.id.tv_zone).performClick();
        // The picker counts as open once a dialog with a cancel label is showing.
        waitFor(() -> dialogShows("取消"));
        clickDialog("確定");
    }
}
