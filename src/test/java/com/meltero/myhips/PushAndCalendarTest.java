/*
 * Checks that the push messaging service posts a notification and sends a badge-count broadcast,
 * that a refreshed push token is stored on the test server for the logged-in user, and that the
 * calendar screen colours dates of July 2018. Both services are built by Robolectric and their
 * callbacks are called directly. The calendar test goes back month by month until the header shows
 * July 2018, then reads each date cell's background through its content description.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.meltero.myhips.Activities.SplashScreen;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushAndCalendarTest extends AppTestBase {

    @Test
    public void aPushMessageShowsItsNotificationAndSetsTheBadge() throws Exception {
        logIn("student", "student1");
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager resolves no activity for these intents unless told. The
        // same made-up launcher is registered for the home intent and the badge-count action
        // below, so code that looks them up finds one.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.android.launcher";
        launcher.activityInfo.name = "Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);

        // onMessageReceived is called directly on a created service, with the text under the
        // "message" key of the data map.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Sports day is on Friday."), null));

        // The notification is read under id 0, so the service is expected to post it with that id.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Sports day is on Friday.", shadowOf(shown).getContentText());
        // The notification's tap intent must name SplashScreen, so opening it starts the app from
        // the splash screen.
        assertEquals(SplashScreen.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The first broadcast sent by the app is taken as the badge update, and one message must
        // give a count of 1.
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(1, badge.getIntExtra("badge_count", 0));
    }

    @Test
    public void aRefreshedTokenReachesTheServerWithTheUsersId() throws Exception {
        logIn("teacher", "teacher1");
        // Blanking fid first lets the wait below tell when the refreshed token has reached the
        // server.
        server.user("2").put("fid", "");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        idleUntil(() -> !fid().isEmpty());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), fid());
    }

    /**
     * Wraps the checked JSONException in an AssertionError, so callers need not declare it and a
     * missing fid fails the test.
     */
    private String fid() {
        try {
            return server.user("2").getString("fid");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theCalendarShowsJuly2018sEventsAndHolidays() throws Exception {
        // The calendar activity is opened directly, with no login.
        MainActivity calendar = Robolectric.buildActivity(MainActivity.class).setup().get();
        View month = calendar.findViewById(R.id.aa);
        // Each pass clicks the "<" arrow once and goes back one month, until the header text
        // contains "July 2018".
        while (!shows(month, "July 2018")) {
            ArrayList<View> previous = new ArrayList<>();
            month.findViewsWithText(previous, "<", View.FIND_VIEWS_WITH_TEXT);
            previous.get(0).performClick();
        }
        // Colours are compared as exact ARGB values; 2018-07-08 falls on a Sunday.
        assertEquals(0xFFFF0000, background(month, "2018-07-14"));
        assertEquals(0xFF017142, background(month, "2018-07-02"));
        assertEquals(0xFFFFFFFF, background(month, "2018-07-08"));
    }

    /**
     * findViewsWithText searches the view and its descendants and matches text that contains the
     * given string, ignoring case.
     */
    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Finds the date cell by its yyyy-MM-dd content description; the cast needs the cell's
     * background to be a plain ColorDrawable.
     */
    private static int background(View month, String date) {
        ArrayList<View> found = new ArrayList<>();
        month.findViewsWithText(found, date, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return ((ColorDrawable) found.get(0).getBackground()).getColor();
    }
}
