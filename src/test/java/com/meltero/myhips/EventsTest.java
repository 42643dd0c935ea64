/*
 * Runs the Events tile of the home page end to end against the test server in the inherited server
 * field. A teacher adds an event and keeps two of three pictures, and a student reads the events
 * newest first and opens a picture. A denied storage permission and a stopped server are also
 * handled. Results are checked both in the server.stored rows and on screen.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltero.myhips.Activities.EventActivity;
import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.Activities.Showimg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EventsTest extends AppTestBase {

    /** The Events list of the home page, once loaded. */
    private static RecyclerView events(HomePage home) throws Exception {
        HomePageTest.tap(home, "Events");
        RecyclerView list = shownView(home, R.id.RVevents);
        // Waits for a row as well as for visibility, so callers may read getChildAt(0) at once.
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void aTeacherAddsAnEventWithTwoOfThreePictures() throws Exception {
        // Storage access is granted before signing in, so the picture picker opens without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomePage home = logIn("teacher", "teacher1");
        events(home);
        shownView(home, R.id.fab).performClick();
        // This first form only picks a picture and is left with back. Nothing from it may reach
        // the second form, whose grid must then hold exactly the three new pictures.
        EventActivity left = launched(home, EventActivity.class);
        left.findViewById(R.id.btnAddPhots).performClick();
        pick(left, "2_prizes.png");
        left.onBackPressed();
        shownView(home, R.id.fab).performClick();
        EventActivity add = launched(home, EventActivity.class);
        type(add, R.id.descri, "Founders' day");
        add.findViewById(R.id.btnAddPhots).performClick();
        pick(add, "2_assembly.png", "2_prizes.png", "2_sports.png");
        GridView grid = add.findViewById(R.id.lnrImages);
        idleUntil(() -> grid.getChildCount() == 3);
        // Deletes the middle picture, 2_prizes.png, so the kept order is assembly then sports,
        // matching pictures[0] and pictures[1].
        grid.getChildAt(1).findViewById(R.id.delImage).performClick();
        idleUntil(() -> grid.getChildCount() == 2);
        add.findViewById(R.id.btnSaveImages).performClick();
        idleUntil(add::isFinishing);

        JSONArray stored = server.stored("events");
        // The new event is the last stored row, so the abandoned first form must not have added a
        // row after it.
        JSONObject added = stored.getJSONObject(stored.length() - 1);
        // The typed apostrophe is stored as a backquote.
        assertEquals("Founders` day", added.getString("description"));
        String[] pictures = added.getString("images").split(",");
        assertEquals(2, pictures.length);
        // Stored names are paths under upload/, and each is compared with the picked file in the
        // same position.
        assertStoredPicture("2_assembly.png", "upload/" + pictures[0]);
        assertStoredPicture("2_sports.png", "upload/" + pictures[1]);

        // Back returns to the grid so the tile can be tapped again. Row 0 is then the newest
        // event, and its pager holds the two kept pictures.
        home.onBackPressed();
        RecyclerView list = events(home);
        assertEquals("Founders` day", ((TextView) list.getChildAt(0).findViewById(R.id.disc)).getText().toString());
        assertEquals(2, ((ViewPager) list.getChildAt(0).findViewById(R.id.pagerBullet)).getAdapter().getCount());
    }

    @Test
    public void aStudentSeesTheEventsNewestFirstAndOpensAPicture() throws Exception {
        HomePage home = logIn("student", "student1");
        RecyclerView list = events(home);
        // A student's list has no add button, and row 0 is the newest of the three events.
        assertEquals(View.GONE, shownView(home, R.id.fab).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Sports week: the opening parade.", ((TextView) list.getChildAt(0).findViewById(R.id.disc)).getText().toString());
        ViewPager pictures = list.getChildAt(0).findViewById(R.id.pagerBullet);
        assertEquals(2, pictures.getAdapter().getCount());
        pictures.getChildAt(0).findViewById(R.id.img).performClick();
        Showimg picture = launched(home, Showimg.class);
        ImageView image = picture.findViewById(R.id.img);
        // Waits until the view holds a BitmapDrawable, then compares one pixel with a fixed ARGB
        // value, so a different image fails.
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFF28B463, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));

        // The list's view is made again for the same screen, as a pager or a back stack does.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Detach and attach with commitNow destroy and rebuild the fragment's view while the
        // fragment object stays, so the new list must be shown and filled again.
        home.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        // An always-true condition only gives pending work a turn before the rebuilt list is
        // looked up.
        idleUntil(() -> true);
        RecyclerView again = shownView(home, R.id.RVevents);
        assertEquals("the events are not shown again", View.VISIBLE, again.getVisibility());
        assertEquals(3, again.getAdapter().getItemCount());
    }

    @Test
    public void aDeniedPermissionIsNotAskedAgainAndAFailedUploadStops() throws Exception {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        HomePage home = logIn("teacher", "teacher1");
        events(home);
        shownView(home, R.id.fab).performClick();
        EventActivity add = launched(home, EventActivity.class);
        add.findViewById(R.id.btnAddPhots).performClick();
        // The tap asks for permission, and the denial is then delivered by hand with request code
        // 1.
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        add.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The same request object afterwards shows that the denial led to no second request.
        assertSame("asked again after a denial", asked, shadowOf(add).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Granting, then delivering a granted result, lets the picker run.
        add.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pick(add, "2_prizes.png");
        type(add, R.id.descri, "Prize day");
        // Stopping the server makes the upload fail after the form is filled.
        server.stop();
        add.findViewById(R.id.btnSaveImages).performClick();
        // The dialog shown by the save must be dismissed on failure for the wait to succeed, and a
        // toast must then report the failure.
        Dialog wait = ShadowDialog.getLatestDialog();
        idleUntil(() -> !wait.isShowing());
        assertEquals("Image upload failed. Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
