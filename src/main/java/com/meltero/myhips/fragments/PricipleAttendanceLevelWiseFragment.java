/*
 * Lists stdlist entries for one level of program chosen by the caller, in a RecyclerView fed by
 * CustomAdapterStds. The board value is sent to the server as "level_of_program", and flag is
 * passed through to the adapter. Both values are also kept in the fragment arguments, so
 * onCreateView can read them back when the framework re-creates the fragment through the empty
 * constructor. onCreateView shows the loading state and starts updatedata, whose callback fills
 * stdlists and swaps the progress bar for either the list or the empty-data text.
 */
package com.meltero.myhips.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterStds;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.stdlist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PricipleAttendanceLevelWiseFragment extends Fragment {

    RecyclerView RVtt;
    ProgressBar pb;
    TextView ndt;
    ArrayList<stdlist> stdlists = new ArrayList<>();
    SharedPreferences sharedPreferences;
    /**
     * Restored from the arguments in onCreateView; board is the value sent as level_of_program.
     */
    String flag, board;

    public PricipleAttendanceLevelWiseFragment() {
    }

    /**
     * Writes both values into a Bundle as well as into the fields, because after re-creation only
     * the arguments are carried over and the fields would start out null.
     */
    public PricipleAttendanceLevelWiseFragment(String board, String flag) {
        this.board = board;
        this.flag = flag;
        Bundle args = new Bundle();
        args.putString("board", board);
        args.putString("flag", flag);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take precedence over the fields; with the empty constructor and no arguments,
        // board and flag stay null.
        if (getArguments() != null) {
            board = getArguments().getString("board");
            flag = getArguments().getString("flag");
        }
        sharedPreferences = getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);
        // Reuses the fragment_time_table layout, which supplies RVtt, pb and ndt.
        View v = inflater.inflate(R.layout.fragment_time_table, container, false);
        RVtt = (RecyclerView) v.findViewById(R.id.RVtt);
        pb = (ProgressBar) v.findViewById(R.id.pb);
        ndt = (TextView) v.findViewById(R.id.ndt);
        pb.setVisibility(View.VISIBLE);
        RVtt.setVisibility(View.GONE);
        ndt.setVisibility(View.GONE);

        updatedata();


        return v;

    }

    private void updatedata() {
        Map<String, String> m = new HashMap<>();
        m.put("apikey", "123456");
        m.put("level_of_program", board);
        // Cleared before posting, so each load replaces the previous list instead of extending it.
        stdlists.clear();
        String url = new BaseUrl().getBaseurl() + "getdiv_v1_level_of_program_v1.php";
        new Calls().post(url, m, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject j) {

                try {
                    Log.d("res", "" + j);


                    // A reply without "type" changes no view, so the progress bar stays visible.
                    if (j.has("type")) {
                        if (j.getString("type").equalsIgnoreCase("success")) {
                            if (j.has("json")) {
                                JSONArray ja = j.getJSONArray("json");
                                // One stdlist per array element in server order, with id, std and
                                // board each copied only when the key is present.
                                for (int a = 0; a < ja.length(); a++) {
                                    stdlist std = new stdlist();
                                    JSONObject jsonObject = ja.getJSONObject(a);
                                    if (jsonObject.has("id")) {
                                        std.setId("" + jsonObject.getString("id"));
                                    }
                                    if (jsonObject.has("std")) {
                                        std.setStd("" + jsonObject.getString("std"));
                                    }
                                    if (jsonObject.has("board")) {
                                        std.setBoard("" + jsonObject.getString("board"));
                                    }
                                    stdlists.add(std);
                                }

                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.GONE);
                                RVtt.setVisibility(View.VISIBLE);

                                LinearLayoutManager l = new LinearLayoutManager(getContext());
                                // The same stdlists instance and flag go to the adapter, which is
                                // rebuilt on every successful load.
                                CustomAdapterStds ct = new CustomAdapterStds(getContext(), stdlists, flag);
                                RVtt.setLayoutManager(l);
                                RVtt.setAdapter(ct);
                            }
                        } else {

                            // Any other reply type hides the progress bar and the list and shows
                            // the empty-data text.
                            pb.setVisibility(View.GONE);
                            ndt.setVisibility(View.VISIBLE);
                            RVtt.setVisibility(View.GONE);

                        }
                    }

                } catch (Exception ex) {
                    // Errors are only printed; the progress bar then stays visible, since it is
                    // hidden only on the success and non-success paths.
                    ex.printStackTrace();
                }
            }
        });
    }
}
