/*
 * Shows a member's timetable for a day picked on a horizontal date strip, shows a grid of
 * subjects, and lets a user with role "t" start a new homework entry. onCreateView wires the views
 * and leaves only the progress bar visible. onResume then resets the form fields and calls
 * updatedata, which loads subjects from a role-specific endpoint into subs and the parallel label
 * list stds, then reveals the grid. Each date pick runs onDateSelected, which refills tts for that
 * weekday from another endpoint. The add button opens the gotonext dialog, whose spinner, date
 * picker and title field fill sid, stdid, subjectName and submissiondate before HWAddActivity is
 * started with them.
 */
package com.meltero.myhips.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.meltero.myhips.CustomAdapters.CustomAdapterTT;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.sub;
import com.meltero.myhips.data.ttd;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DatePickerListener so the horizontal picker can call onDateSelected with each chosen
 * day.
 */
public class HomeworkDatewiseFragment extends Fragment implements DatePickerListener {
    /**
     * subs and stds are filled together in updatedata, so stds.get(i) is the label for subs.get(i)
     * until gotonext inserts the "Select Subject" entry at index 0 and shifts every label by one.
     */
    ArrayList<sub>  subs = new ArrayList<>();
    ArrayList<String> stds = new ArrayList<>();
    /**
     * sid, stdid and subjectName come from the dialog spinner and submissiondate from its date
     * picker; tid and role come from the arguments and choose the subject endpoint and the add
     * button's visibility.
     */
    String sid = "", stdid = "",  subjectName = "", submissiondate = "", tid="", role="";

    RecyclerView RVhw;
    FloatingActionButton fabAdd;

    ProgressBar pb;
    TextView ndt;
    RecyclerView RVtt;
    /**
     * Backing list for the timetable adapter, which is bound once in onCreateView, so it is
     * cleared and refilled in place and the adapter notified rather than replaced.
     */
    ArrayList<ttd> tts = new ArrayList<>();

    SharedPreferences sharedPreferences;
    Button btnSubject, btnDate;

    /**
     * Used when the system re-creates the fragment; tid and role are then restored from the
     * arguments bundle in onCreateView.
     */
    public HomeworkDatewiseFragment(){

    }

