/*
 * Tests the home page's tile grid: the teacher's labels and their order, and that the first four
 * tiles open their screen and back restores the grid. It also checks that a recycled cell is
 * rebound and that two info screens show their text. The statics tiles() and tap() are
 * package-visible, and other tests call tap() to press tiles.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meltero.myhips.Activities.AttendanceSummaryActivity;
import com.meltero.myhips.Activities.ChangePasswordActivity;
import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.fragments.Contact;
import com.meltero.myhips.fragments.CustomerService;
import com.meltero.myhips.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomePageTest extends AppTestBase {

    /**
     * Builds every cell from the grid's adapter with no recycled view and returns the labels in
     * adapter order.
     */
    static List<String> tiles(HomePage home) {
        ListAdapter adapter = ((GridView) home.findViewById(R.id.grid)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, null);
            labels.add(((TextView) cell.findViewById(R.id.android_gridview_text)).getText().toString());
        }
        return labels;
    }

    /** Taps the tile with this label, as a user would. */
    static void tap(HomePage home, String label) {
        GridView grid = home.findViewById(R.id.grid);
        // indexOf gives -1 for an unknown label, which the assertion reports with the label as its
        // message.
        int position = tiles(home).indexOf(label);
        assertTrue(label, position >= 0);
        // The id passed is the position itself. Idling the main looper lets the click's screen
        // change happen before the caller looks.
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTileOpensItsScreenAndBackReturnsToTheGrid() throws Exception {
        HomePage home = logIn("teacher", "teacher1");
        assertEquals(Arrays.asList("My profile", "Change password", "Contact", "Customer service", "Circulars",
                "Notifications", "Principal's desk", "Events", "Homework", "Homework by day", "Worksheets", "Attendance",
                "Attendance summary", "Time table", "E-learning", "Downloaded books"), tiles(home));
        // There is one entry for each of the first four tiles. null marks the tile that starts
        // ChangePasswordActivity instead of placing a fragment in R.id.frame.
        Class<?>[] screens = {ProfileFragment.class, null, Contact.class, CustomerService.class};
        for (int i = 0; i < screens.length; i++) {
            tap(home, tiles(home).get(i));
            if (screens[i] == null) {
                launched(home, ChangePasswordActivity.class);
                // An activity start leaves no fragment to pop, so back is not pressed for this
                // tile.
                continue;
            }
            assertEquals(screens[i], home.getSupportFragmentManager().findFragmentById(R.id.frame).getClass());
            assertEquals(View.GONE, home.findViewById(R.id.grid).getVisibility());
            // Back pops the fragment, after which the grid must show again and R.id.frame must be
            // empty.
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, home.findViewById(R.id.grid).getVisibility());
            assertNull(home.getSupportFragmentManager().findFragmentById(R.id.frame));
        }
    }

    @Test
    public void aReusedCellShowsItsOwnTile() {
        // Built as a grid adapter from two labels and two drawable ids.
        AttendanceSummaryActivity adapter = new AttendanceSummaryActivity(RuntimeEnvironment.getApplication(),
                new String[]{"First", "Second"}, new int[]{R.drawable.nouser, R.mipmap.ic_launcher});
        View cell = adapter.getView(0, null, null);
        // Cell 0 is passed back as the recycled view for position 1, so it must be rebound to
        // Second rather than keep First.
        assertEquals("Second", ((TextView) adapter.getView(1, cell, null).findViewById(R.id.android_gridview_text)).getText().toString());
    }

    @Test
    public void contactAndCustomerServicePagesShowTheirText() throws Exception {
        HomePage home = logIn("student", "student1");
        tap(home, "Contact");
        // The fragment's texts must include the whole contact_text string resource.
        assertTrue(shown(home).contains(home.getString(R.string.contact_text)));
        home.onBackPressed();
        tap(home, "Customer service");
        assertTrue(shown(home).contains(home.getString(R.string.customer_text)));
    }

    /** The texts of the screen in HomePage's container. */
    static List<String> shown(HomePage home) {
        List<String> texts = new ArrayList<>();
        // Needs a fragment in R.id.frame. With none, findFragmentById gives null and this throws.
        collect(home.getSupportFragmentManager().findFragmentById(R.id.frame).getView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Visible TextViews, with buttons and other subclasses included, are added depth-first in
        // child order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
