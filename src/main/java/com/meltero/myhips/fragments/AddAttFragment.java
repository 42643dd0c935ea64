/*
 * Shows the attendance list of one or more classes for a chosen date and, in "add" mode, lets the
 * user send locally stored attendance to the server. onCreateView reads the mode flag and a
 * comma-separated list of class ids, picks the starting date, and sets up the date labels and
 * class spinner. Date picks and spinner choices rewrite the shared fields sdate, year, month and
 * stdstr, then call updatedata in "add" mode or updatedata2 otherwise. Both POST to getatt_v1.php
 * and rebuild the adapter from slistatts; updatedata also writes each status into the local
 * DatabaseOperations store, which upload_data reads back and posts to update_att2_v1.php.
 */
package com.meltero.myhips.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterAttendance;
import com.meltero.myhips.LocalData.DatabaseOperations;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.slistatt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddAttFragment extends Fragment {
    TextView submit;
    /**
     * Backing list for the RecyclerView adapter: it is cleared before each request and filled
     * inside the network callback, and the adapter is handed this same list instance.
     */
    ArrayList<slistatt> slistatts = new ArrayList<>();
    RecyclerView RVatt;
    ProgressBar pb;
    TextView ndt;
    /**
     * Selected date as yyyy-MM-dd; sent as the "date" parameter and used with the teacher id and
     * student id to look up and write local rows.
     */
    String sdate = "";
    /**
     * The "myhips" preferences supply the user's "id" and the class label for each class id, read
     * with "0" as the fallback.
     */
    SharedPreferences sharedPreferences, sharedPreferences2;
    LinearLayout dc;
    Spinner  sp1;
    /**
     * Starts as the comma-separated class ids from the arguments; after a spinner choice it holds
     * the single chosen id.
     */
    String stdstr = "";
    /**
     * Class id of the most recent fetch, so upload_data can reload the same list once the upload
     * finishes.
     */
    String selected_std = "";
    /**
     * Spinner labels, built in the same order as stda so that a spinner position maps back to a
     * class id.
     */
    ArrayList<String> arr = new ArrayList<>();
    TextView dp, dp2;
    String stdu = "";
    /**
     * stdstr split on commas; "12,15" gives two ids and shows the spinner, while a string with no
     * comma (including "") gives one element.
     */
    String[] stda;
    Cursor cursor_upload;
    /**
     * Four-digit year and two-digit month strings, passed to putInformation and to the adapter
     * with sdate.
     */
    String year, month;
    /**
     * Mode string: "add" uses today and allows local storage and upload, "pview" lists all given
     * ids without a spinner, and any other value is read-only with class selection.
     */
    String flag;
    /**
     * Blocking dialog shown while an upload request is in flight and dismissed in its callback.
     */
    ProgressDialog m_progressDialog = null;
    DatabaseOperations databaseOperations;

    /**
     * Android recreates fragments through this constructor and restores the arguments bundle,
     * which onCreateView then reads in place of the fields.
     */
    public AddAttFragment() {

    }

    /**
     * Puts the flag into the arguments as well as the field so it survives recreation; the lint
     * suppression is needed because the framework expects only a no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public AddAttFragment(String flag) {
        this.flag = flag;
        Bundle args = new Bundle();
        args.putString("flag", flag);
        setArguments(args);
    }

    @SuppressLint("ValidFragment")
    public AddAttFragment(String flag, String stdstr) {
        this.flag = flag;
        this.stdstr = stdstr;
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("stdstr", stdstr);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_att, container, false);
        // Arguments take priority over the fields; a missing "stdstr" falls back to "" rather than
        // null so the split below has input.
        if (getArguments() != null) {
            flag = getArguments().getString("flag");
            stdstr = getArguments().getString("stdstr", "");
        }
        databaseOperations = new DatabaseOperations(getActivity());
        sharedPreferences = getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);
        sharedPreferences2 = getContext().getSharedPreferences("mitconis_att", Context.MODE_PRIVATE);
        submit = (TextView) view.findViewById(R.id.submit);
        dc = (LinearLayout) view.findViewById(R.id.a);
        sp1 = (Spinner) view.findViewById(R.id.sp1);
        ndt = (TextView) view.findViewById(R.id.ndt);
        RVatt = (RecyclerView) view.findViewById(R.id.RVatt);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        stdu = stdstr;
        stda = stdu.split(",");
        // arr is a field, so it is emptied in case the view is rebuilt on the same instance;
        // otherwise class labels would be added twice.
        arr.clear();
        dp2 = (TextView) view.findViewById(R.id.datep);
        dp = (TextView) view.findViewById(R.id.datea);

        // "add" starts on today's date; both other modes start on yesterday.
        if (flag.equalsIgnoreCase("add")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            sdate = simpleDateFormat.format(new Date());
            SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("yyyy");
            year = simpleDateFormat4.format(new Date());
            SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("MM");
            month = simpleDateFormat5.format(new Date());
            // Display pattern drops the leading zero of the day and uses a short month name; for
            // example a day of "05" is shown as "5".
            SimpleDateFormat j = new SimpleDateFormat("d MMM yyyy");
            try {
                // The parse cannot really fail because sdate was just produced with the same
                // pattern; the catch exists only for the checked exception.
                String formatted2 = j.format(simpleDateFormat.parse(sdate));
                dp.setText(formatted2);
                dp2.setText(formatted2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Several classes: the label for each id comes from preferences keyed by that id. No
            // load is started here because Android calls the spinner listener set below for the
            // initial selection at position 0.
            if (stda.length > 1) {
                dp.setVisibility(View.GONE);
                dc.setVisibility(View.VISIBLE);
                for (int i = 0; i < stda.length; i++) {
                    String className = sharedPreferences.getString(stda[i] + "", "0");
                    arr.add(className);
                }
                sp1.setVisibility(View.VISIBLE);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arr);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                sp1.setAdapter(adapter);
            } else {
                dp.setVisibility(View.VISIBLE);
                dc.setVisibility(View.GONE);
                sp1.setVisibility(View.GONE);
                // With a single class the list is loaded at once, as the spinner stays hidden.
                updatedata(stda[0]);
            }
        } else if (flag.equalsIgnoreCase("pview")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            sdate = simpleDateFormat.format(yesterday());
            SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("yyyy");
            year = simpleDateFormat4.format(new Date());
            SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("MM");
            month = simpleDateFormat5.format(new Date());
            SimpleDateFormat j = new SimpleDateFormat("d MMM yyyy");
            try {
                String formatted2 = j.format(simpleDateFormat.parse(sdate));
                dp.setText(formatted2);
                dp2.setText(formatted2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            submit.setVisibility(View.GONE);
            dp.setVisibility(View.VISIBLE);
            dc.setVisibility(View.GONE);
            sp1.setVisibility(View.GONE);
            updatedata2(stdstr);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            sdate = simpleDateFormat.format(yesterday());
            SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("yyyy");
            year = simpleDateFormat4.format(new Date());
            SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("MM");
            month = simpleDateFormat5.format(new Date());
            SimpleDateFormat j = new SimpleDateFormat("d MMM yyyy");
            try {
                String formatted2 = j.format(simpleDateFormat.parse(sdate));
                dp.setText(formatted2);
                dp2.setText(formatted2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            submit.setVisibility(View.GONE);
            if (stda.length > 1) {
                dp.setVisibility(View.GONE);
                dc.setVisibility(View.VISIBLE);
                for (int i = 0; i < stda.length; i++) {
                    String className = sharedPreferences.getString(stda[i] + "", "0");
                    arr.add(className);
                }
                sp1.setVisibility(View.VISIBLE);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arr);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                sp1.setAdapter(adapter);
            } else {
                dp.setVisibility(View.VISIBLE);
                dc.setVisibility(View.GONE);
                sp1.setVisibility(View.GONE);
                // Stores the single id back into stdstr so later date picks reload that same id.
                stdstr = stda[0];
                updatedata2(stdstr);
            }

        }

        // Both date labels open the same picker; a chosen date updates sdate, year and month,
        // refreshes both labels and reloads the current class.
        dp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragmentDialog datePickerFragmentDialog = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerFragmentDialog view, int year, int monthOfYear, int dayOfMonth) {

                        String year1 = String.valueOf(year);
                        // The picker's month is zero-based, so it is incremented and zero-padded:
                        // 0 becomes "01" and day 7 becomes "07", keeping sdate in yyyy-MM-dd form.
                        String month1 = String.format("%02d", monthOfYear + 1);
                        String day1 = String.format("%02d", dayOfMonth);
                        sdate = year1 + "-" + month1 + "-" + day1;
                        // The callback parameter named year hides the field, so the field is
                        // reached through the outer instance.
                        AddAttFragment.this.year = year1;
                        month = month1;
                        SimpleDateFormat j = new SimpleDateFormat("d MMM yyyy");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            String formatted2 = j.format(simpleDateFormat.parse(sdate));
                            dp.setText(formatted2);
                            dp2.setText(formatted2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The list is hidden and the progress bar shown until the reload's
                        // callback swaps them back.
                        pb.setVisibility(View.VISIBLE);
                        ndt.setVisibility(View.GONE);
                        RVatt.setVisibility(View.GONE);
                        if (flag.equalsIgnoreCase("add")) {
                            updatedata(stdstr);
                        } else {
                            updatedata2(stdstr);
                        }
                    }
                });

                // Dates after the current moment cannot be picked, so attendance is never
                // requested for a future day.
                datePickerFragmentDialog.setMaxDate(System.currentTimeMillis());
                datePickerFragmentDialog.setYearRange(2018, 2099);
                datePickerFragmentDialog.setCancelColor(Color.parseColor("#3E4143"));
                datePickerFragmentDialog.setOkColor(Color.parseColor("#ec6214"));
                datePickerFragmentDialog.setAccentColor(Color.parseColor("#ec6214"));
                datePickerFragmentDialog.setCancelText("Cancel");
                datePickerFragmentDialog.setOkText("Set Date");
                datePickerFragmentDialog.show(getFragmentManager(), "");
            }
        });
        // Same behaviour as the other date label, so whichever label is visible opens an identical
        // picker.
        dp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragmentDialog datePickerFragmentDialog = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerFragmentDialog view, int year, int monthOfYear, int dayOfMonth) {

                        String year1 = String.valueOf(year);
                        String month1 = String.format("%02d", monthOfYear + 1);
                        String day1 = String.format("%02d", dayOfMonth);
                        sdate = year1 + "-" + month1 + "-" + day1;
                        AddAttFragment.this.year = year1;
                        month = month1;
                        SimpleDateFormat j = new SimpleDateFormat("d MMM yyyy");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            String formatted2 = j.format(simpleDateFormat.parse(sdate));
                            dp.setText(formatted2);
                            dp2.setText(formatted2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        pb.setVisibility(View.VISIBLE);
                        ndt.setVisibility(View.GONE);
                        RVatt.setVisibility(View.GONE);
                        if (flag.equalsIgnoreCase("add")) {
                            updatedata(stdstr);
                        } else {
                            updatedata2(stdstr);
                        }
                    }
                });

                datePickerFragmentDialog.setMaxDate(System.currentTimeMillis());
                datePickerFragmentDialog.setYearRange(2018, 2099);
                datePickerFragmentDialog.setCancelColor(Color.parseColor("#3E4143"));
                datePickerFragmentDialog.setOkColor(Color.parseColor("#ec6214"));
                datePickerFragmentDialog.setAccentColor(Color.parseColor("#ec6214"));
                datePickerFragmentDialog.setCancelText("Cancel");
                datePickerFragmentDialog.setOkText("Set Date");
                datePickerFragmentDialog.show(getFragmentManager(), "");
            }
        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position indexes stda directly because arr was filled from stda in the same
                // order.
                stdstr = stda[position];
                pb.setVisibility(View.VISIBLE);
                ndt.setVisibility(View.GONE);
                RVatt.setVisibility(View.GONE);
                if (flag.equalsIgnoreCase("add")) {
                    updatedata(stdstr);
                } else {
                    updatedata2(stdstr);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the stored rows for the current user id; moveToFirst is required because
                // upload_data reads the current row before it advances.
                cursor_upload = databaseOperations.getInformation3(databaseOperations, sharedPreferences.getString("id", "0"));
                cursor_upload.moveToFirst();
                upload_data();
            }
        });
        return view;
    }

    /**
     * Joins every cursor row into one string of quoted tuples, "('..','..',...,'')", separated by
     * commas, and posts it as "value". Each tuple takes columns 1, 2, 4, 5 and 6, then column 3,
     * then an empty value; two rows give "(...),(...)". The do-while reads the row already under
     * the cursor before calling moveToNext.
     */
    private void upload_data() {
        boolean first = true;
        String rows = "";
        do {
            if (first) {
                rows = "("
                        + "'" + cursor_upload.getString(1) + "',"
                        + "'" + cursor_upload.getString(2) + "',"
                        + "'" + cursor_upload.getString(4) + "',"
                        + "'" + cursor_upload.getString(5) + "',"
                        + "'" + cursor_upload.getString(6) + "',"

                        + "'" + cursor_upload.getString(3) + "',"
                        + "''"
                        + ")";
                first = false;
            } else {


                rows = rows + ","
                        + "("
                        + "'" + cursor_upload.getString(1) + "',"
                        + "'" + cursor_upload.getString(2) + "',"
                        + "'" + cursor_upload.getString(4) + "',"
                        + "'" + cursor_upload.getString(5) + "',"
                        + "'" + cursor_upload.getString(6) + "',"

                        + "'" + cursor_upload.getString(3) + "',"
                        + "''"
                        + ")";
            }

        } while (cursor_upload.moveToNext());
        // Non-cancelable dialog, so the user cannot act again until the callback dismisses it.
        m_progressDialog = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
        Map<String, String> map = new HashMap<>();
        map.put("apikey", "API_KEY_PLACEHOLDER");
        map.put("value", "" + rows);
        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "update_att2_v1.php";
        Calls calls = new Calls();
        // On a "success" reply the local rows are marked as uploaded and a toast is shown;
        // whatever the reply, the dialog closes and the list for selected_std is reloaded in the
        // current mode.
        calls.post(url, map, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject object) {
                try {
                    if (object.has("type")) {
                        if (object.getString("type").equalsIgnoreCase("success")) {
                            databaseOperations.updateInformationUpload2(databaseOperations);
                            Toast.makeText(getActivity(), "Attendance has been successfully uploaded. ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    m_progressDialog.dismiss();
                    if (flag.equalsIgnoreCase("add")) {
                        updatedata(selected_std);
                    } else {
                        updatedata2(selected_std);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Subtracts one day through Calendar, which carries across month and year ends, so the first
     * of a month yields the last day of the previous month.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * Read-only fetch for a class and date: submit stays hidden, nothing is written locally, and
     * only entries that already have a status are shown.
     */
    private void updatedata2(String std) {
        submit.setVisibility(View.GONE);
        selected_std = std;
        Map<String, String> map = new HashMap<>();
        map.put("apikey", "API_KEY_PLACEHOLDER");
        // Falls back to yesterday when no date has been set yet, and stores it so later calls
        // reuse it.
        if (sdate.equalsIgnoreCase("")) {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            sdate = s.format(yesterday());
            map.put("date", sdate);
        } else {
            map.put("date", sdate);
        }
        map.put("std", "" + std);
        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "getatt_v1.php";
        Calls calls = new Calls();
        calls.post(url, map, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject object) {
                Log.d("Hidden", object.toString());
                try {
                    if (object.has("type")) {
                        if (object.getString("type").equalsIgnoreCase("success")) {
                            if (object.has("json")) {

                                JSONArray jsonArray = object.getJSONArray("json");
                                // Each field is copied only when its key is present, so a missing
                                // key leaves the slistatt field as it was when created.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    slistatt slistatt1 = new slistatt();
                                    if (jsonObject.has("id")) {
                                        slistatt1.setId(jsonObject.getString("id"));
                                    }
                                    if (jsonObject.has("name")) {
                                        slistatt1.setName(jsonObject.getString("name"));
                                    }
                                    if (jsonObject.has("aid")) {
                                        slistatt1.setAid(jsonObject.getString("aid"));
                                    }
                                    if (jsonObject.has("sid")) {
                                        slistatt1.setSid(jsonObject.getString("sid"));
                                    }
                                    if (jsonObject.has("tid")) {
                                        slistatt1.setTid(jsonObject.getString("tid"));
                                    }
                                    if (jsonObject.has("date")) {
                                        slistatt1.setDate(jsonObject.getString("date"));
                                    }
                                    if (jsonObject.has("status")) {
                                        slistatt1.setStatus(jsonObject.getString("status"));
                                    }
                                    if (jsonObject.has("reason")) {
                                        slistatt1.setReason(jsonObject.getString("reason"));
                                    }
                                    if (jsonObject.has("con")) {
                                        slistatt1.setCon(jsonObject.getString("con"));
                                    }
                                    if (jsonObject.has("econ")) {
                                        slistatt1.setEcon(jsonObject.getString("econ"));
                                    }
                                    if (jsonObject.has("add")) {
                                        slistatt1.setAdd(jsonObject.getString("add"));
                                    }

                                    if (jsonObject.has("email")) {
                                        slistatt1.setEmail(jsonObject.getString("email"));
                                    }
                                    if (jsonObject.has("house")) {
                                        slistatt1.setHouse(jsonObject.getString("house"));
                                    }
                                    if (jsonObject.has("photo")) {
                                        slistatt1.setPhoto(jsonObject.getString("photo"));
                                    }
                                    if (jsonObject.has("blood")) {
                                        slistatt1.setBlood(jsonObject.getString("blood"));
                                    }
                                    if (jsonObject.has("color")) {
                                        slistatt1.setC(jsonObject.getString("color"));
                                    }
                                    if (jsonObject.has("std")) {
                                        slistatt1.setStd(jsonObject.getString("std"));
                                    }

                                    if (jsonObject.has("board")) {
                                        slistatt1.setBoard(jsonObject.getString("board"));
                                    }

                                    // Only entries that already carry a status are listed
                                    if (slistatt1.getStatus().equalsIgnoreCase("") || slistatt1.getStatus().equalsIgnoreCase("null")) {
                                        Log.d("Hidden", "Not slistatt");
                                    } else {
                                        slistatts.add(slistatt1);
                                        Log.d("Hidden", "slistatt");
                                    }
                                }
                                Log.d("Hidden", "" + slistatts.size());

                                // When no entry has a status, the "no data" text replaces both the
                                // progress bar and the list.
                                if (slistatts.size() <= 0) {
                                    Log.d("Hidden", "Not okk");
                                    ndt.setVisibility(View.VISIBLE);
                                    pb.setVisibility(View.GONE);
                                    RVatt.setVisibility(View.GONE);
                                } else {
                                    Log.d("Hidden", "okk");
                                    ndt.setVisibility(View.GONE);
                                    pb.setVisibility(View.GONE);
                                    RVatt.setVisibility(View.VISIBLE);
                                    LinearLayoutManager lm = new LinearLayoutManager(getContext());
                                    // A new adapter is built on each load with the current flag,
                                    // date, year and month, so it always reflects the latest
                                    // selection.
                                    CustomAdapterAttendance attendanceAdapter = new CustomAdapterAttendance(getContext(), flag, slistatts, sdate, year, month);
                                    RVatt.setLayoutManager(lm);
                                    RVatt.setAdapter(attendanceAdapter);
                                }
                            }
                        } else {
                            // A reply whose type is not "success" shows the "no data" text.
                            ndt.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            RVatt.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * "add" mode fetch: lists every returned entry, keeps the local attendance table in step, and
     * shows submit only if the last entry lacks a status.
     */
    private void updatedata(String std) {
        submit.setVisibility(View.GONE);
        selected_std = std;
        Map<String, String> map = new HashMap<>();
        map.put("apikey", new BaseUrl().getApikey());
        map.put("date", sdate);
        map.put("std", "" + std);
        // The progress bar is shown here as well as by callers, so a direct call from onCreateView
        // also gets the loading state.
        pb.setVisibility(View.VISIBLE);
        ndt.setVisibility(View.GONE);
        RVatt.setVisibility(View.GONE);
        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "getatt_v1.php";
        Calls calls = new Calls();
        calls.post(url, map, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject object) {
                try {
                    if (object.has("type")) {
                        if (object.getString("type").equalsIgnoreCase("success")) {
                            if (object.has("json")) {

                                JSONArray jsonArray = object.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    slistatt slistatt1 = new slistatt();
                                    // sid and ss stay "" when the reply lacks "id" or "status";
                                    // they are captured for the local database write below.
                                    String sid = "";
                                    String ss = "";
                                    if (jsonObject.has("id")) {
                                        sid = jsonObject.getString("id");
                                        slistatt1.setId(sid);
                                    }
                                    if (jsonObject.has("name")) {
                                        slistatt1.setName(jsonObject.getString("name"));
                                    }
                                    if (jsonObject.has("aid")) {
                                        slistatt1.setAid(jsonObject.getString("aid"));
                                    }
                                    if (jsonObject.has("sid")) {
                                        slistatt1.setSid(jsonObject.getString("sid"));
                                    }
                                    if (jsonObject.has("tid")) {
                                        slistatt1.setTid(jsonObject.getString("tid"));
                                    }
                                    if (jsonObject.has("date")) {
                                        slistatt1.setDate(jsonObject.getString("date"));
                                    }
                                    if (jsonObject.has("status")) {
                                        ss = jsonObject.getString("status");
                                        slistatt1.setStatus(ss);
                                    }
                                    if (jsonObject.has("reason")) {
                                        slistatt1.setReason(jsonObject.getString("reason"));
                                    }
                                    if (jsonObject.has("con")) {
                                        slistatt1.setCon(jsonObject.getString("con"));
                                    }
                                    if (jsonObject.has("econ")) {
                                        slistatt1.setEcon(jsonObject.getString("econ"));
                                    }
                                    if (jsonObject.has("add")) {
                                        slistatt1.setAdd(jsonObject.getString("add"));
                                    }
                                    if (jsonObject.has("email")) {
                                        slistatt1.setEmail(jsonObject.getString("email"));
                                    }
                                    if (jsonObject.has("house")) {
                                        slistatt1.setHouse(jsonObject.getString("house"));
                                    }
                                    if (jsonObject.has("photo")) {
                                        slistatt1.setPhoto(jsonObject.getString("photo"));
                                    }
                                    if (jsonObject.has("blood")) {
                                        slistatt1.setBlood(jsonObject.getString("blood"));
                                    }
                                    if (jsonObject.has("color")) {
                                        slistatt1.setC(jsonObject.getString("color"));
                                    }
                                    if (jsonObject.has("std")) {
                                        slistatt1.setStd(jsonObject.getString("std"));
                                    }

                                    if (jsonObject.has("board")) {
                                        slistatt1.setBoard(jsonObject.getString("board"));
                                    }

                                    // Store the status locally, defaulting to "P" (not sent yet) when none is set; a status from the server is stored as sent
                                    Cursor c = databaseOperations.getInformation2(databaseOperations, sharedPreferences.getString("id", "0"), sid, sdate);
                                    // No local row yet for this user, student and date: a server
                                    // status is stored with upload "1". A blank or "null" status
                                    // is stored as "P" with upload "0"; for example status "A"
                                    // stores "A"/"1", while null stores "P"/"0".
                                    if (c.getCount() == 0) {
                                        String upload = "1";
                                        if (ss.equalsIgnoreCase("null") || ss.equalsIgnoreCase("")) {
                                            ss = "P";
                                            upload = "0";
                                        }
                                        databaseOperations.putInformation(databaseOperations, sid, sharedPreferences.getString("id", "0"), ss, sdate, month, year, upload);
                                    } else {
                                        // An existing row keeps its own status from column 3, only
                                        // normalised to "P" when blank, so a value already in the
                                        // local table is not replaced by the server's status.
                                        c.moveToFirst();
                                        String ss2 = c.getString(3);
                                        if (ss2.equalsIgnoreCase("null") || ss2.equalsIgnoreCase("")) {
                                            ss2 = "P";
                                        }
                                        databaseOperations.updateInformationStatus(databaseOperations, sid, sharedPreferences.getString("id", "0"), ss2, sdate);
                                    }
                                    // Closed on every iteration because a new cursor is opened for
                                    // each entry.
                                    c.close();

                                    // Visibility is set anew for each entry, so only the last one
                                    // counts: statuses "P", "", "A" in that order end with submit
                                    // hidden, while "A", "P", "" end with it visible.
                                    if (slistatt1.getStatus().equalsIgnoreCase("") || slistatt1.getStatus().equalsIgnoreCase("null")) {
                                        submit.setVisibility(View.VISIBLE);
                                    } else {
                                        if (slistatt1.getStatus().equalsIgnoreCase("P")) {
                                            submit.setVisibility(View.GONE);
                                        } else {
                                            submit.setVisibility(View.GONE);

                                        }
                                    }
                                    // Unlike updatedata2, every entry is listed whatever its
                                    // status.
                                    slistatts.add(slistatt1);


                                }
                                // The list is shown even when the array is empty, unlike
                                // updatedata2, which shows the "no data" text in that case.
                                ndt.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                RVatt.setVisibility(View.VISIBLE);
                                LinearLayoutManager lm = new LinearLayoutManager(getContext());
                                CustomAdapterAttendance attendanceAdapter = new CustomAdapterAttendance(getContext(), flag, slistatts, sdate, year, month);
                                RVatt.setLayoutManager(lm);
                                RVatt.setAdapter(attendanceAdapter);
                            }
                        } else {
                            // A reply whose type is not "success" hides submit and shows the "no
                            // data" text.
                            submit.setVisibility(View.GONE);
                            ndt.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            RVatt.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }
}
