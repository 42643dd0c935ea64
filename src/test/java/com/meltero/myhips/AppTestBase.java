package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.Activities.LoginActivity;
import com.meltero.myhips.Activities.SplashScreen;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.SchoolServer;

/** Each test runs the app against a fresh stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer();
        System.setProperty("myhips.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the server's replies land, until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Launches the activity that {@code from} started, which must be of this type. */
    protected static <T extends Activity> T launched(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the app's start: the login screen, then the account's home page. */
    protected static HomePage logIn(String user, String pass) throws InterruptedException {
        final LoginActivity login = launched(Robolectric.buildActivity(SplashScreen.class).setup().get(), LoginActivity.class);
        type(login, R.id.email, user);
        type(login, R.id.password, pass);
        login.findViewById(R.id.sign_in).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return launched(login, HomePage.class);
    }
}
