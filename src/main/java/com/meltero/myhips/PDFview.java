/*
 * Builds a PDFView in code as the whole screen, then queues a GET for the "link" extra through
 * AppController under the tag "pdf". The reply's bytes are loaded into the view in the success
 * callback, and any failure shows a toast instead.
 */
package com.meltero.myhips;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.barteksc.pdfviewer.PDFView;
import com.meltero.myhips.Util.AppController;

/** Shows the PDF at the address in extra "link", for when no app on the device can view it. */
public class PDFview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared final because the anonymous response listener below captures it.
        final PDFView pdfView = new PDFView(this, null);
        setContentView(pdfView);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));
        AppController.getInstance().addToRequestQueue(new InputStreamVolleyRequest(Request.Method.GET,
                getIntent().getStringExtra("link"), new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                pdfView.fromBytes(response).load();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PDFview.this, "The file can't be opened.", Toast.LENGTH_LONG).show();
            }
        }, null), "pdf");
    }
}
