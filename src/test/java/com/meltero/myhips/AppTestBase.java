package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.Activities.LoginActivity;
import com.meltero.myhips.Activities.SplashScreen;
import com.meltero.myhips.Util.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.SchoolServer;

/** Each test runs the app against a fresh stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /**
     * Runs the main looper, where the server's replies land, until every reply is in and the
     * condition holds, so that no late reply changes the screen after it; the clock moves on too,
     * for work that waits (Picasso delivers its pictures in timed batches).
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (quiet() && condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Whether every request that the app has sent has had its reply delivered. */
    protected static boolean quiet() {
        try {
            Field queueField = AppController.class.getDeclaredField("mRequestQueue");
            queueField.setAccessible(true);
            Object queue = queueField.get(AppController.getInstance());
            if (queue == null) {
                return true;
            }
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            synchronized (requests) {
                return requests.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The text of a TextView in this view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A view of the screen in HomePage's container. */
    protected static <T extends View> T shownView(HomePage home, int id) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame).getView().findViewById(id);
    }

    /** Asserts that the picture the server keeps at this path has the colour of this file of stubs/upload. */
    protected void assertStoredPicture(String file, String path) throws Exception {
        Bitmap picked, stored;
        try (InputStream in = new FileInputStream("stubs/upload/" + file); InputStream kept = new URL(server.url() + path).openStream()) {
            picked = BitmapFactory.decodeStream(in);
            stored = BitmapFactory.decodeStream(kept);
        }
        int a = picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2);
        int b = stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(file + " stored as " + Integer.toHexString(b), Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) <= 4);
        }
    }

    /** Answers the picker that the activity opened last with these files of stubs/upload. */
    protected static void pick(Activity activity, String... names) {
        Intent picked = new Intent();
        Uri first = Uri.fromFile(new File("stubs/upload/" + names[0]));
        picked.setData(first);
        if (names.length > 1) {
            ClipData clip = ClipData.newRawUri("", first);
            for (int i = 1; i < names.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(new File("stubs/upload/" + names[i]))));
            }
            picked.setClipData(clip);
        }
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked);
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
