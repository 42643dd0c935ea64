/*
 * Screen for composing or viewing a homework entry: in add mode the user types a message and
 * attaches files and images, and in view mode (intent extra "flag" equal to "view") the passed
 * message, file list and image list are shown read-only. Picked files are Base64-encoded into
 * namefhw, with cleaned names in embfhw. Picked images are JPEG-encoded into nameihw, with preview
 * bitmaps in embi. Upload runs as a chain of Volley requests: each image is posted one at a time,
 * then each file, with every server reply appended to a comma-separated string, and a final JSON
 * post carries those strings with the message and intent details. The three static lists outlive
 * the activity, so onCreate and a successful upload clear them.
 */
package com.meltero.myhips.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.meltero.myhips.CustomAdapters.CustomAdapterImages;
import com.meltero.myhips.CustomAdapters.CustomAdaptercf;
import com.meltero.myhips.FilePath;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.AppController;
import com.meltero.myhips.Util.BaseUrl;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HWAddActivity extends AppCompatActivity {
    /**
     * Cleaned display names of picked files. Index i names the same file as index i of namefhw,
     * and uploadf relies on that pairing. Being static, entries survive across activity instances
     * until cleared.
     */
    public static ArrayList<String> embfhw=new ArrayList<>();
    /**
     * Base64 JPEG data of picked images in add mode, or the comma-split "img" extra in view mode.
     * Its size decides whether the image upload stage runs and whether the image list or its empty
     * label shows.
     */
    public static ArrayList<String> nameihw=new ArrayList<>();
    /**
     * Base64 file contents in add mode, or the comma-split "fl" extra in view mode. Its size
     * decides whether the file upload stage runs and whether the file list or its empty label
     * shows.
     */
    public static ArrayList<String> namefhw=new ArrayList<>();

    RecyclerView imagerv, filerv;
    /**
     * 0 shows the image panel and 1 the file panel; checkSelection reads it.
     */
    int selectedView = 0;
    TextView noFile, noImage, title, subject, submissionDate, sizeImages, sizeFiles;
    ImageView viewImages, viewFiles, addImages, addFiles;
    CardView ImageCv,fileCv,up;
    RelativeLayout rlImage,rlFile;
    CustomAdapterImages customAdapterimages;
    EditText msg;
    Uri filePath;
    CustomAdaptercf customAdaptercf;
    ProgressDialog m_progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * Preview bitmaps for picked images, kept in the same order as nameihw and given to the
     * add-mode image adapter.
     */
    ArrayList<Bitmap> embi = new ArrayList<>();
    /**
     * flag records which picker the last add button asked for ("1" files, "2" images) so the same
     * picker can reopen after a permission grant. flag2 holds the mode extra, img and fl collect
     * server replies from the image and file posts, and tid is the stored user id.
     */
    String flag = "0", flag2 = "", img = "", fl = "", sub = "", message = "",type="",sid="",stdid="",tid="",type2="",submission_date="";
    /**
     * Indexes of the next image and the next file to post. Each rises only in a success callback,
     * so a failed post leaves its index on the failed item.
     */
    int count = 0,count2=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwadd);
        up = (CardView) findViewById(R.id.up);
        msg = (EditText) findViewById(R.id.msg);
        addImages = (ImageView) findViewById(R.id.add_images);
        addFiles = (ImageView) findViewById(R.id.add_files);
        imagerv = (RecyclerView) findViewById(R.id.imageRecycler);
        filerv = (RecyclerView) findViewById(R.id.filesRecycler);
        sizeImages = (TextView) findViewById(R.id.total_images);
        sizeFiles = (TextView) findViewById(R.id.total_files);
        viewImages = (ImageView) findViewById(R.id.view_images);
        viewFiles = (ImageView) findViewById(R.id.view_files);
        fileCv = (CardView) findViewById(R.id.cvFile);
        ImageCv = (CardView) findViewById(R.id.cvImage);
        noFile = (TextView) findViewById(R.id.NoFile);
        noImage = (TextView) findViewById(R.id.NoImages);
        rlFile = (RelativeLayout) findViewById(R.id.rlFile);
        rlImage= (RelativeLayout) findViewById(R.id.rlImage);
        submissionDate = (TextView)findViewById(R.id.submission);
        subject = (TextView) findViewById(R.id.msubject);
        title = (TextView) findViewById(R.id.mtitle);
        // The add-mode adapters are built over embi and embfhw, so notifyDataSetChanged after each
        // pick redraws them; view mode swaps in other adapters further down.
        customAdapterimages = new CustomAdapterImages(HWAddActivity.this, embi, sizeImages, "add");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HWAddActivity.this);
        imagerv.setLayoutManager(linearLayoutManager);
        imagerv.setAdapter(customAdapterimages);
        customAdaptercf = new CustomAdaptercf(HWAddActivity.this, embfhw, "add", "HW", sizeFiles);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(HWAddActivity.this);
        filerv.setLayoutManager(linearLayoutManager1);
        filerv.setAdapter(customAdaptercf);
        viewImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = 0;
                checkSelection();
            }
        });
        viewFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = 1;
                checkSelection();
            }
        });
        // Intent extras carry the homework context that uploadhw later posts: sub becomes the
        // title, and type, sid, stdid and submission_date are sent as given.
        sub = getIntent().getStringExtra("sub");
        type2=getIntent().getStringExtra("type");
        sid = getIntent().getStringExtra("sid");
        stdid=getIntent().getStringExtra("stdid");
        submission_date=getIntent().getStringExtra("submission_date");
        String  sname=getIntent().getStringExtra("sname");
        subject.setText(sname);
        flag2 = getIntent().getStringExtra("flag");
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));
        String img,file;
        sharedPreferences = getSharedPreferences("myhips", MODE_PRIVATE);
        // The teacher id comes from the "myhips" preferences and defaults to "0" when no id was
        // stored.
        tid=sharedPreferences.getString("id","0");
        title.setText(sub);
        submissionDate.setText("Submission Date : "+submission_date);
        // The "flag" extra is dereferenced here, so callers must supply it; any value other than
        // "view" (in any letter case) selects add mode.
        if (flag2.equalsIgnoreCase("view")) {
            addFiles.setVisibility(View.GONE);
            addImages.setVisibility(View.GONE);
            up.setVisibility(View.GONE);
            // In view mode the "Msg", "img" and "fl" extras are dereferenced, so they must be
            // present, even if empty.
            message = getIntent().getStringExtra("Msg");
            // A non-empty message is shown in a disabled field so it can't be edited; an empty one
            // hides the field.
            if (!message.equalsIgnoreCase("")&& message.length()>0){
                msg.setText(message);
                msg.setEnabled(false);
            } else {
                msg.setVisibility(View.GONE);
            }
            img=getIntent().getStringExtra("img");
            file=getIntent().getStringExtra("fl");

            Log.d("files",""+file);
            Log.d("img",""+img);
            // A value such as "x,y" splits into two entries and sets the file count to 2; an empty
            // value hides the file list.
            if (file.length()>0){

            String arr[]=file.split(",");
                namefhw.clear();
            for (int i=0;i<arr.length;i++){
                namefhw.add(arr[i]);
            }
            sizeFiles.setText("" + namefhw.size());
            // This local "view" adapter replaces the add-mode one on the file list, while the
            // field customAdaptercf still refers to the add-mode adapter.
            CustomAdaptercf customAdaptercf = new CustomAdaptercf(HWAddActivity.this,namefhw , "view", "HW", sizeFiles);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(HWAddActivity.this);
            filerv.setLayoutManager(linearLayoutManager2);
            filerv.setAdapter(customAdaptercf);
            }
            else{
                filerv.setVisibility(View.GONE);
            }
            if (img.length()>0){
                String arr[]=img.split(",");
                nameihw.clear();
                for (int i=0;i<arr.length;i++){
                    nameihw.add(arr[i]);
                }
                sizeImages.setText("" + nameihw.size());
                // The view-mode image adapter is built over the nameihw strings rather than over
                // bitmaps.
                CustomAdapterImages customAdapterImages1 = new CustomAdapterImages(HWAddActivity.this,nameihw , sizeImages);
                LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(HWAddActivity.this);
                imagerv.setLayoutManager(linearLayoutManager3);
                imagerv.setAdapter(customAdapterImages1);

            }
            else {
                imagerv.setVisibility(View.GONE);
            }

        } else {
            // Add mode starts with empty static lists, since entries left by an earlier instance
            // would otherwise be counted and uploaded again.
            nameihw.clear();
            namefhw.clear();
            embfhw.clear();

        }
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch below calls upload() except one: an empty message with no files and
                // no images. That case shows a warning dialog whose two buttons both only close
                // it.
                message=msg.getText().toString();
                if (!message.isEmpty()&&!message.equalsIgnoreCase("")){
                    if (!embfhw.isEmpty() && embfhw.size() > 0 && namefhw.size()>0&& !namefhw.isEmpty()) {
                        if (!nameihw.isEmpty() && nameihw.size() > 0) {
                            upload();
                        } else {
                            upload();
                        }
                    } else {
                        if (!nameihw.isEmpty() && nameihw.size() > 0) {
                            upload();
                        } else {
                            upload();
                        }
                    }
                }
                else {
                    if (!embfhw.isEmpty() && embfhw.size() > 0&& namefhw.size()>0&& !namefhw.isEmpty()) {
                        if (!nameihw.isEmpty() && nameihw.size() > 0) {
                            upload();
                        } else {
                            upload();
                        }
                    } else {
                        if (!nameihw.isEmpty() && nameihw.size() > 0) {
                            upload();
                        } else {
                            // The warning uses the custom_warn layout. The dialog is not
                            // cancelable, so the user has to press one of its buttons.
                            View v1 = LayoutInflater.from(HWAddActivity.this).inflate(R.layout.custom_warn, null);
                            TextView w = v1.findViewById(R.id.warn);
                            w.setText("Sorry cannot upload Home Work without any message or file or image.");
                            TextView yes, no;
                            yes = v1.findViewById(R.id.yes);
                            no = v1.findViewById(R.id.no);
                            AlertDialog.Builder builder = new AlertDialog.Builder(HWAddActivity.this);
                            builder.setView(v1);
                            final AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }
        });
        // The first render shows the image panel, because selectedView starts at 0.
        checkSelection();
        addFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = 1;
                // Storing the picker choice in the field lets onRequestPermissionsResult reopen
                // the same picker after the user grants access.
                flag = "1";
                permissioncheck(flag);
            }
        });
        addImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = 0;
                flag = "2";
                permissioncheck(flag);
            }
        });
    }

    /**
     * Switches between the image and file panels. The chosen tab icon gets the accent tint and the
     * other gets black. Inside the chosen panel, the list shows when its names list has entries;
     * otherwise the empty label shows.
     */
    private void checkSelection() {
        if (selectedView == 0) {
            viewImages.setColorFilter(getBaseContext().getResources().getColor(R.color.colorAccent));
            // Visibility follows nameihw rather than embi; in add mode, next() grows both
            // together.
            if (nameihw.size() > 0) {
                imagerv.setVisibility(View.VISIBLE);
                noImage.setVisibility(View.GONE);
            } else {
                imagerv.setVisibility(View.GONE);
                noImage.setVisibility(View.VISIBLE);
            }
            rlImage.setVisibility(View.VISIBLE);
            rlFile.setVisibility(View.GONE);
            viewFiles.setColorFilter(getBaseContext().getResources().getColor(R.color.black));
        } else {
            viewImages.setColorFilter(getBaseContext().getResources().getColor(R.color.black));
            rlImage.setVisibility(View.GONE);
            rlFile.setVisibility(View.VISIBLE);
            if (namefhw.size() > 0) {
                filerv.setVisibility(View.VISIBLE);
                noFile.setVisibility(View.GONE);
            } else {
                filerv.setVisibility(View.GONE);
                noFile.setVisibility(View.VISIBLE);
            }
            viewFiles.setColorFilter(getBaseContext().getResources().getColor(R.color.colorAccent));
        }
    }
    private void upload() {
        // Starts the upload chain behind a non-cancelable progress dialog. Images go first when
        // any exist, then files, then the final post. Each stage hands off to the next once its
        // list is used up, so a message-only entry goes straight to uploadhw.
        m_progressDialog = ProgressDialog.show(
                HWAddActivity.this, "",
                "Please wait...", true,
                false);
        if (nameihw.size()>0){
            uploadimg();
        }
        else if (namefhw.size()>0){
            uploadf();
        }
        else {
            uploadhw();
        }
    }

    private void uploadhw() {
        // Apostrophes become backticks before posting, so "it's done" is sent as "it`s done".
        String m = message.replace("'", "`");
        Map<String, String> postParam = new HashMap<String, String>();
        // The date is the device's current day in yyyy-MM-dd form, using the default locale and
        // time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        postParam.put("apikey", "123456");
        postParam.put("msg",m);
        postParam.put("title",sub);
        // fl and img stay empty when no file or image was posted, and the server then gets empty
        // strings.
        postParam.put("pdf", fl);
        postParam.put("img", img);
        postParam.put("tid", tid);
        postParam.put("date", date);
        postParam.put("stdid", stdid);
        postParam.put("sid", sid);
        postParam.put("type", type2);
        postParam.put("submission_date", submission_date);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, new BaseUrl().getBaseurl() + "upload_hw_v1.php", new JSONObject(postParam), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(HWAddActivity.this, "Successfully uploaded...", Toast.LENGTH_SHORT).show();
                // On success the activity closes. The static lists and adapters are cleared as
                // well, because those lists outlive this instance.
                if (m_progressDialog != null && m_progressDialog.isShowing()) {
                    m_progressDialog.dismiss();
                    finish();
                }
                msg.setText("");
                namefhw.clear();
                nameihw.clear();
                embfhw.clear();
                embi.clear();
                customAdaptercf.notifyDataSetChanged();
                customAdapterimages.notifyDataSetChanged();

                if (type2.equalsIgnoreCase("2")){
                    m_progressDialog.dismiss();
                    finish();
                }
                else {
                    m_progressDialog.dismiss();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("", "Error: " + error.getMessage());
                // On failure the dialog is dismissed and a toast is shown only if the dialog is
                // still up. The activity stays open with its attachments, and img and fl keep
                // their reply strings.
                if (m_progressDialog != null && m_progressDialog.isShowing()) {
                    m_progressDialog.dismiss();
                    Toast.makeText(HWAddActivity.this, "Home Work has not been uploaded...", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The header declares the body as JSON in UTF-8.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }

        };
        // The retry policy passes an initial timeout of 0 ms with Volley's default retry count and
        // backoff multiplier; the image and file posts use the same settings.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "uploadDPR");
    }

    /**
     * Posts one file per request, recursing from the success callback until count2 reaches
     * namefhw.size(), then calls uploadhw.
     */
    private void uploadf() {
        String userId = sharedPreferences.getString("id", "0");
        if (count2 >= namefhw.size()) {
            uploadhw();
        } else {
            String endpoint1 = new BaseUrl().getBaseurl() + "upload_pdf_v1.php";
            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, endpoint1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Replies are joined with commas: a first reply "r1" gives fl "r1", and a
                    // second reply "r2" makes it "r1,r2".
                    if (fl.equalsIgnoreCase("")){
                        fl=""+response;
                    }
                    else {
                        fl=fl+","+response;
                    }
                    // count2 advances only after the reply is stored, so the next request's
                    // getParams reads the next index. Both branches below recurse the same way.
                    count2++;
                    if (!message.isEmpty() && !message.equalsIgnoreCase("null")) {
                        uploadf();
                    } else {
                        uploadf();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    VolleyLog.d("abcd", "Error: " + e.getMessage());
                    // A failed file stops the chain: the dialog closes, uploadhw is not reached,
                    // and count2 stays on the failed item.
                    m_progressDialog.dismiss();
                    Toast.makeText(HWAddActivity.this, "Home Work has not been uploaded...", Toast.LENGTH_SHORT).show();
                }
            }) {
                /*
                 *pass parameters for the server side
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> myMap = new HashMap<String, String>();
                    // getParams runs when Volley builds the body, before count2 moves, so both
                    // values come from the same index. The name is prefixed with the user id, so
                    // id 7 and "Notes.pdf" give "7_Notes.pdf".
                    myMap.put("name", userId + "_" + embfhw.get(count2));
                    myMap.put("image", namefhw.get(count2));
                    return myMap;
                }
            };


            stringRequest1.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest1, "uploadImage");
        }


    }
    /**
     * Posts images one at a time in the same recursive way, then hands off to uploadf if files
     * exist, or to uploadhw otherwise.
     */
    private void uploadimg() {
        String userId = sharedPreferences.getString("id", "0");
        if (count >= nameihw.size()) {
            if (namefhw.size()>0){
                uploadf();
            }
            else {
                uploadhw();
            }
        } else {
            String endpoint1 = new BaseUrl().getBaseurl() + "upload_img_v1.php";
            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, endpoint1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Server replies build img as a comma list, in the same way fl is built.
                    if (img.equalsIgnoreCase("")){
                        img=""+response;
                    }
                    else {
                        img=img+","+response;
                    }
                    count++;
                    uploadimg();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    VolleyLog.d("abcd", "Error: " + e.getMessage());
                    m_progressDialog.dismiss();
                    Toast.makeText(HWAddActivity.this, "Home Work has not been uploaded...", Toast.LENGTH_SHORT).show();
                }
            }) {
                /*
                 *pass parameters for the server side
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> myMap = new HashMap<String, String>();
                    // Each image name is built from the current millisecond time and the user id
                    // when the body is made, so time 1000 and id 7 give "1000_7.jpg".
                    myMap.put("name",System.currentTimeMillis()+ "_" + userId + ".jpg");
                    // count still points at this request's image, because it advances only in
                    // onResponse.
                    myMap.put("image", nameihw.get(count));
                    return myMap;
                }
            };


            stringRequest1.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest1, "uploadImage");
        }

    }

    /**
     * Opens the image picker for flag "2" and the document chooser otherwise, after asking for
     * storage access on Android 6.0 and later. The permission request uses code 1, and the grant
     * callback calls back in with the stored flag.
     */
    private void permissioncheck(String flag) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Permission is requested only when both storage permissions are missing; if
                // either one is granted, the picker opens.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    if (flag.equalsIgnoreCase("2")) {
                        // The Matisse picker allows up to 500 items of any supported MIME type and
                        // returns under request code 111. onActivityResult treats every code other
                        // than 1 as a picker result.
                        Matisse.from(HWAddActivity.this)
                                // 选择 image 和 video，如果只想选择 image 这里入参应该是 MimeType.ofImage()，video 同理
                                .choose(MimeType.allOf())
                                .countable(true)
                                .maxSelectable(500)
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.album_item_height))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(111);
                    } else {
                        // Documents are limited to Word, PowerPoint, Excel, plain text, PDF and
                        // ZIP types.
                        String[] mimeTypes = {
                                "application/msword",
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                                "application/vnd.ms-powerpoint",
                                "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
                                "application/vnd.ms-excel",
                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
                                "text/plain",
                                "application/pdf",
                                "application/zip"};
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                            if (mimeTypes.length > 0) {
                                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            }
                        } else {
                            // Before KitKat the types are joined with "|" and the trailing bar is
                            // cut, so "a|b|" becomes "a|b".
                            String mimeTypesStr = "";
                            for (String mimeType : mimeTypes) {
                                mimeTypesStr += mimeType + "|";
                            }
                            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
                        }
                        // Request code 1 routes the chosen document to the file branch of
                        // onActivityResult.
                        startActivityForResult(Intent.createChooser(intent, "ChooseFile"), 1);
                    }

                }
            } else {
                // Below Android 6.0 storage permissions are granted at install, so the picker
                // opens directly with the same settings as above.
                if (flag.equalsIgnoreCase("2")) {
                    Matisse.from(HWAddActivity.this)
                            // 选择 image 和 video，如果只想选择 image 这里入参应该是 MimeType.ofImage()，video 同理
                            .choose(MimeType.allOf())
                            .countable(true)
                            .maxSelectable(500)
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.album_item_height))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new PicassoEngine())
                            .theme(R.style.Matisse_Dracula)
                            .forResult(111);
                } else {
                    String[] mimeTypes = {
                            "application/msword",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                            "application/vnd.ms-powerpoint",
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
                            "application/vnd.ms-excel",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
                            "text/plain",
                            "application/pdf",
                            "application/zip"};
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
            // Any exception while building or starting an intent is printed, and the tap then has
            // no visible effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. On a grant, permissioncheck runs again with the flag
        // saved by the add button that triggered the request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissioncheck(flag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored unless the user confirmed a choice. Request code 1 is a document;
        // any other code is the image picker.
        if (resultCode == RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (requestCode == 1) {
                String filepath = "";
                String fnamewithext = "";
                filePath = data.getData();
                // A URI whose string contains this provider name is read through the content
                // resolver and copied into the cache directory, instead of being turned into a
                // path by FilePath.
                if (filePath.toString().contains("com.google.android.apps.docs")){
                    InputStream in = null;
                    Uri _uri = DocumentFile.fromSingleUri(this, filePath).getUri();
                    ContentResolver contentResolver = getContentResolver();
                    String _fileName= DocumentFile.fromSingleUri(this, filePath).getName();
                    fnamewithext = _fileName;
                    try {
                        // copy the remote document into the cache so it can be read as a file
                        in = contentResolver.openInputStream(_uri);
                        File cacheDir = getCacheDir();
                        // Only the last segment of the display name is kept, and the canonical
                        // parent check throws if the target would land outside the cache
                        // directory.
                        File f = new File(cacheDir, new File(_fileName).getName());
                        if (!f.getCanonicalFile().getParentFile().equals(cacheDir.getCanonicalFile())) {
                            throw new IOException("Invalid file name: " + _fileName);
                        }
                        OutputStream out = new FileOutputStream(f);
                        try {
                            // Copies in 4096-byte chunks until read returns -1; the output stream
                            // is closed even if a write fails.
                            byte[] buf = new byte[4096];
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                            out.flush();
                        } finally {
                            out.close();
                        }
                        String encodedBase64 = encodeFileToBase64Binary(f);
                        namefhw.add(encodedBase64);
                    } catch (Exception e) {
                        // copy failed; nothing is added to namefhw or embfhw
                        return;
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    // Other URIs are turned into a path by FilePath.getPath, and the name is the
                    // part after the last slash, so "/x/y/Notes 1.pdf" gives "Notes 1.pdf".
                    filepath = FilePath.getPath(this, filePath);
                    String[] separated = filepath.split("/");
                    File file = new File(filepath);
                    fnamewithext = separated[separated.length - 1];
                    String encodedBase64 = encodeFileToBase64Binary(file);
                    // An unreadable file returns before anything is added, which keeps namefhw and
                    // embfhw the same length.
                    if (encodedBase64 == null) {
                        return;
                    }
                    namefhw.add(encodedBase64);
                }
                // Spaces become underscores, and colons, apostrophes, semicolons, slashes and
                // hyphens are dropped, so "My File-1.pdf" becomes "My_File1.pdf".
                String filename=fnamewithext.replace(" ","_").replace(":","").replace("'","").replace(";","").replace("/","").replace("-","");

                // In both branches the name is appended to embfhw after the data goes into
                // namefhw, so index i in each refers to the same file. The shown count comes from
                // embfhw.
                embfhw.add(filename);
                sizeFiles.setText("" + embfhw.size());
                customAdaptercf.notifyDataSetChanged();
                checkSelection();
            } else {
                List<Uri> mSelected;
                mSelected = Matisse.obtainResult(data);
                // Each picked URI is encoded separately; one that fails is skipped inside next(),
                // and the rest still load.
                for (int i = 0; i < mSelected.size(); i++) {
                    next(mSelected.get(i));
                }
            }
        }
    }

    /**
     * Reads the whole file into a buffer sized by file.length() and returns its Base64 text. It
     * returns null when the file can't be opened or read. Base64.DEFAULT wraps the output with
     * line breaks.
     */
    private String encodeFileToBase64Binary(File file) {
        String encodedfile = null;
        try {
            FileInputStream fileInputStreamReader = new FileInputStream(file);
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
     * Turns a picked image into JPEG data at quality 100 and stores its Base64 text in nameihw for
     * upload. A bitmap decoded back from that text goes into embi for preview. The count, list and
     * panel are then refreshed.
     */
    private void next(Uri mSelected1) {
        try {
            String encodedImage = null;
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mSelected1);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap immagex = Bitmap.createBitmap(bitmap);
            immagex.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            // The preview is decoded from the encoded bytes, so it shows the same image data that
            // will be posted.
            byte[] decoded = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap mm2 = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            nameihw.add(encodedImage);
            embi.add(mm2);
            sizeImages.setText("" + embi.size());
            customAdapterimages.notifyDataSetChanged();
            checkSelection();
        } catch (Exception e) {
            // A failure while loading or encoding the image adds nothing to either list for that
            // URI.
            e.printStackTrace();
        }
    }

}
