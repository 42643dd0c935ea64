/*
 * Builds the app's main menu as a grid of labelled icons, choosing which tiles appear from the
 * account type saved in the "myhips" preferences, and opens each tile's screen in the frame that
 * covers the grid. tile fills two parallel lists, so grid position i maps to tiles.get(i), and
 * open switches on that label; the labels in onCreate and the cases in open must match exactly.
 * show hides the grid and puts one fragment in the frame, and onBackPressed removes it and shows
 * the grid again. Type "1", types "2" and "3", and any other value (including the empty default)
 * each get their own set of tiles and screens.
 */
package com.meltero.myhips.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meltero.myhips.E_LearningFragment;
import com.meltero.myhips.LocalPdfListFragment;
import com.meltero.myhips.R;
import com.meltero.myhips.fragments.AttSFragment;
import com.meltero.myhips.fragments.AttendanceFragment;
import com.meltero.myhips.fragments.AttendanceSummaryTextFragment;
import com.meltero.myhips.fragments.CTHWFragment;
import com.meltero.myhips.fragments.CTWSFragment;
import com.meltero.myhips.fragments.CircularFragment;
import com.meltero.myhips.fragments.Contact;
import com.meltero.myhips.fragments.CustomerService;
import com.meltero.myhips.fragments.NotificationFragment;
import com.meltero.myhips.fragments.PrincipleDeskFragment;
import com.meltero.myhips.fragments.HomeworkDatewiseFragment;
import com.meltero.myhips.fragments.HomeworkFragment;
import com.meltero.myhips.fragments.MyStaffFragment;
import com.meltero.myhips.fragments.PrincipleAttendanceFragment;
import com.meltero.myhips.fragments.EventFragment;
import com.meltero.myhips.fragments.ProfileFragment;
import com.meltero.myhips.fragments.TimeTableFragment;
import com.meltero.myhips.fragments.TimeTableSFragment;
import com.meltero.myhips.fragments.TimeTableTFragment;
import com.meltero.myhips.fragments.WorkshitFragment;

import java.util.ArrayList;

public class HomePage extends AppCompatActivity {

