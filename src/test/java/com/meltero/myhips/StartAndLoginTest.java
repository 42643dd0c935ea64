/*
 * Checks the way in through the app: starting from the splash screen, logging in, what the login
 * stores, how empty or wrong credentials are refused, and the link to the school's web page. Most
 * tests open SplashScreen and use launched to take the activity it starts. Account data and the
 * push token are checked both in the "myhips" preferences and on the test server.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.Activities.LoginActivity;
import com.meltero.myhips.Activities.SplashScreen;
import com.meltero.myhips.Activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void startOpensLoginAndAfterLoginTheHomePage() throws Exception {
        logIn("student", "student1");
        // A second SplashScreen after login must go straight to HomePage, which shows that the
        // login is remembered.
        launched(Robolectric.buildActivity(SplashScreen.class).setup().get(), HomePage.class);
    }

    @Test
    public void loginKeepsTheAccountAndSendsThePushToken() throws Exception {
        HomePage home = logIn("principal", "principal1");
        SharedPreferences prefs = home.getSharedPreferences("myhips", 0);
        // The principal's account type, name and class are kept in preferences; the class is
        // stored under the key "3".
        assertEquals("1", prefs.getString("type", ""));
        assertEquals("Asha Menon", prefs.getString("name", ""));
        assertEquals("11 Secondary", prefs.getString("3", ""));
        // User "1" on the server is the principal; its fid must equal the token that
        // FirebaseInstanceId gives.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.user("1").getString("fid"));
    }

    @Test
    public void wrongPasswordShowsTheDialogAndEmptyFieldsTheToast() throws Exception {
        LoginActivity login = launched(Robolectric.buildActivity(SplashScreen.class).setup().get(), LoginActivity.class);
        // With both fields empty only a toast appears and no dialog is shown.
        login.findViewById(R.id.sign_in).performClick();
        assertEquals("please enter valid id and password.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(login, R.id.email, "student");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.sign_in).performClick();
        // The refusal of the wrong password comes back asynchronously as an alert dialog, so the
        // test waits for one.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        // After the refusal the password field is emptied, the form stays visible and no activity
        // is started.
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void clickHereOpensTheSchoolsPage() {
        LoginActivity login = launched(Robolectric.buildActivity(SplashScreen.class).setup().get(), LoginActivity.class);
        login.findViewById(R.id.uBtnClickHere).performClick();
        // The web page's WebView is taken as the first child of the activity's content view.
        WebViewActivity page = launched(login, WebViewActivity.class);
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals(server.url(), shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
