/*
 * Tests sending notifications and principal's-desk messages from the home page and reading them
 * back. list(), compose() and classes() reach a tile's list, its add screen and the class list. A
 * teacher sends to all and to ticked classes, and the principal sends to a class before a student
 * signs in to read it. Empty sends are refused with toasts.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.Activities.NotificationActivity;
import com.meltero.myhips.Activities.PrincipleActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class NotificationsTest extends AppTestBase {

    /** From the home page: the tile's list, once loaded. */
    private static RecyclerView list(HomePage home, String tile, int id) throws InterruptedException {
        HomePageTest.tap(home, tile);
        RecyclerView list = shownView(home, id);
        // Waits only for visibility, not for rows, so callers that need rows wait for a count
        // themselves.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    /** From the home page: the tile's list, then its add button. */
    private static <T extends Activity> T compose(HomePage home, String tile, int id, int fab, Class<T> screen)
            throws InterruptedException {
        list(home, tile, id);
        shownView(home, fab).performClick();
        return launched(home, screen);
    }

    /** Ticks "select classes" and waits for the classes. */
    private static RecyclerView classes(Activity compose) throws InterruptedException {
        compose.findViewById(R.id.cb).performClick();
        RecyclerView classes = compose.findViewById(R.id.RVstd);
        // Waits for exactly three classes, the number shown for these accounts.
        idleUntil(() -> classes.getChildCount() == 3);
        return classes;
    }

    /** Runs the app's work task by task until the screen closes, which must leave no dialog up. */
    private static void closes(Activity compose) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Sets a ten-second deadline. Each pass runs one main-looper task, or sleeps 5 ms when
        // none is queued so work on other threads can post its results.
        long end = System.currentTimeMillis() + 10000;
        while (!compose.isFinishing()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // A dialog must have been shown here. With none, getLatestDialog is null and this throws.
        assertFalse("a dialog is left up", ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void aTeacherSendsNotificationsToAllAndToTickedClasses() throws Exception {
        HomePage home = logIn("teacher", "teacher1");
        NotificationActivity compose = compose(home, "Notifications", R.id.RVnoti, R.id.fab, NotificationActivity.class);
        type(compose, R.id.msg, "Parents' day is on Saturday.");
        // send is used without ticking classes, while sendb below sends to ticked classes.
        compose.findViewById(R.id.send).performClick();
        idleUntil(compose::isFinishing);

        compose = compose(home, "Notifications", R.id.RVnoti, R.id.fab, NotificationActivity.class);
        type(compose, R.id.msg, "Bring your drawing books tomorrow.");
        RecyclerView classes = classes(compose);
        // Ticking rows 0 and 2 is stored as tow 1,3.
        classes.getChildAt(0).performClick();
        classes.getChildAt(2).performClick();
        compose.findViewById(R.id.sendb).performClick();
        idleUntil(compose::isFinishing);
        JSONArray stored = server.stored("notifications");
        // The two new rows are last: the plain send has type 1, and the ticked send has tow 1,3.
        assertEquals("1", stored.getJSONObject(stored.length() - 2).getString("type"));
        assertEquals("1,3", stored.getJSONObject(stored.length() - 1).getString("tow"));

        RecyclerView list = list(home, "Notifications", R.id.RVnoti);
        // Four rows show the two new ones newest first, and the typed apostrophe comes back as a
        // backquote.
        idleUntil(() -> list.getChildCount() == 4);
        assertEquals("Bring your drawing books tomorrow.", text(list, 0));
        assertEquals("Parents` day is on Saturday.", text(list, 1));
    }

    @Test
    public void thePrincipalWritesToAClassAndItsStudentReadsTheDesk() throws Exception {
        HomePage home = logIn("principal", "principal1");
        PrincipleActivity compose = compose(home, "Principal's desk", R.id.RVpd, R.id.fabpd, PrincipleActivity.class);
        type(compose, R.id.msg, "Class 5 visits the museum on Thursday.");
        classes(compose).getChildAt(0).performClick();
        compose.findViewById(R.id.sendb).performClick();
        // closes runs tasks until the form finishes, then checks that its dialog was dismissed.
        closes(compose);
        // The sent selection is cleared: a later send to no ticked class is stopped.
        compose = compose(home, "Principal's desk", R.id.RVpd, R.id.fabpd, PrincipleActivity.class);
        type(compose, R.id.msg, "And again.");
        classes(compose);
        compose.findViewById(R.id.sendb).performClick();
        // This toast's wording differs from the teacher screen's.
        assertEquals("Please Classes To Send Notification.", ShadowToast.getTextOfLatestToast());

        // The student signs in on the device next.
        RuntimeEnvironment.getApplication().getSharedPreferences("myhips", 0).edit().clear().commit();
        // The myhips preferences were emptied just above, so this sign-in starts from a cleared
        // store.
        home = logIn("student", "student1");
        RecyclerView list = list(home, "Principal's desk", R.id.RVpd);
        // Three rows, with the principal's new message first. The add button is hidden for a
        // student.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("Class 5 visits the museum on Thursday.", text(list, 0));
        assertEquals(View.GONE, shownView(home, R.id.fabpd).getVisibility());
    }

    @Test
    public void aSendWithoutMessageOrTickedClassesShowsItsToast() throws Exception {
        NotificationActivity compose = compose(logIn("teacher", "teacher1"), "Notifications", R.id.RVnoti, R.id.fab,
                NotificationActivity.class);
        // An empty message is refused before any class is checked.
        compose.findViewById(R.id.send).performClick();
        assertEquals("Please Enter Some Message To Send.", ShadowToast.getTextOfLatestToast());
        // Ticking select classes with no class chosen makes sendb refuse.
        classes(compose);
        compose.findViewById(R.id.sendb).performClick();
        assertEquals("Please Select Classes To Send Notification.", ShadowToast.getTextOfLatestToast());
    }
}
