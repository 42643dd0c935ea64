/*
 * Shows a PDF full-screen with the viewer library, taking the file location, toolbar title and
 * source mode from the intent extras pdfUrl, pdfName and forWhat. Mode "1" downloads the bytes
 * from the server's e_books folder through Volley, and mode "2" opens a local file path. Both
 * modes configure the same horizontally swiped, page-snapping view. The window is marked secure,
 * and the up arrow closes the screen.
 */
package com.meltero.myhips;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.barteksc.pdfviewer.PDFView;
import com.meltero.myhips.Util.AppController;
import com.meltero.myhips.Util.BaseUrl;

import java.io.File;

public class PdfViewerFullscreenActivity extends AppCompatActivity {
        private WebView uPdfRemotePdfViewer;
    private ProgressBar progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pdf_viewer_fullscreen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        String downloadUrl = getIntent().getStringExtra("pdfUrl");
        String downloadFileName = getIntent().getStringExtra("pdfName");
        String forWhat = getIntent().getStringExtra("forWhat");
        toolbar.setTitle(downloadFileName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        // The bar stays visible until a PDF loads or the download fails. A forWhat other than "1"
        // or "2" loads nothing and leaves it showing.
        ProgressBar progressbar = findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
        if (forWhat.equals("1")) {
            // Here pdfUrl is a path relative to the base URL; for example, "a.pdf" is fetched from
            // the base URL followed by "e_books/a.pdf".
            InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET,
                    (new BaseUrl().getBaseurl() + "e_books/" + downloadUrl), new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    try {
                        // The whole response is held in memory and passed to the viewer as one
                        // byte array.
                        pdfView.fromBytes(response)
                                .enableSwipe(true)
                                .enableDoubletap(true)
                                .defaultPage(0)
                                .scrollHandle(null)
                                .enableAntialiasing(true)
                                .spacing(10)
                                .swipeHorizontal(true)
                                .pageSnap(true)
                                .autoSpacing(true)
                                .pageFling(true)
                                .load();

                        pdfView.setMaxZoom(10);
                        pdfView.useBestQuality(true);
                        progressbar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        // A failure here is only logged. The progress bar stays visible because
                        // the hide comes after the call that threw.
                        e.printStackTrace();
                        Log.d("data", "UNABLE TO DOWNLOAD FILE");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the bar is hidden, but nothing is shown to the user.
                    error.printStackTrace();
                    progressbar.setVisibility(View.GONE);
                }
            }, null);
            AppController.getInstance().addToRequestQueue(request, "readEBook");
        } else if (forWhat.equals("2")) {
            try {
                // In this mode pdfUrl is a file-system path on the device, wrapped as a file Uri.
                pdfView.fromUri(Uri.fromFile(new File(downloadUrl)))
                        .enableSwipe(true)
                        .enableDoubletap(true)
                        .defaultPage(0)
                        .scrollHandle(null)
                        .enableAntialiasing(true)
                        .spacing(10)
                        .swipeHorizontal(true)
                        .pageSnap(true)
                        .autoSpacing(true)
                        .pageFling(true)
                        .load();
                pdfView.setMaxZoom(10);
                pdfView.useBestQuality(true);
                progressbar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("data", "UNABLE TO DISPLAY FILE");
            }
        }
    }

    /**
     * finishAfterTransition needs API 21, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up plays any exit transition before closing. Other menu items go to the
                // superclass, and handled ones return true.
                finishAfterTransition();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
