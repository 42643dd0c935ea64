/*
 * Shows today's attendance summary for one standard: counts of present, absent and on-leave
 * students, the total roll, and the present, absent and leave percentages. onCreateView takes the
 * standard list either from the constructor argument (when the stored user type is "2") or from
 * the stored "std" preference. It splits that list on commas and either loads the only standard at
 * once or offers a spinner to choose one. Loading is a chain of asynchronous POSTs (present,
 * absent, leave, total students, then ratio), and each callback starts the next request in every
 * branch. The ratio callback is the one that hides the progress bar and reveals the summary
 * layout. Every step clears and refills the shared slistatts list and overwrites selected_std.
 */
package com.meltero.myhips.fragments;

import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.slistatt;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceSummaryTextFragment extends Fragment {
    /**
     * sdate receives today's date as yyyy-MM-dd in onCreateView and is then parsed back to fill
     * the two date labels.
     */
    String sdate = "", sdate2 = "";
    TextView txtpresent, txtabsent, txtleave, txtstudtott;
    /**
     * Set only by the single-argument constructor and only written to the log here.
     */
    String id;
    /**
     * flag comes from the two-argument constructor. stdu is the comma-separated standard list
     * resolved in onCreateView.
     */
    String flag, stdu;
    RecyclerView RVatt, RVatt2, RVatt3, RVatt4, RVatt5, RVatt6, RVatt7;
    /**
     * Shared by all request steps: each step clears it before posting, so at any moment it holds
     * only the rows of the most recent response.
     */
    ArrayList<slistatt> slistatts = new ArrayList<>();
    Spinner sp, sp1;
    TextView myImageViewText, myImageViewText2, myImageViewText3;
    ProgressBar pb;
    RelativeLayout rel;
    LinearLayout dc;
    TextView ndt;
    SharedPreferences sharedPreferences, sharedPreferences2;
    /**
     * stdstr is the standard currently being loaded. selected_std is overwritten with the same
     * value at the start of every request step.
     */
    String stdstr = "", selected_std = "";
    /**
     * Spinner labels, built in the same order as stda so that a spinner position indexes straight
     * back into stda.
     */
    ArrayList<String> arr = new ArrayList<>();
    /**
     * stdu split on commas; for example "5,6,7" gives three entries and turns the spinner on.
     */
    String[] stda;

    /**
     * Android recreates fragments through this no-argument constructor and restores only the
     * arguments Bundle, so stdstr survives re-creation but id and flag do not.
     */
    public AttendanceSummaryTextFragment() {

    }

    /**
     * Sets no arguments, so after re-creation stdstr is "" and the non-type-2 path through the
     * "std" preference decides what loads.
     */
    @SuppressLint("ValidFragment")
    public AttendanceSummaryTextFragment(String id) {
        this.id = id;
        Log.d("aa", id);

    }


    /**
     * Stores str in the arguments Bundle as well as the field, so onCreateView can recover it
     * after the framework rebuilds the fragment.
     */
    @SuppressLint("ValidFragment")
    public AttendanceSummaryTextFragment(String type, String str) {
        this.flag = type;
        this.stdstr = str;
        Bundle args = new Bundle();
        args.putString("stdstr", str);
        setArguments(args);
        Log.d("aa", stdstr);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attendace_summ, container, false);
        // The arguments value replaces the field. Without arguments, stdstr keeps its initial ""
        // or the value set by the constructor.
        if (getArguments() != null) {
            stdstr = getArguments().getString("stdstr");
        }


        // Both preference files are opened here; the summary logic below reads only
        // sharedPreferences.
        sharedPreferences = getContext().getSharedPreferences("myhips", MODE_PRIVATE);
        sharedPreferences2 = getContext().getSharedPreferences("mitconis_att", MODE_PRIVATE);
        dc = (LinearLayout) view.findViewById(R.id.a);
        sp1 = (Spinner) view.findViewById(R.id.sp1);
        txtpresent = (TextView) view.findViewById(R.id.txtpresent);
        txtabsent = (TextView) view.findViewById(R.id.txtabsent);
        txtleave = (TextView) view.findViewById(R.id.txtleave);
        txtstudtott = (TextView) view.findViewById(R.id.txtstudtott);
        myImageViewText2 = (TextView) view.findViewById(R.id.myImageViewText2);
        myImageViewText3 = (TextView) view.findViewById(R.id.myImageViewText3);
        myImageViewText = (TextView) view.findViewById(R.id.myImageViewText);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        rel = (RelativeLayout) view.findViewById(R.id.rel);
        // A missing "type" falls back to "0" and takes the else branch. Only type "2" uses the
        // standard list passed to the constructor.
        if (sharedPreferences.getString("type", "0").equalsIgnoreCase("2")) {
            stdu = stdstr;
        } else {
            stdu = sharedPreferences.getString("std", "");
        }
        // An empty stdu splits into one empty element, so stda.length is 1 and the single-standard
        // path posts an empty std.
        stda = stdu.split(",");
        TextView textViewA = view.findViewById(R.id.datea);
        TextView textViewB = view.findViewById(R.id.dateb);

        // Get current date
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The date is formatted and then parsed back with the same pattern, so dateA is today with
        // its time of day dropped. formatG renders it as day, short month and year, and formatT as
        // short month and year.
        Date date = new Date();
        sdate = dateFormat.format(date);

        // Format date as "date month year" (e.g., "30 Mar 2024")
        SimpleDateFormat formatG = new SimpleDateFormat("d MMM yyyy");
        // Format date as just month year (e.g., "Mar 2024")
        SimpleDateFormat formatT = new SimpleDateFormat("MMM yyyy");

        // The parse re-reads a string this same format just produced, so the catch only satisfies
        // the checked ParseException.
        try {
            Date dateA = dateFormat.parse(sdate);

            // Format dates
            String outputDateA = formatG.format(dateA);
            String outputDateB = formatT.format(dateA);

            // Set text to TextViews
            textViewA.setText(outputDateA);
            textViewB.setText(outputDateB);

        } catch (ParseException e) {
            e.printStackTrace();
        }






        // With several standards, nothing is loaded here. Android calls the spinner's
        // onItemSelected for the initial selection once the spinner is laid out, and that call
        // starts the first load.
        if (stda.length > 1) {
            dc.setVisibility(View.VISIBLE);
            arr.clear();
            for (int i = 0; i < stda.length; i++) {
                // Each standard code is itself the preference key for its display label. A code
                // with no stored label shows as "0".
                String str = sharedPreferences.getString("" + stda[i], "0");
                arr.add(str);
            }

            sp1.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapterState = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arr);
            adapterState.setDropDownViewResource(R.layout.spinner_item);
            sp1.setAdapter(adapterState);

        } else {

            // With a single standard, the chooser is hidden and the progress bar is shown until
            // the chain's final ratio step swaps it back for the layout.
            dc.setVisibility(View.GONE);
            sp1.setVisibility(View.GONE);
            stdstr = stda[0];
            rel.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            updatedataPresent(stdstr);
        }

        // In the single-standard case the spinner has no adapter and is hidden, so this listener
        // never fires there.
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Because arr was filled in stda order, position 0 of the spinner is stda[0], and
                // so on.
                stdstr = stda[position];
                // Each new selection restarts the whole five-request chain. The summary stays
                // hidden until the ratio callback runs.
                rel.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                updatedataPresent(stdstr);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        return view;
    }

    /**
     * First step of the chain: posts the API key and the standard, then expects a JSON object
     * whose "type" is "success" and whose "json" array holds rows carrying "totalP".
     */
    private void updatedataPresent(String stdstr) {
        this.selected_std = stdstr;
        Map<String, String> postData = new HashMap<>();
        postData.put("apikey", "API_KEY_PLACEHOLDER");
        postData.put("std", "" + stdstr);

        // Clearing here, before the asynchronous request, means rows from an earlier step or an
        // earlier selection never mix with this response.
        slistatts.clear();
        // Each step targets its own endpoint under the shared base URL from BaseUrl.
        String url = new BaseUrl().getBaseurl() + "attendance_present_v1.php";
        new Calls().post(url, postData, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    Log.d("res", "" + result);
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    slistatt slistatt = new slistatt();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("totalP")) {
                                        String totalPresent = jsonObject.getString("totalP");
                                        slistatt.setTotalpresent(totalPresent);
                                        // If several rows carry totalP, each overwrites the label,
                                        // so the last row's value is the one shown.
                                        txtpresent.setText(totalPresent);
                                    }
                                    if (jsonObject.has("id")) {
                                        slistatt.setId(jsonObject.getString("id"));
                                    }
                                    slistatts.add(slistatt);


                                }
                            }

                            // Success, failure, a missing "type" and an exception all lead to
                            // updatedataAbsent, so whenever this callback runs the chain keeps
                            // going.
                            updatedataAbsent(stdstr);

                        } else {
                            updatedataAbsent(stdstr);
                        }
                    } else {
                        updatedataAbsent(stdstr);
                    }
                } catch (Exception e) {
                    // For example, a row whose "totalP" is not a string-convertible value lands
                    // here, and the absent count is still requested.
                    updatedataAbsent(stdstr);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Second step: same request and response shape as updatedataPresent, but reads "totalA" into
     * txtabsent and then hands on to updatedataLeave.
     */
    private void updatedataAbsent(String stdstr) {
        this.selected_std = stdstr;
        Map<String, String> postData = new HashMap<>();
        postData.put("apikey", "API_KEY_PLACEHOLDER");
        postData.put("std", "" + stdstr);

        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "attendance_absent_v1.php";
        new Calls().post(url, postData, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    Log.d("res", "" + result);
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    slistatt slistatt = new slistatt();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("totalA")) {
                                        String totalAbsent = jsonObject.getString("totalA");
                                        slistatt.setTotalabsent(totalAbsent);
                                        // As with the present count, a later row's totalA replaces
                                        // an earlier one on screen.
                                        txtabsent.setText(totalAbsent);
                                    }
                                    if (jsonObject.has("id")) {
                                        slistatt.setId(jsonObject.getString("id"));
                                    }
                                    slistatts.add(slistatt);


                                }
                            }

                            // Every branch, including the catch, continues to updatedataLeave.
                            updatedataLeave(stdstr);

                        } else {
                            updatedataLeave(stdstr);
                        }
                    } else {
                        updatedataLeave(stdstr);
                    }
                } catch (Exception e) {
                    updatedataLeave(stdstr);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Third step: reads "totalL" into txtleave and makes it visible. A non-success response hides
     * it instead, and every branch moves on to updatedataTotalStud.
     */
    private void updatedataLeave(String stdstr) {
        this.selected_std = stdstr;
        Map<String, String> postData = new HashMap<>();
        postData.put("apikey", "API_KEY_PLACEHOLDER");
        postData.put("std", "" + stdstr);

        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "attendance_leave_v1.php";
        new Calls().post(url, postData, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    Log.d("res", "" + result);
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    slistatt slistatt = new slistatt();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("totalL")) {
                                        String totalLeave = jsonObject.getString("totalL");
                                        slistatt.setTotalpresent(totalLeave);
                                        txtleave.setText(totalLeave);
                                        // Visibility is forced on only when a row actually carries
                                        // totalL. A success with no such rows leaves the earlier
                                        // visibility unchanged.
                                        txtleave.setVisibility(View.VISIBLE);
                                    }
                                    if (jsonObject.has("id")) {
                                        slistatt.setId(jsonObject.getString("id"));
                                    }
                                    slistatts.add(slistatt);


                                }
                            }

                            updatedataTotalStud(stdstr);

                        } else {
                            // The next request is posted before the label is hidden. Because its
                            // response arrives through a later callback, the order has no visible
                            // effect.
                            updatedataTotalStud(stdstr);
                            txtleave.setVisibility(View.GONE);
                        }
                    } else {
                        updatedataTotalStud(stdstr);
                    }
                } catch (Exception e) {
                    // An exception while reading the rows still moves the chain on, leaving
                    // txtleave with whatever visibility it had.
                    updatedataTotalStud(stdstr);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Final step of the chain: reads PCount, LCount and ACount from each row and shows each with a
     * "%" suffix; for example, PCount "85" displays as "85%". Every branch ends by hiding pb and
     * showing rel, which is what ends the loading state started in onCreateView.
     */
    private void updatedataPresentRatio(String stdstr) {
        this.selected_std = stdstr;
        Map<String, String> postData = new HashMap<>();
        postData.put("apikey", "API_KEY_PLACEHOLDER");
        postData.put("std", "" + stdstr);

        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "attendance_ratio_present_v1.php";
        new Calls().post(url, postData, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    Log.d("res", "" + result);
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    slistatt slistatt = new slistatt();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("PCount")) {
                                        String Pstr = jsonObject.getString("PCount");
                                        slistatt.setTotalpresentRatio(Pstr);
                                        myImageViewText.setText(Pstr + "%");
                                    }
                                    if (jsonObject.has("LCount")) {
                                        String Lstr = jsonObject.getString("LCount");
                                        slistatt.setTotalpresent(Lstr);
                                        myImageViewText3.setText(Lstr + "%");
                                    }
                                    if (jsonObject.has("ACount")) {
                                        String Astr = jsonObject.getString("ACount");
                                        slistatt.setTotalabsent(Astr);
                                        myImageViewText2.setText(Astr + "%");
                                    }
                                    if (jsonObject.has("id")) {
                                        slistatt.setId(jsonObject.getString("id"));
                                    }
                                    slistatts.add(slistatt);


                                }
                            }
                            // Reached only here and in the three failure branches below, so the
                            // summary becomes visible exactly once per chain run.
                            pb.setVisibility(View.GONE);
                            rel.setVisibility(View.VISIBLE);
                        } else {
                            rel.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                        }

                    } else {
                        rel.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    rel.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts to the same ratio endpoint and writes a single value into myImageViewText2 without a
     * "%" suffix. Unlike updatedataPresentRatio, it starts no further request and leaves pb and
     * rel unchanged.
     */
    private void updatedataAbsentRatio(String stdstr) {
        this.selected_std = stdstr;
        Map<String, String> postData = new HashMap<>();
        postData.put("apikey", "API_KEY_PLACEHOLDER");
        postData.put("std", "" + stdstr);

        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "attendance_ratio_present_v1.php";
        new Calls().post(url, postData, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    Log.d("res", "" + result);
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    slistatt slistatt = new slistatt();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("ACount")) {
                                        String strA = jsonObject.getString("totalA");
                                        slistatt.setTotalabsent(strA);
                                        myImageViewText2.setText(strA);
                                    }
                                    if (jsonObject.has("id")) {
                                        slistatt.setId(jsonObject.getString("id"));
                                    }
                                    slistatts.add(slistatt);


                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Like updatedataAbsentRatio, but writes LCount into myImageViewText3 without a suffix and
     * leaves the progress state alone.
     */
    private void updatedataLeaveRatio(String stdstr) {
        this.selected_std = stdstr;
        Map<String, String> postData = new HashMap<>();
        postData.put("apikey", "API_KEY_PLACEHOLDER");
        postData.put("std", "" + stdstr);

        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "attendance_ratio_present_v1.php";
        new Calls().post(url, postData, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    Log.d("res", "" + result);
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    slistatt slistatt = new slistatt();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("LCount")) {
                                        String strL = jsonObject.getString("LCount");
                                        slistatt.setTotalpresent(strL);
                                        myImageViewText3.setText(strL);
                                    }
                                    if (jsonObject.has("id")) {
                                        slistatt.setId(jsonObject.getString("id"));
                                    }
                                    slistatts.add(slistatt);


                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fourth step: reads "Total" into txtstudtott; rows here carry no id. Every outcome then
     * continues to updatedataPresentRatio.
     */
    private void updatedataTotalStud(String stdstr) {
        this.selected_std = stdstr;
        Map<String, String> postData = new HashMap<>();
        postData.put("apikey", "API_KEY_PLACEHOLDER");
        postData.put("std", "" + stdstr);

        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "attendance_total_stud_v1.php";
        new Calls().post(url, postData, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    Log.d("res", "" + result);
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    slistatt slistatt = new slistatt();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("Total")) {
                                        String totalStudents = jsonObject.getString("Total");
                                        slistatt.setTotalStud(totalStudents);
                                        txtstudtott.setText(totalStudents);
                                    }

                                    // Rows without "Total" are still added as empty entries,
                                    // keeping one list entry per response row.
                                    slistatts.add(slistatt);


                                }
                            }

                            updatedataPresentRatio(stdstr);

                        } else {
                            updatedataPresentRatio(stdstr);
                        }
                    } else {
                        updatedataPresentRatio(stdstr);
                    }
                } catch (Exception e) {
                    // Even a malformed total-student response reaches the ratio step, so the
                    // progress bar is always cleared as long as the callback runs.
                    updatedataPresentRatio(stdstr);
                    e.printStackTrace();
                }
            }
        });
    }


}
