package com.altetor.gdh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetor.gdh.user.LoginBack;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.user.UserServerImp;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Runs each test against a fresh shop server stand-in, with the HTTP stand-in pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected ShopServer server;
    protected MainActivity main;

    @Before
    public void startServer() {
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
        resetUserService();
        // Screens of earlier tests are never destroyed: they must not get this test's events.
        ReflectionHelpers.<List<?>>getField(BusManager.getBus(), "subscribers").clear();
    }

    @After
    public void stopServer() {
        // Requests still under way and kept-alive connections must not reach the next test.
        ViseHttp.cancelAll();
        ViseHttp.CONFIG().client().connectionPool().evictAll();
        server.stop();
    }

    /** The user service is a process-wide singleton: this makes it start afresh, as in a new process. */
    protected static void resetUserService() {
        ReflectionHelpers.setStaticField(UserServerImp.class, "serverImp", null);
        ReflectionHelpers.setStaticField(UserServerImp.class, "currentUser", null);
    }

    /** Logs the seeded customer 1 (demo@shop.example) in through the app's own user service. */
    protected void login() {
        UserGlobal.getUserImp().login("demo@shop.example", "123456", new LoginBack() {
            @Override
            public void onBack(Object bean, String message) {
            }
        });
        waitFor(() -> UserGlobal.getUserImp().isLogin());
    }

    /** Runs the main looper until the condition holds (answers arrive from the server's thread). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until no request is under way any more and their answers have run on the main thread. */
    protected void settle() {
        waitFor(() -> ViseHttp.CONFIG().client().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A table of the server stand-in's data, to change what it answers next. */
    protected JSONArray table(String name) {
        return ReflectionHelpers.<JSONObject>getField(server, "db").getJSONArray(name);
    }

    /** Sends a plain form POST (action=...) to the shop server and answers its JSON. */
    protected String post(String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/V3/").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Clicks after a second has passed, as OnNoDoubleClickListener ignores a second click within one. */
    protected static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text view below root that reads exactly the given text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text on the topmost dialog still showing that reads exactly the given text, or null. */
    protected static View dialogView(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return find(shown.get(i).getWindow().getDecorView(), text);
            }
        }
        return null;
    }

    protected static boolean dialogShows(String text) {
        return dialogView(text) != null;
    }

    protected static void clickDialog(String text) {
        dialogView(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out on a tall screen, so the row exists, and answers the row's view. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Starts MainActivity, taps a tab and answers the view of that tab's page once it exists. */
    protected View openTab(int tab, Class<? extends Fragment> page) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        waitFor(() -> fragment(page) != null && fragment(page).getView() != null);
        return fragment(page).getView();
    }
}
