/*
 * Composes a text message, posts it to the server's desk_upload_v1.php, and on success starts a
 * paged notification run for it before closing. The send and senda buttons post types 1 and 2 with
 * an empty target. The sendb button posts type 3 with the value stored under the "principal1"
 * preference, and is offered only while the checkbox is ticked. Ticking the checkbox calls
 * updatedata, which loads the class rows into stdlists and binds them through CustomAdapterStds23
 * along with the shared ref list. After a successful upload, sendnoti pages through the
 * notifications using the "offset" preference, and the fields msg and type carry the message and
 * audience from the button to those calls.
 */
package com.meltero.myhips.Activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterStds23;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.stdlist;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrincipleActivity extends AppCompatActivity {

    /**
     * send, senda and sendb are the type 1, 2 and 3 send buttons; ss is the panel shown only while
     * the checkbox is ticked.
     */
    TextView sendb,send, senda;
    RelativeLayout ss;
    ProgressDialog m_progressDialog;
    EditText editText;
    /**
     * type holds the audience code of the last button pressed, "1", "2" or "3". The upload
     * callback passes it to sendnoti to pick the notification endpoint.
     */
    String messageText,type="0";
    RecyclerView RVstd;
    /**
     * Shared with the class adapter. A 0 is inserted at the front on every class-list load, and a
     * 1 after each successful type 3 send.
     */
    ArrayList<Integer> ref = new ArrayList<>();
    /**
     * Rows parsed from getdiv_v1.php; updatedata clears this before each reload.
     */
    ArrayList<stdlist> stdlists = new ArrayList<>();
    CustomAdapterStds23 classAdapter;
    ProgressBar pb;
    CheckBox cb;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Apostrophe-replaced message text. sendnoti re-reads it on every page of the notification
     * run.
     */
    String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principle);
        send = (TextView) findViewById(R.id.send);
        senda = (TextView) findViewById(R.id.senda);
        cb = (CheckBox) findViewById(R.id.cb);
        ss = (RelativeLayout) findViewById(R.id.ss);
        RVstd = (RecyclerView) findViewById(R.id.RVstd);
        pb = (ProgressBar) findViewById(R.id.pb);
        sendb = (TextView) findViewById(R.id.sendb);
        editText = (EditText) findViewById(R.id.msg);

        sharedPreferences = getSharedPreferences("myhips",MODE_PRIVATE);

        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));

        // Ticking hides the two untargeted buttons and shows the panel with the progress bar.
        // sendb ends up hidden until updatedata makes it visible after the class reply.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    senda.setVisibility(View.GONE);
                    send.setVisibility(View.GONE);
                    ss.setVisibility(View.VISIBLE);
                    sendb.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    RVstd.setVisibility(View.GONE);
                    sendb.setVisibility(View.GONE);
                    // Runs on every tick, so unticking and ticking again refetches the class list.
                    updatedata();
                } else {
                    senda.setVisibility(View.VISIBLE);
                    send.setVisibility(View.VISIBLE);
                    // Unticking only changes visibility; the loaded rows and adapter stay in
                    // place.
                    ss.setVisibility(View.GONE);
                    sendb.setVisibility(View.GONE);
                }
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the stored target before an untargeted send. sendb refuses to send while
                // this value is empty.
                editor=sharedPreferences.edit();
                editor.putString("principal1","");
                editor.commit();

                type="1";

                messageText=editText.getText().toString();

                // Input that is empty, or the literal text "null" in any letter case, is rejected
                // with a toast and nothing is posted.
                if (!messageText.equalsIgnoreCase("")&&!messageText.equalsIgnoreCase("null")){
                    // Indeterminate, non-cancelable dialog. It stays up until one of the callback
                    // branches below dismisses it.
                    m_progressDialog = ProgressDialog.show(PrincipleActivity.this, "", "Please wait...",
                            true,
                            false);
                    // Apostrophes become backticks before posting, e.g. "don't" is sent as
                    // "don`t".
                    msg=messageText.replace("'","`");

                    Map<String, String> map = new HashMap<>();
                    map.put("apikey", "YOUR_API_KEY");
                    map.put("msg",""+msg);
                    // Date in yyyy-MM-dd form, taken from the device clock in the default time
                    // zone.
                    String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    map.put("date", "" + currentDateTimeString);
                    // tow stays empty for types 1 and 2; only the sendb path fills it.
                    map.put("tow", "");
                    map.put("type","1");
                    String url = new BaseUrl().getBaseurl() + "desk_upload_v1.php";
                    new Calls().post(url, map, new VolleyCallback() {
                        @Override
                        public void onCallback(JSONObject response) {
                            try {
                                // Only a "type" of "success" (any case) counts. Any other reply,
                                // or a JSON error, just closes the dialog and keeps the typed text
                                // for another try.
                                if (response.has("type")) {
                                    if (response.getString("type").equalsIgnoreCase("success")) {

                                        editText.setText("");

                                        editor=sharedPreferences.edit();
                                        // Resets paging so the notification run starts at offset
                                        // 0.
                                        editor.putString("offset","0");
                                        editor.commit();

                                        // Broadcast types pass an empty target, which sendnoti
                                        // sends as "aa".
                                        sendnoti(type,"");
                                        m_progressDialog.dismiss();
                                        // Closes the screen right after starting the notification
                                        // run.
                                        finish();
                                    } else {
                                        m_progressDialog.dismiss();

                                    }
                                } else {
                                    m_progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                m_progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    });



                }else {
                    Toast.makeText(PrincipleActivity.this, "Please Enter Some Message To Send.", Toast.LENGTH_LONG).show();
                }

            }
        });

        senda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor=sharedPreferences.edit();
                editor.putString("principal1","");
                editor.commit();

                // Same flow as send, but type 2 makes sendnoti post to sendNotifications2_v1.php.
                type="2";

                messageText=editText.getText().toString();

                if (!messageText.equalsIgnoreCase("")&&!messageText.equalsIgnoreCase("null")){

                    m_progressDialog = ProgressDialog.show(PrincipleActivity.this, "", "Please wait...",
                            true,
                            false);

                    msg=messageText.replace("'","`");

                    Map<String, String> map = new HashMap<>();
                    map.put("apikey", "YOUR_API_KEY");
                    map.put("msg","" + msg);
                    String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    map.put("date", "" + currentDateTimeString);
                    map.put("tow","");
                    map.put("type","2");
                    String url = new BaseUrl().getBaseurl() + "desk_upload_v1.php";
                    new Calls().post(url, map, new VolleyCallback() {
                        @Override
                        public void onCallback(JSONObject response) {
                            try {
                                if (response.has("type")) {
                                    if (response.getString("type").equalsIgnoreCase("success")) {

                                        editText.setText("");

                                        editor=sharedPreferences.edit();
                                        editor.putString("offset","0");
                                        editor.commit();

                                        sendnoti(type,"");
                                        m_progressDialog.dismiss();
                                        finish();
                                    } else {

                                        m_progressDialog.dismiss();

                                    }
                                } else {
                                    m_progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                m_progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    });



                }else {
                    Toast.makeText(PrincipleActivity.this, "Please Enter Some Message To Send.", Toast.LENGTH_LONG).show();
                }
            }
        });

        sendb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="3";
                messageText=editText.getText().toString();
                // Target read from the "principal1" preference. It is final so the callback can
                // forward it to sendnoti.
                final String noti2=sharedPreferences.getString("principal1","");

                // The target is checked before the message. With both empty, the class toast is
                // shown, not the message toast.
                if (!noti2.equalsIgnoreCase("")&&!noti2.equalsIgnoreCase("null")){

                    if (!messageText.equalsIgnoreCase("")&&!messageText.equalsIgnoreCase("null")){

                        m_progressDialog = ProgressDialog.show(PrincipleActivity.this, "", "Please wait...",
                                true,
                                false);

                        msg=messageText.replace("'","`");

                        Map<String, String> map = new HashMap<>();
                        map.put("apikey", "YOUR_API_KEY");
                        map.put("msg","" + msg);
                        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        map.put("date", "" + currentDateTimeString);
                        // Only this path fills tow, using the stored target.
                        map.put("tow","" + noti2);
                        map.put("type","3");
                        String url = new BaseUrl().getBaseurl() + "desk_upload_v1.php";
                        new Calls().post(url, map, new VolleyCallback() {
                            @Override
                            public void onCallback(JSONObject response) {
                                try {
                                    if (response.has("type")) {
                                        if (response.getString("type").equalsIgnoreCase("success")) {

                                            editText.setText("");

                                            editor=sharedPreferences.edit();
                                            // Clears the target after use, so the next targeted
                                            // send needs a fresh value under "principal1".
                                            editor.putString("principal1","");
                                            editor.commit();

                                            // Puts 1 at the front of the shared ref list and
                                            // refreshes the adapter, but only if updatedata has
                                            // created one.
                                            ref.add(0, 1);
                                            if (classAdapter != null) {
                                                classAdapter.notifyDataSetChanged();
                                            }
                                            // Unticking fires the checkbox listener, which
                                            // restores the broadcast buttons and hides the class
                                            // panel.
                                            cb.setChecked(false);

                                            editor=sharedPreferences.edit();
                                            editor.putString("offset","0");
                                            editor.commit();

                                            // noti2 is forwarded and sent as "aa" on every
                                            // notification page.
                                            sendnoti(type,noti2);
                                            m_progressDialog.dismiss();
                                            finish();
                                        } else {

                                            m_progressDialog.dismiss();
                                        }
                                    } else {
                                        m_progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    m_progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        });

                    }else {
                        Toast.makeText(PrincipleActivity.this, "Please Enter Some Message To Send.", Toast.LENGTH_LONG).show();
                    }

                }else {
                    Toast.makeText(PrincipleActivity.this, "Please Classes To Send Notification.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Posts one page of notifications and, from its callback, calls itself for the next page while
     * a reply reports a full page. The page start is read from the "offset" preference each time.
     * For example, with offset "0" and a reply count of 700, "700" is stored and a second post
     * follows. If that second reply reports 250, the offset is reset to "0" and the run stops.
     */
    private void sendnoti(final String type, final String noti2) {


        Map<String, String> map = new HashMap<>();
        map.put("submit", "true");
        map.put("msg",""+msg);
        // The request's own type field is "1" whichever endpoint is chosen below.
        map.put("type","1");
        map.put("aa",""+noti2);
        // Read fresh on each call, so each recursive call picks up the value the previous callback
        // stored.
        map.put("offset",""+sharedPreferences.getString("offset","0"));

        String url = "";

        // The type argument picks the endpoint: "3", "2" and "1" map to sendNotifications3_v1.php,
        // sendNotifications2_v1.php and sendNotifications_v1.php.
        if (type.equalsIgnoreCase("3")){
            url = new BaseUrl().getBaseurl() +"sendNotifications3_v1.php";
        }else if (type.equalsIgnoreCase("2")){
            url = new BaseUrl().getBaseurl() +"sendNotifications2_v1.php";
        }else if (type.equalsIgnoreCase("1")){
            url = new BaseUrl().getBaseurl() +"sendNotifications_v1.php";
        }
        new Calls().post(url, map, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject response) {
                try {

                    Log.d("res","" + response);
                    m_progressDialog.dismiss();

                    // A reply without "count" ends the run with the stored offset unchanged. The
                    // send buttons reset it to "0" before the next upload anyway.
                    if (response.has("count")){
                        // Notifications go out in pages of 700; request the next page while a full one came back
                        if (Integer.parseInt(response.getString("count"))>=700){

                            // Advances by one page, e.g. a stored "1400" becomes 2100.
                            int i=Integer.parseInt(sharedPreferences.getString("offset","0"))+700;

                            editor=sharedPreferences.edit();
                            editor.putString("offset",""+i);
                            editor.commit();

                            sendnoti(type,noti2);

                        }else{
                            m_progressDialog.dismiss();

                            editor=sharedPreferences.edit();
                            editor.putString("offset","0");
                            // Ready for the next message's run.
                            editor.commit();
                        }
                    }



                } catch (Exception e) {
                    // A non-numeric count throws NumberFormatException in parseInt and lands here,
                    // ending the run without touching the offset.
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Fetches the class list from getdiv_v1.php, turns each element of "json" into a stdlist row,
     * and then attaches a new adapter over those rows. An element missing "id", "std" or "board"
     * leaves that field of its row unset.
     */
    private void updatedata() {
        Map<String, String> map = new HashMap<>();
        map.put("apikey", "YOUR_API_KEY");

        // Cleared before the request so a reload doesn't append to the previous rows.
        stdlists.clear();
        String url = new BaseUrl().getBaseurl() + "getdiv_v1.php";
        new Calls().post(url, map, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject response) {
                try {
                    Log.d("res", "" + response);
                    if (response.has("type")) {
                        if (response.getString("type").equalsIgnoreCase("success")) {
                            // A success reply without "json" changes no views, so the progress bar
                            // keeps showing and sendb stays hidden.
                            if (response.has("json")) {
                                JSONArray jsonArray = response.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    stdlist stdlist = new stdlist();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    if (jsonObject.has("id")) {
                                        stdlist.setId("" + jsonObject.getString("id"));
                                    }

                                    if (jsonObject.has("std")) {
                                        stdlist.setStd("" + jsonObject.getString("std"));
                                    }


                                    if (jsonObject.has("board")) {
                                        stdlist.setBoard("" + jsonObject.getString("board"));
                                    }

                                    stdlists.add(stdlist);


                                }
                                // Swaps the progress bar for the list and shows sendb once every
                                // row is parsed.
                                sendb.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);
                                RVstd.setVisibility(View.VISIBLE);
                                ref.add(0, 0);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PrincipleActivity.this);
                                // The adapter gets the same stdlists and ref objects. Later
                                // changes to ref followed by notifyDataSetChanged reach it.
                                classAdapter = new CustomAdapterStds23(PrincipleActivity.this, stdlists,"2",ref);
                                RVstd.setLayoutManager(linearLayoutManager);
                                RVstd.setAdapter(classAdapter);

                            }
                        } else {
                            // On a non-success reply the list is hidden but sendb is shown. It
                            // will still refuse to send unless a target is stored.
                            sendb.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            RVstd.setVisibility(View.GONE);

                        }

                    }
                } catch (Exception e) {
                    // A JSON error leaves the views as the checkbox listener set them, with the
                    // progress bar showing.
                    e.printStackTrace();
                }
            }
        });
    }
}
