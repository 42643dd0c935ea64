/*
 * Shows the ebooks of one category as a list fetched from the server. onCreate takes the category
 * title and the ebook id from the launching intent and sets up the toolbar.
 * prepareRecyclerEBookViewer then binds an empty list to the adapter, shows a blocking progress
 * dialog and calls getEBookFiles. That method POSTs a JSON body through the shared Volley queue.
 * Its listener fills the same list the adapter holds, and it dismisses the dialog on success, on a
 * status other than "1", on a parse error and on a network error.
 */
package com.meltero.myhips;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.meltero.myhips.Util.AppController;
import com.meltero.myhips.Util.BaseUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfPdfFilesActivity extends AppCompatActivity {
    /**
     * Taken from the intent extra of the same name and sent as the request's ebook_id.
     */
    private String mEBook_id;
    private ProgressDialog m_progressDialog;
    private SharedPreferences sharedPreferences;
    private RecyclerView uRecyclerEBookViewer;
    /**
     * Shared with mAdapter: the listener appends to this list in place and then notifies the
     * adapter, so replacing the list object would leave the adapter showing the old one.
     */
    private ArrayList<DataEBook> dataEBooks;
    private AdapterEBookViewer mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_pdf_files);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The values stored under "std" and "type" here go into the request, with "0" used when a
        // key is absent.
        sharedPreferences = getSharedPreferences("myhips", MODE_PRIVATE);
        String e_book_category = getIntent().getStringExtra("category");
        mEBook_id = getIntent().getStringExtra("ebook_id");
        toolbar.setTitle(e_book_category);

        setSupportActionBar(toolbar);
        // The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        uRecyclerEBookViewer = (RecyclerView) findViewById(R.id.uRecyclerEBookViewer);
        prepareRecyclerEBookViewer();
    }

    private void prepareRecyclerEBookViewer() {
        dataEBooks = new ArrayList<>();
        uRecyclerEBookViewer.setHasFixedSize(true);
        uRecyclerEBookViewer.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AdapterEBookViewer(dataEBooks, this);
        uRecyclerEBookViewer.setAdapter(mAdapter);
        // The dialog is indeterminate and cannot be cancelled, so it stays on screen until one of
        // the request callbacks below dismisses it.
        m_progressDialog = ProgressDialog.show(this, "", "Please wait...", true, false);
        getEBookFiles();
    }

    private void getEBookFiles() {
        Log.d("data", "" + mEBook_id);
        Map<String, String> params = new HashMap<>();
        params.put("apikey", new BaseUrl().getApikey());
        params.put("ebook_id", mEBook_id);
        params.put("std", "" + sharedPreferences.getString("std", "0"));
        params.put("type", "" + sharedPreferences.getString("type", "0"));
        // new JSONObject(params) becomes the POST body, so the server receives apikey, ebook_id,
        // std and type as JSON fields rather than as form fields.
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST, new BaseUrl().getBaseurl() + "get_ebook_pdf_files_v1.php", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("data", response.toString());
                try {
                    // Only status "1" with a data field fills the list, and any other status shows
                    // a toast. A response without status, or status "1" without data, neither adds
                    // rows nor dismisses the dialog.
                    if (response.has("status")) {
                        if (response.getString("status").equals("1")) {
                            if (response.has("data")) {
                                // data is read as a string and parsed again, which works whether
                                // the server sends the array itself or a JSON-encoded string of
                                // it.
                                JSONArray e_book_data = new JSONArray(response.getString("data"));
                                for (int i = 0; i < e_book_data.length(); i++) {
                                    JSONObject single_book_data = e_book_data.getJSONObject(i);
                                    // Each element must have ebook_name, ebook_image, an integer
                                    // ebook_category_pk_fk and date. A missing key throws
                                    // JSONException and jumps to the catch below, which keeps the
                                    // rows already added but does not notify the adapter.
                                    dataEBooks.add(new DataEBook(single_book_data.getString("ebook_name"),
                                            single_book_data.getString("ebook_image"),
                                            single_book_data.getString("ebook_name"),
                                            single_book_data.getInt("ebook_category_pk_fk"),
                                            single_book_data.getString("date"),
                                            AppConfig.E_BOOK_VIEWER
                                    ));
                                }
                                // Called once after the loop, so the list redraws a single time
                                // for the whole batch.
                                mAdapter.notifyDataSetChanged();
                                if (m_progressDialog != null && m_progressDialog.isShowing()) {
                                    m_progressDialog.dismiss();
                                }
                            }
                        } else {
                            Toast.makeText(ListOfPdfFilesActivity.this, "No e-Books available", Toast.LENGTH_SHORT).show();
                            if (m_progressDialog != null && m_progressDialog.isShowing()) {
                                m_progressDialog.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("data", e.getMessage() + " and " + e.toString());
                    e.printStackTrace();
                    if (m_progressDialog != null && m_progressDialog.isShowing()) {
                        m_progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and HTTP errors end here, and the list stays empty.
                Log.d("", "Error: " + error.getMessage());
                if (m_progressDialog != null && m_progressDialog.isShowing()) {
                    m_progressDialog.dismiss();
                }
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Adds an explicit JSON Content-Type header to the request headers.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objRequest.setRetryPolicy(policy);
        // The request goes on the app-wide Volley queue held by AppController. Volley delivers
        // callbacks on the main thread, so the listeners can touch the adapter and the dialog
        // directly.
        AppController.getInstance().addToRequestQueue(objRequest, "uploadDPR");

    }

    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, closing the activity with its exit
        // transition; finishAfterTransition needs API 21, hence the lint suppression.
        switch (item.getItemId()) {
            case android.R.id.home:
                finishAfterTransition();
                break;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
        // Returning true marks the home item as consumed.
        return true;
    }

}
