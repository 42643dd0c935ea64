/*
 * The tests drive the attendance screens of HomePage through Robolectric against the SchoolServer
 * held in the inherited server field. A class teacher marks and submits a day, the view tab shows
 * a stored day, a student's calendar colours an absent day, the summary shows counts, and a
 * principal drills from levels to classes to a student's profile. Helpers seed rows into the
 * server's "attendance" store, set a day in the tab's date picker, and compare the list's rendered
 * rows with one comma-separated string. Some tests rebuild the activity through an
 * ActivityController as a rotation would. Others stop the server mid-test and swap in a fresh one
 * with restartServer, so later requests and reads reach the new instance.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.Activities.PrincipalAdminHWView;
import com.meltero.myhips.Activities.PrincipleAttendanceView;
import com.meltero.myhips.Activities.ProfileActivity;

import java.time.LocalDate;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

public class AttendanceTest extends AppTestBase {

    /**
     * ISO yyyy-MM-dd form, which marked relies on when it cuts the month and year out by position.
     * It matches the date strings the server stores for a submit made today.
     */
    private static final String TODAY = LocalDate.now().toString();

    /** Class 5's day on the server: Neha absent, Arjun present, Kavya left early. */
    private void marked(String date) throws Exception {
        // Each triple is a student id, a status code and a reason, and every row gets tid "2". The
        // list shows status "L" as the badge "LE", which is what the expected row strings use.
        String[][] marks = {{"4", "A", ""}, {"5", "P", ""}, {"6", "L", "Fever"}};
        for (String[] m : marks) {
            // Appends to the server's own array, so these rows follow whatever the server was
            // seeded with. For a date in ISO form, substring(5, 7) is the two month digits and
            // substring(0, 4) the year.
            server.stored("attendance").put(new JSONObject().put("sid", m[0]).put("tid", "2").put("date", date)
                    .put("month", date.substring(5, 7)).put("year", date.substring(0, 4)).put("status", m[1]).put("reason", m[2]));
        }
    }

    /** Waits until the class list shows these names and badges. */
    private static void shows(RecyclerView list, String rows) throws InterruptedException {
        // The check reads only rows that are currently bound. It is retried until the rendered
        // text equals the expected string exactly.
        idleUntil(() -> {
            String shown = "";
            // While the list is hidden the loop body never runs and shown stays empty, so a list
            // that has not appeared yet can never match.
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                // Each row becomes its name text, a space and its badge text, and rows are joined
                // by ", ". Three rows give the form "A P, B A, C LE".
                shown += (i > 0 ? ", " : "") + text(list.getChildAt(i), R.id.name) + " " + text(list.getChildAt(i), R.id.fpa);
            }
            return shown.equals(rows);
        });
    }

    /** Picks this day (month from 0) in the tab's date picker. */
    private static void pickDay(HomePage home, int year, int month, int day) throws InterruptedException {
        shownView(home, R.id.datep).performClick();
        // The date picker is a DialogFragment added asynchronously after the click, so it is
        // polled for before its dialog is read.
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("") != null);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        // DatePickerDialog months count from 0, which is why callers pass getMonthValue() - 1 for
        // today.
        picker.updateDate(year, month, day);
        // The positive button hands the date to the tab, which then reloads the list for that day.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Logs in, then opens the home page through a controller, which can recreate it as a rotation does. */
    private static ActivityController<HomePage> homeOf(String user, String pass) throws InterruptedException {
        logIn(user, pass);
        // setup() takes the activity through create, start and resume. The returned controller's
        // recreate() later destroys and rebuilds it with saved state.
        return Robolectric.buildActivity(HomePage.class).setup();
    }

    /** A new stand-in server in place of the stopped one, with the seed's data. */
    private void restartServer() throws Exception {
        // Replaces the inherited field, so later server.stored reads see this instance rather than
        // the stopped one.
        server = new SchoolServer();
        // Set after construction because url() comes from the new server. Requests made after this
        // point go to it.
        System.setProperty("myhips.server", server.url());
    }

    @Test
    public void aClassTeacherMarksTheClassAndSubmits() throws Exception {
        HomePage home = logIn("teacher", "teacher1");
        HomePageTest.tap(home, "Attendance");
        RecyclerView list = shownView(home, R.id.RVatt);
        // A day the server's seed already holds marks for. Its rows show that day's stored
        // statuses rather than defaults.
        pickDay(home, 2026, 11, 10);
        shows(list, "Neha Patil P, Arjun Rao A, Kavya Iyer LE");
        LocalDate today = LocalDate.now();
        // Today has no marks yet, so every student is listed with the default badge P.
        pickDay(home, today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        shows(list, "Neha Patil P, Arjun Rao P, Kavya Iyer P");
        // Tapping a P badge on an unsubmitted day turns it into A without any dialog.
        list.getChildAt(0).findViewById(R.id.fpa).performClick();
        shows(list, "Neha Patil A, Arjun Rao P, Kavya Iyer P");
        shownView(home, R.id.submit).performClick();
        // The toast text, including its trailing space, must match exactly for the wait to end.
        idleUntil(() -> "Attendance has been successfully uploaded. ".equals(ShadowToast.getTextOfLatestToast()));
        shows(list, "Neha Patil A, Arjun Rao P, Kavya Iyer P");
        // Once the day is uploaded, the submit button is hidden.
        assertEquals(View.GONE, shownView(home, R.id.submit).getVisibility());

        // On a submitted day, tapping a badge opens a chooser dialog. R.id.la in it leads to a
        // second dialog that asks for a leave reason.
        list.getChildAt(2).findViewById(R.id.fpa).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.la).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        type(reason, R.id.reason, "Fever");
        reason.findViewById(R.id.yes).performClick();
        shows(list, "Neha Patil A, Arjun Rao P, Kavya Iyer LE");
        JSONArray stored = server.stored("attendance");
        // The seed holds six attendance rows. Nine therefore means the submit appended three, and
        // the later leave change updated the third student's row instead of adding a fourth.
        assertEquals(9, stored.length());
        String day = "";
        // Indices 6 to 8 are the three rows appended by this submit, in list order.
        for (int i = 6; i < 9; i++) {
            JSONObject r = stored.getJSONObject(i);
            day += r.getString("sid") + r.getString("status") + r.getString("reason") + " " + r.getString("date") + " ";
        }
        assertEquals("4A " + TODAY + " 5P " + TODAY + " 6LFever " + TODAY + " ", day);
        // The seed row at index 2 keeps its own reason, so the update touched only today's row.
        assertEquals("Doctor's visit", stored.getJSONObject(2).getString("reason"));
    }

    @Test
    public void theViewTabShowsThePickedDay() throws Exception {
        marked(TODAY);
        HomePage home = logIn("teacher", "teacher1");
        HomePageTest.tap(home, "Attendance");
        // Switches the tab's bottom navigation to the view-only page. The picker is used only once
        // its progress bar is gone.
        shownView(home, R.id.navigation_dashboard).performClick();
        idleUntil(() -> shownView(home, R.id.pb).getVisibility() == View.GONE);
        LocalDate today = LocalDate.now();
        pickDay(home, today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        RecyclerView list = shownView(home, R.id.RVatt);
        shows(list, "Neha Patil A, Arjun Rao P, Kavya Iyer LE");
        list.getChildAt(2).findViewById(R.id.fpa).performClick();
        // Tapping an LE badge in the view page opens a dialog that shows the stored reason.
        assertEquals("Fever", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.reason));
    }

    @Test
    public void theAbsentStudentsCalendarShowsTheRedDay() throws Exception {
        marked(TODAY);
        HomePage home = logIn("student", "student1");
        HomePageTest.tap(home, "Attendance");
        View calendar = shownView(home, R.id.aa);
        idleUntil(() -> calendar.getVisibility() == View.VISIBLE);
        ArrayList<View> day = new ArrayList<>();
        // Calendar day cells carry their ISO date as content description, which is how today's
        // cell is found.
        calendar.findViewsWithText(day, TODAY, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The seed marks the logged-in student absent today, so that cell's background is a
        // ColorDrawable in Color.RED.
        assertEquals(Color.RED, ((ColorDrawable) day.get(0).getBackground()).getColor());
    }

    @Test
    public void theSummaryShowsTodaysCountsAndPercentages() throws Exception {
        marked(TODAY);
        HomePage home = logIn("teacher", "teacher1");
        HomePageTest.tap(home, "Attendance summary");
        View summary = shownView(home, R.id.rel);
        idleUntil(() -> text(summary, R.id.myImageViewText).length() > 0);
        String shown = "";
        for (int id : new int[]{R.id.txtpresent, R.id.myImageViewText, R.id.txtabsent, R.id.myImageViewText2,
                R.id.txtleave, R.id.myImageViewText3, R.id.txtstudtott}) {
            shown += text(summary, id) + " ";
        }
        // Three students with one present, one absent and one on leave. Each count is 1 and each
        // share is 1 of 3, shown as 33%, and the total is 3.
        assertEquals("1 33% 1 33% 1 33% 3 ", shown);
    }

    @Test
    public void thePrincipalOpensAClassesAttendanceAndAStudentsProfile() throws Exception {
        // Marks are seeded on the previous day, and the principal's class view is expected to show
        // them.
        marked(LocalDate.now().minusDays(1).toString());
        HomePage home = logIn("principal", "principal1");
        HomePageTest.tap(home, "Attendance");
        RecyclerView levels = shownView(home, R.id.RVtt);
        // The principal's tab first lists two levels in the RecyclerView with id RVtt.
        idleUntil(() -> levels.getChildCount() == 2);
        levels.getChildAt(0).performClick();
        // Tapping a level replaces the list's contents with that level's classes. Idling the main
        // looper lets the replacement bind before the view is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView classes = shownView(home, R.id.RVtt);
        idleUntil(() -> classes.getChildCount() == 2);
        classes.getChildAt(0).performClick();
        PrincipleAttendanceView view = launched(home, PrincipleAttendanceView.class);
        RecyclerView list = view.findViewById(R.id.RVatt);
        shows(list, "Neha Patil A, Arjun Rao P, Kavya Iyer LE");
        // Tapping the second row's name opens ProfileActivity for that student.
        list.getChildAt(1).findViewById(R.id.name).performClick();
        ProfileActivity profile = launched(view, ProfileActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected string joins the profile's name, email and std texts with single spaces.
        assertEquals("Arjun Rao arjun@school.test std : [5 Primary]", text(profile.getWindow().getDecorView(), R.id.name) + " "
                + text(profile.getWindow().getDecorView(), R.id.email) + " " + text(profile.getWindow().getDecorView(), R.id.std));
    }

    @Test
    public void theClassListComesBackAfterARotation() throws Exception {
        ActivityController<HomePage> home = homeOf("teacher", "teacher1");
        HomePageTest.tap(home.get(), "Attendance");
        shows(shownView(home.get(), R.id.RVatt), "Neha Patil P, Arjun Rao P, Kavya Iyer P");
        // Rebuilds HomePage as a rotation would. The attendance tab and its rows must come back
        // without being tapped again.
        home.recreate();
        shows(shownView(home.get(), R.id.RVatt), "Neha Patil P, Arjun Rao P, Kavya Iyer P");
    }

    @Test
    public void thePrincipalsLevelAndClassListsKeepTheirPlaceAfterARotation() throws Exception {
        ActivityController<HomePage> home = homeOf("principal", "principal1");
        // The Homework tab uses the same level and class drill-down as attendance.
        HomePageTest.tap(home.get(), "Homework");
        // A rebuild at each step checks that the list keeps its place: levels first, then the
        // chosen level's classes.
        home.recreate();
        RecyclerView levels = shownView(home.get(), R.id.RVtt);
        idleUntil(() -> levels.getChildCount() == 2);
        levels.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.recreate();
        RecyclerView classes = shownView(home.get(), R.id.RVtt);
        idleUntil(() -> classes.getChildCount() == 2);
        classes.getChildAt(0).performClick();
        // Reaching PrincipalAdminHWView shows that a class tap still works after two rebuilds.
        launched(home.get(), PrincipalAdminHWView.class);
    }

    @Test
    public void aFailedSubmitIsNotShownAsDoneAndAnEarlyDayIsSentWithItsZeros() throws Exception {
        HomePage home = logIn("teacher", "teacher1");
        HomePageTest.tap(home, "Attendance");
        RecyclerView list = shownView(home, R.id.RVatt);
        // A day early in the month, so the stored date must carry a leading zero in its day part.
        pickDay(home, 2026, 11, 5);
        shows(list, "Neha Patil P, Arjun Rao P, Kavya Iyer P");
        list.getChildAt(0).findViewById(R.id.fpa).performClick();
        // With the server stopped, the submit below fails.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        shownView(home, R.id.submit).performClick();
        // The failure shows the ndt view. An unchanged toast count proves no success toast
        // appeared.
        idleUntil(() -> shownView(home, R.id.ndt).getVisibility() == View.VISIBLE);
        assertEquals(toasts, ShadowToast.shownToastCount());

        restartServer();
        // Picking the same day again reloads it from the new server. The A mark made before the
        // failure is still shown.
        pickDay(home, 2026, 11, 5);
        shows(list, "Neha Patil A, Arjun Rao P, Kavya Iyer P");
        shownView(home, R.id.submit).performClick();
        idleUntil(() -> "Attendance has been successfully uploaded. ".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray stored = server.stored("attendance");
        String day = "";
        for (int i = stored.length() - 3; i < stored.length(); i++) {
            day += stored.getJSONObject(i).getString("sid") + stored.getJSONObject(i).getString("status") + " "
                    + stored.getJSONObject(i).getString("date") + " ";
        }
        // The dates use the ISO form with the zero-padded day, as the name's "with its zeros"
        // refers to.
        assertEquals("4A 2026-12-05 5P 2026-12-05 6P 2026-12-05 ", day);
    }

    @Test
    public void theSummaryKeepsItsClassesAndShowsLeaveAgainAfterAFailedClass() throws Exception {
        ActivityController<HomePage> home = homeOf("teacher", "teacher1");
        HomePageTest.tap(home.get(), "Attendance summary");
        home.recreate();
        FragmentManager manager = home.get().getSupportFragmentManager();
        Fragment summary = manager.findFragmentById(R.id.frame);
        // Detaching and reattaching the summary fragment rebuilds its view on the instance that
        // survived the recreate.
        manager.beginTransaction().detach(summary).commitNow();
        manager.beginTransaction().attach(summary).commitNow();
        Spinner classes = shownView(home.get(), R.id.sp1);
        idleUntil(() -> shownView(home.get(), R.id.rel).getVisibility() == View.VISIBLE);
        // The class spinner must still hold the same two classes afterwards, with none repeated.
        assertEquals(2, classes.getCount());

        server.stop();
        // Choosing a class while the server is down makes that load fail.
        classes.setSelection(1);
        idleUntil(() -> shownView(home.get(), R.id.pb).getVisibility() == View.GONE);
        restartServer();
        classes.setSelection(0);
        idleUntil(() -> shownView(home.get(), R.id.pb).getVisibility() == View.GONE);
        // After a successful load for another class, the leave count is shown again rather than
        // staying hidden from the failed one.
        assertEquals(View.VISIBLE, shownView(home.get(), R.id.txtleave).getVisibility());
    }
}