    /**
     * Stores tid and role in both the fields and the arguments bundle, so they are still available
     * after re-creation through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public HomeworkDatewiseFragment(String id, String Role) {
        this.tid = id;
        this.role = Role;
        Bundle args = new Bundle();
        args.putString("tid", id);
        args.putString("role", Role);
        setArguments(args);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take precedence over the fields, which matters after re-creation, when the
        // fields start as empty strings.
        if (getArguments() != null) {
            tid = getArguments().getString("tid");
            role = getArguments().getString("role");
        }
        View rootView = inflater.inflate(R.layout.fragment_homework_date, container, false);

        // Horizontal date picker
        HorizontalPicker picker = (HorizontalPicker) rootView.findViewById(R.id.datePicker1);

        // Registers this fragment as the listener, so day selections arrive in onDateSelected.
        picker.setListener(this)
                .setOffset(30)
                .setDateSelectedColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDateSelectedTextColor(getResources().getColor(R.color.yellowcolor))
                .setMonthAndYearTextColor(getResources().getColor(R.color.colorPrimaryDark))
                .setTodayButtonTextColor(getResources().getColor(R.color.colorPrimary))
                .setTodayDateTextColor(getResources().getColor(R.color.colorPrimary))
                .setTodayDateBackgroundColor(Color.GRAY)
                .setUnselectedDayTextColor(Color.DKGRAY)
                .setDayOfWeekTextColor(Color.DKGRAY)
                .setUnselectedDayTextColor(getResources().getColor(R.color.black))
                .showTodayButton(true)
                .init();

        picker.setBackgroundColor(Color.LTGRAY);

        picker.setDate(new DateTime());


        // Most views are kept in fields because the network callbacks and onResume toggle their
        // visibility later.
        pb = (ProgressBar) rootView.findViewById(R.id.pb);
        ndt = (TextView) rootView.findViewById(R.id.ndt);
        RVhw = (RecyclerView) rootView.findViewById(R.id.RVhw);
        RVtt = (RecyclerView) rootView.findViewById(R.id.RVtt);
        RVtt.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps a reference to tts, which is why later code only mutates that list.
        RVtt.setAdapter(new CustomAdapterTT(getContext(), tts));
        fabAdd = (FloatingActionButton) rootView.findViewById(R.id.fab);
        btnSubject = (Button) rootView.findViewById(R.id.btnSubject);
        btnDate =(Button) rootView.findViewById(R.id.btnDate);

        // The "myhips" preferences provide the member "id" sent as mid and the "type" that
        // controls which views updatedata shows.
        sharedPreferences = getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);

        // Starts in a loading state; updatedata's callback decides what becomes visible.
        pb.setVisibility(View.VISIBLE);
        fabAdd.setVisibility(View.GONE);
        RVhw.setVisibility(View.GONE);
        ndt.setVisibility(View.GONE);


        return rootView;
    }

    @Override
    public void onDateSelected(@NonNull DateTime dateSelected) {
        // Clearing before the request removes the previous day's entries straight away, so they
        // are not shown while the new ones load.
        pb.setVisibility(View.VISIBLE);
        tts.clear();
        RVtt.getAdapter().notifyDataSetChanged();

        // Joda's getDayOfWeek runs from Monday as 1 to Sunday as 7, so the sent value runs from 2
        // to 8; a Monday sends "2" and a Sunday sends "8".
        String day = (dateSelected.getDayOfWeek()+1) +"";
        Map<String, String> stringmap = new HashMap<>();
        stringmap.put("apikey", "YOUR_API_KEY");
        stringmap.put("day", day);
        // If no "id" is stored, mid falls back to "0".
        stringmap.put("mid", sharedPreferences.getString("id", "0"));
        String   url = new BaseUrl().getBaseurl() + "getmyl_v1.php";

        // The callback appends to tts; the list was emptied before the request.
        new Calls().post(url, stringmap, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    // The progress bar is hidden only for a success result that carries "json", or
                    // for a "type" other than success; it stays visible if "type" is absent or
                    // parsing throws.
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                // Each missing key leaves that field of the entry unset, but the
                                // entry is still added.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ttd timetableEntry = new ttd();
                                    if (jsonObject.has("sub")) {
                                        timetableEntry.setSub(jsonObject.getString("sub"));
                                    }
                                    if (jsonObject.has("ft")) {
                                        timetableEntry.setFt(jsonObject.getString("ft"));
                                    }
                                    if (jsonObject.has("tt")) {
                                        timetableEntry.setTot(jsonObject.getString("tt"));
                                    }

                                    // The "class" value is stored through setTeacher.
                                    if (jsonObject.has("class")) {
                                        timetableEntry.setTeacher(jsonObject.getString("class"));
                                    }
                                    tts.add(timetableEntry);
                                }
                                RVtt.getAdapter().notifyDataSetChanged();

                                pb.setVisibility(View.GONE);
                            }
                        }else{
                            pb.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads the subject list for tid, rebuilds subs and stds, replaces the grid adapter, and sets
     * which of grid, add button, progress bar and empty text are visible.
     */
    private void updatedata(){
        Map<String, String> stringmap = new HashMap<>();
        stringmap.put("apikey", "YOUR_API_KEY");
        stringmap.put("tid", ""+tid);
        stringmap.put("type", "1");
        // Clearing stds also removes the "Select Subject" entry left by an earlier dialog;
        // gotonext adds it back on the next open.
        subs.clear();
        stds.clear();

        String   url="";
        // Only roles "t" and "s" pick an endpoint, compared without regard to case.
        if(role.equalsIgnoreCase("t")) {
            url = new BaseUrl().getBaseurl() + "getmysub_v1.php";
        }
        else if(role.equalsIgnoreCase("s")) {
            url = new BaseUrl().getBaseurl() + "getmysubs_v1.php";
        }
        new Calls().post(url, stringmap, new VolleyCallback() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onCallback(JSONObject result) {
                try {
                    Log.d("res", ""+result);
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    sub sub = new sub();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("maxn")) {
                                        sub.setMaxn("" + jsonObject.getString("maxn"));
                                    }
                                    if (jsonObject.has("stdid")) {
                                        sub.setStdid("" + jsonObject.getString("stdid"));
                                    }
                                    if (jsonObject.has("id")) {
                                        sub.setSubid("" + jsonObject.getString("id"));
                                    }
                                    if (jsonObject.has("std")) {
                                        sub.setStd("" + jsonObject.getString("std"));
                                    }
                                    if (jsonObject.has("board")) {
                                        sub.setBoard("" + jsonObject.getString("board"));
                                    }
                                    if (jsonObject.has("sub")) {
                                        sub.setSub("" + jsonObject.getString("sub"));
                                    }
                                    // optString returns an empty string for a missing key, so the
                                    // label keeps both spaces; sub "Maths", std "5" and no board
                                    // give "Maths 5 ".
                                    stds.add(jsonObject.optString("sub") + " " + jsonObject.optString("std") + " " + jsonObject.optString("board"));
                                    subs.add(sub);

                                    }
                                // The grid adapter is rebuilt on every load with the "1" flag and
                                // shown two columns wide.
                                CustomAdapterSubList customAdapterSubList = new CustomAdapterSubList(getContext(), subs, "1");
                                RVhw.setLayoutManager(new GridLayoutManager(getActivity(),2));
                                RVhw.setAdapter(customAdapterSubList);
                            }

                            // Stored types "1", "2" and "3" show the grid and, for role "t" only,
                            // the add button; any other type shows the grid with the button
                            // hidden.
                            if(sharedPreferences.getString("type", "0").equalsIgnoreCase("2") ||
                                    sharedPreferences.getString("type", "0").equalsIgnoreCase("3")|| sharedPreferences.getString("type", "0").equalsIgnoreCase("1")){
                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.GONE);
                                RVhw.setVisibility(View.VISIBLE);

                                if(role.equalsIgnoreCase("t")) {
                                    fabAdd.setVisibility(View.VISIBLE);
                                    // Setting the listener on each successful load replaces the
                                    // previous one, so the button opens only one dialog per tap.
                                    fabAdd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            gotonext();
                                        }
                                    });
                                }
                                else{
                                    fabAdd.setVisibility(View.GONE);
                                }
                            }
                            else{
                                ndt.setVisibility(View.GONE);
                                fabAdd.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                RVhw.setVisibility(View.VISIBLE);
                            }

                        }
                        else{
                            // A non-success result hides the grid and the add button and shows the
                            // ndt text instead.
                            fabAdd.setVisibility(View.GONE);
                            pb.setVisibility(View.GONE);
                            RVhw.setVisibility(View.GONE);
                            ndt.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Builds and shows the add-homework dialog; its listeners write into the shared fields, and
     * the yes button checks them before starting HWAddActivity.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void gotonext(){
        final View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.custom_hwt, null);
        final EditText input = (EditText) viewInflated.findViewById(R.id.sub);
        TextView title = (TextView) viewInflated.findViewById(R.id.title);
        TextView yes = (TextView) viewInflated.findViewById(R.id.yes);
        TextView no = (TextView) viewInflated.findViewById(R.id.no);
        final TextView sdt = (TextView) viewInflated.findViewById(R.id.submissionDate);
        Spinner spinner = (Spinner) viewInflated.findViewById(R.id.sp);

        title.setText("Home Work");
        sdt.setText("Select Submission Date");
        // Placeholder entry is added only once, so spinner index i maps to subs.get(i - 1)
        if (stds.isEmpty() || !stds.get(0).equalsIgnoreCase("Select Subject")) {
            stds.add(0, "Select Subject");
        }

        // The adapter is backed by stds itself, so spinner position i is stds index i, including
        // the placeholder at 0.
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, stds);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(viewInflated);
        final AlertDialog dialog = builder.create();
        // Tapping outside cannot close the dialog; only a valid yes or the no button dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        sdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is stored and shown only when the picker reports a set date; cancelling
                // leaves submissiondate unchanged.
                final DatePickerFragmentDialog datePickerFragmentDialog = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerFragmentDialog datePickerFragmentDialog, int year, int monthOfYear, int dayOfMonth) {
                        String y = String.valueOf(year);
                        String m = String.valueOf((monthOfYear+1));
                        String d = String.valueOf(dayOfMonth);
                        // The month is 0-based from the picker and the parts are not zero-padded,
                        // so month index 0 and day 9 give "-1-9" after the year.
                        submissiondate = y+"-"+m+"-"+d;

                        // Re-parses the stored string only to show it in the "d MMM yyyy" form;
                        // SimpleDateFormat accepts the unpadded month and day.
                        SimpleDateFormat outputFormat = new SimpleDateFormat("d MMM yyyy");
                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String date = "";
                        try {
                            date = outputFormat.format(inputFormat.parse(submissiondate));
                            sdt.setText(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Days before the current moment cannot be chosen, and years are limited to 2018
                // through 2099.
                datePickerFragmentDialog.setMinDate(System.currentTimeMillis());
                datePickerFragmentDialog.setYearRange(2018,2099);
                datePickerFragmentDialog.setCancelColor(Color.parseColor("#3E4143"));
                datePickerFragmentDialog.setOkColor(Color.parseColor("#ec6214"));
                datePickerFragmentDialog.setAccentColor(Color.parseColor("#ec6214"));
                datePickerFragmentDialog.setCancelText("Cancel");
                datePickerFragmentDialog.setOkText("Set Date");
                datePickerFragmentDialog.show(getFragmentManager(), "");
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the placeholder clears all three subject fields, so the yes button then
                // asks for a subject.
                if(stds.get(i).equalsIgnoreCase("Select Subject")){
                    sid = "";
                    stdid = "";
                    subjectName = "";

                }
                else{
                    // Offset by one because the placeholder at position 0 has no matching entry in
                    // subs.
                    sid = subs.get(i-1).getSubid();
                    stdid = subs.get(i-1).getStdid();
                    // subjectName stores the full display label built in updatedata, not just the
                    // subject name.
                    subjectName = stds.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (title, then subject, then date); the first failure shows a
                // toast and keeps the dialog open.
                String sub = input.getText().toString();
                if (sub.equalsIgnoreCase("") || sub.isEmpty()) {
                    Toast.makeText(getContext(), "Please Enter some title for home work.", Toast.LENGTH_LONG).show();
                } else if (stdid.equalsIgnoreCase("") || stdid == null || stdid.isEmpty() || sid.equalsIgnoreCase("") || sid == null || sid.isEmpty() ||
                           subjectName.equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Please Select subject for home work.", Toast.LENGTH_LONG).show();
                } else if (submissiondate.equalsIgnoreCase("") || submissiondate == null || submissiondate.isEmpty()) {
                    Toast.makeText(getContext(), "Please Select submission date.", Toast.LENGTH_LONG).show();
                } else{
                    // Apostrophes in the title are changed to backticks before it is passed on.
                    String sub1 = sub.replace("'", "`");
                    // HWAddActivity receives the flag "add" and type "1", along with the chosen
                    // subject, class id and unpadded submission date.
                    Intent i = new Intent(getContext(), HWAddActivity.class);
                    i.putExtra("sub", sub1);
                    i.putExtra("flag", "add");
                    i.putExtra("stdid", stdid);
                    i.putExtra("submission_date", submissiondate);
                    i.putExtra("sid", sid);
                    i.putExtra("sname", subjectName);
                    i.putExtra("type", "1");
                    getContext().startActivity(i);
                    dialog.dismiss();
                }
            }
        });
        // The no button closes the dialog without changing the chosen values; onResume clears them
        // later.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }




    /**
     * Runs after onCreateView and again on returning from HWAddActivity, so the dialog selections
     * reset and the subject list reloads each time; fabAdd and the other views must already be
     * inflated.
     */
    @Override
    public void onResume() {
        super.onResume();
        sid = "";
        stdid = "";
        subjectName = "";
        submissiondate = "";
        // The add button stays hidden until updatedata confirms role "t" and an allowed type.
        fabAdd.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        RVhw.setVisibility(View.GONE);
        updatedata();
    }


}
