/*
 * Lets a user post a typed message to the server and then push it out, either as one of two
 * broadcast types ("1" via send, "2" via senda) or to a chosen set of classes ("3" via sendb).
 * Checking the checkbox calls updatedata to load the class list into the RecyclerView. Every send
 * path first posts to noti_upload_v1.php and, on success, resets the "offset" and "noti1"
 * preferences and calls sendnoti. sendnoti re-posts itself in batches of 700, moving the stored
 * offset forward until the server reports a smaller batch. The send handlers create
 * m_progressDialog, and the callbacks that follow dismiss it, so a send must start before any
 * callback touches the dialog.
 */
package com.meltero.myhips.Activities;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.meltero.myhips.CustomAdapters.CustomAdapterStds22;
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

public class NotificationActivity extends AppCompatActivity {
    RecyclerView RVstd;
    ArrayList<String>name =new ArrayList<String>();
    CheckBox cb;
    TextView senda,send,sendb;
    ProgressDialog m_progressDialog;
    EditText msg;
    /**
     * Null until updatedata gets a successful response; uploadnoti checks for null before
     * notifying it.
     */
    CustomAdapterStds22 classAdapter ;
    public static final String MyPREFERENCES = "myhips" ;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String pendingMessage;
    String selectedClasses="";
    String notificationType="";
    RelativeLayout ss;
    ProgressBar pb;
    /**
     * Class rows built by updatedata and handed to the adapter; each send path clears it before
     * its request.
     */
    ArrayList<stdlist> stdlists=new ArrayList<stdlist>();
    /**
     * Passed to the adapter, which keeps a reference to this same list: updatedata puts 0 at its
     * head and a successful class send puts 1 at its head, each time before the adapter redraws.
     */
    ArrayList<Integer>ref=new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        RVstd = (RecyclerView)findViewById(R.id.RVstd);
        pb=(ProgressBar)findViewById(R.id.pb);

