/*
 * Starts the app by hand for a quick look. main starts the shop server on port 0, so any free
 * loopback port is used, and puts its URL in the shop.server system property. It then runs this
 * class's single test through JUnit and exits with 0 or 1. start() builds the chosen activity
 * under Robolectric and idles the main looper for a while. It then prints every visible non-empty
 * text and draws the window into target/screen.png. GraphicsMode NATIVE is what makes that drawing
 * produce real pixels.
 */
package com.altetor.gdh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The start command's host (not a test): starts the shop server stand-in on a loopback port, then
 * the app under Robolectric as Android would (App, then the launcher MainActivity, or the activity
 * and/or shopapp:// link given in start.activity / start.link), prints the texts on the screen and
 * writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        ShopServer server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
        System.out.println("Shop server stand-in at " + server.url());
        // JUnitCore honours the @RunWith on this class, so start() runs under Robolectric even
        // though it is launched from a plain main. Any exception in it makes wasSuccessful false,
        // and the exit code becomes 1.
        boolean ok = new JUnitCore().run(Start.class).wasSuccessful();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        String link = System.getProperty("start.link", "");
        // The name is taken relative to the package, so "activity.SearchActivity" loads
        // com.altetor.gdh.activity.SearchActivity. An unknown name fails the run with
        // ClassNotFoundException, and a class that is not an Activity fails it at asSubclass.
        Class<?> screen = name.isEmpty() ? MainActivity.class : Class.forName("com.altetor.gdh." + name);
        // Without a link the intent looks like a launcher start (ACTION_MAIN); with one it becomes
        // ACTION_VIEW carrying the parsed URI as data.
        Intent intent = new Intent(link.isEmpty() ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
        if (!link.isEmpty()) {
            intent.setData(Uri.parse(link));
        }
        Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        // This is a fixed wait of at least 2 seconds (100 rounds of idle plus 20 ms) with no
        // condition, unlike waitFor. An answer that arrives later than that is not on the printed
        // or drawn screen.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Bitmap.createBitmap throws when width or height is 0, so this needs the decor view to
        // have been laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }

    /**
     * Walks the tree depth-first in child order. isShown is false when the view or any ancestor is
     * not visible, so a hidden subtree is skipped whole. EditTexts are TextViews, so typed text is
     * printed too.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
