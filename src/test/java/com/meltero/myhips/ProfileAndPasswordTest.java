/*
 * Checks, under Robolectric, that the My profile entry of the home page shows the logged-in
 * account's details and keeps them when the activity is recreated, and that the change-password
 * form either stores the new password and returns to login, or refuses it. Each test starts from
 * logIn with one of the seeded accounts. changePassword fills and submits the form, so the three
 * password tests differ only in what they type and what they wait for. Reads of server.user("2")
 * check the stored account of the "teacher" login, whose password the tests change.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.meltero.myhips.Activities.ChangePasswordActivity;
import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.Activities.LoginActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ProfileAndPasswordTest extends AppTestBase {

    @Test
    public void myProfileShowsTheAccountsData() throws Exception {
        HomePage home = logIn("student", "student1");
        HomePageTest.tap(home, "My profile");
        List<String> shown = HomePageTest.shown(home);
        // containsAll ignores order and any extra texts on screen, and the list's own toString
        // becomes the failure message; the class is expected with its "std : " label prefix.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Neha Patil", "std : 5 Primary", "RED", "O+",
                "9800000004", "9800000104", "neha@school.test", "21 Station Road")));
        // Turning the phone recreates the screen and the profile in it.
        ActivityController<HomePage> turned = Robolectric.buildActivity(HomePage.class, home.getIntent()).setup();
        // The profile is opened again on a fresh controller, because recreate below needs an
        // ActivityController and the first home page has none here.
        HomePageTest.tap(turned.get(), "My profile");
        // recreate takes the activity through destroy and create with saved state, as a rotation
        // does.
        turned.recreate();
        // List equality also checks order, so the recreated screen must show the same texts in the
        // same sequence as before.
        assertEquals(shown, HomePageTest.shown(turned.get()));
        // The hidden grid shows that the profile, not the menu, is what comes back after
        // recreation.
        assertEquals(View.GONE, turned.get().findViewById(R.id.grid).getVisibility());
    }

    /**
     * Logs in, opens Change password, fills the old, new and confirm fields and clicks the button,
     * then returns at once without waiting; each caller waits for its own result (a started
     * activity, a toast after the server reply, or a toast shown straight away).
     */
    private ChangePasswordActivity changePassword(String user, String pass, String old, String now, String again) throws Exception {
        HomePage home = logIn(user, pass);
        HomePageTest.tap(home, "Change password");
        ChangePasswordActivity screen = launched(home, ChangePasswordActivity.class);
        type(screen, R.id.oldpass, old);
        type(screen, R.id.newpass, now);
        type(screen, R.id.confirmpass, again);
        screen.findViewById(R.id.btnchgpass).performClick();
        return screen;
    }

    @Test
    public void aChangedPasswordLogsOutAndIsKept() throws Exception {
        final ChangePasswordActivity screen = changePassword("teacher", "teacher1", "teacher1", "fresh22", "fresh22");
        // The server's answer arrives asynchronously, so the test idles until the screen has
        // queued its next activity.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        launched(screen, LoginActivity.class);
        assertEquals("fresh22", server.user("2").getString("pass"));
        // Empty "myhips" preferences mean the change logged the account out.
        assertTrue(screen.getSharedPreferences("myhips", 0).getAll().isEmpty());
        // A second login with the new password shows the server kept it.
        logIn("teacher", "fresh22");
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheFormComesBack() throws Exception {
        final ChangePasswordActivity screen = changePassword("teacher", "teacher1", "nope", "fresh22", "fresh22");
        // The toast text, double space included, must match exactly; the loop ends only after the
        // server refused the old password.
        idleUntil(() -> "please enter valid  oldpassword.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form is shown again and the progress view hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chngpassform).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.chgpass_progress).getVisibility());
        assertEquals("teacher1", server.user("2").getString("pass"));
    }

    @Test
    public void anEmptyOrUnmatchedNewPasswordIsNotSent() throws Exception {
        // An empty new password is checked with no idleUntil, so the toast must appear
        // synchronously from the click.
        ChangePasswordActivity screen = changePassword("teacher", "teacher1", "teacher1", "", "");
        assertEquals("please enter valid  password.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.newpass, "one");
        type(screen, R.id.confirmpass, "two");
        screen.findViewById(R.id.btnchgpass).performClick();
        // Mismatched new and confirm fields are also caught on the screen itself.
        assertEquals("password doesnt match", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chngpassform).getVisibility());
        // Neither refused attempt changed the stored password.
        assertEquals("teacher1", server.user("2").getString("pass"));
    }
}
