/*
 * The tests drive circulars through Robolectric against the SchoolServer and read results back
 * from its "circulars" store. The compose helper opens the circular list, confirms a subject in
 * the add dialog and returns the launched CAddActivity. A teacher then adds a message, a file and
 * pictures and sends to all or to ticked classes. Other tests check that a student opens a
 * circular read-only with its file and a picture, that an empty circular is refused with a
 * warning, that a denied storage permission is not asked for again, and that failed uploads close
 * the please-wait dialog.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltero.myhips.Activities.CAddActivity;
import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.Activities.Showimg;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class CircularsTest extends AppTestBase {

    /** From the home page: Circulars, the add button and a subject. */
    private CAddActivity compose(HomePage home, String subject) throws Exception {
        HomePageTest.tap(home, "Circulars");
        RecyclerView list = shownView(home, R.id.RVc);
        // The add button is used only once the list is visible, after the circulars have loaded.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        shownView(home, R.id.fab).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog, R.id.sub, subject);
        // Confirming the subject dialog launches CAddActivity, which launched picks up from the
        // home page.
        dialog.findViewById(R.id.yes).performClick();
        return launched(home, CAddActivity.class);
    }

    @Test
    public void aTeacherSendsCircularsToAllAndToTickedClasses() throws Exception {
        // Granting storage access up front lets the file and picture buttons open pickers without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomePage home = logIn("teacher", "teacher1");
        CAddActivity compose = compose(home, "Exam's timetable");
        type(compose, R.id.msg, "Exams start on the 5th.");
        compose.findViewById(R.id.addf).performClick();
        pick(compose, "2_rules.pdf");
        compose.findViewById(R.id.addi).performClick();
        pick(compose, "2_assembly.png", "2_sports.png");
        compose.findViewById(R.id.up).performClick();
        // R.id.send in the confirmation dialog sends the circular to everyone. The compose screen
        // finishes once the upload completes.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.send).performClick();
        idleUntil(compose::isFinishing);

        // Leaves the circulars screen so that compose can tap its menu entry again.
        home.onBackPressed();
        compose = compose(home, "Trip");
        type(compose, R.id.msg, "The trip is on Friday.");
        compose.findViewById(R.id.up).performClick();
        AlertDialog send = ShadowAlertDialog.getLatestAlertDialog();
        // Ticking cb switches the dialog to per-class sending and shows the class list.
        send.findViewById(R.id.cb).performClick();
        RecyclerView classes = send.findViewById(R.id.RVstd);
        idleUntil(() -> classes.getChildCount() == 3);
        classes.getChildAt(0).performClick();
        // Ticking the first and third of the three classes gives the towcir value "1,3" checked
        // below.
        classes.getChildAt(2).performClick();
        send.findViewById(R.id.sendb).performClick();
        idleUntil(compose::isFinishing);

        JSONArray stored = server.stored("circulars");
        JSONObject toAll = stored.getJSONObject(stored.length() - 2);
        // The apostrophe typed into the subject is stored as a backtick.
        assertEquals("Exam`s timetable", toAll.getString("sub"));
        assertEquals("Exams start on the 5th.", toAll.getString("msg"));
        // The to-all circular is stored with type "1" and the class-targeted one with type "3".
        assertEquals("1", toAll.getString("type"));
        // The stored pdf name is the picked name with "2_" put in front.
        assertEquals("2_2_rules.pdf", toAll.getString("pdf"));
        // img holds the stored picture names joined by commas. Each one is under upload/ and must
        // match the picked file's content.
        String[] pictures = toAll.getString("img").split(",");
        assertEquals(2, pictures.length);
        assertStoredPicture("2_assembly.png", "upload/" + pictures[0]);
        assertStoredPicture("2_sports.png", "upload/" + pictures[1]);
        JSONObject toClasses = stored.getJSONObject(stored.length() - 1);
        assertEquals("3", toClasses.getString("type"));
        assertEquals("1,3", toClasses.getString("towcir"));

        home.onBackPressed();
        HomePageTest.tap(home, "Circulars");
        RecyclerView list = shownView(home, R.id.RVc);
        // The seed's three circulars plus the two sent here. The newest is listed first.
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 5);
        assertEquals("Trip", ((TextView) list.getChildAt(0).findViewById(R.id.msg)).getText().toString());
        assertEquals("Exam`s timetable", ((TextView) list.getChildAt(1).findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void aStudentOpensACircularItsFileAndAPicture() throws Exception {
        HomePage home = logIn("student", "student1");
        HomePageTest.tap(home, "Circulars");
        RecyclerView list = shownView(home, R.id.RVc);
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
        // Students get no add button.
        assertEquals(View.GONE, shownView(home, R.id.fab).getVisibility());
        // Dates are shown as the day, a three-letter month and the year.
        assertEquals("10 Dec 2026", ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().toString());
        list.getChildAt(0).findViewById(R.id.view1).performClick();
        CAddActivity circular = launched(home, CAddActivity.class);
        assertEquals("Sports week starts on Monday; the rules and the teams are attached.",
                ((TextView) circular.findViewById(R.id.msg)).getText().toString());
        // Opened from a list row, the circular is read-only, so its upload button is hidden.
        assertEquals(View.GONE, circular.findViewById(R.id.up).getVisibility());

        RecyclerView files = circular.findViewById(R.id.RVf);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        files.getChildAt(0).performClick();
        // R.id.no in the file dialog opens the file online through an ACTION_VIEW intent to the
        // server's upload path.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.no).performClick();
        Intent view = shadowOf(circular).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "/upload/2_rules.pdf", view.getDataString());

        // With checkActivities on, Robolectric throws when no activity resolves an intent. The
        // same tap then falls back to the app's own PDFview.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        files.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.no).performClick();
        PDFview reader = launched(circular, PDFview.class);
        TextView document = (TextView) ((android.view.ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(() -> document.getText().length() > 0);
        // The reader's text gives the document type and its size in bytes.
        assertEquals("PDF document, 586 bytes", document.getText().toString());

        RecyclerView pictures = circular.findViewById(R.id.RVi);
        assertEquals(2, pictures.getChildCount());
        ImageView thumbnail = pictures.getChildAt(0).findViewById(R.id.imgThumb);
        // Thumbnails load asynchronously, so a BitmapDrawable marks the picture as decoded.
        idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        pictures.getChildAt(1).findViewById(R.id.imgThumb).performClick();
        Showimg picture = launched(circular, Showimg.class);
        ImageView image = picture.findViewById(R.id.img);
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        // The pixel is compared with the colour the second picture is expected to have. This shows
        // the tapped picture was loaded, not the first one or a placeholder.
        assertEquals(0xFF28B463, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void aCircularWithNothingInItShowsTheWarning() throws Exception {
        CAddActivity compose = compose(logIn("principal", "principal1"), "Empty");
        compose.findViewById(R.id.up).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry cannot upload circular without any message or file or image.",
                ((TextView) warning.findViewById(R.id.warn)).getText().toString());
        warning.findViewById(R.id.yes).performClick();
        // The warning's yes button only dismisses the dialog.
        assertTrue(!warning.isShowing());
    }

    @Test
    public void aDeniedPermissionIsNotAskedAgainAndAnUnreadableFileIsNotListed() throws Exception {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both storage permissions are denied, so the file button must request them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        CAddActivity compose = compose(logIn("teacher", "teacher1"), "Rules");
        compose.findViewById(R.id.addf).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(compose).getLastRequestedPermission();
        // Request code 1 with both results denied.
        compose.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The last request is still the same object, so the denial did not trigger a new request.
        assertSame("asked again after a denial", asked, shadowOf(compose).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // After the grant, the picker can run.
        compose.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pick(compose, "missing.pdf");
        // Picking a file that does not exist must leave the file list's adapter empty.
        assertEquals("an unreadable file is listed", 0, ((RecyclerView) compose.findViewById(R.id.RVf)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedUploadClosesThePleaseWaitDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CAddActivity compose = compose(logIn("teacher", "teacher1"), "Rules");
        compose.findViewById(R.id.addf).performClick();
        pick(compose, "2_rules.pdf");
        // With the server stopped, every upload below fails.
        server.stop();
        compose.findViewById(R.id.up).performClick();
        AlertDialog send = ShadowAlertDialog.getLatestAlertDialog();
        send.findViewById(R.id.send).performClick();
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        // Sending first puts up a ProgressDialog while the file uploads.
        assertTrue(wait instanceof ProgressDialog);
        // A condition that is already true just lets the pending work run once.
        idleUntil(() -> true);
        assertFalse("a failed file upload left the dialog up", wait.isShowing());
        // After a failed file upload, the send dialog stays up so the user can retry or cancel.
        assertTrue(send.isShowing());

        // R.id.no closes the send dialog so a picture can be added before sending again.
        send.findViewById(R.id.no).performClick();
        compose.findViewById(R.id.addi).performClick();
        pick(compose, "2_sports.png");
        compose.findViewById(R.id.up).performClick();
        send = ShadowAlertDialog.getLatestAlertDialog();
        send.findViewById(R.id.send).performClick();
        AlertDialog waitForPicture = ShadowAlertDialog.getLatestAlertDialog();
        idleUntil(() -> true);
        assertFalse("a failed picture upload left the dialog up", waitForPicture.isShowing());
        assertFalse(send.isShowing());
        // A failed picture upload closes both the progress dialog and the send dialog, and a newer
        // dialog is left showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
