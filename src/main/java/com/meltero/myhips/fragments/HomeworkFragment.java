/*
 * Lists subjects from a server as a two-column grid, filtered either by subject or by a day picked
 * on a horizontal date strip, and for userType "t" offers a dialog that starts HWAddActivity in
 * add mode. The two filter buttons set selectFilter and call updatedata (subject mode) or
 * updateData2 (date mode). Each of these posts to an endpoint picked by userType, rebuilds the
 * shared parallel lists subs and stds from the JSON reply, and installs a fresh grid adapter. When
 * the stored account type is 1, 2 or 3, the floating button opens gotonext, whose spinner reads
 * stds and whose chosen position indexes subs. onResume clears the dialog selections and reloads
 * whichever mode is active.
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
import com.meltero.myhips.data.ttd;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DatePickerListener so the horizontal strip can call onDateSelected on this fragment,
 * which registers itself as the strip's listener in onCreateView.
 */
public class HomeworkFragment extends Fragment implements DatePickerListener {

    /**
     * Opened on the private "myhips" store; its "id" entry is sent as mid in date-mode requests,
     * and its "type" entry decides whether the add button can appear.
     */
    SharedPreferences sharedPreferences;
    /**
     * Selection state for the add dialog: the spinner fills sid, stdid and subjectName, and the
     * date picker fills submissiondate. The yes button needs all of them non-empty, and onResume
     * resets them.
     */
    String sid="",stdid="",subjectName="",submissiondate="";
    Button subjectButton,dateButton;
    LinearLayout homeworkLayout,subjectLayout;
    ArrayList<ttd> timeTables = new ArrayList<>();
    /**
     * tid and userType come from the constructor or the arguments. date holds the last strip
     * selection as year-month-day without zero padding; it stays empty until a day is picked, and
     * onResume then skips the date-mode reload.
     */
    String tid = "",userType="",date="";
    ProgressBar progressBar ;FloatingActionButton addButton;RecyclerView subjectRecyclerView,homeworkRecyclerView; TextView noDataText;
    /**
     * subs and stds are filled in step, so index i of each comes from the same JSON object. Once
     * gotonext puts a placeholder at the front of stds, stds index i+1 matches subs index i.
     */
    ArrayList<sub> subs = new ArrayList<sub>();
    ArrayList<String> stds = new ArrayList<>();
    /**
     * 0 means date mode and 1 means subject mode. It is a field of the fragment instance, not of
     * the view, so onCreateView and onResume read it to reload the mode last chosen.
     */
    int selectFilter=0;

    public HomeworkFragment() {}

