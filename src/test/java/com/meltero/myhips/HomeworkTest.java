/*
 * Tests homework and worksheets from the home page for a subject teacher, a class teacher, a
 * student and the principal. add() walks the add dialog (title, spinner subject, date picker,
 * confirm) into an HWAddActivity, which a test fills and submits. New rows then appear in
 * server.stored("homework") at index 2 and after. Other tests seed a row into that store and
 * browse lists by day and by subject. They also cover denied permissions, a stopped server and an
 * empty form, and recreate the home page to see its lists load again.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltero.myhips.Activities.HWAddActivity;
import com.meltero.myhips.Activities.HWLActivity;
import com.meltero.myhips.Activities.HWLDateActivity;
import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.Activities.PrincipalAdminHWView;
import com.meltero.myhips.Activities.PrincipalAdminWSView;
import com.meltero.myhips.Activities.SplashScreen;
import com.meltero.myhips.Activities.WSLActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeworkTest extends AppTestBase {

    /**
     * Computed once when the class loads, in the default time zone. It is both the expected stored
     * date and the date given to seeded rows.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** The list of the shown screen once it has loaded. */
    private static RecyclerView loaded(HomePage home, int id) throws InterruptedException {
        RecyclerView list = shownView(home, id);
        // Waits for a row, not just for visibility, so getChildAt(0) is usable at once.
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    /** The rows of an activity's list once it has loaded. */
    private static RecyclerView loaded(Activity screen, int id, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        // Waits for exactly rows children, so a list that settles on another count never satisfies
        // the wait.
        idleUntil(() -> list.getChildCount() == rows);
        return list;
    }

    /** The add button, a title, the spinner's subject, today as the submission date, then the form. */
    private static HWAddActivity add(HomePage home, String title, int subject) throws InterruptedException {
        // The fab is pressed only after the subjects list is in. This includes the Worksheets
        // tile, which uses the same RVhw id.
        loaded(home, R.id.RVhw);
        shownView(home, R.id.fab).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title goes into the dialog. subject is a spinner index, and index 1 gives English 5
        // Primary for this teacher.
        type(dialog, R.id.sub, title);
        ((Spinner) dialog.findViewById(R.id.sp)).setSelection(subject);
        dialog.findViewById(R.id.submissionDate).performClick();
        // The date picker is a DialogFragment added under the empty tag, so the wait polls for it
        // by that tag.
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("") != null);
        DialogFragment date = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("");
        ((DatePickerDialog) date.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button keeps the picker's preset date, and idling lets the date callback
        // run before yes is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.yes).performClick();
        return launched(home, HWAddActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSubjectTeacherAddsHomeworkWithAFileAndPicturesAndAWorksheet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomePage home = logIn("subjectteacher", "teacher3");
        HomePageTest.tap(home, "Homework");
        HWAddActivity form = add(home, "Poem", 1);
        assertEquals("English 5 Primary", text(form, R.id.msubject));
        type(form, R.id.msg, "Learn the poem by heart.");
        // One PDF goes in through add_files and two pictures through add_images. up submits, and
        // on success the form finishes.
        form.findViewById(R.id.add_files).performClick();
        pick(form, "2_rules.pdf");
        form.findViewById(R.id.add_images).performClick();
        pick(form, "2_assembly.png", "2_sports.png");
        form.findViewById(R.id.up).performClick();
        idleUntil(form::isFinishing);

        // Back to the grid, then the same dialog from the Worksheets tile.
        home.onBackPressed();
        HomePageTest.tap(home, "Worksheets");
        form = add(home, "Grammar", 1);
        type(form, R.id.msg, "Worksheet 4.");
        form.findViewById(R.id.up).performClick();
        idleUntil(form::isFinishing);

        // Row 2 is the homework and row 3 the worksheet, with two rows already stored before the
        // test. The fields are joined with spaces, so one comparison checks title, msg, type 1,
        // sid 2, stdid 1, tid 3 and today's date.
        JSONObject homework = server.stored("homework").getJSONObject(2);
        assertEquals("Poem Learn the poem by heart. 1 2 1 3 " + TODAY, homework.getString("title") + " "
                + homework.getString("msg") + " " + homework.getString("type") + " " + homework.getString("sid") + " "
                + homework.getString("stdid") + " " + homework.getString("tid") + " " + homework.getString("date"));
        // The stored PDF name is the picked name prefixed with 3_, the same number as the row's
        // tid.
        assertEquals("3_2_rules.pdf", homework.getString("pdf"));
        // img holds the two picture names, separated by a comma.
        assertEquals(2, homework.getString("img").split(",").length);
        JSONObject worksheet = server.stored("homework").getJSONObject(3);
        // The worksheet has type 2 where the homework had 1, and spinner index 1 again gives sid
        // 2.
        assertEquals("Grammar 2 2", worksheet.getString("title") + " " + worksheet.getString("type") + " "
                + worksheet.getString("sid"));
    }

    @Test
    public void theStudentFindsHomeworkByDateAndBySubjectAndOpensIt() throws Exception {
        // Seeds a homework for sid 2 and stdid 1, dated today, with one PDF and two pictures,
        // before the student signs in.
        server.stored("homework").put(new JSONObject().put("title", "Poem").put("msg", "Learn the poem by heart.")
                .put("pdf", "2_rules.pdf").put("img", "2_assembly.png,2_sports.png").put("tid", "3").put("date", TODAY)
                .put("submission_date", TODAY).put("sid", "2").put("stdid", "1").put("type", "1"));
        HomePage home = logIn("student", "student1");
        HomePageTest.tap(home, "Homework");
        RecyclerView subjects = loaded(home, R.id.RVhw);
        assertEquals("English 5 Primary", text(subjects.getChildAt(1), R.id.sub));
        // R.id.aa reads 0 on row 0 and 1 on English, the seeded row's subject.
        assertEquals("0 1", text(subjects.getChildAt(0), R.id.aa) + " " + text(subjects.getChildAt(1), R.id.aa));
        subjects.getChildAt(1).performClick();
        HWLDateActivity today = launched(home, HWLDateActivity.class);
        // The dated list must settle at one row, and its view1 opens the homework in
        // HWAddActivity.
        loaded(today, R.id.RVc, 1).getChildAt(0).findViewById(R.id.view1).performClick();
        HWAddActivity homework = launched(today, HWAddActivity.class);
        assertEquals("Learn the poem by heart.", text(homework, R.id.msg));
        // Opened for reading, the form hides its upload button. It shows 2 images from the two
        // names in img and 1 file from pdf.
        assertEquals(View.GONE, homework.findViewById(R.id.up).getVisibility());
        assertEquals("2 1", text(homework, R.id.total_images) + " " + text(homework, R.id.total_files));

        // btnSubject turns the RVhw list into one whose row 0 is Maths and whose rows open
        // HWLActivity.
        shownView(home, R.id.btnSubject).performClick();
        subjects = loaded(home, R.id.RVhw);
        assertEquals("Maths 5 Primary", text(subjects.getChildAt(0), R.id.sub));
        subjects.getChildAt(0).performClick();
        HWLActivity maths = launched(home, HWLActivity.class);
        assertEquals("Fractions", text(loaded(maths, R.id.RVc, 1).getChildAt(0), R.id.msg));

        // Back, then Worksheets: row 1 of its by-subject list opens WSLActivity with one
        // worksheet.
        home.onBackPressed();
        HomePageTest.tap(home, "Worksheets");
        idleUntil(() -> true); // the lists of the day come in first
        shownView(home, R.id.btnSubject).performClick();
        loaded(home, R.id.RVhw).getChildAt(1).performClick();
        WSLActivity worksheets = launched(home, WSLActivity.class);
        assertEquals("Essay", text(loaded(worksheets, R.id.RVcws, 1).getChildAt(0), R.id.msg));
    }

    @Test
    public void homeworkByDayShowsTheTeachersLecturesOfThePickedDay() throws Exception {
        HomePage home = logIn("teacher", "teacher1");
        HomePageTest.tap(home, "Homework by day");
        ArrayList<View> days = new ArrayList<>();
        // withDayOfWeek(1) is Monday of the current week in Joda-Time. That day's cell is found by
        // its content description in yyyy-MM-dd form.
        shownView(home, R.id.datePicker1).findViewsWithText(days, new DateTime().withDayOfWeek(1).toString("yyyy-MM-dd"),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        days.get(0).performClick();
        RecyclerView lectures = shownView(home, R.id.RVtt);
        // Exactly two lectures must load for that day. Row 0 joins lecture, class and start time.
        idleUntil(() -> lectures.getChildCount() == 2);
        assertEquals("MATHS 5 Primary 09:00", text(lectures.getChildAt(0), R.id.lect) + " "
                + text(lectures.getChildAt(0), R.id.teac) + " " + text(lectures.getChildAt(0), R.id.frt));
        assertEquals("SCIENCE", text(lectures.getChildAt(1), R.id.lect));
    }

    @Test
    public void thePrincipalOpensAClassesHomeworkAndWorksheets() throws Exception {
        HomePage home = logIn("principal", "principal1");
        String[] tiles = {"Homework", "Worksheets"};
        // Paired by index with tiles. Each path goes from a level list to a class list in the same
        // RVtt, then to an activity with the class's subjects.
        Class<?>[] screens = {PrincipalAdminHWView.class, PrincipalAdminWSView.class};
        for (int i = 0; i < 2; i++) {
            HomePageTest.tap(home, tiles[i]);
            RecyclerView levels = loaded(home, R.id.RVtt);
            assertEquals("Primary", text(levels.getChildAt(0), R.id.stdn));
            levels.getChildAt(0).performClick();
            // Idling first lets the click replace the levels with the classes. Without it, loaded
            // could find the old list, which already has rows.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView classes = loaded(home, R.id.RVtt);
            assertEquals(2, classes.getChildCount());
            classes.getChildAt(0).performClick();
            // asSubclass turns the Class<?> into a Class of an Activity for launched.
            Activity view = launched(home, screens[i].asSubclass(Activity.class));
            RecyclerView subjects = loaded(view, R.id.RVhw, 2);
            assertEquals("Maths 5 Primary", text(subjects.getChildAt(0), R.id.sub));
            // Back returns the home page to the grid for the next tile.
            home.onBackPressed();
        }
    }

    @Test
    public void homeworkWithNothingInItShowsTheWarning() throws Exception {
        HomePage home = logIn("subjectteacher", "teacher3");
        HomePageTest.tap(home, "Homework");
        HWAddActivity form = add(home, "Empty", 1);
        // With no message, file or image, up shows an alert with this warn text.
        form.findViewById(R.id.up).performClick();
        assertEquals("Sorry cannot upload Home Work without any message or file or image.",
                text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.warn));
    }

    @Test
    public void aFailedUploadKeepsTheFormOpenAndSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomePage home = logIn("subjectteacher", "teacher3");
        HomePageTest.tap(home, "Homework");
        loaded(home, R.id.RVhw);
        // The server is stopped after the list has loaded, so only the later sending fails.
        server.stop();
        // with the server down: the homework's post, a file's upload, a picture's upload
        for (String picked : new String[]{"", "2_rules.pdf", "2_assembly.png"}) {
            HWAddActivity form = add(home, "Poem", 1);
            type(form, R.id.msg, "Learn the poem by heart.");
            // An empty name means no attachment. Otherwise the extension picks the files or the
            // images button.
            if (!picked.isEmpty()) {
                form.findViewById(picked.endsWith(".pdf") ? R.id.add_files : R.id.add_images).performClick();
                pick(form, picked);
            }
            form.findViewById(R.id.up).performClick();
            idleUntil(() -> true);
            // picked is the failure message, naming the case. Each case must leave the form open,
            // its dialog closed and this toast shown.
            assertEquals(picked, "false false Home Work has not been uploaded...", form.isFinishing() + " "
                    + ShadowDialog.getLatestDialog().isShowing() + " " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aDeniedPermissionIsNotAskedAgainAndAFileThatCannotBeReadIsLeftOut() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        HomePage home = logIn("subjectteacher", "teacher3");
        HomePageTest.tap(home, "Homework");
        HWAddActivity form = add(home, "Poem", 1);
        form.findViewById(R.id.add_files).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        // Answers with the request's own code and permissions, both denied. Getting the same
        // request object afterwards means no new request was made.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(form).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        form.findViewById(R.id.add_files).performClick();
        // missing.pdf must not stop the upload: the row is stored with an empty pdf field.
        pick(form, "missing.pdf");
        type(form, R.id.msg, "Learn the poem by heart.");
        form.findViewById(R.id.up).performClick();
        idleUntil(form::isFinishing);
        assertEquals("", server.stored("homework").getJSONObject(2).getString("pdf"));
    }

    /** Opens the tile on the home page that the app's start shows, then recreates it as a rotation does. */
    private static void recreatedLoadsItsSubjectsAgain(String tile) throws InterruptedException {
        // Takes the intent the splash screen starts next and builds HomePage from it, as a real
        // start would, after the caller's logIn.
        Intent start = shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get()).getNextStartedActivity();
        ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class, start).setup();
        HomePageTest.tap(home.get(), tile);
        String shown = text(loaded(home.get(), R.id.RVhw).getChildAt(0), R.id.sub);
        // recreate destroys and rebuilds the activity as a configuration change does. home.get()
        // then gives the new instance, whose list must load the same row 0.
        home.recreate();
        // The tile name is the assertion message, so a failure names the tile.
        assertEquals(tile, shown, text(loaded(home.get(), R.id.RVhw).getChildAt(0), R.id.sub));
    }

    @Test
    public void theStudentsHomeworkAndWorksheetsLoadAgainAfterRotation() throws Exception {
        logIn("student", "student1");
        recreatedLoadsItsSubjectsAgain("Homework");
        recreatedLoadsItsSubjectsAgain("Worksheets");
    }

    @Test
    public void homeworkByDayLoadsItsSubjectsAgainAfterRotation() throws Exception {
        logIn("teacher", "teacher1");
        recreatedLoadsItsSubjectsAgain("Homework by day");
    }
}