    /**
     * Set to the latest instance in onCreate so other code can reach this activity statically;
     * each newer instance replaces the previous one.
     */
    public static HomePage ourContext;
    GridView grid;
    /**
     * Labels and icon resource ids kept in parallel: entry i of each list describes grid position
     * i, and tile() adds to both so they stay the same length.
     */
    final ArrayList<String> tiles = new ArrayList<>();
    final ArrayList<Integer> icons = new ArrayList<>();
    SharedPreferences prefs;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        ourContext = this;
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));
        prefs = getSharedPreferences("myhips", MODE_PRIVATE);
        // The value is "" when no type was saved, which matches none of the checks below, so such
        // an account gets only the 14 common tiles and the last branch of each choice in open.
        type = prefs.getString("type", "");

        tile("My profile", android.R.drawable.ic_menu_myplaces);
        tile("Change password", android.R.drawable.ic_lock_lock);
        tile("Contact", android.R.drawable.ic_menu_call);
        tile("Customer service", android.R.drawable.ic_menu_help);
        tile("Circulars", android.R.drawable.ic_menu_agenda);
        tile("Notifications", android.R.drawable.ic_popup_reminder);
        tile("Principal's desk", android.R.drawable.ic_menu_edit);
        tile("Events", android.R.drawable.ic_menu_gallery);
        tile("Homework", android.R.drawable.ic_menu_manage);
        // Optional tiles are added in place, so the order of the common tiles never changes; type
        // "1" gets Attendance summary and Staff, and "2" or "3" get Homework by day and Attendance
        // summary, so either way the lists reach 16 tiles.
        if (type.equals("2") || type.equals("3")) {
            tile("Homework by day", android.R.drawable.ic_menu_today);
        }
        tile("Worksheets", android.R.drawable.ic_menu_sort_by_size);
        tile("Attendance", android.R.drawable.ic_menu_my_calendar);
        if (type.equals("1") || type.equals("2") || type.equals("3")) {
            tile("Attendance summary", android.R.drawable.ic_menu_info_details);
        }
        tile("Time table", android.R.drawable.ic_menu_week);
        if (type.equals("1")) {
            tile("Staff", android.R.drawable.ic_menu_sort_alphabetically);
        }
        tile("E-learning", android.R.drawable.ic_menu_view);
        tile("Downloaded books", android.R.drawable.ic_menu_save);

        // The adapter takes a primitive int array, so the boxed icon ids are copied across in the
        // same order as the labels.
        int[] ids = new int[icons.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = icons.get(i);
        }
        grid = findViewById(R.id.grid);
        // A screen that the system restored stays in front
        grid.setVisibility(getSupportFragmentManager().findFragmentById(R.id.frame) == null ? View.VISIBLE : View.GONE);
        // Labels and ids go to the adapter in matching order, which is what lets a clicked
        // position be looked up in tiles below.
        grid.setAdapter(new AttendanceSummaryActivity(this, tiles.toArray(new String[0]), ids));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch goes by label rather than by position, so the type-dependent tiles
                // never change which screen a tile opens.
                open(tiles.get(position));
            }
        });
    }

    /**
     * Adding the label and the icon together is what keeps the two lists aligned; add tiles only
     * through here.
     */
    private void tile(String label, int icon) {
        tiles.add(label);
        icons.add(icon);
    }

    /**
     * A label with no case does nothing, so renaming a tile in onCreate without renaming its case
     * here leaves that tile without an effect.
     */
    private void open(String tile) {
        switch (tile) {
            case "My profile":
                show(new ProfileFragment("1", "", "", "", "", "", "", "", "", "", ""));
                break;
            case "Change password":
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case "Contact":
                show(new Contact());
                break;
            case "Customer service":
                show(new CustomerService());
                break;
            case "Circulars":
                show(new CircularFragment());
                break;
            case "Notifications":
                show(new NotificationFragment());
                break;
            case "Principal's desk":
                show(new PrincipleDeskFragment());
                break;
            case "Homework":
                // The account type picks the screen: "1" gets PrincipleAttendanceFragment with
                // "homework", "2" or "3" gets CTHWFragment, and any other type gets
                // HomeworkFragment with the saved "std" value and "s".
                show(type.equals("1") ? new PrincipleAttendanceFragment("homework")
                        : type.equals("2") || type.equals("3") ? new CTHWFragment()
                        : new HomeworkFragment(prefs.getString("std", ""), "s"));
                break;
            case "Homework by day":
                // Only type "2" or "3" has this tile; this screen is given the saved "id" value,
                // not "std".
                show(new HomeworkDatewiseFragment(prefs.getString("id", ""), "t"));
                break;
            case "Worksheets":
                show(type.equals("1") ? new PrincipleAttendanceFragment("worksheets")
                        : type.equals("2") || type.equals("3") ? new CTWSFragment()
                        : new WorkshitFragment(prefs.getString("std", ""), "s"));
                break;
            case "Events":
                show(new EventFragment());
                break;
            case "Time table":
                show(type.equals("1") ? new TimeTableFragment()
                        : type.equals("2") || type.equals("3") ? new TimeTableTFragment()
                        : new TimeTableSFragment());
                break;
            case "Staff":
                show(new MyStaffFragment(""));
                break;
            case "E-learning":
                show(new E_LearningFragment());
                break;
            case "Downloaded books":
                show(new LocalPdfListFragment());
                break;
            case "Attendance":
                show(type.equals("1") ? new PrincipleAttendanceFragment()
                        : type.equals("2") || type.equals("3") ? new AttendanceFragment(prefs.getString("std", ""))
                        : new AttSFragment());
                break;
            case "Attendance summary":
                show(new AttendanceSummaryTextFragment(type, prefs.getString("std", "")));
                break;
        }
    }

    /**
     * replace leaves at most one screen in the frame, and no back-stack entry is added, so Back is
     * handled by hand in onBackPressed.
     */
    private void show(Fragment fragment) {
        grid.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the open screen and shows the grid again; only when the frame is empty
        // does it fall through to the default and leave the activity.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commit();
            grid.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
