/*
 * Checks the timetable screens for principal, student and teacher logins and the principal's staff
 * list, all read from recycler rows after idling until the loading views settle. periods taps
 * weekday cells on the date strip and turns the visible rows, or the no-data text, into comparable
 * strings. A principal first picks a class, which opens TimeTable; a student or teacher sees the
 * timetable in the home page's fragment. Several assertions pass two weekdays, so that only the
 * last tapped day's rows may remain.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.Activities.ProfileActivity;
import com.meltero.myhips.Activities.TimeTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

public class TimeTablesTest extends AppTestBase {

    /**
     * Taps these days of this week (1 Monday ... 7 Sunday) on the strip, one straight after the other, once
     * today's answer is in; the rows that come.
     */
    private static List<String> periods(View screen, int... weekdays) throws InterruptedException {
        View pb = screen.findViewById(R.id.pb);
        RecyclerView list = screen.findViewById(R.id.RVtt);
        TextView none = screen.findViewById(R.id.ntd);
        // The first answer, for today, must arrive before any tap, or its rows could arrive late
        // and mix with the tapped day's rows.
        idleUntil(() -> pb.getVisibility() == View.GONE);
        for (int weekday : weekdays) {
            ArrayList<View> days = new ArrayList<>();
            // Joda's withDayOfWeek uses ISO days, Monday 1, within the current week: on Wednesday
            // 2018-07-11, weekday 1 gives 2018-07-09 and weekday 2 gives 2018-07-10.
            screen.findViewById(R.id.datePicker).findViewsWithText(days,
                    new DateTime().withDayOfWeek(weekday).toString("yyyy-MM-dd"), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            days.get(0).performClick();
        }
        // Done once loading has ended and either rows exist or the no-data view is visible.
        idleUntil(() -> pb.getVisibility() == View.GONE && (list.getChildCount() > 0 || none.getVisibility() == View.VISIBLE));
        List<String> rows = new ArrayList<>();
        // Rows are read only while the list itself is visible.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row with a visible break view is read as its break text alone; any other row joins
            // its three texts with spaces, giving strings such as "MATHS by Ravi Kulkarni 09:00".
            rows.add(row.findViewById(R.id.br).getVisibility() == View.VISIBLE ? text(row, R.id.tb)
                    : text(row, R.id.lect) + " " + text(row, R.id.teac) + " " + text(row, R.id.frt));
        }
        // The no-data text is appended after any rows, so a day without periods yields just that
        // text.
        if (none.getVisibility() == View.VISIBLE) {
            rows.add(none.getText().toString());
        }
        return rows;
    }

    /**
     * Returns the view of the fragment in the home page's frame; findFragmentById gives null and
     * this call fails if no fragment is shown there.
     */
    private static View shown(HomePage home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    @Test
    public void thePrincipalPicksAClassAndSeesItsPeriodsDayByDay() throws Exception {
        HomePage home = logIn("principal", "principal1");
        HomePageTest.tap(home, "Time table");
        RecyclerView classes = shownView(home, R.id.RVtt);
        // The class list is filled asynchronously, so the test waits for its three rows.
        idleUntil(() -> classes.getChildCount() == 3);
        assertEquals("5", text(classes.getChildAt(0), R.id.stdn));
        classes.getChildAt(0).performClick();
        // The decor view lets periods search the whole TimeTable window.
        View screen = launched(home, TimeTable.class).getWindow().getDecorView();
        assertEquals(Arrays.asList("MATHS by Ravi Kulkarni 09:00", "ENGLISH by Meera Joshi 09:45", "Lunch break"),
                periods(screen, 1));
        // Wednesday of this week has no periods, so the no-data text is expected.
        assertEquals(Arrays.asList("No data"), periods(screen, 3));
        // A day tapped before the last day's answer came shows its own periods alone.
        assertEquals(Arrays.asList("ENGLISH by Meera Joshi 09:00", "MATHS by Ravi Kulkarni 09:45"), periods(screen, 1, 2));
    }

    @Test
    public void aStudentAndATeacherSeeTheirOwnTimetableOfAPickedDay() throws Exception {
        HomePage home = logIn("student", "student1");
        HomePageTest.tap(home, "Time table");
        // Monday is tapped and Tuesday straight after, and only Tuesday's periods are expected.
        assertEquals(Arrays.asList("ENGLISH by Meera Joshi 09:00", "MATHS by Ravi Kulkarni 09:45"), periods(shown(home), 1, 2));

        // Emptying the stored account before the next login keeps the student's data out of the
        // teacher's session.
        home.getSharedPreferences("myhips", 0).edit().clear().commit();
        home = logIn("subjectteacher", "teacher3");
        HomePageTest.tap(home, "Time table");
        // A teacher's rows show the class in place of the teacher, joined the same way.
        assertEquals(Arrays.asList("ENGLISH 5 Primary 09:00", "PHYSICS 11 Secondary 09:45"), periods(shown(home), 1, 2));
    }

    @Test
    public void thePrincipalOpensAStaffMembersProfile() throws Exception {
        HomePage home = logIn("principal", "principal1");
        HomePageTest.tap(home, "Staff");
        RecyclerView staff = shownView(home, R.id.RVstff);
        // Staff rows come asynchronously; two are expected, and the second one's name, number and
        // email are checked.
        idleUntil(() -> staff.getChildCount() == 2);
        assertEquals("Meera Joshi 9800000003 meera@school.test", text(staff.getChildAt(1), R.id.name) + " "
                + text(staff.getChildAt(1), R.id.contact_no) + " " + text(staff.getChildAt(1), R.id.email));
        staff.getChildAt(0).performClick();
        ProfileActivity profile = launched(home, ProfileActivity.class);
        List<String> shown = new ArrayList<>();
        // The profile's six text views are read in this order.
        for (int id : new int[]{R.id.name, R.id.std, R.id.house, R.id.blood, R.id.con, R.id.email}) {
            shown.add(((TextView) profile.findViewById(id)).getText().toString());
        }
        // The class field shows the list form "[5 Primary, 6 Primary]" for a member with two
        // classes.
        assertEquals(Arrays.asList("Ravi Kulkarni", "std : [5 Primary, 6 Primary]", "BLUE", "A+", "9800000002",
                "ravi@school.test"), shown);
    }
}
