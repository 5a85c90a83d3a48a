package com.altetor.gdh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.altetor.gdh.user.LoginBack;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.user.UserServerImp;
import com.vise.xsnow.event.BusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Runs each test against a fresh shop server stand-in, with the HTTP stand-in pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
        // The user service is a process-wide singleton: a new test is a new process.
        ReflectionHelpers.setStaticField(UserServerImp.class, "serverImp", null);
        ReflectionHelpers.setStaticField(UserServerImp.class, "currentUser", null);
        // Screens of earlier tests are never destroyed: they must not get this test's events.
        ReflectionHelpers.<List<?>>getField(BusManager.getBus(), "subscribers").clear();
    }

    @After
    public void stopServer() {
        server.stop();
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
        long end = System.currentTimeMillis() + 10000;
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
}