        // Holds "offset" (the batch start for sendnoti, kept as a string) and "noti1" (the value
        // sendb requires before it will send).
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        msg=(EditText)findViewById(R.id.msg);
        sendb=(TextView)findViewById(R.id.sendb);
        send=(TextView)findViewById(R.id.send);
        senda=(TextView)findViewById(R.id.senda);
        cb=(CheckBox)findViewById(R.id.cb);
        ss = (RelativeLayout)findViewById(R.id.ss);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked: hides both broadcast buttons and shows the section with its spinner,
                // while the list and sendb stay hidden until updatedata's response shows them.
                if(b) {
                    senda.setVisibility(View.GONE);
                    send.setVisibility(View.GONE);
                    ss.setVisibility(View.VISIBLE);
                    sendb.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    RVstd.setVisibility(View.GONE);
                    sendb.setVisibility(View.GONE);
                    updatedata();
                }else{
                    senda.setVisibility(View.VISIBLE);
                    send.setVisibility(View.VISIBLE);
                    ss.setVisibility(View.GONE);
                    sendb.setVisibility(View.GONE);
                }

            }
        });
        // Broadcast of type "1"; its callback mirrors senda's apart from the type, which also
        // picks the script sendnoti posts to.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String send=msg.getText().toString();

                // Rejects empty text and the literal word "null" in any case, for example "NULL".
                if(!send.equalsIgnoreCase("")&&!send.equalsIgnoreCase("null")){
                    m_progressDialog = ProgressDialog.show(NotificationActivity.this,"","Please wait...", true,false);

                    stdlists.clear();

                    // Apostrophes become backticks before upload, so "don't" is sent as "don`t".
                    // The variable is final so the callback can pass the same text to sendnoti.
                    final String msg1=send.replace("'","`");

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("apikey", "123456");
                    params.put("msg", msg1+"");
                    // Formatted as year-month-day using the device's default time zone.
                    params.put("date", ""+new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    // Broadcasts send an empty class value; only the class path fills "tow".
                    params.put("tow", "");
                    params.put("type", "1");

                    String Url=new BaseUrl().getBaseurl()+ "noti_upload_v1.php";

                    new Calls().post(Url, params, new VolleyCallback() {
                        @Override
                        public void onCallback(JSONObject response) {
                            try {
                                // A reply without "type", or with a type other than success, only
                                // dismisses the dialog and keeps the typed text so the user can
                                // try again.
                                if(response.has("type")) {
                                    if ((response.getString("type")).equalsIgnoreCase("success")) {
                                        msg.setText("");
                                        // The offset must be "0" before sendnoti runs, because
                                        // sendnoti reads it as the start of its first batch.
                                        editor=sharedPreferences.edit();
                                        editor.putString("offset","0");
                                        editor.putString("noti1","");
                                        editor.commit();
                                        // sendnoti runs asynchronously, so the activity finishes
                                        // here while the batched sends go on in the background.
                                        sendnoti(msg1, "", "1");

                                        m_progressDialog.dismiss();
                                        finish();
                                    }else{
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
                }else{
                    Toast.makeText(NotificationActivity.this, "Please Enter Some Message To Send.",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow as send, but with type "2", so sendnoti posts to sendNotifications2_v1.php.
        senda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String send=msg.getText().toString();
                if(!send.equalsIgnoreCase("")&&!send.equalsIgnoreCase("null")){
                    stdlists.clear();
                    m_progressDialog = ProgressDialog.show(NotificationActivity.this,"","Please wait...", true,false);


                    final String msg1=send.replace("'","`");

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("apikey", "123456");
                    params.put("msg", msg1+"");
                    params.put("date", ""+new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    params.put("tow", "");
                    params.put("type", "2");

                    String Url=new BaseUrl().getBaseurl()+ "noti_upload_v1.php";

                    new Calls().post(Url, params, new VolleyCallback() {
                        @Override
                        public void onCallback(JSONObject response) {
                            try {
                                if(response.has("type")) {
                                    if ((response.getString("type")).equalsIgnoreCase("success")) {
                                        msg.setText("");
                                        editor=sharedPreferences.edit();
                                        editor.putString("offset","0");
                                        editor.putString("noti1","");
                                        editor.commit();
                                        sendnoti(msg1, "", "2");

                                        m_progressDialog.dismiss();
                                        finish();
                                    }else{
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
                }else{
                    Toast.makeText(NotificationActivity.this, "Please Enter Some Message To Send.",Toast.LENGTH_LONG).show();
                }

            }
        });
        // Needs a non-empty, non-"null" "noti1" preference. The message text itself is checked
        // inside uploadnoti.
        sendb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String aa=sharedPreferences.getString("noti1","");
                if(!aa.equalsIgnoreCase("")&&!aa.equalsIgnoreCase("null")){
                    uploadnoti(msg.getText().toString(),aa,"3");
                }else{
                    Toast.makeText(NotificationActivity.this, "Please Select Classes To Send Notification.",Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    /**
     * Class-targeted upload: type is always "3" and "tow" carries the class value. The type
     * argument is ignored, so the value sent comes from the hard-coded "3".
     */
    private void uploadnoti(String send,final String tow,String type){
        if(!send.equalsIgnoreCase("")&&!send.equalsIgnoreCase("null")){
            m_progressDialog = ProgressDialog.show(NotificationActivity.this,"","Please wait...", true,false);

            final String msg1=send.replace("'","`");
            stdlists.clear();
            Map<String, String> params = new HashMap<String, String>();
            params.put("apikey", "123456");
            params.put("msg", msg1+"");
            params.put("date", ""+new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            params.put("tow", ""+tow);
            params.put("type", "3");

            String Url=new BaseUrl().getBaseurl()+ "noti_upload_v1.php";

            new Calls().post(Url, params, new VolleyCallback() {
                @Override
                public void onCallback(JSONObject response) {
                    try {
                        if(response.has("type")) {
                            if ((response.getString("type")).equalsIgnoreCase("success")) {
                                msg.setText("");
                                // Putting 1 at the head of ref shifts the earlier entries down;
                                // the adapter redraw a few lines later reads this new head.
                                ref.add(0,1);
                                // Unchecking runs the checkbox listener's else branch, which hides
                                // the class section and sendb.
                                cb.setChecked(false);
                                if (classAdapter != null) {
                                    classAdapter.notifyDataSetChanged();
                                }
                                editor=sharedPreferences.edit();
                                editor.putString("offset","0");
                                editor.putString("noti1","");
                                editor.commit();
                                // The class value goes to sendnoti as "aa", and any type other
                                // than "1" or "2" sends it to sendNotifications3_v1.php.
                                sendnoti(msg1,tow,"3");

                                finish();
                                m_progressDialog.dismiss();
                                finish();

                            }else{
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
        }else{
            Toast.makeText(NotificationActivity.this, "Please Enter Some Message To Send.",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Posts one batch of the push. "bb" carries the notification type, "aa" the class value, and
     * "offset" the stored batch start, while "type" is always "2" whatever the notification type.
     */
    private void sendnoti(final String msg1, final String tow, final String notiType){

        Map<String, String> params = new HashMap<String, String>();
        params.put("submit", "true");
        params.put("msg", msg1+"");

        params.put("bb", ""+notiType);
        params.put("aa", ""+tow);
        params.put("type", "2");
        params.put("offset", ""+sharedPreferences.getString("offset","0"));

        String Url="";
        // "1" and "2" each have their own script; any other value, including "3", falls through to
        // sendNotifications3_v1.php.
        if(notiType.equalsIgnoreCase("1")){
            Url=new BaseUrl().getBaseurl()+ "sendNotifications_v1.php";
        }else if(notiType.equalsIgnoreCase("2")){
            Url=new BaseUrl().getBaseurl()+ "sendNotifications2_v1.php";
        }else{
            Url=new BaseUrl().getBaseurl()+ "sendNotifications3_v1.php";
        }
        new Calls().post(Url, params, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject response) {
                try {
                    // If the reply has no "count", nothing else happens: no further batch, no
                    // dismissal and no reset of the offset.
                    if(response.has("count")){
                        // a full batch of 700 means more recipients remain; request the next batch
                        if(Integer.parseInt(response.getString("count")) >= 700){
                            // Example: the stored offset "0" and a count of 700 save "700" and
                            // post again; a later count of 250 ends the loop. A non-numeric offset
                            // throws here, and the catch below absorbs it.
                            int offset=Integer.parseInt(sharedPreferences.getString("offset","0"));
                            editor=sharedPreferences.edit();
                            int nextOffset=offset+700;
                            editor.putString("offset",""+nextOffset);
                            editor.commit();
                            sendnoti(msg1,tow,notiType);
                        }else{
                            m_progressDialog.dismiss();
                            finish();
                            editor=sharedPreferences.edit();
                            editor.putString("offset","0");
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
     * Fetches the class list from getdiv_v1.php. Each entry's "id", "std" and "board" are copied
     * into a stdlist only when present, so a missing key leaves that setter uncalled.
     */
    private void updatedata(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("apikey", "123456");
        // Cleared before the request is sent, so the response's rows are appended to an empty
        // list.
        stdlists.clear();
        String Url=new BaseUrl().getBaseurl()+ "getdiv_v1.php";
        new Calls().post(Url, params, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject response) {
                try {
                    Log.d("res",""+response);
                    // If the reply has no "type", or a success reply has no "json", the spinner
                    // stays visible and the list stays hidden.
                    if(response.has("type")) {
                        if ((response.getString("type")).equalsIgnoreCase("success")) {
                            if(response.has("json")){
                                JSONArray rcv1=response.getJSONArray("json");

                                for(int i=0;i<rcv1.length();i++){
                                    stdlist item=new stdlist();
                                    JSONObject js=rcv1.getJSONObject(i);
                                    if(js.has("id")) {
                                        item.setId("" + js.getString("id"));
                                    }
                                    if(js.has("std")) {
                                        item.setStd("" + js.getString("std"));
                                    }
                                    if(js.has("board")) {
                                        item.setBoard("" + js.getString("board"));
                                    }
                                    stdlists.add(item);
                                }
                                sendb.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);
                                RVstd.setVisibility(View.VISIBLE);
                                // Each successful load puts another 0 at the head of ref before
                                // the adapter is built.
                                ref.add(0,0);
                                LinearLayoutManager layoutManager =new LinearLayoutManager(NotificationActivity.this);
                                // A new adapter is built on every load and replaces the earlier
                                // one; "1" and the shared ref list are passed in unchanged.
                                classAdapter = new CustomAdapterStds22(NotificationActivity.this,stdlists,"1",ref);
                                RVstd.setLayoutManager(layoutManager);
                                RVstd.setAdapter(classAdapter);
                            }

                        }else{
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
    }
}
