/*
 * Shows a user's worksheet subjects, either as a plain list or filtered by a chosen day, and lets
 * some users start adding a new worksheet. Two loaders post the same base parameters to
 * role-specific endpoints, rebuild the shared subs and stds lists from the JSON reply, and set a
 * two-column grid adapter. selectf records which loader is active (1 for subject mode, 0 for date
 * mode), and date holds the picked day. The add button opens a dialog whose spinner shows stds and
 * whose choice indexes into subs, so the same loader must fill both lists before the dialog opens.
 * The dialog's choices are kept in fields that onResume clears before reloading the current mode.
 */
package com.meltero.myhips.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;
import com.meltero.myhips.Activities.HWAddActivity;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterSubList;
import com.meltero.myhips.CustomAdapters.CustomAdapterSubListDate;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.sub;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkshitFragment extends Fragment implements DatePickerListener {


    /**
     * pb is shown while a request is pending, and ndt is shown when a reply is not a success or
     * cannot be parsed. linearhw and linearhww are switched per mode and per outcome by the
     * loaders.
     */
    ProgressBar pb;
    LinearLayout linearhw, linearhww;
    TextView ndt;
    RecyclerView RVhw;
    FloatingActionButton fabAdd;
    SharedPreferences sharedPreferences;

    /**
     * subs holds one entry per element of the last reply's json array. stds holds the matching
     * display labels plus a placeholder at index 0, so stds.get(i) corresponds to subs.get(i - 1)
     * for any i of at least 1.
     */
    ArrayList<sub> subs = new ArrayList<>();
    ArrayList<String> stds = new ArrayList<>();


    /**
     * Dialog choices and the fragment's identity. An empty string means "not chosen", which is
     * what the add dialog's checks test for and what onResume resets the choices to.
     */
    String sid = "";
    String stdid = "";
    String subjectName = "";
    String submissiondate = "";
    String tid = "";
    String role = "";
    Button btnSubject, btnDate;
    /**
     * selectf is 1 after the subject button is pressed and 0 after the date button. onCreateView
     * and onResume use it to decide which loader to rerun.
     */
    int selectf = 0;
    /**
     * date is the last day picked on the strip, as year-month-day without zero padding. It stays
     * empty until a day is picked, and onResume skips the date load while it is empty.
     */
    String date="";

    /**
     * Used when the system recreates the fragment; tid and role are then restored from the
     * arguments in onCreateView.
     */
    public WorkshitFragment() {

    }
    /**
     * Stores tid and role in the arguments bundle as well as in the fields, so they survive
     * recreation through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public WorkshitFragment(String tid, String role) {
        this.tid = tid;
        this.role = role;
        Bundle args = new Bundle();
        args.putString("tid", tid);
        args.putString("role", role);
        setArguments(args);


    }


    /**
     * Binds the views, starts in a loading state with the add button hidden, sets the day strip to
     * today, and wires the two mode buttons. Only subject mode reloads here; date mode waits until
     * a day is picked or the date button is pressed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            tid = getArguments().getString("tid");
            role = getArguments().getString("role");
        }
        View view = inflater.inflate(R.layout.fragment_homework, container, false);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        linearhw = (LinearLayout) view.findViewById(R.id.linearhw);
        linearhww = (LinearLayout) view.findViewById(R.id.linearhww);
        ndt = (TextView) view.findViewById(R.id.ndt);
        RVhw = (RecyclerView) view.findViewById(R.id.RVhw);
        fabAdd = (FloatingActionButton) view.findViewById(R.id.fab);
        sharedPreferences = getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);

        pb.setVisibility(View.VISIBLE);
        fabAdd.setVisibility(View.GONE);
        RVhw.setVisibility(View.GONE);
        ndt.setVisibility(View.GONE);
        btnSubject = view.findViewById(R.id.btnSubject);
        btnDate = view.findViewById(R.id.btnDate);
        linearhw.setVisibility(View.VISIBLE);
        linearhww.setVisibility(View.VISIBLE);

        // selectf keeps its value when the view is rebuilt on the same instance, so subject mode
        // reloads straight away.
        if (selectf == 1) {
            updatedata();
        }


        final HorizontalPicker picker = (HorizontalPicker) view.findViewById(R.id.datePicker1);
        // Sets the colours and the today button of the day strip; picks reach this fragment
        // through onDateSelected because it is registered as the listener.
        picker.setListener(this).setOffset(30).setDateSelectedColor(getResources().getColor(R.color.colorPrimaryDark)).setDateSelectedTextColor(getResources().getColor(R.color.yellowcolor)).setMonthAndYearTextColor(getResources().getColor(R.color.colorPrimaryDark)).setTodayButtonTextColor(getResources().getColor(R.color.colorPrimary)).setTodayDateTextColor(getResources().getColor(R.color.colorPrimary)).setTodayDateBackgroundColor(Color.GRAY).setUnselectedDayTextColor(Color.DKGRAY).setDayOfWeekTextColor(Color.DKGRAY).setUnselectedDayTextColor(getResources().getColor(R.color.black)).showTodayButton(true).init();
        picker.setBackgroundColor(Color.LTGRAY);
        picker.setDate(new DateTime());

        // Subject mode highlights this button, hides the add button and the day strip, and loads
        // every subject with no date.
        btnSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectf = 1;
                btnSubject.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
                btnSubject.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                btnDate.setBackgroundColor(getContext().getResources().getColor(R.color.colorCustomBlue));
                btnDate.setTextColor(getContext().getResources().getColor(R.color.colorAccent));

                fabAdd.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                RVhw.setVisibility(View.GONE);
                linearhw.setVisibility(View.VISIBLE);
                linearhww.setVisibility(View.GONE);
                updatedata();
                picker.setVisibility(View.GONE);
            }
        });
        // Date mode shows the day strip and reloads for the current date value, which is still
        // empty if no day has been picked.
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectf = 0;
                btnDate.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
                btnDate.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                btnSubject.setBackgroundColor(getContext().getResources().getColor(R.color.colorCustomBlue));
                btnSubject.setTextColor(getContext().getResources().getColor(R.color.colorAccent));

                fabAdd.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                RVhw.setVisibility(View.GONE);
                linearhw.setVisibility(View.VISIBLE);
                linearhww.setVisibility(View.VISIBLE);
                updateData2();
                picker.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    /**
     * Joda gives the month as 1 to 12, so no offset is needed here. For example, month 3 and day 5
     * give a string ending in "-3-5", with no zero padding, and the dated view is then reloaded.
     */
    @Override
    public void onDateSelected(@NonNull DateTime dateSelected) {
        int year = dateSelected.getYear();
        int month = dateSelected.getMonthOfYear();
        int day = dateSelected.getDayOfMonth();
        date = "" + year + "-" + month + "-" + day;
        updateData2();
    }

    /**
     * Posts tid and type 2 to the teacher or student endpoint chosen by role; if role is neither t
     * nor s, the URL stays empty. The views stay in the loading state until the callback applies
     * the reply.
     */
    private void updatedata() {

        pb.setVisibility(View.VISIBLE);
        fabAdd.setVisibility(View.GONE);
        RVhw.setVisibility(View.GONE);
        ndt.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("apikey", "123456");
        params.put("tid", "" + tid);
        params.put("type", "2");

        String url = "";
        if (role.equalsIgnoreCase("t")) {
            url = new BaseUrl().getBaseurl() + "getmysub_v1.php";
        } else if (role.equalsIgnoreCase("s")) {
            url = new BaseUrl().getBaseurl() + "getmysubs_v1.php";
        }
        Calls c = new Calls();
        c.post(url, params, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject res) {


                try {
                    // Both lists are cleared before parsing, so a new reply never mixes with the
                    // previous load, and after a failed reply the lists are left empty.
                    subs.clear();
                    stds.clear();
                    // A reply without a type key matches no branch, so the progress bar stays
                    // visible and the list stays hidden.
                    if (res.has("type")) {


                        if (res.getString("type").equalsIgnoreCase("success")) {

                            if (res.has("json")) {
                                JSONArray array = res.getJSONArray("json");

                                // Each field is copied only when its key exists, so a missing key
                                // leaves the sub's default. The label uses optString, which yields
                                // an empty string for a missing key, so stds and subs grow
                                // together, one entry per element.
                                for (int i = 0; i < array.length(); i++) {
                                    sub sub = new sub();
                                    JSONObject c = array.getJSONObject(i);
                                    if (c.has("maxn")) {
                                        sub.setMaxn("" + c.getString("maxn"));
                                    }
                                    if (c.has("stdid")) {
                                        sub.setStdid("" + c.getString("stdid"));
                                    }
                                    if (c.has("id")) {
                                        sub.setSubid("" + c.getString("id"));
                                    }
                                    if (c.has("std")) {
                                        sub.setStd("" + c.getString("std"));
                                    }
                                    if (c.has("board")) {
                                        sub.setBoard("" + c.getString("board"));
                                    }
                                    if (c.has("sub")) {
                                        sub.setSub("" + c.getString("sub"));
                                    }

                                    stds.add(c.optString("sub") + " " + c.optString("std") + " " + c.optString("board"));
                                    subs.add(sub);
                                }
                                // the spinner in gotonext() expects a placeholder entry before the subjects
                                stds.add(0, "Select Subject");
                                // The grid gets the freshly filled subs together with type "2" and
                                // lays items out in two columns.
                                CustomAdapterSubList mAdapterAssi = new CustomAdapterSubList(getContext(), subs, "2");

                                RVhw.setLayoutManager(new GridLayoutManager(getActivity(), 2));

                                RVhw.setAdapter(mAdapterAssi);
                            }

                            // The type stored in preferences gates the add button. Any value other
                            // than 1, 2 or 3, including the default 0, keeps it hidden; otherwise
                            // it is shown to every role except s.
                            if (!sharedPreferences.getString("type", "0").equalsIgnoreCase("2") && !sharedPreferences.getString("type", "0").equalsIgnoreCase("3") && !sharedPreferences.getString("type", "0").equalsIgnoreCase("1")) {
                                ndt.setVisibility(View.GONE);
                                fabAdd.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                RVhw.setVisibility(View.VISIBLE);
                                linearhw.setVisibility(View.VISIBLE);
                                linearhww.setVisibility(View.GONE);
                            } else {
                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.GONE);
                                RVhw.setVisibility(View.VISIBLE);
                                linearhw.setVisibility(View.VISIBLE);
                                linearhww.setVisibility(View.GONE);
                                if (!role.equalsIgnoreCase("s")) {
                                    fabAdd.setVisibility(View.VISIBLE);
                                    fabAdd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {


                                            gotonext();
                                        }
                                    });
                                }
                            }
                        }
                        else {
                            // A reply whose type is not success shows the empty message and hides
                            // both layouts in subject mode.
                            fabAdd.setVisibility(View.GONE);
                            pb.setVisibility(View.GONE);
                            RVhw.setVisibility(View.GONE);
                            ndt.setVisibility(View.VISIBLE);
                            linearhw.setVisibility(View.GONE);
                            linearhww.setVisibility(View.GONE);


                        }
                    }
                } catch (Exception e) {
                    // A parse failure stops the progress bar and shows the empty message. The
                    // lists keep whatever was added before the failure.
                    e.printStackTrace();
                    pb.setVisibility(View.GONE);
                    ndt.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    /**
     * Follows the same flow as updatedata, but it also sends the picked date and a mid taken from
     * the stored id (default "0"), posts to the dated endpoints, and builds the dated adapter with
     * that date. Unlike subject mode, the add button requires role t exactly, and linearhww stays
     * visible in every reply branch, so the day strip remains reachable.
     */
    private void updateData2() {

        // The preferences are read again on each call rather than relying only on the copy from
        // onCreateView.
        sharedPreferences = getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);
        pb.setVisibility(View.VISIBLE);
        fabAdd.setVisibility(View.GONE);
        RVhw.setVisibility(View.GONE);
        ndt.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("apikey", "123456");
        params.put("tid", "" + tid);
        params.put("type", "2");
        params.put("date", "" + date);
        params.put("mid", sharedPreferences.getString("id", "0"));


        String url = "";
        if (role.equalsIgnoreCase("t")) {
            url = new BaseUrl().getBaseurl() + "getmysubdate_v1.php";
        } else if (role.equalsIgnoreCase("s")) {
            url = new BaseUrl().getBaseurl() + "getmysubsdate_v1.php";
        }
        Calls c = new Calls();
        c.post(url, params, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject res) {


                try {
                    subs.clear();
                    stds.clear();
                    if (res.has("type")) {
                        if (res.getString("type").equalsIgnoreCase("success")) {

                            if (res.has("json")) {
                                JSONArray array = res.getJSONArray("json");


                                for (int i = 0; i < array.length(); i++) {
                                    sub sub = new sub();
                                    JSONObject c = array.getJSONObject(i);
                                    if (c.has("maxn")) {
                                        sub.setMaxn("" + c.getString("maxn"));
                                    }
                                    if (c.has("stdid")) {
                                        sub.setStdid("" + c.getString("stdid"));
                                    }
                                    if (c.has("id")) {
                                        sub.setSubid("" + c.getString("id"));
                                    }
                                    if (c.has("std")) {
                                        sub.setStd("" + c.getString("std"));
                                    }
                                    if (c.has("board")) {
                                        sub.setBoard("" + c.getString("board"));
                                    }
                                    if (c.has("sub")) {
                                        sub.setSub("" + c.getString("sub"));
                                    }

                                    stds.add(c.optString("sub") + " " + c.optString("std") + " " + c.optString("board"));
                                    subs.add(sub);
                                }
                                // The placeholder goes in at index 0, as in subject mode, and the
                                // dated adapter receives the same date string that was sent in the
                                // request.
                                stds.add(0, "Select Subject");                                CustomAdapterSubListDate mAdapterAssi = new CustomAdapterSubListDate(getContext(), subs, "2",date);

                                RVhw.setLayoutManager(new GridLayoutManager(getActivity(), 2));

                                RVhw.setAdapter(mAdapterAssi);
                            }

                            if (!sharedPreferences.getString("type", "0").equalsIgnoreCase("2") && !sharedPreferences.getString("type", "0").equalsIgnoreCase("3") && !sharedPreferences.getString("type", "0").equalsIgnoreCase("1")) {
                                ndt.setVisibility(View.GONE);
                                fabAdd.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                RVhw.setVisibility(View.VISIBLE);
                                linearhw.setVisibility(View.VISIBLE);
                                linearhww.setVisibility(View.VISIBLE);
                            } else {
                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.GONE);
                                RVhw.setVisibility(View.VISIBLE);
                                linearhw.setVisibility(View.VISIBLE);
                                linearhww.setVisibility(View.VISIBLE);
                                // Only role t sees the add button here; every other role has it
                                // hidden explicitly.
                                if (role.equalsIgnoreCase("t")) {
                                    fabAdd.setVisibility(View.VISIBLE);
                                    fabAdd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {


                                            gotonext();
                                        }
                                    });
                                } else {
                                    fabAdd.setVisibility(View.GONE);
                                }

                            }
                        }
                        else {
                            // Unlike subject mode, a non-success reply keeps both layouts visible,
                            // so another day can be picked from the strip.
                            fabAdd.setVisibility(View.GONE);
                            pb.setVisibility(View.GONE);
                            RVhw.setVisibility(View.GONE);
                            ndt.setVisibility(View.VISIBLE);
                            linearhw.setVisibility(View.VISIBLE);
                            linearhww.setVisibility(View.VISIBLE);


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pb.setVisibility(View.GONE);
                    ndt.setVisibility(View.VISIBLE);

                }

            }
        });
    }


    /**
     * Opens a dialog that collects a title, a subject from stds and a submission date, then starts
     * HWAddActivity with them. The listeners set sid, stdid, subjectName and submissiondate;
     * values from an earlier dialog persist until onResume clears them.
     */
    private void gotonext() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_hwt, null);

        final EditText sub = (EditText) view.findViewById(R.id.sub);
        TextView titleview = (TextView) view.findViewById(R.id.title);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);
        final TextView subd = (TextView) view.findViewById(R.id.submissionDate);
        final Spinner sp = (Spinner) view.findViewById(R.id.sp);
        titleview.setText("Worksheet");
        subd.setText("Select Submission Date");


        // The spinner is backed directly by stds, so spinner position 0 is the placeholder label.
        ArrayAdapter arrayAdapterCategory = new ArrayAdapter(getContext(), R.layout.spinner_item, stds);
        arrayAdapterCategory.setDropDownViewResource(R.layout.spinner_item);
        sp.setAdapter(arrayAdapterCategory);


        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        // Because the dialog cannot be cancelled, only the no button or a yes that passes every
        // check closes it.
        dialog.setCancelable(false);
        dialog.show();

        subd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerFragmentDialog datepicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerFragmentDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based here, hence the +1. For example, month index 0
                        // and day 7 give a string ending in "-1-7".
                        String yr = String.valueOf(year);
                        String mon = String.valueOf(monthOfYear + 1);
                        String day = String.valueOf(dayOfMonth);
                        submissiondate = yr + "-" + mon + "-" + day;


                        // The parse is lenient, so the pattern yyyy-MM-dd accepts the unpadded
                        // parts; for example, a string ending in "-1-7" is displayed as "7 Jan"
                        // followed by the year. Only the label changes, and submissiondate keeps
                        // its unpadded form when it is passed on.
                        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");


                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            String formattedDate = sdf.format(formatter.parse(submissiondate));

                            subd.setText(formattedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }
                });
                // Days before the current moment cannot be chosen, and the year list is limited to
                // the given range.
                datepicker.setMinDate(System.currentTimeMillis());
                datepicker.setYearRange(2018, 2099);
                datepicker.setCancelColor(Color.parseColor("#3E4143"));
                datepicker.setOkColor(Color.parseColor("#ec6214"));
                datepicker.setAccentColor(Color.parseColor("#ec6214"));
                datepicker.setCancelText("Cancel");
                datepicker.setOkText("Set Date");
                datepicker.show(getFragmentManager(), "");
            }
        });
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the placeholder clears the selection. Any other position i maps to
                // subs.get(i - 1), so position 1 picks the first subject.
                if (stds.get(i).equalsIgnoreCase("Select Subject")) {
                    sid = "";
                    stdid = "";
                    subjectName = "";
                } else {
                    sid = subs.get(i - 1).getSubid();
                    stdid = subs.get(i - 1).getStdid();
                    subjectName = stds.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: title, then subject, then date. The first one that
                // fails shows a toast and leaves the dialog open.
                String sub1 = sub.getText().toString();

                if (sub1.equalsIgnoreCase("") || sub1.isEmpty()) {
                    Toast.makeText(getContext(), "Please Enter some title for home work.", Toast.LENGTH_LONG).show();
                } else {

                    if (stdid.equalsIgnoreCase("") || stdid == null || stdid.isEmpty() || sid.equalsIgnoreCase("") || sid == null || sid.isEmpty() || subjectName.equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), "Please Select subject for home work.", Toast.LENGTH_LONG).show();
                    } else {


                        if (submissiondate.equalsIgnoreCase("") || submissiondate == null || submissiondate.isEmpty()) {
                            Toast.makeText(getContext(), "Please Select submission date.", Toast.LENGTH_LONG).show();
                        } else {
                            // Apostrophes in the title are replaced with backticks before the
                            // title is passed to the next screen.
                            sub1 = sub1.replace("'", "`");


                            // The new screen receives the title, the subject ids and name, the
                            // unpadded submission date, flag "add" and type "2".
                            Intent i = new Intent(getContext(), HWAddActivity.class);
                            i.putExtra("sub", sub1);
                            i.putExtra("flag", "add");
                            i.putExtra("stdid", stdid);
                            i.putExtra("submission_date", submissiondate);
                            i.putExtra("sid", sid);
                            i.putExtra("sname", subjectName);
                            i.putExtra("type", "2");
                            getContext().startActivity(i);
                            dialog.dismiss();
                        }

                    }
                }

            }
        });
        // The no button closes the dialog but leaves the chosen fields as they are.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears the dialog choices and reloads the current mode. In date mode, nothing is reloaded
     * until a day has been picked, so the progress bar stays visible and the list stays hidden.
     * This relies on the views bound in onCreateView, which runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        sid = "";
        stdid = "";
        subjectName = "";
        submissiondate = "";
        fabAdd.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        RVhw.setVisibility(View.GONE);
        if (selectf == 1) {
            updatedata();
        } else if (!date.isEmpty()) {
            updateData2();
        }

    }
}