    /**
     * Sets both the fields and the argument bundle. If the system recreates the fragment through
     * the empty constructor, onCreateView can still restore tid and userType from the arguments.
     */
    @SuppressLint("ValidFragment")
    public HomeworkFragment(String tid,String userType) {
        this.tid = tid;
        this.userType = userType;
        Bundle args = new Bundle();
        args.putString("tid", tid);
        args.putString("userType", userType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take priority over the fields here. This covers a recreated fragment whose
        // fields still hold their empty defaults.
        if (getArguments() != null) {
            tid = getArguments().getString("tid");
            userType = getArguments().getString("userType");
        }

        View view =inflater.inflate(R.layout.fragment_homework,container,false);

        homeworkLayout = (LinearLayout)view.findViewById(R.id.linearhw);
        subjectLayout = (LinearLayout)view.findViewById(R.id.linearhww);
        progressBar = (ProgressBar)view.findViewById(R.id.pb);
        noDataText = (TextView) view.findViewById(R.id.ndt);
        homeworkRecyclerView = (RecyclerView)view.findViewById(R.id.RVhw);
        addButton = (FloatingActionButton)view.findViewById(R.id.fab);
        subjectButton = (Button)view.findViewById(R.id.btnSubject);
        dateButton = (Button)view.findViewById(R.id.btnDate);

        sharedPreferences =getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);

        // Starts in a loading state with the list, the add button and the no-data text hidden; a
        // later request callback decides what becomes visible.
        progressBar.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        homeworkRecyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        homeworkLayout.setVisibility(View.VISIBLE);
        subjectLayout.setVisibility(View.VISIBLE);

        // Only subject mode reloads from here; date mode needs a day selected on the strip before
        // updateData2 has a date to send.
        if (selectFilter==1){updatedata();}

        final HorizontalPicker picker = (HorizontalPicker) view.findViewById(R.id.datePicker1);
        // The fragment is registered as the strip's listener before init(), so each day tapped on
        // it calls onDateSelected.
        picker.setListener(this).setOffset(30)
                .setDateSelectedColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDateSelectedTextColor(getResources().getColor(R.color.yellowcolor))
                .setMonthAndYearTextColor(getResources().getColor(R.color.colorPrimaryDark))
                .setTodayButtonTextColor(getResources().getColor(R.color.colorPrimary))
                .setTodayDateTextColor(getResources().getColor(R.color.colorPrimary))
                .setTodayDateBackgroundColor(Color.GRAY)
                .setUnselectedDayTextColor(Color.DKGRAY)
                .setDayOfWeekTextColor(Color.DKGRAY)
                .setUnselectedDayTextColor(getResources().getColor(R.color.black))
                .showTodayButton(true).init();
        picker.setBackgroundColor(Color.LTGRAY);
        picker.setDate(new DateTime());

        subjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subject mode highlights this button and hides the date strip and the second
                // layout. It then loads the subject list without any date.
                selectFilter=1;
                subjectButton.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
                subjectButton.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                dateButton.setBackgroundColor(getContext().getResources().getColor(R.color.colorCustomBlue));
                dateButton.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                addButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                homeworkRecyclerView.setVisibility(View.GONE);
                homeworkLayout.setVisibility(View.VISIBLE);
                subjectLayout.setVisibility(View.GONE);
                updatedata();
                picker.setVisibility(View.GONE);
            }
        });

        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date mode restores the strip and both layouts, then reloads with whatever date
                // is stored, which may still be empty if no day was picked.
                selectFilter=0;
                dateButton.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
                dateButton.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                subjectButton.setBackgroundColor(getContext().getResources().getColor(R.color.colorCustomBlue));
                subjectButton.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                addButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                homeworkRecyclerView.setVisibility(View.GONE);
                homeworkLayout.setVisibility(View.VISIBLE);
                subjectLayout.setVisibility(View.VISIBLE);
                updateData2();
                picker.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    @Override
    public void onDateSelected(@NonNull DateTime dateTime) {
        // Joda's monthOfYear is already one-based, so no shift is needed here, unlike the picker
        // in gotonext. getAsString gives plain numbers, so single-digit months and days are not
        // zero-padded.
        String year = dateTime.year().getAsString();
        String month = dateTime.monthOfYear().getAsString();
        String day = dateTime.dayOfMonth().getAsString();
        date = year+"-"+month+"-"+day;
        updateData2();
    }

    /**
     * Date-mode load: posts tid, date, a fixed type of 1 and the stored member id (default "0") to
     * the date endpoint for the current userType. It then rebuilds subs and stds and installs a
     * CustomAdapterSubListDate that also receives the date.
     */
    private void updateData2() {
        sharedPreferences =getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);
        progressBar.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        homeworkRecyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);

        Map<String, String> params_count = new HashMap<>();
        params_count.put("apikey", "API_KEY_PLACEHOLDER");
        params_count.put("tid", ""+tid);
        params_count.put("type", "1");
        params_count.put("date", ""+date);
        params_count.put("mid", sharedPreferences.getString("id","0"));
        // If userType is neither t nor s, the url stays empty and the post is still issued with
        // it.
        String url = "";
        if (userType.equalsIgnoreCase("t")){
            url = new BaseUrl().getBaseurl() + "getmysubdate_v1.php";
        }else if (userType.equalsIgnoreCase("s")){
            url = new BaseUrl().getBaseurl() + "getmysubsdate_v1.php";
        }

        Calls call_for_count = new Calls();
        call_for_count.post(url, params_count, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    // Both lists are cleared before parsing, so each reply replaces the previous
                    // data instead of appending to it. This also drops any spinner placeholder,
                    // which gotonext puts back.
                    subs.clear();
                    stds.clear();
                    // If the reply has no type key, none of the branches below run, and the
                    // progress bar shown at the start of the method stays visible.
                    if (result.has("type")){
                        if (result.getString("type").equalsIgnoreCase("success")){
                            if (result.has("json")){
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i=0;i<jsonArray.length();i++){
                                    sub detailSubject = new sub();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each field is copied only when its key is present; a missing
                                    // key leaves that field of the sub at whatever the new object
                                    // holds by default.
                                    if (jsonObject.has("maxn")){detailSubject.setMaxn(""+jsonObject.getString("maxn"));}
                                    if (jsonObject.has("stdid")){detailSubject.setStdid(""+jsonObject.getString("stdid"));}
                                    if (jsonObject.has("id")){detailSubject.setSubid(""+jsonObject.getString("id"));}
                                    if (jsonObject.has("std")){detailSubject.setStd(""+jsonObject.getString("std"));}
                                    if (jsonObject.has("board")){detailSubject.setBoard(""+jsonObject.getString("board"));}
                                    if (jsonObject.has("sub")){detailSubject.setSub(""+jsonObject.getString("sub"));}
                                    // optString returns an empty string for a missing key, so the
                                    // label still gets both spaces. For example, a reply with no
                                    // board gives "sub std " with a trailing space.
                                    stds.add(jsonObject.optString("sub")+" "+jsonObject.optString("std")+" "+jsonObject.optString("board"));
                                    subs.add(detailSubject);
                                }

                                // A new adapter and a new two-column grid manager replace the old
                                // ones on every successful reply that has a json array.
                                CustomAdapterSubListDate customAdapterSubList= new CustomAdapterSubListDate(getContext(), subs,"1",date);
                                homeworkRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                                homeworkRecyclerView.setAdapter(customAdapterSubList);

                            }
                            // Stored account types 1, 2 and 3 show the list, and for userType t
                            // they also wire the add button to gotonext. Any other stored type
                            // shows the list with the add button hidden.
                            if (sharedPreferences.getString("type", "0").equalsIgnoreCase("2") ||
                                    sharedPreferences.getString("type", "0").equalsIgnoreCase("3") ||
                                    sharedPreferences.getString("type", "0").equalsIgnoreCase("1")){
                                progressBar.setVisibility(View.GONE);
                                noDataText.setVisibility(View.GONE);
                                homeworkRecyclerView.setVisibility(View.VISIBLE);
                                homeworkLayout.setVisibility(View.VISIBLE);
                                subjectLayout.setVisibility(View.VISIBLE);
                                if (userType.equalsIgnoreCase("t")){
                                    addButton.setVisibility(View.VISIBLE);
                                    addButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            gotonext();
                                        }
                                    });
                                } else {
                                    addButton.setVisibility(View.GONE);
                                }
                            } else {
                                noDataText.setVisibility(View.GONE);
                                addButton.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                homeworkRecyclerView.setVisibility(View.VISIBLE);
                                homeworkLayout.setVisibility(View.VISIBLE);
                                subjectLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A reply whose type is anything other than success hides the list and
                            // shows the no-data text instead.
                            addButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            homeworkRecyclerView.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            homeworkLayout.setVisibility(View.VISIBLE);
                            subjectLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){e.printStackTrace();progressBar.setVisibility(View.GONE);noDataText.setVisibility(View.VISIBLE);}
            }
        });
    }

    /**
     * Subject-mode load: the same parse and display flow as updateData2, but with no date or
     * member id, a different endpoint pair and a CustomAdapterSubList. Each visibility branch
     * keeps the second layout hidden, matching the hidden date strip.
     */
    private void updatedata() {
        progressBar.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        homeworkRecyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);

        Map<String, String> params_count = new HashMap<>();
        params_count.put("apikey", "API_KEY_PLACEHOLDER");
        params_count.put("tid", ""+tid);
        params_count.put("type", "1");
        String url = "";
        if (userType.equalsIgnoreCase("t")){
            url = new BaseUrl().getBaseurl() + "getmysub_v1.php";
        }else if (userType.equalsIgnoreCase("s")){
            url = new BaseUrl().getBaseurl() + "getmysubs_v1.php";
        }

        Calls call_for_count = new Calls();
        call_for_count.post(url, params_count, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    subs.clear();
                    stds.clear();
                    if (result.has("type")){
                        if (result.getString("type").equalsIgnoreCase("success")){
                            if (result.has("json")){
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i=0;i<jsonArray.length();i++){
                                    sub detailSubject = new sub();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("maxn")){detailSubject.setMaxn(""+jsonObject.getString("maxn"));}
                                    if (jsonObject.has("stdid")){detailSubject.setStdid(""+jsonObject.getString("stdid"));}
                                    if (jsonObject.has("id")){detailSubject.setSubid(""+jsonObject.getString("id"));}
                                    if (jsonObject.has("std")){detailSubject.setStd(""+jsonObject.getString("std"));}
                                    if (jsonObject.has("board")){detailSubject.setBoard(""+jsonObject.getString("board"));}
                                    if (jsonObject.has("sub")){detailSubject.setSub(""+jsonObject.getString("sub"));}
                                    stds.add(jsonObject.optString("sub")+" "+jsonObject.optString("std")+" "+jsonObject.optString("board"));
                                    subs.add(detailSubject);
                                }

                                // Unlike the date-mode adapter, this one is given only the list
                                // and "1", with no date.
                                CustomAdapterSubList customAdapterSubList= new CustomAdapterSubList(getContext(), subs,"1");
                                homeworkRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                                homeworkRecyclerView.setAdapter(customAdapterSubList);

                            }
                            // Same account-type gate as date mode: types 1, 2 and 3 show the list
                            // and, for userType t, the add button; other types show the list
                            // alone.
                            if (sharedPreferences.getString("type", "0").equalsIgnoreCase("2") ||
                                    sharedPreferences.getString("type", "0").equalsIgnoreCase("3") ||
                                    sharedPreferences.getString("type", "0").equalsIgnoreCase("1")){
                                progressBar.setVisibility(View.GONE);
                                noDataText.setVisibility(View.GONE);
                                homeworkRecyclerView.setVisibility(View.VISIBLE);
                                homeworkLayout.setVisibility(View.VISIBLE);
                                subjectLayout.setVisibility(View.GONE);
                                if (userType.equalsIgnoreCase("t")){
                                    addButton.setVisibility(View.VISIBLE);
                                    addButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            gotonext();
                                        }
                                    });
                                } else {
                                    addButton.setVisibility(View.GONE);
                                    homeworkLayout.setVisibility(View.VISIBLE);
                                    subjectLayout.setVisibility(View.GONE);
                                }
                            } else {
                                noDataText.setVisibility(View.GONE);
                                addButton.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                homeworkRecyclerView.setVisibility(View.VISIBLE);
                                homeworkLayout.setVisibility(View.VISIBLE);
                                subjectLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A reply whose type is not success hides the list and shows the
                            // no-data text, while the second layout stays hidden.
                            addButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            homeworkRecyclerView.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            homeworkLayout.setVisibility(View.VISIBLE);
                            subjectLayout.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){e.printStackTrace();progressBar.setVisibility(View.GONE);noDataText.setVisibility(View.VISIBLE);}
            }
        });
    }

    /**
     * Builds a dialog that asks for a title, a subject chosen from stds and a submission date. A
     * valid yes passes these values to HWAddActivity as extras.
     */
    private void gotonext() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.custom_hwt, null);
        final EditText sub = (EditText) v.findViewById(R.id.sub);
        TextView tittle = (TextView) v.findViewById(R.id.title);
        TextView yes = (TextView) v.findViewById(R.id.yes);
        TextView no = (TextView) v.findViewById(R.id.no);

        final TextView  subDate = (TextView) v.findViewById(R.id.submissionDate);
        Spinner spinner = (Spinner) v.findViewById(R.id.sp);

        tittle.setText("Home Work");
        subDate.setText("Select Submission Date");

        // the placeholder entry is inserted only once, so spinner positions stay aligned with subs
        if (stds.isEmpty() || !stds.get(0).equalsIgnoreCase("Select Subject")) {
            stds.add(0,"Select Subject");
        }
        // ArrayAdapter wraps the stds list itself, so it sees the placeholder insert, and the
        // clear() in the next reload also empties the spinner's data.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, stds);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);

        AlertDialog.Builder build = new AlertDialog.Builder(getContext());
        build.setView(v);
        final AlertDialog alertDialog = build.create();
        // Not cancelable, so back presses and outside taps leave it open; only the no button or a
        // yes that passes every check dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.show();

        subDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragmentDialog datePicker = DatePickerFragmentDialog
                        .newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerFragmentDialog dialog, int year, int month, int day) {
                                // The picker's month is treated as zero-based, so one is added:
                                // month index 2 becomes "3". As in onDateSelected, the parts are
                                // not zero-padded.
                                String yr = String.valueOf(year);
                                String month2 = String.valueOf(month + 1);
                                String day2 = String.valueOf(day);
                                submissiondate = yr + "-" + month2 + "-" + day2;
                                SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy");
                                DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // The yyyy-MM-dd parse accepts the unpadded string, and its
                                    // result only feeds the d MMM yyyy label. submissiondate keeps
                                    // the unpadded form that is sent on. If parsing fails, the
                                    // label keeps its old text, but submissiondate is already set.
                                    Date myDate = dateFormat2.parse(submissiondate);
                                    subDate.setText(dateFormat.format(myDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // Days before the current moment cannot be picked.
                datePicker.setMinDate(System.currentTimeMillis());
                datePicker.setYearRange(2018,2099);
                datePicker.setCancelColor(Color.parseColor("#3E4143"));
                datePicker.setOkColor(Color.parseColor("#ec6214"));
                datePicker.setAccentColor(Color.parseColor("#ec6214"));
                datePicker.setCancelText("Cancel");
                datePicker.setOkText("Set Date");
                datePicker.show(getFragmentManager(), "");
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (stds.get(position).equalsIgnoreCase("Select Subject")){
                    sid="";stdid="";subjectName="";
                } else {
                    // Position is one ahead of subs because of the placeholder. Picking position 2
                    // reads subs index 1 for the ids and stds index 2 for the label, and both came
                    // from the same JSON object.
                    sid = subs.get(position - 1).getSubid();
                    stdid = subs.get(position - 1).getStdid();
                    subjectName = stds.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: title, then subject, then date. Only the first failure
                // shows a toast, and the dialog stays open so the user can correct it.
                String m = sub.getText().toString();
                if (m.equalsIgnoreCase("") || m.isEmpty())
                    Toast.makeText(getContext(), "Please Enter some title for home work.", Toast.LENGTH_LONG).show();
                else if (stdid.equalsIgnoreCase("") || stdid==null || stdid.isEmpty() || sid.equalsIgnoreCase("") || sid==null || sid.isEmpty() || subjectName.equalsIgnoreCase(""))
                    Toast.makeText(getContext(), "Please Select subject for home work.", Toast.LENGTH_LONG).show();
                else if (submissiondate.equalsIgnoreCase("") || submissiondate==null || submissiondate.isEmpty())
                    Toast.makeText(getContext(), "Please Select submission date.", Toast.LENGTH_LONG).show();
                else {
                    // Single quotes in the title are turned into backticks before the title goes
                    // into the extras.
                    m = m.replace("'","`");
                    // Besides the selections, the extras carry flag "add" and type "1". The dialog
                    // closes only after the activity is started, and onResume clears the
                    // selections when this fragment comes back.
                    Intent intent = new Intent(getContext(), HWAddActivity.class);
                    intent.putExtra("sub",m);
                    intent.putExtra("flag","add");
                    intent.putExtra("stdid",stdid);
                    intent.putExtra("submission_date",submissiondate);
                    intent.putExtra("sid",sid);
                    intent.putExtra("sname",subjectName);
                    intent.putExtra("type","1");
                    getContext().startActivity(intent);
                    alertDialog.dismiss();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        addButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        homeworkRecyclerView.setVisibility(View.GONE);
        // Selections from any earlier dialog are dropped, so the next dialog starts with nothing
        // chosen, for example after returning from HWAddActivity.
        sid="";stdid="";subjectName="";submissiondate="";
        // Date mode reloads only once a day has been picked. With an empty date, the progress bar
        // set above stays visible and the list stays hidden.
        if (selectFilter==1){updatedata();}else if (!date.isEmpty()) {updateData2();}
    }
}
