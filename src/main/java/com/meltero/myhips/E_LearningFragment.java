/*
 * Shows e-book categories in a two-column grid and lets a user add a PDF e-book to a chosen
 * program and category. When the view is created, a blocking progress dialog appears and the saved
 * "std" and "type" preferences are posted to the category endpoint; the reply fills the list
 * behind the grid's adapter. The floating button opens a dialog that loads programs, every
 * category and the links between them in one request, and picking a program narrows the category
 * spinner through those links. The browse button launches a PDF picker whose result arrives in
 * onActivityResult, which base64-encodes the file and sets the flag that gates the upload button.
 * Upload posts the file first, then posts the e-book record using the server's reply as its name
 * and the spinner-selected category and program ids.
 */
package com.meltero.myhips;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.meltero.myhips.Util.AppController;
import com.meltero.myhips.Util.BaseUrl;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below carry state between the add dialog's listeners, the picker result and the
 * upload requests, so a single add-e-book flow keeps its selections and picked file here until the
 * floating button resets them.
 */
public class E_LearningFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Grid of e-book categories filled by getEBookcategory.
     */
    private RecyclerView uRecyclerEBook;

    /**
     * List behind mAdapter; getEBookcategory appends to it and then notifies the adapter, so it
     * must be the same instance the adapter was built with in prepareRecyclerEBook.
     */
    private ArrayList<DataEBook> dataEBooks;
    private AdapterEBookCategory mAdapter;
    private FloatingActionButton uFloatingAddMorePdfFiles;
    /**
     * Shown once in onViewCreated and dismissed by whichever network callback first reaches a
     * dismiss branch; every dismiss checks for null and isShowing first, so repeated dismiss
     * attempts are harmless.
     */
    private ProgressDialog m_progressDialog;
    private SharedPreferences sharedPreferences;
    private TextView uTxtSelectedFileName;
    /**
     * addPdfDialog is rebuilt on every floating-button click and is dismissed by the upload
     * callbacks.
     */
    private AlertDialog addPdfDialog, alert;
    /**
     * Programs shown in the program spinner; spinner position i maps directly to index i here
     * because this list backs the spinner's adapter.
     */
    private ArrayList<StandardProgram> listOfPrograms;
    /**
     * Categories currently offered in the category spinner, rebuilt each time a program is
     * selected; spinner position i maps to index i here.
     */
    private ArrayList<DataEBook> listOfCategories;

    // these variables allow upload PDF file
    private String uFilePdfEncodedData = "";
    /**
     * Set true only when the picked file's cleaned name ends in ".pdf"; the upload button refuses
     * to proceed while it is false.
     */
    private boolean flagContinueWithUploadFile = false;
    /**
     * Picked file's name after characters are stripped or replaced in onActivityResult; sent as
     * the "name" form field of the file upload.
     */
    private String displayPdfFileName;
    /**
     * Base64 of the chosen gallery image, filled by next.
     */
    private String uFileImageEncodedData = "";
    /**
     * Set by next once an image has been encoded.
     */
    private boolean flagContinueWithUploadImage = false;

    private String mParam1;
    private String mParam2;
    /**
     * Every category from the program-list response, used as the lookup table when filtering
     * categories by program.
     */
    private ArrayList<DataEBook> AlllistOfCategories;
    /**
     * Program-to-category link rows from the program-list response; each row pairs an
     * ebook_category_id with a std_id.
     */
    private ArrayList<DataTranceEbookCategory> AllTranceEbookCategory;
    /**
     * Category id chosen in the category spinner; sent as ebook_category_id by
     * uploadEBookToServer.
     */
    private String eBookCategoryID;
    /**
     * Program sid chosen in the program spinner; used to filter categories and sent as standard_id
     * when the e-book is recorded.
     */
    private String programStandardID;

    /**
     * The framework recreates fragments through a public no-argument constructor, so arguments go
     * through newInstance and the Bundle instead.
     */
    public E_LearningFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both parameters in the arguments Bundle so they survive the fragment being recreated;
     * onCreate copies them into mParam1 and mParam2.
     */
    public static E_LearningFragment newInstance(String param1, String param2) {
        E_LearningFragment fragment = new E_LearningFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_e__learning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uRecyclerEBook = view.findViewById(R.id.uRecyclerEBook);
        uFloatingAddMorePdfFiles = view.findViewById(R.id.uFloatingAddMorePdfFiles);

        // Both "std" and "type" are read from this preferences file, and each defaults to "0" when
        // absent.
        sharedPreferences = getActivity().getSharedPreferences("myhips", Context.MODE_PRIVATE);

        // Indeterminate and not cancelable, so the screen stays blocked until a category callback
        // dismisses it.
        m_progressDialog = ProgressDialog.show(getActivity(), "", "Please wait...", true, false);

        // Wires the grid to its adapter before starting the request, so the response has an
        // adapter to notify.
        prepareRecyclerEBook();

        uFloatingAddMorePdfFiles.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                View promptView = layoutInflater.inflate(R.layout.layout_add_pdf_files, null);

                addPdfDialog = new AlertDialog.Builder(getActivity()).create();
                addPdfDialog.setView(promptView);
                // Clears any file chosen in an earlier dialog so it cannot be uploaded from this
                // one without picking again.
                flagContinueWithUploadFile = false;
                displayPdfFileName = null;
                uFilePdfEncodedData = "";

                final ConstraintLayout uConstraintLayout1, uConstraintLayout2;

                uConstraintLayout1 = promptView.findViewById(R.id.uConstraintLayout1);
                uConstraintLayout2 = promptView.findViewById(R.id.uConstraintLayout2);

                Button btnUploadFile = promptView.findViewById(R.id.uBtnUploadFile);
                Button btnBrowseFile = promptView.findViewById(R.id.uBtnBrowseFile);

                uTxtSelectedFileName = promptView.findViewById(R.id.uTxtSelectedFileName);

                final Spinner uSpinnerPrograms = promptView.findViewById(R.id.uSpinnerPrograms);
                final Spinner uSpinnerCategories = promptView.findViewById(R.id.uSpinnerCategories);

                TextView uTxtLoading = promptView.findViewById(R.id.uTxtLoading);
                uTxtLoading.setText("Please wait...");

                addPdfDialog.setCancelable(false);
                // uConstraintLayout2 is the panel shown while a request runs and
                // uConstraintLayout1 the one shown once it finishes; the dialog stays
                // non-cancelable until getListOfProgram's response swaps them back.
                uConstraintLayout1.setVisibility(View.GONE);
                uConstraintLayout2.setVisibility(View.VISIBLE);

                addPdfDialog.show();

                // The response sets the program spinner's adapter, which makes the spinner report
                // its first position and so triggers the listener below.
                getListOfProgram(addPdfDialog, uConstraintLayout1, uConstraintLayout2, uSpinnerPrograms);

                uSpinnerPrograms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Also runs for the first position after the adapter is set, so
                        // programStandardID holds a value before the user touches the spinner.
                        programStandardID = listOfPrograms.get(i).getSid();

                        // Clears in place and rebuilds by joining link rows to categories. For
                        // example, if the selected sid is "3" and a link row has std_id "3" and
                        // ebook_category_id "7", the category whose id is "7" is added; a category
                        // linked twice to the same program is added twice.
                        listOfCategories.clear();
                        for (int j = 0; j < AllTranceEbookCategory.size(); j++) {

                            if (AllTranceEbookCategory.get(j).std_id.equals(programStandardID)) {

                                // here set name of categories to spinner
                                for (int k = 0; k < AlllistOfCategories.size(); k++) {
                                    if (AlllistOfCategories.get(k).getId().equals(AllTranceEbookCategory.get(j).ebook_category_id)) {

                                        listOfCategories.add(new DataEBook(
                                                AlllistOfCategories.get(k).getId(),
                                                AlllistOfCategories.get(k).getCategory_name(),
                                                AlllistOfCategories.get(k).getCategory_image()
                                        ));

                                    }
                                }
                            }
                        }

                        // A fresh adapter for each program choice; if the filtered list is empty,
                        // the category spinner has no selection and the upload button reports it.
                        ArrayAdapter<DataEBook> dataEBookArrayAdapter = new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_spinner_dropdown_item, listOfCategories);

                        uSpinnerCategories.setAdapter(dataEBookArrayAdapter);
                        dataEBookArrayAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                uSpinnerCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // listOfCategories is the list behind the current category adapter, so
                        // position i indexes it directly.
                        eBookCategoryID = listOfCategories.get(i).getId();

                        Log.d("data", eBookCategoryID + " and " + listOfCategories.get(i).getCategory_name());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


                btnBrowseFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStoragePermission();
                    }
                });

                btnUploadFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checks run in order: program, category, then picked file; an empty
                        // spinner reports INVALID_POSITION and gets the matching toast.
                        if (uSpinnerPrograms.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {

                            if (uSpinnerCategories.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {

                                if (flagContinueWithUploadFile) {
                                    // Locks the dialog and shows the loading panel before
                                    // uploading; the upload callbacks then dismiss the whole
                                    // dialog.
                                    addPdfDialog.setCancelable(false);
                                    uConstraintLayout1.setVisibility(View.GONE);
                                    uConstraintLayout2.setVisibility(View.VISIBLE);
                                    uploadPdf();
                                } else {
                                    Toast.makeText(getActivity(), "Please, Select Pdf file...", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), "Please, category...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please, program...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Loads the categories for one program id into the given spinner, toggling the dialog's panels
     * around the request the same way getListOfProgram does.
     */
    private void getListOfCategory(final AlertDialog addPdfDialog, final ConstraintLayout uConstraintLayout1,
                                   final ConstraintLayout uConstraintLayout2, final Spinner uSpinnerCategories,
                                   String stdId) {

        // A zero delay still queues the panel switch on the current thread's message queue, so it
        // runs after the current call returns rather than inline.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                addPdfDialog.setCancelable(false);
                uConstraintLayout1.setVisibility(View.GONE);
                uConstraintLayout2.setVisibility(View.VISIBLE);
            }
        }, 0);

        // Must be reassigned before the request is built, because the listener's adapter below
        // captures whatever list this field holds at that moment.
        listOfCategories = new ArrayList<>();

        Map<String, String> params = new HashMap<String, String>();
        params.put("apikey", new BaseUrl().getApikey());
        params.put("std_id", stdId);

        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, new BaseUrl().getBaseurl() + "get_list_of_category_v1.php", parameters,
                new Response.Listener<JSONObject>() {

                    // Created when the listener object is constructed, wrapping the list just
                    // assigned; the loop in onResponse adds to that same list, and
                    // notifyDataSetChanged makes the spinner show the new items.
                    private ArrayAdapter<DataEBook> dataEBookArrayAdapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_spinner_dropdown_item, listOfCategories);

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("data", response.toString());

                        try {
                            // Items are added only when status is "1" and a "categories" key
                            // exists; a missing "status" key leaves the dialog on its loading
                            // panel.
                            if (response.has("status")) {

                                if (response.getString("status").equals("1")) {

                                    if (response.has("categories")) {

                                        // The array is read back as its JSON text and parsed again
                                        // into a JSONArray; each element must have id,
                                        // category_name and category_image, or getString throws
                                        // into the catch below.
                                        JSONArray categoriesArray = new JSONArray(response.getString("categories"));
                                        for (int i = 0; i < categoriesArray.length(); i++) {
                                            JSONObject jsonObject = categoriesArray.getJSONObject(i);

                                            listOfCategories.add(new DataEBook(
                                                    jsonObject.getString("id"),
                                                    jsonObject.getString("category_name"),
                                                    jsonObject.getString("category_image")));

                                        }

                                        uSpinnerCategories.setAdapter(dataEBookArrayAdapter);

                                        dataEBookArrayAdapter.notifyDataSetChanged();

                                        uConstraintLayout1.setVisibility(View.VISIBLE);
                                        uConstraintLayout2.setVisibility(View.GONE);
                                        addPdfDialog.setCancelable(true);

                                        // The add button is shown to every stored type except "4".
                                        if (!sharedPreferences.getString("type", "0").equals("4")) {
                                            uFloatingAddMorePdfFiles.setVisibility(View.VISIBLE);
                                        }

                                        if (m_progressDialog != null) {
                                            if (m_progressDialog.isShowing()) {
                                                m_progressDialog.dismiss();
                                            }
                                        }
                                    }
                                } else {

                                    // Status other than "1": the list stays empty, a toast is
                                    // shown and the dialog becomes cancelable again.
                                    dataEBookArrayAdapter.notifyDataSetChanged();

                                    Toast.makeText(getActivity(),
                                            "E-Book category is No Available",
                                            Toast.LENGTH_SHORT).show();

                                    uConstraintLayout1.setVisibility(View.VISIBLE);
                                    uConstraintLayout2.setVisibility(View.GONE);
                                    addPdfDialog.setCancelable(true);
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged here, so the panels and progress
                            // dialog keep whatever state they had before the exception.
                            Log.d("data", e.getMessage() + " and " + e.toString());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                Log.d("", "Error: " + error.getMessage());

                if (m_progressDialog != null) {
                    if (m_progressDialog.isShowing()) {
                        m_progressDialog.dismiss();
                    }
                }
            }
        }) {

            // Sets the Content-Type header sent with the JSON body built from params.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Passes 0 as the initial timeout together with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 0;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);

        // Queued through the app-wide controller under the tag "uploadDPR", the same tag used by
        // this fragment's other JSON requests.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "uploadDPR");
    }

    /**
     * Fetches programs, all categories and program-to-category links in one request; the program
     * spinner's listener in onViewCreated then filters the categories from the two stored lists.
     */
    private void getListOfProgram(final AlertDialog addPdfDialog, final ConstraintLayout uConstraintLayout1,
                                  final ConstraintLayout uConstraintLayout2, final Spinner uSpinnerPrograms) {

        // All four lists are replaced before the request is built, since the listener's adapter
        // captures listOfPrograms and the program spinner's listener reads the other lists.
        listOfPrograms = new ArrayList<>();

        AlllistOfCategories = new ArrayList<>();

        AllTranceEbookCategory = new ArrayList<>();

        listOfCategories = new ArrayList<>();

        Map<String, String> params = new HashMap<String, String>();
        // Only the API key is sent; the server returns the full program and category data in one
        // response.
        params.put("apikey", new BaseUrl().getApikey());

        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, new BaseUrl().getBaseurl() + "get_list_of_program_v1.php", parameters,
                new Response.Listener<JSONObject>() {

                    private ArrayAdapter<StandardProgram> standardProgramArrayAdapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_spinner_dropdown_item, listOfPrograms);

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("data", response.toString());

                        try {
                            if (response.has("status")) {

                                if (response.getString("status").equals("1")) {

                                    if (response.has("programs")) {

                                        // Each program element must have "sid" and "std"; sid
                                        // becomes programStandardID when selected.
                                        JSONArray programsArray = new JSONArray(response.getString("programs"));
                                        for (int i = 0; i < programsArray.length(); i++) {
                                            JSONObject jsonObject = programsArray.getJSONObject(i);

                                            listOfPrograms.add(new StandardProgram(
                                                    jsonObject.getString("sid"),
                                                    jsonObject.getString("std")));

                                        }

                                        // Setting this adapter leads the spinner to report a
                                        // selection, which reads AlllistOfCategories and
                                        // AllTranceEbookCategory filled further down in this same
                                        // callback.
                                        uSpinnerPrograms.setAdapter(standardProgramArrayAdapter);

                                        standardProgramArrayAdapter.notifyDataSetChanged();

                                        uConstraintLayout1.setVisibility(View.VISIBLE);
                                        uConstraintLayout2.setVisibility(View.GONE);
                                        addPdfDialog.setCancelable(true);

                                        if (!sharedPreferences.getString("type", "0").equals("4")) {
                                            uFloatingAddMorePdfFiles.setVisibility(View.VISIBLE);
                                        }

                                        // The main progress dialog is dismissed here too, in case
                                        // it is still up from the initial category load.
                                        if (m_progressDialog != null) {
                                            if (m_progressDialog.isShowing()) {
                                                m_progressDialog.dismiss();
                                            }
                                        }
                                    }

                                    // Parsed whether or not "programs" was present; elements need
                                    // id, category_name and category_image.
                                    if (response.has("categories")) {

                                        JSONArray categoriesArray = new JSONArray(response.getString("categories"));
                                        for (int i = 0; i < categoriesArray.length(); i++) {
                                            JSONObject jsonObject = categoriesArray.getJSONObject(i);

                                            AlllistOfCategories.add(new DataEBook(
                                                    jsonObject.getString("id"),
                                                    jsonObject.getString("category_name"),
                                                    jsonObject.getString("category_image")));

                                        }

                                    }

                                    // Link rows need id, ebook_category_id and std_id; the program
                                    // spinner's listener matches std_id against the selected sid.
                                    if (response.has("trance_ebook_category")) {

                                        JSONArray tranceCategoriesArray = new JSONArray(response.getString("trance_ebook_category"));
                                        for (int i = 0; i < tranceCategoriesArray.length(); i++) {
                                            JSONObject jsonObject = tranceCategoriesArray.getJSONObject(i);

                                            AllTranceEbookCategory.add(new DataTranceEbookCategory(
                                                    jsonObject.getString("id"),
                                                    jsonObject.getString("ebook_category_id"),
                                                    jsonObject.getString("std_id")));

                                        }

                                    }

                                } else {

                                    // Status other than "1": no lists are filled, a toast is shown
                                    // and the dialog switches back to its content panel and
                                    // becomes cancelable.
                                    standardProgramArrayAdapter.notifyDataSetChanged();

                                    Toast.makeText(getActivity(),
                                            "Programs is No Available",
                                            Toast.LENGTH_SHORT).show();

                                    uConstraintLayout1.setVisibility(View.VISIBLE);
                                    uConstraintLayout2.setVisibility(View.GONE);
                                    addPdfDialog.setCancelable(true);
                                }
                            }
                        } catch (Exception e) {
                            // A JSON failure only logs, so lists parsed before the exception keep
                            // their entries and later sections stay empty.
                            Log.d("data", e.getMessage() + " and " + e.toString());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                Log.d("", "Error: " + error.getMessage());

                if (m_progressDialog != null) {
                    if (m_progressDialog.isShowing()) {
                        m_progressDialog.dismiss();
                    }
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
        jsonObjectRequest.setRetryPolicy(retryPolicy);

        // Same retry policy and queue tag as the other JSON requests in this fragment.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "uploadDPR");
    }

    /**
     * First step of an upload: posts the picked file's name and base64 content as form fields; on
     * success the reply string is handed to uploadEBookToServer, which records the e-book.
     */
    private void uploadPdf() {

        String URL = new BaseUrl().getBaseurl() + "upload_pdf_for_e_book_v1.php";

        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server's reply body is used as the e-book name in the record, paired
                        // with the fixed image name "img_no_pdf_file.png".
                        uploadEBookToServer(response, "img_no_pdf_file.png");

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("abcd", "Error: " + error.getMessage());
                        // On failure the whole add dialog closes and the user must start again
                        // from the floating button.
                        addPdfDialog.dismiss();
                        Toast.makeText(getActivity(), "E - Book have not been uploaded...", Toast.LENGTH_SHORT).show();

                        if (m_progressDialog != null) {
                            if (m_progressDialog.isShowing()) {
                                m_progressDialog.dismiss();
                            }
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", displayPdfFileName);
                params.put("image", uFilePdfEncodedData);
                return params;
            }
        };

        int socketTimeout = 0;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(retryPolicy);

        AppController.getInstance().addToRequestQueue(postRequest, "uploadImage");
    }

    /**
     * Second step of an upload: posts the e-book record that links fileName to the selected
     * category and program. Requires eBookCategoryID and programStandardID from the spinners and
     * closes the add dialog on any outcome.
     */
    private void uploadEBookToServer(String fileName, String fileImageName) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("apikey", new BaseUrl().getApikey());
        params.put("ebook_name", fileName);
        params.put("ebook_image", fileImageName);
        // Formats today with a four-digit year, two-digit month and two-digit day joined by
        // hyphens, in the device's default time zone.
        params.put("ebook_upload_date", "" + (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()));
        params.put("ebook_category_id", eBookCategoryID);
        params.put("standard_id", programStandardID);

        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, new BaseUrl().getBaseurl() + "upload_e_book_v1.php", parameters,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("data", response.toString());

                        try {
                            if (response.has("status")) {

                                if (response.getString("status").equals("1")) {

                                    Toast.makeText(getActivity(), "E - Book has been uploaded successfully...", Toast.LENGTH_SHORT).show();

                                } else {

                                    Toast.makeText(getActivity(), "E - Book have not been uploaded...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Runs after both status branches and after a swallowed parse error, so
                        // the dialog closes on any successful HTTP reply.
                        addPdfDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                Log.d("", "Error: " + error.getMessage());
                // On network failure the dialog closes with the same not-uploaded toast as a
                // status other than "1".
                addPdfDialog.dismiss();
                Toast.makeText(getActivity(), "E - Book have not been uploaded...", Toast.LENGTH_SHORT).show();

                if (m_progressDialog != null) {
                    if (m_progressDialog.isShowing()) {
                        m_progressDialog.dismiss();
                    }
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
        jsonObjectRequest.setRetryPolicy(retryPolicy);

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "uploadDPR");
    }

    // after add permission in menifest, check permission
    private void setStoragePermission() {

        // Any exception from the permission check or the launch is only printed, so a failure
        // leaves the dialog unchanged.
        try {
            // Marshmallow+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Asks for permissions only when both read and write are missing; if either is
                // granted, the picker opens.
                if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Uses request code 1, which onActivityResult does not handle, so a file is
                    // only received after the picker is opened.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    // Opens the file picker limited to one file with the "pdf" suffix; request
                    // code 1111 routes the result to the matching branch in onActivityResult.
                    Intent intent1 = new Intent(getActivity(), NormalFilePickActivity.class);
                    intent1.putExtra("MaxNumber", 1);
                    intent1.putExtra("Suffix", new String[]{"pdf"});

                    startActivityForResult(intent1, 1111);
                }
            } else {
                Intent intent1 = new Intent(getActivity(), NormalFilePickActivity.class);
                intent1.putExtra("MaxNumber", 1);
                intent1.putExtra("Suffix", new String[]{"pdf"});

                startActivityForResult(intent1, 1111);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // opens the gallery to pick an image
    private void userSetImage() {

        // Same permission pattern as setStoragePermission, but opens an image picker instead of
        // the PDF picker.
        try {
            // Marshmallow+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    // Allows one item of any MIME type; request code 5 is the one onActivityResult
                    // hands to next.
                    Matisse.from(getActivity())
                            .choose(MimeType.allOf())
                            .countable(true)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new PicassoEngine())
                            .forResult(5);
                }
            } else {
                Matisse.from(getActivity())
                        .choose(MimeType.allOf())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new PicassoEngine())
                        .forResult(5);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two results: code 5 for gallery images, passed to next, and code 1111 for the PDF
     * picker, which fills the upload fields. Anything else, or a result other than RESULT_OK, is
     * ignored.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            // maxSelectable(1) caps the selection at one, so next usually runs once; each returned
            // Uri is encoded in turn, and the last one wins.
            for (int i = 0; i < mSelected.size(); i++) {
                Log.d("Matisse", "mSelected: " + mSelected.get(i));

                next(mSelected.get(i));
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            // The picker returns its picks under "ResultPickFILE"; only the first entry is used.
            final ArrayList<NormalFile> docPicked =
                    data.getParcelableArrayListExtra("ResultPickFILE");

            if (docPicked.size() >= 1) {

                String path = docPicked.get(0).getPath();
                // Takes the part after the last slash as the file name; for example,
                // "/storage/Docs/My Notes-1.pdf" yields "My Notes-1.pdf".
                String[] items = path.split("/");
                int len = items.length;
                String filename = items[len - 1];

                // The file is encoded before the extension check, so a rejected file still fills
                // uFilePdfEncodedData, but the flag set below keeps it from being uploaded.
                uFilePdfEncodedData = encodeFileToBase64Binary(new File(path));

                // Replaces spaces with underscores and strips colons, apostrophes, semicolons,
                // slashes and hyphens; "My Notes-1.pdf" becomes "My_Notes1.pdf".
                displayPdfFileName = filename.replace(" ", "_");
                displayPdfFileName = displayPdfFileName.replace(":", "");
                displayPdfFileName = displayPdfFileName.replace("'", "");
                displayPdfFileName = displayPdfFileName.replace(";", "");
                displayPdfFileName = displayPdfFileName.replace("/", "");
                displayPdfFileName = displayPdfFileName.replace("-", "");

                // The check runs on the cleaned name, so the extension must survive the character
                // stripping; on success the name is shown in the dialog.
                if (checkOnlyPdfFileType(displayPdfFileName)) {
                    flagContinueWithUploadFile = true;
                    uTxtSelectedFileName.setText("" + displayPdfFileName);
                } else {
                    flagContinueWithUploadFile = false;
                    Toast.makeText(getActivity(), "Select only Pdf file...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Loads the picked image, re-encodes it as JPEG at quality 100 and stores the base64 text in
     * uFileImageEncodedData; any failure is printed and leaves the flag unchanged.
     */
    private void next(Uri imgUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgUri);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Compresses a copy of the loaded bitmap; quality 100 keeps the most detail JPEG
            // allows, at the cost of a larger string.
            Bitmap bmp = Bitmap.createBitmap(bitmap);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            uFileImageEncodedData = Base64.encodeToString(imageBytes, Base64.DEFAULT);

            byte[] decodedString = Base64.decode(uFileImageEncodedData, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            // Reached only when loading and encoding succeed, since any exception jumps to the
            // catch first.
            flagContinueWithUploadImage = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into memory and returns it as base64, or null when opening or reading
     * fails. Base64.DEFAULT inserts line breaks into the output, and they are sent as part of the
     * form field.
     */
    private String encodeFileToBase64Binary(File file) {
        String encodedfile = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file.getAbsoluteFile());
            // The buffer is sized from the file's length cast to int, in a single allocation.
            byte[] bytes = new byte[(int) file.length()];
            fileInputStream.read(bytes);
            fileInputStream.close();
            encodedfile = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedfile;
    }

    /**
     * Case-insensitive suffix test: "Report.PDF" and "a.pdf" pass, "notes.txt" and "" fail.
     */
    private Boolean checkOnlyPdfFileType(String fileName) {
        String ext = fileName.toLowerCase();
        if (fileName.equals("")) {
            return false;
        } else if (ext.endsWith(".pdf")) {
            return true;
        }

        return false;
    }

    /**
     * Must run after uRecyclerEBook and sharedPreferences are set in onViewCreated, since it uses
     * both and then starts the category request.
     */
    private void prepareRecyclerEBook() {

        dataEBooks = new ArrayList<>();

        uRecyclerEBook.setHasFixedSize(true);
        // Two columns; setHasFixedSize tells the RecyclerView its size does not depend on the
        // adapter contents.
        uRecyclerEBook.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new AdapterEBookCategory(dataEBooks, getActivity());
        uRecyclerEBook.setAdapter(mAdapter);

        // Sends the stored "std" and "type" values, each "0" when never saved.
        getEBookcategory(
                sharedPreferences.getString("std", "0"),
                sharedPreferences.getString("type", "0"));
    }

    /**
     * Posts the user's std and type and appends each returned category to dataEBooks for the grid.
     * Only a status of "1" with a "data" key fills the grid and shows the add button.
     */
    private void getEBookcategory(String std, String type) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("apikey", new BaseUrl().getApikey());
        params.put("std", std);
        params.put("type", type);

        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, new BaseUrl().getBaseurl() + "get_ebook_category_v1.php", parameters,
                new Response.Listener<JSONObject>() {

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("data", response.toString());

                        try {
                            if (response.has("status")) {

                                if (response.getString("status").equals("1")) {

                                    if (response.has("data")) {

                                        JSONArray categoriesArray = new JSONArray(response.getString("data"));
                                        for (int i = 0; i < categoriesArray.length(); i++) {
                                            JSONObject jsonObject = categoriesArray.getJSONObject(i);

                                            // category_name is passed in both the first and third
                                            // positions, along with the image, the integer
                                            // category_id and the E_BOOK_CATEGORY constant from
                                            // AppConfig; getInt throws if category_id is not
                                            // numeric.
                                            dataEBooks.add(new DataEBook(jsonObject.getString("category_name"),
                                                    jsonObject.getString("category_image"),
                                                    jsonObject.getString("category_name"), jsonObject.getInt("category_id"), AppConfig.E_BOOK_CATEGORY));
                                        }

                                        mAdapter.notifyDataSetChanged();

                                        // Same rule as the dialog's callbacks: stored type "4"
                                        // keeps the add button hidden.
                                        if (!sharedPreferences.getString("type", "0").equals("4")) {
                                            uFloatingAddMorePdfFiles.setVisibility(View.VISIBLE);
                                        }

                                        if (m_progressDialog != null) {
                                            if (m_progressDialog.isShowing()) {
                                                m_progressDialog.dismiss();
                                            }
                                        }
                                    }
                                } else {

                                    // Status other than "1": the grid stays empty, and the
                                    // progress dialog is still dismissed so the screen is usable.
                                    Toast.makeText(getActivity(), "No e-Books available", Toast.LENGTH_SHORT).show();

                                    if (m_progressDialog != null) {
                                        if (m_progressDialog.isShowing()) {
                                            m_progressDialog.dismiss();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions are only logged, so a malformed element stops the loop
                            // and any categories added before it stay in dataEBooks.
                            Log.d("datas", e.getMessage() + " and " + e.toString());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                Log.d("", "Error: " + error.getMessage());

                if (m_progressDialog != null) {
                    if (m_progressDialog.isShowing()) {
                        m_progressDialog.dismiss();
                    }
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
        jsonObjectRequest.setRetryPolicy(retryPolicy);

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "uploadDPR");
    }
}
