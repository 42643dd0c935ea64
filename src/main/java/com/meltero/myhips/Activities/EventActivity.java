/*
 * Builds an event from a description and picked photos and sends it to the server. Photos come
 * from the Matisse picker after a storage-permission check. Each one is recompressed to JPEG,
 * Base64-encoded into the static encoded list and shown as a preview bitmap in the grid. Saving
 * uploads the encoded images one request at a time, starting each upload from the previous
 * response and collecting the returned names. It then posts the description, the comma-joined
 * names and today's date as JSON. The lists, count and imgNames are shared across these steps and
 * are reset only after the event post succeeds.
 */
package com.meltero.myhips.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.meltero.myhips.CustomAdapters.ImageAdapter;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.AppController;
import com.meltero.myhips.Util.BaseUrl;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventActivity extends AppCompatActivity implements View.OnClickListener {
    private Bitmap yourbitmap;
    private Button btnAddPhots, btnSaveImages;
    SharedPreferences sharedPreferences;
    int PICK_IMAGE_REQUEST = 1001;
    EditText title, descri;
    boolean mBReady = false;
    List<Runnable> mListPendingCallBacks = new LinkedList<>();
    Uri mImageCaptureUri;
    HashMap<String, String> datatosend;
    Context mContext;
    String date, time;
    ImageAdapter imageAdapter;
    private GridView lnrImages;
    private ProgressDialog m_progressDialog = null;
    int p = 0;
    /**
     * Index in encoded of the next image to upload. It advances only when an upload succeeds.
     */
    int count = 0;
    BaseUrl baseUrl = new BaseUrl();
    /**
     * Server-returned names of the images uploaded so far, comma-separated in upload order.
     */
    String imgNames = "";
    String uploaded = "";
    private Bitmap resized;
    private ArrayList<String> imagesPathList;
    private String imagepath = null;
    String encoded_string = "";
    /**
     * Static, so it outlives this activity instance. onCreate clears it so a new screen does not
     * resend old images. Entries line up by index with bitmaps.
     */
    public static ArrayList<String> encoded = new ArrayList<>();
    private final int PICK_IMAGE_MULTIPLE = 1;
    RelativeLayout parentview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        sharedPreferences = getSharedPreferences("myhips", MODE_PRIVATE);
        encoded.clear();
        lnrImages = (GridView) findViewById(R.id.lnrImages);
        // bitmaps is declared further down, but field initializers run when the object is
        // constructed, so it already holds an empty list here.
        imageAdapter = new ImageAdapter(this, bitmaps);
        lnrImages.setAdapter(imageAdapter);
        parentview = findViewById(R.id.parent);
        btnAddPhots = (Button) findViewById(R.id.btnAddPhots);
        btnSaveImages = findViewById(R.id.btnSaveImages);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));
        descri = (EditText) findViewById(R.id.descri);
        btnAddPhots.setOnClickListener(this);
        btnSaveImages.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddPhots:
                permissioncheck();
                break;
            case R.id.btnSaveImages:
                // Only the description is required. With no photos picked, upload finds count
                // already at encoded.size() and posts the event with an empty image list.
                if (descri.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please Enter Some Description About Event.", Toast.LENGTH_LONG).show();
                } else {
                    // The dialog cannot be cancelled, and it stays up until all images finish or
                    // one fails.
                    m_progressDialog = ProgressDialog.show(EventActivity.this, "", "Please wait...", true, false);
                    upload();
                }
                break;
            default:
                break;
        }
    }

    ArrayList<Bitmap> bitmaps = new ArrayList<>();

    // Uploads the encoded images one by one, then posts the event with the collected image names.
    // A failed image stops the uploads; saving again resumes at that image.
    private void upload() {
        final String code;
        // The stored user code, or "0" if none, goes into each uploaded file name.
        code = sharedPreferences.getString("code", "0");
        // Reached both on the first call with no images and after the last image's response. For
        // example, with two images the third call sees count 2 and moves on to the event post.
        if (count >= encoded.size()) {
            if (m_progressDialog != null && m_progressDialog.isShowing()) {
                m_progressDialog.dismiss();
            }
            // Today's date in year-month-day form with dash separators, used as the event date.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            date = format.format(new Date());
            uploadEvent(descri.getText().toString(), imgNames, date);
        } else {
            String url = baseUrl.getBaseurl() + "upload_img_v1.php";
            StringRequest volleyRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Joins names with commas and no leading comma: responses "a" then "b"
                            // give "a", then "a,b".
                            if (imgNames.equalsIgnoreCase("")) {
                                imgNames = "" + response;
                            } else {
                                imgNames = imgNames + "," + response;
                            }
                            count++;
                            // Calling upload again from the response starts the next upload only
                            // after this one has succeeded. Images therefore go one at a time and
                            // the names stay in order.
                            upload();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("abcd", "Error: " + error.getMessage());
                    // count and imgNames are left as they were, so a later save keeps the names
                    // already collected.
                    m_progressDialog.dismiss();
                    Toast.makeText(EventActivity.this, "Image upload failed. Please try again.", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The name is millis, an underscore, the code and ".jpg"; at 1000 ms with code
                    // "7" it is "1000_7.jpg". getParams runs when Volley builds the body, so it
                    // reads encoded at the current count.
                    params.put("name", (System.currentTimeMillis() + "_" + code + ".jpg"));
                    params.put("image", encoded.get(count));
                    return params;
                }
            };
            // Zero is the initial timeout given to Volley's retry policy for this request. The
            // retry count and backoff keep Volley's defaults.
            int socketTimeout = 0;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            volleyRequest.setRetryPolicy(retryPolicy);
            AppController.getInstance().addToRequestQueue(volleyRequest, "uploadImage");
        }
    }

    private void permissioncheck() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The picker opens when at least one of the two storage permissions is held. Only
                // when both are missing are they requested, and the answer comes back in
                // onRequestPermissionsResult.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,}, 1);
                } else {
                    // Allows up to 500 items of any MIME type, numbered in pick order. The result
                    // returns with request code 111.
                    Matisse.from(EventActivity.this)
                            .choose(MimeType.allOf())
                            .countable(true)
                            .maxSelectable(500)
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.album_item_height))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new PicassoEngine())
                            .theme(R.style.Matisse_Dracula)
                            .forResult(111);
                }
            } else {
                // Before Android 6.0, permissions are granted at install, so the picker opens
                // without a check.
                Matisse.from(EventActivity.this)
                        .choose(MimeType.allOf())
                        .countable(true)
                        .maxSelectable(500)
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.album_item_height))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new PicassoEngine())
                        .theme(R.style.Matisse_Dracula)
                        .forResult(111);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One granted result is enough to call permissioncheck again, which then opens the picker.
        // If all are denied, nothing further happens.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                permissioncheck();
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result is read as a Matisse selection, whatever the request code. Each
        // Uri is processed in selection order, so previews and encodings keep that order.
        if (resultCode == RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            for (int i = 0; i < mSelected.size(); i++) {
                next(mSelected.get(i));
            }
        }
    }

    private void uploadEvent(String description, String imgNames, String date) {
        description = description.replace("'", "`");
        // This dialog is separate from m_progressDialog, which upload has already dismissed.
        ProgressDialog progressDialog2 = ProgressDialog.show(EventActivity.this, "", "Please wait...", true, false);
        String url = baseUrl.getBaseurl() + "event_upload_v1.php";
        Map<String, String> params = new HashMap<>();
        params.put("description", "" + description);
        params.put("apikey", "YOUR_API_KEY");
        params.put("img", imgNames);
        params.put("date", date);
        JsonObjectRequest jsonRequest;
        // The parameters are sent as a JSON object body, matching the JSON Content-Type header set
        // below.
        jsonRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog2 != null && progressDialog2.isShowing()) {
                            progressDialog2.dismiss();
                        }
                        Snackbar.make(parentview, "Event uploaded successfully.", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        // Success resets every piece of upload state before the screen closes. The
                        // parameter imgNames hides the field here, hence
                        // EventActivity.this.imgNames.
                        bitmaps.clear();
                        imageAdapter.notifyDataSetChanged();
                        encoded.clear();
                        count = 0;
                        EventActivity.this.imgNames = "";
                        EventActivity.this.descri.setText("");
                        EventActivity.this.finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog closes. Images, names and count stay, so saving again
                // skips straight to this post, since count already equals encoded.size().
                Log.d("", "Error: " + error.getMessage());
                if (progressDialog2 != null && progressDialog2.isShowing()) {
                    progressDialog2.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        int socketTimeout = 0;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(jsonRequest, "uploadDPR");
    }

    private void next(Uri uri) {
        try {
            // Loads the full-size image, recompresses it as JPEG at quality 70 and Base64-encodes
            // it for the upload. The preview is decoded back from those same bytes, so it shows
            // the compressed image.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap imagea = Bitmap.createBitmap(bitmap);
            imagea.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] byteArray = stream.toByteArray();
            encoded_string = Base64.encodeToString(byteArray, Base64.DEFAULT);
            byte[] decodedString = Base64.decode(encoded_string, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // Both lists grow together, so encoded.get(i) and bitmaps.get(i) describe the same
            // picture. A Uri that throws before this point is skipped and adds to neither list.
            encoded.add(encoded_string);
            bitmaps.add(decodedByte);
            imageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
