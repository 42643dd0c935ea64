/*
 * Lets a user compose a circular (message text plus attached documents and images) and send it, or
 * view an existing one read-only. Picked images and documents are Base64-encoded into the static
 * lists namei and namef, with embi holding preview bitmaps and embf holding cleaned file names,
 * all shown in two horizontal RecyclerViews. Tapping up opens a dialog with three send modes. Each
 * mode runs a chain of asynchronous uploads: images one at a time (index count), then documents
 * (index count2), gathering the server's replies into img and fl, then posting the circular, then
 * sending notifications in pages of 700 tracked by the "offset" preference. When the intent's
 * "flag" extra is "view", the "sub", "img" and "fl" extras are split and displayed instead, with
 * all editing controls hidden.
 */
package com.meltero.myhips.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterStds2;
import com.meltero.myhips.CustomAdapters.CustomAdaptercf;
import com.meltero.myhips.CustomAdapters.CustomAdapterci;
import com.meltero.myhips.CustomAdapters.CustomAdapterci2;
import com.meltero.myhips.FilePath;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.AppController;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.stdlist;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CAddActivity extends AppCompatActivity {
    /**
     * up opens the send dialog, and adf and adi start the document and image pickers; those three
     * and vv are hidden in view mode.
     */
    TextView itit, mtit, ftit, fileButton1, fileButton2, imageButton1, adf, adi, up, vv;
    EditText msg;
    /**
     * Static, so its contents outlive one activity instance; onCreate clears it in both modes. In
     * compose mode it holds one Base64 JPEG per picked image; in view mode it holds the names
     * split from the "img" extra.
     */
    public static ArrayList<String> namei = new ArrayList<>();
    /**
     * count is the index in namei of the next image to upload and count2 the index in namef of the
     * next document; they are only incremented, once per successful upload response, so a retried
     * send resumes where the last one stopped.
     */
    int count = 0, count2 = 0;
    /**
     * Shown by the send handlers and uploadcirr, and dismissed when the circular request answers
     * or any upload request fails.
     */
    ProgressDialog m_progressDialog;
    /**
     * The send-mode dialog built in upload(); the no button, a failed image upload and a
     * successful circular post dismiss it.
     */
    public AlertDialog dialog;
    RecyclerView imgrv, filerv;
    /**
     * Decoded preview bitmaps, index-aligned with namei, backing customAdapterci.
     */
    ArrayList<Bitmap> embi = new ArrayList<>();
    /**
     * flag is "1" for the document picker and "2" for the image picker, and is read again after a
     * permission result; flag2 holds the intent's "flag" extra; aa is sent as the "aa" value of
     * every notification request.
     */
    String flag = "0", flag2 = "", aa = "", bb = "";
    /**
     * namef holds Base64 document contents in compose mode, or names split from the "fl" extra in
     * view mode; embf holds the cleaned file name for the same index and is what customAdaptercf
     * lists.
     */
    public static ArrayList<String> namef = new ArrayList<>(), embf = new ArrayList<>();
    SharedPreferences.Editor editor;
    CustomAdaptercf customAdaptercf;
    CustomAdapterci customAdapterci;
    /**
     * Updated only by uploadcirtype2; upload() declares its own local ref, which is the list
     * handed to the class adapter.
     */
    ArrayList<Integer> ref = new ArrayList<>();
    SharedPreferences sharedPreferences;
    /**
     * message is the text captured when up is tapped and is what the circular requests send; img
     * and fl collect the upload replies as comma-separated strings; sub is the intent's "sub"
     * extra.
     */
    String message = "", img = "", fl = "", sub = "", type = "";
    /**
     * Latest URI returned by the document chooser.
     */
    Uri filePath;

    /**
     * Reads the whole file into a buffer sized from file.length() and Base64-encodes it with line
     * wrapping; returns null when the file cannot be opened or read, since both exceptions are
     * only printed.
     */
    private String encodeFileToBase64Binary(File file) {
        String encodedfile = null;
        try {
            FileInputStream fileInputStreamReader = new FileInputStream(file);
            // A 3000-byte file gives a 3000-byte buffer and 4000 Base64 characters, plus the line
            // breaks DEFAULT inserts every 76 characters.
            byte[] bytes = new byte[(int) file.length()];
            fileInputStreamReader.read(bytes);
            fileInputStreamReader.close();
            encodedfile = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedfile;
    }

    /**
     * Binds the views, reads the "sub" and "flag" extras, attaches the compose adapters over embi
     * and embf, then either fills the screen read-only from the intent or clears the static lists
     * for a fresh circular, and finally wires the up, adf and adi buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadd);
        itit = findViewById(R.id.ititle);
        mtit = findViewById(R.id.mtitle);
        ftit = findViewById(R.id.ftitle);
        fileButton1 = findViewById(R.id.fb1);
        fileButton2 = findViewById(R.id.fb2);
        imageButton1 = findViewById(R.id.ib1);
        msg = findViewById(R.id.msg);
        filerv = findViewById(R.id.RVf);
        imgrv = findViewById(R.id.RVi);
        adf = findViewById(R.id.addf);
        adi = findViewById(R.id.addi);
        up = findViewById(R.id.up);
        vv = findViewById(R.id.vv);
        // In view mode this is the text shown; in compose mode it is sent as the "sub" field of
        // every circular request.
        sub = getIntent().getStringExtra("sub");
        flag2 = getIntent().getStringExtra("flag");
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));
        // The "myhips" preferences hold the user "id" used in upload names, the notification
        // "offset" and the "circular1" class selection.
        sharedPreferences = getSharedPreferences("myhips", MODE_PRIVATE);
        // The adapters hold the embi and embf lists themselves, so later additions only need
        // notifyDataSetChanged to appear.
        customAdapterci = new CustomAdapterci(CAddActivity.this, embi, "C");
        LinearLayoutManager llm = new LinearLayoutManager(CAddActivity.this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgrv.setLayoutManager(llm);
        imgrv.setAdapter(customAdapterci);
        customAdaptercf = new CustomAdaptercf(CAddActivity.this, embf, "add", "C");
        LinearLayoutManager llm2 = new LinearLayoutManager(CAddActivity.this);
        llm2.setOrientation(LinearLayoutManager.HORIZONTAL);
        filerv.setLayoutManager(llm2);
        filerv.setAdapter(customAdaptercf);

        // The "flag" extra must be present; a null value throws here. Any value other than "view"
        // (ignoring case) means compose mode.
        if (flag2.equalsIgnoreCase("view")) {
            adf.setVisibility(View.GONE);
            adi.setVisibility(View.GONE);
            up.setVisibility(View.GONE);
            vv.setVisibility(View.GONE);
            // A non-empty subject is shown in a disabled field; otherwise the message title, field
            // and first file button are hidden.
            if (!sub.equalsIgnoreCase("") && sub.length() > 0) {
                msg.setText(sub);
                msg.setEnabled(false);
            } else {
                msg.setVisibility(View.GONE);
                mtit.setVisibility(View.GONE);
                fileButton1.setVisibility(View.GONE);
            }
            // These locals shadow the img and fl fields and must not be null, since length() is
            // called on them.
            String img = getIntent().getStringExtra("img");
            String fl = getIntent().getStringExtra("fl");
            // The comma list is split into namef, e.g. "a.pdf,b.pdf" gives two entries; the list
            // is cleared first because, being static, it may still hold an earlier screen's
            // entries.
            if (fl.length() > 0) {
                String[] caf = fl.split(",");
                namef.clear();
                for (int i = 0; i < caf.length; i++) {
                    namef.add(caf[i]);
                }
                // Replaces the compose adapter with one built in "view" mode over the split names.
                CustomAdaptercf customAdaptercf2 = new CustomAdaptercf(CAddActivity.this, namef, "view", "C");
                LinearLayoutManager llm1 = new LinearLayoutManager(CAddActivity.this);
                llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
                filerv.setLayoutManager(llm1);
                filerv.setAdapter(customAdaptercf2);
            } else {
                ftit.setVisibility(View.GONE);
                fileButton1.setVisibility(View.GONE);
                fileButton2.setVisibility(View.GONE);
                filerv.setVisibility(View.GONE);
            }
            // Same split for images: "x.jpg,y.jpg" gives two entries in namei, shown through
            // CustomAdapterci2; an empty extra hides the whole image section.
            if (img.length() > 0) {
                String[] caa = img.split(",");
                namei.clear();
                for (int i = 0; i < caa.length; i++) {
                    namei.add(caa[i]);
                }
                CustomAdapterci2 customAdapterci2 = new CustomAdapterci2(CAddActivity.this, namei, "C");
                LinearLayoutManager llm1 = new LinearLayoutManager(CAddActivity.this);
                llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
                imgrv.setLayoutManager(llm1);
                imgrv.setAdapter(customAdapterci2);
            } else {
                itit.setVisibility(View.GONE);
                imageButton1.setVisibility(View.GONE);
                imgrv.setVisibility(View.GONE);
            }
        } else {
            // Clearing the static lists keeps documents or images from an earlier screen out of
            // this circular; embi is an instance field and starts empty.
            namei.clear();
            namef.clear();
            embf.clear();
        }
        // Every path except the one with no message, no documents and no images calls upload();
        // the nested tests only decide whether the warning is shown. For example, message "Hi"
        // with nothing attached still uploads.
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message = msg.getText().toString();
                if (!message.isEmpty() && !message.equalsIgnoreCase("")) {
                    // Documents count only when both the encoded contents (namef) and their names
                    // (embf) are present.
                    if ((!embf.isEmpty() && embf.size() > 0) && (namef.size() > 0 && !namef.isEmpty())) {
                        if (!namei.isEmpty() && namei.size() > 0) {
                            upload();
                        } else {
                            upload();
                        }
                    } else if (!namei.isEmpty() && namei.size() > 0) {
                        upload();

                    }else{
                        upload();
                    }
                } else {
                    if ((!embf.isEmpty() && embf.size() > 0) && (namef.size() > 0 && !namef.isEmpty())) {
                        if (!namei.isEmpty() && namei.size() > 0) {
                            upload();
                        } else {
                            upload();
                        }
                    } else if (!namei.isEmpty() && namei.size() > 0) {
                        upload();
                    } else{
                        // Shown only when message, documents and images are all empty; both
                        // buttons just close it, and setCancelable(false) means back cannot.
                        LayoutInflater inflaterr2 = LayoutInflater.from(CAddActivity.this);
                        View subView2 = inflaterr2.inflate(R.layout.custom_warn, null);
                        TextView wrn = subView2.findViewById(R.id.warn);
                        wrn.setText("Sorry cannot upload circular without any message or file or image.");
                        TextView y = subView2.findViewById(R.id.yes);
                        TextView no = subView2.findViewById(R.id.no);
                        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(CAddActivity.this);
                        alertDialogBuilder2.setView(subView2);
                        final AlertDialog alertDialog3 = alertDialogBuilder2.create();
                        alertDialog3.setCancelable(false);
                        alertDialog3.show();
                        y.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog3.dismiss();
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog3.dismiss();
                            }
                        });
                    }
                }
            }
        });
        // flag is stored before the permission check so that onRequestPermissionsResult can reopen
        // the same picker.
        adf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "1";
                permissioncheck(flag);
            }
        });
        adi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "2";
                permissioncheck(flag);
            }
        });
    }

    /**
     * Builds and shows the send dialog. send posts as type 1 and senda as type 2; ticking the
     * checkbox hides those two, loads the class list and offers sendb, which sends as type 3 to
     * the classes stored in "circular1".
     */
    private void upload() {
        LayoutInflater inflaterr2 = getLayoutInflater();
        // Local list given to CustomAdapterStds2; it shadows the ref field.
        final ArrayList<Integer> ref = new ArrayList<>();
        View subView2 = inflaterr2.inflate(R.layout.layout_circular_upload_dialog, null);
        final RecyclerView RVstd = subView2.findViewById(R.id.RVstd);
        sharedPreferences = getSharedPreferences("myhips", MODE_PRIVATE);
        final TextView sendb = subView2.findViewById(R.id.sendb);
        final TextView send = subView2.findViewById(R.id.send);
        final TextView senda = subView2.findViewById(R.id.senda);
        final CheckBox selectclass = subView2.findViewById(R.id.cb);
        final RelativeLayout ss = subView2.findViewById(R.id.ss);
        final ProgressBar pb = subView2.findViewById(R.id.pb);
        // Replaces the action bar title set in onCreate.
        getSupportActionBar().setTitle("Sample Academy");
        // Checked: the type 1 and 2 buttons give way to a spinner while the class list loads, and
        // sendb stays hidden until the request answers. Unchecked: the original buttons return.
        selectclass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    senda.setVisibility(View.GONE);
                    send.setVisibility(View.GONE);
                    ss.setVisibility(View.VISIBLE);
                    sendb.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    RVstd.setVisibility(View.GONE);
                    // sendb is shown and then hidden in the same step, so it stays hidden until
                    // the response arrives.
                    sendb.setVisibility(View.GONE);
                    final Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("apikey", "YOUR_API_KEY");
                    final ArrayList<stdlist> classList = new ArrayList<>();
                    String url = new BaseUrl().getBaseurl() + "getdiv_v1.php";
                    Calls c = new Calls();
                    c.post(url, stringMap, new VolleyCallback() {

                        @Override
                        public void onCallback(JSONObject response) {
                            try {
                                Log.d("res", "" + response);
                                // A response without "type" changes nothing on screen; a
                                // non-success "type" re-shows sendb without a list.
                                if (response.has("type")) {
                                    if (response.getString("type").equalsIgnoreCase("success")) {
                                        if (response.has("json")) {
                                            JSONArray jsonArray = response.getJSONArray("json");
                                            // Each element becomes a stdlist; keys missing from an
                                            // element leave that field unset. The values are
                                            // prefixed with "" so they are kept as strings.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                stdlist stdlist = new stdlist();
                                                JSONObject object = jsonArray.getJSONObject(i);
                                                if (object.has("id"))
                                                    stdlist.setId("" + object.getString("id"));
                                                if (object.has("std"))
                                                    stdlist.setStd("" + object.getString("std"));
                                                if (object.has("board"))
                                                    stdlist.setBoard("" + object.getString("board"));
                                                classList.add(stdlist);
                                            }
                                            sendb.setVisibility(View.VISIBLE);
                                            pb.setVisibility(View.GONE);
                                            RVstd.setVisibility(View.VISIBLE);
                                            // Inserts 0 at the front each time the list loads, so
                                            // checking the box twice leaves [0, 0].
                                            ref.add(0, 0);
                                            LinearLayoutManager llm = new LinearLayoutManager(CAddActivity.this);
                                            CustomAdapterStds2 customAdapterStds2 = new CustomAdapterStds2(CAddActivity.this, classList, "1", ref);
                                            RVstd.setLayoutManager(llm);
                                            RVstd.setAdapter(customAdapterStds2);
                                        }
                                    } else {
                                        // Non-success reply: the spinner stops and sendb returns
                                        // without a class list.
                                        sendb.setVisibility(View.VISIBLE);
                                        pb.setVisibility(View.GONE);
                                        RVstd.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    // Unchecked: restore the type 1 and 2 buttons and hide the class section and
                    // sendb.
                    senda.setVisibility(View.VISIBLE);
                    send.setVisibility(View.VISIBLE);
                    ss.setVisibility(View.GONE);
                    sendb.setVisibility(View.GONE);
                }
            }
        });
        // Shows the progress dialog, then starts the type 1 chain at its first non-empty stage:
        // images if any, else documents, else the circular alone; each stage calls the next when
        // it finishes.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg2 = msg.getText().toString();
                m_progressDialog = ProgressDialog.show(CAddActivity.this, "",
                        "Please wait...", true, false);
                msg2 = msg2.replace("'", "`");
                final Map<String, String> stringMap = new HashMap<>();
                DateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                final String date = s.format(new Date());
                stringMap.put("apikey", "YOUR_API_KEY");
                stringMap.put("msg", msg2);
                stringMap.put("sub", sub);
                stringMap.put("pdf", fl);
                stringMap.put("img", img);
                stringMap.put("type", "1");
                stringMap.put("date", date);
                stringMap.put("towcir", "");
                // namei is checked before namef because the image chain moves on to documents by
                // itself, while the document chain goes straight to the circular.
                if (namei.size() > 0) {
                    uploadimgtype1();
                } else if (namef.size() > 0) {
                    uploadftype1();
                } else {
                    uploadcirtype1();
                }
            }
        });
        // Same routing as send, but every stage uses type 2.
        senda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg2 = msg.getText().toString();
                m_progressDialog = ProgressDialog.show(CAddActivity.this, "",
                        "Please wait...", true, false);
                msg2 = msg2.replace("'", "`");
                final Map<String, String> stringMap = new HashMap<>();
                DateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                final String date = s.format(new Date());
                stringMap.put("apikey", "YOUR_API_KEY");
                stringMap.put("msg", msg2);
                stringMap.put("sub", sub);
                stringMap.put("pdf", fl);
                stringMap.put("img", img);
                stringMap.put("type", "2");
                stringMap.put("date", date);
                stringMap.put("towcir", "");
                if (namei.size() > 0) {
                    uploadimgtype2();
                } else if (namef.size() > 0) {
                    uploadftype2();
                } else {
                    uploadcirtype2();
                }
            }
        });
        // Sends as type 3 only when "circular1" holds something other than an empty string or the
        // literal "null"; otherwise a toast asks for a class selection.
        sendb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String swcdata = sharedPreferences.getString("circular1", "");
                String msg2 = msg.getText().toString();
                if (!swcdata.equalsIgnoreCase("") && !swcdata.equalsIgnoreCase("null")) {
                    uploadcirr(msg2, swcdata, "3");
                } else {
                    Toast.makeText(CAddActivity.this, "Please Select Classes To Send Circulars.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // setCancelable(false) leaves no as the only way to close the dialog without sending.
        final TextView no = subView2.findViewById(R.id.no);
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(CAddActivity.this);
        alertDialogBuilder2.setView(subView2);
        dialog = alertDialogBuilder2.create();
        dialog.setCancelable(false);
        dialog.show();
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Type 3 entry point: shows the progress dialog, then routes to the image, document or
     * circular stage exactly as the type 1 and 2 handlers do.
     */
    private void uploadcirr(final String msg2, final String swcdata, final String type) {
        m_progressDialog = ProgressDialog.show(CAddActivity.this, "",
                "Please wait...", true, false);
        final String msg = msg2.replace("'", "`");
        final Map<String, String> stringMap = new HashMap<>();
        DateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        final String date = s.format(new Date());
        stringMap.put("apikey", "YOUR_API_KEY");
        stringMap.put("msg", msg);
        stringMap.put("sub", sub);
        stringMap.put("pdf", fl);
        stringMap.put("img", img);
        stringMap.put("type", "3");
        stringMap.put("date", date);
        stringMap.put("towcir", swcdata + "");
        aa = swcdata;
        if (namei.size() > 0) {
            uploadimgtype3();
        } else if (namef.size() > 0) {
            uploadftype3();
        } else {
            uploadcirtype3();
        }
    }

    /**
     * Posts one notification page for the circular and follows up until the server reports a short
     * page. type2 chooses the endpoint: "1" sendCirculars_v1, "2" sendCirculars2_v1, anything else
     * sendCirculars3_v1.
     */
    private void sendnoti(final String msg, final String classes, final String type2) {
        final Map<String, String> stringMap = new HashMap<>();
        stringMap.put("submit", "true");
        stringMap.put("msg", "" + msg);
        stringMap.put("bb", "" + type2);
        stringMap.put("aa", "" + classes);
        stringMap.put("type", "2");
        // Read from preferences on every call, so each recursive call picks up the offset
        // committed before it.
        stringMap.put("offset", sharedPreferences.getString("offset", "0"));
        String url;
        if (type2.equalsIgnoreCase("1")) {
            url = new BaseUrl().getBaseurl() + "sendCirculars_v1.php";
        } else if (type2.equalsIgnoreCase("2")) {
            url = new BaseUrl().getBaseurl() + "sendCirculars2_v1.php";
        } else {
            url = new BaseUrl().getBaseurl() + "sendCirculars3_v1.php";
        }
        Calls c = new Calls();
        c.post(url, stringMap, new VolleyCallback() {

            @Override
            public void onCallback(JSONObject response) {
                try {
                    // A response without "count" ends processing silently; a count that is not a
                    // number throws and is caught and printed, and nothing is dismissed.
                    if (response.has("count")) {
                        int cc = Integer.parseInt(response.getString("count"));
                        // A full page of 700 or more means more recipients may remain. Example:
                        // offset 0 and count 700 stores offset 700 and calls again; a following
                        // count of 250 closes the screen and stores offset 0.
                        if (cc >= 700) {
                            int of = Integer.parseInt(sharedPreferences.getString("offset", "0"));
                            of = of + 700;
                            editor = sharedPreferences.edit();
                            editor.putString("offset", "" + of);
                            // Committed before the recursive call so that call reads the new
                            // offset.
                            editor.commit();
                            sendnoti(msg, classes, type2);
                        } else {
                            m_progressDialog.dismiss();
                            dialog.dismiss();
                            finish();
                            editor = sharedPreferences.edit();
                            // Reset to 0 so the next circular's notifications start from the first
                            // page.
                            editor.putString("offset", "0");
                            editor.commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Final type 1 stage: posts the circular as JSON with message, subject, the collected fl and
     * img names, today's date and empty "towcir". On success it clears all compose state, resets
     * "offset" and "circular1", starts sendnoti with "1", closes the dialogs and finishes; on a
     * non-success type it only closes the progress dialog and finishes; on a network error only
     * the progress dialog closes and the screen stays.
     */
    private void uploadcirtype1() {
        // Uses message, captured when up was tapped, not the field's current text; apostrophes
        // become backticks, e.g. "don't" becomes "don`t".
        final String msg1 = message.replace("'", "`");
        final Map<String, String> stringMap = new HashMap<>();
        DateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        // Formats as four-digit year, month and day joined by hyphens, in the device's time zone.
        final String date = s.format(new Date());
        stringMap.put("apikey", "YOUR_API_KEY");
        stringMap.put("msg", msg1);
        stringMap.put("sub", sub);
        stringMap.put("pdf", fl);
        stringMap.put("img", img);
        stringMap.put("type", "1");
        stringMap.put("date", date);
        stringMap.put("towcir", "");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                new BaseUrl().getBaseurl() + "upload_circular_v1.php",
                new JSONObject(stringMap),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("type")) {
                                if (response.getString("type").equalsIgnoreCase("success")) {
                                    // The lists are cleared before notifying the adapters, so both
                                    // RecyclerViews empty out.
                                    msg.setText("");
                                    namef.clear();
                                    namei.clear();
                                    embf.clear();
                                    embi.clear();
                                    customAdaptercf.notifyDataSetChanged();
                                    customAdapterci.notifyDataSetChanged();
                                    editor = sharedPreferences.edit();
                                    editor.putString("offset", "0");
                                    editor.putString("circular1", "");
                                    editor.commit();
                                    sendnoti(msg1, aa, "1");
                                    m_progressDialog.dismiss();
                                    dialog.dismiss();
                                    finish();
                                } else {
                                    m_progressDialog.dismiss();
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("", "Error: " + error.getMessage());

                if (m_progressDialog != null && m_progressDialog.isShowing()) {
                    m_progressDialog.dismiss();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type",
                        "application/json; charset=utf-8");

                return headers;
            }

        };

        // Timeout of 0 ms, at most one retry, backoff multiplier 1.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued under the "uploadDPR" tag through the app-wide request queue.
        AppController.getInstance().addToRequestQueue(jsObjRequest,
                "uploadDPR");
    }

    /**
     * Type 2 version of uploadcirtype1: the same request with "type" set to "2"; on success it
     * also inserts 1 at the front of the ref field and starts sendnoti with "2".
     */
    private void uploadcirtype2() {

        final String msg1 = message.replace("'", "`");
        final Map<String, String> stringMap = new HashMap<>();
        DateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        final String date = s.format(new Date());
        stringMap.put("apikey", "YOUR_API_KEY");
        stringMap.put("msg", msg1);
        stringMap.put("sub", sub);
        stringMap.put("pdf", fl);
        stringMap.put("img", img);
        stringMap.put("type", "2");
        stringMap.put("date", date);
        stringMap.put("towcir", "");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                new BaseUrl().getBaseurl() + "upload_circular_v1.php",
                new JSONObject(stringMap),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("type")) {
                                if (response.getString("type").equalsIgnoreCase("success")) {
                                    msg.setText("");
                                    namef.clear();
                                    namei.clear();
                                    embf.clear();
                                    embi.clear();
                                    // Changes the ref field, not the local list built in upload().
                                    ref.add(0, 1);
                                    customAdaptercf.notifyDataSetChanged();
                                    customAdapterci.notifyDataSetChanged();
                                    editor = sharedPreferences.edit();
                                    editor.putString("offset", "0");
                                    editor.putString("circular1", "");
                                    editor.commit();
                                    sendnoti(msg1, aa, "2");
                                    m_progressDialog.dismiss();
                                    dialog.dismiss();
                                    finish();
                                } else {
                                    m_progressDialog.dismiss();
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("", "Error: " + error.getMessage());

                if (m_progressDialog != null && m_progressDialog.isShowing()) {
                    m_progressDialog.dismiss();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type",
                        "application/json; charset=utf-8");

                return headers;
            }

        };

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsObjRequest,
                "uploadDPR");
    }

    /**
     * Type 3 version: the same request with "type" set to "3" and the selected classes in
     * "towcir"; on success it starts sendnoti with "3", finishes and then dismisses the send dialog.
     */
    private void uploadcirtype3() {
        final String msg1 = message.replace("'", "`");
        final Map<String, String> stringMap = new HashMap<>();
        DateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        final String date = s.format(new Date());
        stringMap.put("apikey", "YOUR_API_KEY");
        stringMap.put("msg", msg1);
        stringMap.put("sub", sub);
        stringMap.put("pdf", fl);
        stringMap.put("img", img);
        stringMap.put("type", "3");
        stringMap.put("date", date);
        stringMap.put("towcir", aa);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                new BaseUrl().getBaseurl() + "upload_circular_v1.php",
                new JSONObject(stringMap),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("type")) {
                                if (response.getString("type").equalsIgnoreCase("success")) {
                                    msg.setText("");
                                    namef.clear();
                                    namei.clear();
                                    embf.clear();
                                    embi.clear();
                                    customAdaptercf.notifyDataSetChanged();
                                    customAdapterci.notifyDataSetChanged();
                                    editor = sharedPreferences.edit();
                                    editor.putString("offset", "0");
                                    editor.putString("circular1", "");
                                    editor.commit();
                                    sendnoti(msg1, aa, "3");
                                    m_progressDialog.dismiss();
                                    finish();
                                    dialog.dismiss();
                                } else {
                                    m_progressDialog.dismiss();
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("", "Error: " + error.getMessage());

                if (m_progressDialog != null && m_progressDialog.isShowing()) {
                    m_progressDialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type",
                        "application/json; charset=utf-8");

                return headers;
            }

        };

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsObjRequest,
                "uploadDPR");
    }

    /**
     * Uploads the documents one per request, strictly in sequence: each success appends the server
     * reply to fl, advances count2 and calls this method again; once count2 reaches namef.size()
     * the type 1 circular is posted. A failed request closes the progress dialog and leaves the
     * send dialog up, so sending again resumes at the failed document.
     */
    private void uploadftype1() {
        final String code = sharedPreferences.getString("id", "0");
        // Also reached at once when every document was already uploaded on an earlier attempt.
        if (count2 >= namef.size()) {
            uploadcirtype1();
        } else {
            String upload_url = new BaseUrl().getBaseurl() + "upload_pdf_v1.php";
            StringRequest postRequest = new StringRequest(Request.Method.POST, upload_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("resp", response);
                    if (fl.equalsIgnoreCase("")) {
                        // Comma-joined in upload order: replies r1 then r2 give fl "r1,r2".
                        fl = "" + response;
                    } else {
                        fl = fl + "," + response;
                    }
                    count2++;
                    uploadftype1();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("abcd", "Error: " + error.getMessage());
                    m_progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> putParams = new HashMap<>();
                    // Read when Volley builds the body; count2 only changes in the response
                    // handler, so this always matches the request in flight. With id "7" and name
                    // "a.pdf" this sends "7_a.pdf"; a missing id falls back to "0".
                    putParams.put("name", code + "_" + embf.get(count2));
                    putParams.put("image", namef.get(count2));
                    return putParams;
                }
            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest, "uploadImage");
        }
    }

    /**
     * Type 2 copy of uploadftype1; after the last document it posts the circular with
     * uploadcirtype2.
     */
    private void uploadftype2() {
        final String code = sharedPreferences.getString("id", "0");
        if (count2 >= namef.size()) {
            uploadcirtype2();
        } else {
            String upload_url = new BaseUrl().getBaseurl() + "upload_pdf_v1.php";
            StringRequest postRequest = new StringRequest(Request.Method.POST, upload_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (fl.equalsIgnoreCase("")) {
                        fl = "" + response;
                    } else {
                        fl = fl + "," + response;
                    }
                    count2++;
                    uploadftype2();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("abcd", "Error: " + error.getMessage());
                    m_progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> putParams = new HashMap<>();
                    putParams.put("name", code + "_" + embf.get(count2));
                    putParams.put("image", namef.get(count2));
                    return putParams;
                }
            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest, "uploadImage");
        }
    }

    /**
     * Type 3 copy of uploadftype1; after the last document it posts the circular with
     * uploadcirtype3.
     */
    private void uploadftype3() {
        final String code = sharedPreferences.getString("id", "0");
        if (count2 >= namef.size()) {
            uploadcirtype3();
        } else {
            String upload_url = new BaseUrl().getBaseurl() + "upload_pdf_v1.php";
            StringRequest postRequest = new StringRequest(Request.Method.POST, upload_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (fl.equalsIgnoreCase("")) {
                        fl = "" + response;
                    } else {
                        fl = fl + "," + response;
                    }
                    count2++;
                    uploadftype3();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("abcd", "Error: " + error.getMessage());
                    m_progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> putParams = new HashMap<>();
                    putParams.put("name", code + "_" + embf.get(count2));
                    putParams.put("image", namef.get(count2));
                    return putParams;
                }
            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest, "uploadImage");
        }
    }

    /**
     * Uploads the images one per request in sequence, appending each reply to img and advancing
     * count; after the last image it hands over to the type 1 document chain if any documents
     * exist, else posts the circular. A failure logs, closes the progress dialog and reopens the
     * send dialog, and because count and img keep their values, sending again resumes at the
     * failed image.
     */
    private void uploadimgtype1() {
        final String code = sharedPreferences.getString("id", "0");
        if (count >= namei.size()) {
            if (namef.size() > 0) {
                uploadftype1();
            } else {
                uploadcirtype1();
            }
        } else {
            String upload_url = new BaseUrl().getBaseurl() + "upload_img_v1.php";
            StringRequest postRequest = new StringRequest(Request.Method.POST, upload_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (img.equalsIgnoreCase("")) {
                        img = "" + response;
                    } else {
                        img = img + "," + response;
                    }
                    count++;
                    uploadimgtype1();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("abcd", "Error: " + error.getMessage());
                    // Closes the progress dialog and this send dialog before opening a new one.
                    m_progressDialog.dismiss();
                    dialog.dismiss();
                    upload();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> putParams = new HashMap<>();
                    // Names the file with the current time in milliseconds, the user id and
                    // ".jpg", e.g. "12345_7.jpg", so repeated uploads get different names.
                    putParams.put("name", System.currentTimeMillis() + "_" + code + ".jpg");
                    putParams.put("image", namei.get(count));
                    return putParams;
                }
            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest, "uploadImage");
        }
    }

    /**
     * Type 2 copy of uploadimgtype1, continuing with uploadftype2 or uploadcirtype2.
     */
    private void uploadimgtype2() {
        final String code = sharedPreferences.getString("id", "0");
        if (count >= namei.size()) {
            if (namef.size() > 0) {
                uploadftype2();
            } else {
                uploadcirtype2();
            }
        } else {
            String upload_url = new BaseUrl().getBaseurl() + "upload_img_v1.php";
            StringRequest postRequest = new StringRequest(Request.Method.POST, upload_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (img.equalsIgnoreCase("")) {
                        img = "" + response;
                    } else {
                        img = img + "," + response;
                    }
                    count++;
                    uploadimgtype2();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("abcd", "Error: " + error.getMessage());
                    m_progressDialog.dismiss();
                    dialog.dismiss();
                    upload();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> putParams = new HashMap<>();
                    putParams.put("name", System.currentTimeMillis() + "_" + code + ".jpg");
                    putParams.put("image", namei.get(count));
                    return putParams;
                }
            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest, "uploadImage");
        }
    }

    /**
     * Type 3 copy of uploadimgtype1, continuing with uploadftype3 or uploadcirtype3.
     */
    private void uploadimgtype3() {
        final String code = sharedPreferences.getString("id", "0");
        if (count >= namei.size()) {
            if (namef.size() > 0) {
                uploadftype3();
            } else {
                uploadcirtype3();
            }
        } else {
            String upload_url = new BaseUrl().getBaseurl() + "upload_img_v1.php";
            StringRequest postRequest = new StringRequest(Request.Method.POST, upload_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (img.equalsIgnoreCase("")) {
                        img = "" + response;
                    } else {
                        img = img + "," + response;
                    }
                    count++;
                    uploadimgtype3();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("abcd", "Error: " + error.getMessage());
                    m_progressDialog.dismiss();
                    dialog.dismiss();
                    upload();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> putParams = new HashMap<>();
                    putParams.put("name", System.currentTimeMillis() + "_" + code + ".jpg");
                    putParams.put("image", namei.get(count));
                    return putParams;
                }
            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest, "uploadImage");
        }
    }

    /**
     * Splits a name at its last dot: "report.v2.pdf" gives "report.v2" and "pdf". A name without a
     * dot makes lastIndexOf return -1, and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    private class filename {
        String filename_Without_Ext = "";
        String ext = "";

        filename(String fn) {
            int A = fn.lastIndexOf(".");
            filename_Without_Ext = fn.substring(0, A);
            ext = fn.substring(A + 1, fn.length());
        }

        String getFilename_Without_Ext() {
            return filename_Without_Ext;
        }

        String getExt() {
            return ext;
        }
    }

    /**
     * Opens the picker chosen by type once storage access is available: "2" opens the Matisse
     * gallery (request code 111), anything else the system document chooser (request code 1). On
     * API 23 and up, permissions are requested with code 1 only when both read and write are
     * missing; below 23 the picker opens directly. Any exception is printed and nothing opens.
     */
    private void permissioncheck(String type) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (CAddActivity.this.checkSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        CAddActivity.this.checkSelfPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    if (type.equalsIgnoreCase("2")) {
                        Matisse.from(CAddActivity.this)
                                .choose(MimeType.allOf())
                                .countable(true)
                                .maxSelectable(500)
                                .gridExpectedSize(getResources()
                                        .getDimensionPixelSize(R.dimen.album_item_height))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(111);
                    } else {
                        String[] mimeTypes =
                                {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                                        , "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                                        , "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                                        , "text/plain"
                                        , "application/pdf"
                                        , "application/zip"
                                };
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                            if (mimeTypes.length > 0) {
                                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            }
                        } else {
                            String mimeTypesStr = "";
                            for (String mimeType : mimeTypes) {
                                mimeTypesStr += mimeType + "|";
                            }
                            // Before KitKat the types are joined with "|" and the trailing bar
                            // removed, e.g. "a|b|" becomes "a|b".
                            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
                        }
                        startActivityForResult(Intent.createChooser(intent, "ChooseFile"), 1);
                    }
                }
            } else {
                if (type.equalsIgnoreCase("2")) {
                    Matisse.from(CAddActivity.this)
                            .choose(MimeType.allOf())
                            .countable(true)
                            .maxSelectable(500)
                            .gridExpectedSize(getResources()
                                    .getDimensionPixelSize(R.dimen.album_item_height))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new PicassoEngine())
                            .theme(R.style.Matisse_Dracula)
                            .forResult(111);
                } else {
                    String[] mimeTypes =
                            {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                                    , "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                                    , "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                                    , "text/plain"
                                    , "application/pdf"
                                    , "application/zip"
                            };
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                        if (mimeTypes.length > 0) {
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        }
                    } else {
                        String mimeTypesStr = "";
                        for (String mimeType : mimeTypes) {
                            mimeTypesStr += mimeType + "|";
                        }
                        intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
                    }
                    startActivityForResult(Intent.createChooser(intent, "ChooseFile"), 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-runs permissioncheck with the saved flag when at least one permission was granted; a
     * denial asks nothing again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                permissioncheck(flag);
                break;
            }
        }
    }

    /**
     * Handles only RESULT_OK on Jelly Bean and later. Request code 1 is a chosen document; every
     * other code, including Matisse's 111, is read as a Matisse selection, and case order does not
     * matter because a switch matches by value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent requestData) {
        if (resultCode == RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            switch (requestCode) {
                default: {
                    // Each picked URI is encoded and added to namei and embi by next().
                    List<Uri> uris = Matisse.obtainResult(requestData);
                    for (int i = 0; i < uris.size(); i++) {
                        next(uris.get(i));
                    }
                }
                break;
                case 1:
                    // The document is identified by the last segment of its resolved path; the
                    // path must not be null, or split throws.
                    filePath = requestData.getData();
                    String filepath = FilePath.getPath(CAddActivity.this, filePath);
                    String[] xx = filepath.split("/");
                    String file = xx[xx.length - 1];
                    String ss = encodeFileToBase64Binary(new File(filepath));
                    Log.d("filepath", "Filepath: " + "" + filePath);
                    Log.d("path", "path: " + "" + filepath);
                    Log.d("ss", "ss: " + "" + ss);
                    // A document that could not be read is left out of both lists.
                    if (ss == null) {
                        break;
                    }
                    // namef and embf are appended together so index i names the same document in
                    // both lists, which the document upload stages rely on.
                    namef.add(ss);
                    // Spaces become underscores and colons, apostrophes and semicolons are
                    // removed: "My Report: v1.pdf" becomes "My_Report_v1.pdf".
                    String cleanName = file.replace(" ", "_").replace(":", "").replace("'", "").replace(";", "");
                    embf.add(cleanName);
                    customAdaptercf.notifyDataSetChanged();
                    break;

            }
        }
    }

    /**
     * Encodes one picked image as a quality-100 JPEG in Base64 for upload, then decodes that
     * Base64 back into a bitmap so the preview shows exactly the bytes that will be sent. On any
     * failure nothing is added to either list, so namei and embi stay aligned.
     */
    private void next(Uri mSelected) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mSelected);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap b = Bitmap.createBitmap(bitmap);
            b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b1 = baos.toByteArray();
            String base = Base64.encodeToString(b1, Base64.DEFAULT);
            // Round-trips through Base64 so the preview bitmap comes from the same string stored
            // in namei.
            byte[] emb = Base64.decode(base, Base64.DEFAULT);
            Bitmap preview = BitmapFactory.decodeByteArray(emb, 0, emb.length);
            namei.add(base);
            embi.add(preview);
            customAdapterci.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
