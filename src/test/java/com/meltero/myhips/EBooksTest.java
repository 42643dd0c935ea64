/*
 * The tests drive e-learning through Robolectric against the SchoolServer and its "ebooks" store.
 * A teacher uses the add dialog to choose a program and a category, browse for a PDF and upload
 * it. The new book is then listed under its category and read online. A student sees the class's
 * category cards and books, reads one, and downloads one, which then appears under Downloaded
 * books and opens from the device. The books helper opens a category's list, read opens a row in
 * the viewer, and browse runs the file picker and hands its result back to the home page.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltero.myhips.Activities.HomePage;
import com.vincent.filepicker.activity.NormalFilePickActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EBooksTest extends AppTestBase {

    /** E-learning's category cards, then the books of one of them. */
    private static RecyclerView books(HomePage home, String category) throws Exception {
        RecyclerView cards = shownView(home, R.id.uRecyclerEBook);
        idleUntil(() -> cards.getChildCount() > 0);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (text(cards.getChildAt(i), R.id.uTxtEBookName).equals(category)) {
                // Every card whose name matches is clicked, so the category names are expected to
                // be distinct.
                cards.getChildAt(i).performClick();
            }
        }
        ListOfPdfFilesActivity list = launched(home, ListOfPdfFilesActivity.class);
        // The book list's action bar title is the chosen category's name.
        assertEquals(category, list.getSupportActionBar().getTitle());
        RecyclerView rows = list.findViewById(R.id.uRecyclerEBookViewer);
        idleUntil(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** Taps the row's View button: the viewer's text once the document is in. */
    private static String read(View row) throws Exception {
        row.findViewById(R.id.uBtnPdfBookView).performClick();
        // The row's context is the activity that hosts the list, which launches the viewer.
        PdfViewerFullscreenActivity viewer = launched((Activity) row.getContext(), PdfViewerFullscreenActivity.class);
        TextView document = viewer.findViewById(R.id.pdfView);
        // The viewer fills its text only after the document has loaded.
        idleUntil(() -> document.getText().length() > 0);
        return document.getText().toString();
    }

    @Test
    public void aTeacherUploadsAPdfIntoACategoryOfAClass() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomePage home = logIn("teacher", "teacher1");
        HomePageTest.tap(home, "E-learning");
        View add = shownView(home, R.id.uFloatingAddMorePdfFiles);
        idleUntil(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner programs = dialog.findViewById(R.id.uSpinnerPrograms);
        Spinner categories = dialog.findViewById(R.id.uSpinnerCategories);
        // The dialog is used only once both spinners are filled: three programs and two
        // categories.
        idleUntil(() -> programs.getCount() == 3 && categories.getCount() == 2);
        // The first program is selected by default and becomes the upload's standard_id "1".
        assertEquals("5 Primary", programs.getSelectedItem().toString());
        categories.setSelection(1);
        // Idling runs the spinner's selection listener before the file is browsed.
        shadowOf(Looper.getMainLooper()).idle();

        browse(home, dialog);
        assertEquals("2_rules.pdf", ((TextView) dialog.findViewById(R.id.uTxtSelectedFileName)).getText().toString());
        dialog.findViewById(R.id.uBtnUploadFile).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertEquals("E - Book has been uploaded successfully...", ShadowToast.getTextOfLatestToast());
        JSONArray stored = server.stored("ebooks");
        JSONObject book = stored.getJSONObject(stored.length() - 1);
        assertEquals("2_rules.pdf", book.getString("ebook_name"));
        // The second category is stored with id "2".
        assertEquals("2", book.getString("ebook_category_id"));
        assertEquals("1", book.getString("standard_id"));

        RecyclerView rows = books(home, "Question papers");
        // Each row's name text is its position, three spaces and the file name.
        assertEquals("1   2_rules.pdf", text(rows.getChildAt(0), R.id.uTxtPdfBookName));
        assertEquals("PDF document, 586 bytes", read(rows.getChildAt(0)));

        add.performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        Spinner nextPrograms = next.findViewById(R.id.uSpinnerPrograms);
        idleUntil(() -> nextPrograms.getCount() == 3);
        // Uploading with no file chosen only shows a toast and keeps the dialog open.
        next.findViewById(R.id.uBtnUploadFile).performClick();
        assertEquals("Please, Select Pdf file...", ShadowToast.getTextOfLatestToast());
        // An upload that can't reach the server closes the dialog and says so.
        browse(home, next);
        server.stop();
        // The upload to the stopped server closes the dialog, and the toast reports that nothing
        // was uploaded.
        next.findViewById(R.id.uBtnUploadFile).performClick();
        idleUntil(() -> !next.isShowing());
        assertEquals("E - Book have not been uploaded...", ShadowToast.getTextOfLatestToast());
    }

    /** Browses for stubs/upload/2_rules.pdf from the add dialog. */
    private static void browse(HomePage home, Dialog dialog) {
        dialog.findViewById(R.id.uBtnBrowseFile).performClick();
        // Captures the intent the browse button started for a result.
        ShadowActivity.IntentForResult browse = shadowOf(home).getNextStartedActivityForResult();
        // Runs the picker on that same intent, so it sees whatever options the dialog asked for.
        NormalFilePickActivity picker = Robolectric.buildActivity(NormalFilePickActivity.class, browse.intent).setup().get();
        pick(picker, "2_rules.pdf");
        // Returns the picker's result code and intent to the home page as if the picker had
        // finished normally. The dialog then shows the chosen name.
        shadowOf(home).receiveResult(browse.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aStudentSeesTheClasssCategoriesAndBooksAndReadsOneOnline() throws Exception {
        HomePage home = logIn("student", "student1");
        HomePageTest.tap(home, "E-learning");
        RecyclerView rows = books(home, "Textbooks");
        RecyclerView cards = shownView(home, R.id.uRecyclerEBook);
        // The student's class has the two category cards, and the teacher's add button is hidden.
        assertEquals(2, cards.getChildCount());
        assertEquals("Question papers", text(cards.getChildAt(1), R.id.uTxtEBookName));
        assertEquals(View.GONE, shownView(home, R.id.uFloatingAddMorePdfFiles).getVisibility());

        assertEquals(2, rows.getChildCount());
        assertEquals("1   maths_workbook.pdf", text(rows.getChildAt(0), R.id.uTxtPdfBookName));
        assertEquals("12 Oct, 2026", text(rows.getChildAt(0), R.id.uTxtPdfBookUploadedDate));
        // The second book is read to show that each row opens its own document.
        assertEquals("PDF document, 588 bytes", read(rows.getChildAt(1)));
    }

    @Test
    public void aDownloadedBookIsListedAndOpensFromTheDevice() throws Exception {
        HomePage home = logIn("student", "student1");
        HomePageTest.tap(home, "E-learning");
        books(home, "Question papers").getChildAt(0).findViewById(R.id.uBtnPdfBookDownload).performClick();
        // The toast joins the file name, a space, a newline and a fixed message.
        idleUntil(() -> "term1_papers.pdf \nE-Book is downloaded".equals(ShadowToast.getTextOfLatestToast()));

        home.onBackPressed();
        HomePageTest.tap(home, "Downloaded books");
        RecyclerView rows = shownView(home, R.id.uRecyclerEBookViewer);
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("1   term1_papers.pdf", text(rows.getChildAt(0), R.id.uTxtPdfBookName));
        // Books already on the device are listed without a download button.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.uBtnPdfBookDownload).getVisibility());
        // read opens the downloaded copy, whose size in bytes appears in the viewer's text.
        assertEquals("PDF document, 587 bytes", read(rows.getChildAt(0)));
    }
}
