/*
 * Shows one row per student with a status badge and edits daily attendance, behaving differently
 * for the "add", "view" and "pview" modes passed in as the flag. In "add" mode each bind reads the
 * student's stored row for the teacher and date through DatabaseOperations and builds the badge
 * from column 3 of that cursor. If the list item already has a status, badge taps open dialogs
 * that post the new status to upload_att_v1.php and, on a "success" reply, update the list item
 * and the local row before rebinding. If the list item has no status, taps only flip the local row
 * between P and A. "view" and "pview" show the status held in the list item, and for L they open a
 * read-only reason dialog.
 */
package com.meltero.myhips.CustomAdapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltero.myhips.Activities.ProfileActivity;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.LocalData.DatabaseOperations;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.slistatt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Binds each row from slistatts and, in "add" mode, joins it with the local attendance row for the
 * teacher id held in preferences and the current date field.
 */
public class CustomAdapterAttendance extends RecyclerView.Adapter<CustomAdapterAttendance.Holder> {

    /**
     * Used for inflating layouts, building dialogs, starting ProfileActivity and opening
     * preferences and the database helper.
     */
    Context context;

    /**
     * Local store of attendance rows, read with getInformation2 and written with
     * updateInformationStatus, always passing itself as the first argument.
     */
    DatabaseOperations databaseOperations;

    /**
     * Row data, one element per position; success callbacks change status and reason in these
     * elements, so they must stay the same objects the caller holds for those changes to show up
     * there too.
     */
    ArrayList<slistatt> slistatts;
    /**
     * Mode string compared without case to "add", "view" and "pview"; any other value leaves the
     * badge as inflated, with only the name and its profile click bound.
     */
    String flag;

    /**
     * The first is read for the teacher id under key "id"; the second is opened in the constructor
     * but not read anywhere in this adapter.
     */
    SharedPreferences sharedPreferences, sharedPreferences2;
    /**
     * Cursor for the row being bound in "add" mode; it is replaced on each bind and closed at the
     * end of that branch, so it is never valid between binds.
     */
    Cursor cursor;
    /**
     * Refreshed from preferences on every bind and read later by click handlers, so a handler
     * sends whatever id the latest bind loaded.
     */
    String teacher_id;
    /**
     * Key and period fields sent with every upload and used for local lookups; empty or null
     * values are replaced on the first bind and then kept for every later bind.
     */
    String date, year, month;


    /**
     * Takes the mode flag, the row list and the optional date, year and month; it does no
     * formatting, so blanks are only replaced when onBindViewHolder first runs.
     */
    public CustomAdapterAttendance(Context context, String fg, ArrayList<slistatt> slistatts, String d, String y, String m) {
        // Logs a millisecond timestamp, as the create and bind methods do, so the time spent in
        // each step can be read from the log.
        Log.d("Testing: Adapter called", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        this.context = context;
        this.slistatts = slistatts;
        this.flag = fg;
        // Preferences are opened once here, and onBindViewHolder reads "id" from them on every
        // bind.
        sharedPreferences = context.getSharedPreferences("myhips", Context.MODE_PRIVATE);
        sharedPreferences2 = context.getSharedPreferences("mitconis_att", Context.MODE_PRIVATE);
        // A single helper instance serves every bind and click handler for the life of the
        // adapter.
        databaseOperations = new DatabaseOperations(context);
        // Stored as given; a null or empty date is replaced with today's date in yyyy-MM-dd form,
        // and the same check applies to year (yyyy) and month (MM, zero padded, so March becomes
        // "03").
        date = d;
        year = y;
        month = m;
    }

    /**
     * Inflates custom_student_list for every row and marks the holder as not recyclable, so each
     * holder stays with the position it was first bound to.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("Testing: CreateViewHldr", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));

        // Inflated against the parent with attach false, so RecyclerView adds the view itself and
        // the parent's layout params still apply.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_student_list, parent, false);

        Holder holder = new Holder(v);

        // Together with getItemViewType returning the position, this keeps stale click listeners
        // and visibility changes from carrying over to another student's row.
        holder.setIsRecyclable(false);
        Log.d("Testing:  Done ViewHldr", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        return holder;
    }

    /**
     * Picks the badge look and click behavior from the flag, the list item's status and, in "add"
     * mode, the stored local status; notifyDataSetChanged in the handlers makes this run again
     * after each change.
     */
    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Log.d("Testing:  Bind ViewHldr", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        // Any exception in binding, such as an empty cursor or a null status, is printed and
        // leaves the row only partly bound rather than crashing the list.
        try {
            // The fields are overwritten here, so the default is fixed by the first bind and does
            // not move if the adapter lives past midnight.
            if (date == null || date.equalsIgnoreCase("")) {
                date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            }
            if (year == null || year.equalsIgnoreCase("")) {
                year = new SimpleDateFormat("yyyy").format(new Date());
            }
            if (month == null || month.equalsIgnoreCase("")) {
                month = new SimpleDateFormat("MM").format(new Date());
            }

            // Falls back to "0" when no id is stored, and that value is then used for both the
            // query and uploads.
            teacher_id = sharedPreferences.getString("id", "0");
            holder.name.setText(slistatts.get(position).getName());
            // Tapping a name opens ProfileActivity with the contact, address, photo, blood group
            // and class details taken from the list item at this position.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ProfileActivity.class);
                    i.putExtra("con", slistatts.get(position).getCon());
                    i.putExtra("econ", slistatts.get(position).getEcon());
                    i.putExtra("add", slistatts.get(position).getAdd());
                    i.putExtra("house", slistatts.get(position).getHouse());
                    i.putExtra("c", slistatts.get(position).getC());
                    i.putExtra("photo", slistatts.get(position).getPhoto());
                    i.putExtra("blood", slistatts.get(position).getBlood());
                    i.putExtra("email", slistatts.get(position).getEmail());
                    i.putExtra("name", slistatts.get(position).getName());
                    // Class and board are joined with one space into a single "std" extra, so
                    // "std" and "board" values of 5 and X arrive as "5 X".
                    i.putExtra("std", slistatts.get(position).getStd() + " " + slistatts.get(position).getBoard());
                    context.startActivity(i);
                }
            });
            // Only "add" mode queries the database; the view modes rely only on the list item.
            if (flag.equalsIgnoreCase("add")) {
                // Looks up the local row by teacher id, student id and date; the badge is based on
                // column 3 of the result, not on the list item's status.
                cursor = databaseOperations.getInformation2(databaseOperations, teacher_id, slistatts.get(position).getId(), date);
                // The result of moveToFirst is not checked; with no matching row the getString
                // call below throws and the catch at the end of the method handles it.
                cursor.moveToFirst();

                // A status that is neither empty nor the text "null" means the entry has been sent
                // before, so changes go through the server; otherwise only the local row is
                // toggled.
                if (!slistatts.get(position).getStatus().equalsIgnoreCase("") && !slistatts.get(position).getStatus().equalsIgnoreCase("null")) {
                    // Column 3 is compared without case, so "a" and "A" both choose this branch.
                    if (cursor.getString(3).equalsIgnoreCase("a")) {
                        holder.lpa.setVisibility(View.GONE);
                        holder.pa.setVisibility(View.VISIBLE);

                        // The status badge replaces the lpa container, and its color and text
                        // stand for the status held in column 3.
                        holder.pa.setBackgroundColor(Color.parseColor("#E53935"));
                        holder.pa.setText("A");
                        holder.pa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping an A badge asks for confirmation in custom_permission
                                // before sending status P to the server.
                                View dv = LayoutInflater.from(context).inflate(R.layout.custom_permission, null);

                                TextView t = (TextView) dv.findViewById(R.id.title);
                                t.setText("Attendance Status Update");
                                TextView pr = (TextView) dv.findViewById(R.id.per);
                                final TextView yes = (TextView) dv.findViewById(R.id.yes);
                                TextView no = (TextView) dv.findViewById(R.id.no);

                                pr.setText("Do You Really Want To Change Attendance Status To Present?");

                                final AlertDialog.Builder abd = new AlertDialog.Builder(context);
                                abd.setView(dv);
                                final AlertDialog dialog = abd.create();
                                // The dialog cannot be cancelled, so it closes only through YES
                                // after the reply arrives, or through NO.
                                dialog.setCancelable(false);
                                dialog.show();

                                yes.setText("YES");
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        final ProgressDialog m_progressDialog;
                                        // The indeterminate, non-cancellable progress dialog stays
                                        // up until the callback dismisses it.
                                        m_progressDialog = ProgressDialog.show(context, "",
                                                "Please wait...", true, false);
                                        // Every upload sends the same fields: status, reason
                                        // (empty here), student id, teacher id and the date, year
                                        // and month fields.
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("apikey", "123456");
                                        params.put("status", "P");
                                        params.put("reason", "");
                                        params.put("sid", "" + slistatts.get(position).getId());
                                        params.put("tid", "" + teacher_id);
                                        params.put("date", "" + date);
                                        params.put("year", "" + year);
                                        params.put("month", "" + month);

                                        // The base URL comes from BaseUrl, and this adapter posts
                                        // to the same endpoint for P, A and L.
                                        String url = new BaseUrl().getBaseurl() + "upload_att_v1.php";
                                        new Calls().post(url, params, new VolleyCallback() {
                                            @Override
                                            public void onCallback(JSONObject response) {
                                                try {
                                                    // A reply without "type", or with a type other than
                                                    // "success", changes nothing, but both dialogs are
                                                    // still dismissed below.
                                                    if (response.has("type")) {
                                                        if (response.getString("type").equalsIgnoreCase("success")) {
                                                            // The list item, the local row and the view are all
                                                            // updated only after the server confirms, so they
                                                            // stay in step with what was accepted.
                                                            slistatts.get(position).setStatus("P");
                                                            databaseOperations.updateInformationStatus(databaseOperations, slistatts.get(position).getId(), teacher_id, "P", date);

                                                            // Rebinds every row, and the new bind reads the
                                                            // updated local status, so this badge turns into P.
                                                            notifyDataSetChanged();
                                                            dialog.dismiss();
                                                        }
                                                    }

                                                    // Both dialogs are closed whatever the reply says;
                                                    // dismissing the confirmation again after a success
                                                    // does no harm.
                                                    m_progressDialog.dismiss();
                                                    dialog.dismiss();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }

                                            }
                                        });

                                    }
                                });

                                // NO only closes the confirmation, and nothing is sent.
                                no.setText("NO");
                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    } else if (cursor.getString(3).equalsIgnoreCase("p")) {
                        // Tapping a P badge opens custom_attendance, which lets the user mark the
                        // student A or record an early leave with a reason.
                        holder.lpa.setVisibility(View.GONE);
                        holder.pa.setVisibility(View.VISIBLE);

                        holder.pa.setBackgroundColor(Color.parseColor("#017142"));
                        holder.pa.setText("P");
                        holder.pa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The layout is inflated fresh on each tap, so no state carries
                                // over between openings of the dialog.
                                View att = LayoutInflater.from(context).inflate(R.layout.custom_attendance, null);

                                final TextView a = (TextView) att.findViewById(R.id.a);
                                final TextView name = (TextView) att.findViewById(R.id.txtstud);
                                TextView la = (TextView) att.findViewById(R.id.la);

                                AlertDialog.Builder abd = new AlertDialog.Builder(context);
                                abd.setView(att);
                                // Unlike the other dialogs, this one keeps the default cancel
                                // behavior, so a back press or an outside tap closes it.
                                final AlertDialog dialog = abd.create();
                                dialog.show();
                                name.setText(slistatts.get(position).getName());

                                // Sends status A with an empty reason and, on success, updates the
                                // list item and local row as the P path does.
                                a.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final ProgressDialog m_progressDialog;
                                        m_progressDialog = ProgressDialog.show(context, "",
                                                "Please wait...", true, false);
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("apikey", "123456");
                                        params.put("status", "A");
                                        params.put("reason", "");
                                        params.put("sid", "" + slistatts.get(position).getId());
                                        params.put("tid", "" + teacher_id);
                                        params.put("date", "" + date);
                                        params.put("year", "" + year);
                                        params.put("month", "" + month);

                                        String url = new BaseUrl().getBaseurl() + "upload_att_v1.php";
                                        new Calls().post(url, params, new VolleyCallback() {
                                            @Override
                                            public void onCallback(JSONObject response) {
                                                try {
                                                    if (response.has("type")) {
                                                        if (response.getString("type").equalsIgnoreCase("success")) {
                                                            slistatts.get(position).setStatus("A");
                                                            databaseOperations.updateInformationStatus(databaseOperations, slistatts.get(position).getId(), teacher_id, "A", date);
                                                            notifyDataSetChanged();
                                                            dialog.dismiss();
                                                        }
                                                    }

                                                    m_progressDialog.dismiss();
                                                    dialog.dismiss();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }


                                            }
                                        });


                                    }
                                });

                                // Opens a second, non-cancellable dialog on top of the first one
                                // to collect a reason for status L.
                                la.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        View reason = LayoutInflater.from(context).inflate(R.layout.custom_reason, null);

                                        final TextView yes = (TextView) reason.findViewById(R.id.yes);
                                        final EditText feedback = (EditText) reason.findViewById(R.id.reason);
                                        TextView no = (TextView) reason.findViewById(R.id.no);

                                        AlertDialog.Builder abd = new AlertDialog.Builder(context);
                                        abd.setView(reason);
                                        abd.setCancelable(false);
                                        final AlertDialog dialog1 = abd.create();
                                        dialog1.show();
                                        yes.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The reason is read when YES is pressed and
                                                // captured in a final local so the callback can
                                                // store it on the list item.
                                                final String reason = feedback.getText().toString();
                                                // An empty reason is refused with a toast and
                                                // nothing is sent; a reason made only of spaces is
                                                // not empty and is accepted.
                                                if (reason.equalsIgnoreCase("")) {
                                                    Toast.makeText(context, "Please Enter Reason For Left Early.", Toast.LENGTH_LONG).show();
                                                } else {
                                                    final ProgressDialog m_progressDialog;
                                                    m_progressDialog = ProgressDialog.show(context, "",
                                                            "Please wait...", true, false);
                                                    Map<String, String> params = new HashMap<String, String>();
                                                    params.put("apikey", "123456");
                                                    // L is the only status sent with a reason, and the
                                                    // text is sent exactly as typed.
                                                    params.put("status", "L");
                                                    params.put("reason", "" + reason);
                                                    params.put("sid", "" + slistatts.get(position).getId());
                                                    params.put("tid", "" + teacher_id);
                                                    params.put("date", "" + date);
                                                    params.put("year", "" + year);
                                                    params.put("month", "" + month);

                                                    String url = new BaseUrl().getBaseurl() + "upload_att_v1.php";
                                                    new Calls().post(url, params, new VolleyCallback() {
                                                        @Override
                                                        public void onCallback(JSONObject response) {
                                                            try {
                                                                if (response.has("type")) {
                                                                    if (response.getString("type").equalsIgnoreCase("success")) {
                                                                        // Status and reason are both kept on the list item
                                                                        // so the LE badge can later show the reason
                                                                        // read-only.
                                                                        slistatts.get(position).setStatus("L");
                                                                        slistatts.get(position).setReason("" + reason);

                                                                        databaseOperations.updateInformationStatus(databaseOperations, slistatts.get(position).getId(), teacher_id, "L", date);
                                                                        notifyDataSetChanged();
                                                                        dialog.dismiss();
                                                                    }
                                                                }
                                                                // The progress dialog, the reason dialog and the
                                                                // choice dialog are all closed once a reply is
                                                                // handled, whatever its type.
                                                                m_progressDialog.dismiss();

                                                                dialog1.dismiss();
                                                                dialog.dismiss();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                }
                                            }
                                        });
                                        // Cancelling the reason dialog returns to the choice
                                        // dialog, which is still open.
                                        no.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog1.dismiss();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        // Any column 3 value other than A or P, including L, is shown as an LE
                        // badge.
                        holder.lpa.setVisibility(View.GONE);
                        holder.pa.setVisibility(View.VISIBLE);

                        holder.pa.setBackgroundColor(Color.parseColor("#fbbd0e"));
                        holder.pa.setText("LE");
                        holder.pa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                View reason = LayoutInflater.from(context).inflate(R.layout.custom_reason, null);

                                final TextView yes = (TextView) reason.findViewById(R.id.yes);
                                EditText feedback = (EditText) reason.findViewById(R.id.reason);
                                TextView no = (TextView) reason.findViewById(R.id.no);
                                // The reason comes from the list item, not from the cursor, so it
                                // depends on the data the caller supplied or on an earlier
                                // successful L upload.
                                feedback.setText(slistatts.get(position).getReason());
                                // Disabling the field and hiding YES makes the shared reason
                                // layout a read-only view, with NO relabelled as OK.
                                feedback.setEnabled(false);
                                yes.setVisibility(View.GONE);
                                no.setText("OK");

                                AlertDialog.Builder abd = new AlertDialog.Builder(context);
                                abd.setView(reason);
                                abd.setCancelable(false);
                                final AlertDialog dialog1 = abd.create();
                                dialog1.show();

                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog1.dismiss();
                                    }
                                });
                            }
                        });
                    }

                } else {

                    // With no status on the list item, only P and A are handled, and any other
                    // stored value leaves the badge as inflated.
                    if (cursor.getString(3).equalsIgnoreCase("P")) {
                        holder.pa.setVisibility(View.VISIBLE);
                        holder.pa.setBackgroundColor(Color.parseColor("#017142"));
                        holder.pa.setText("P");
                        holder.pa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping P writes A to the local row only, with no server call,
                                // and the rebind re-reads the cursor so the badge turns into A.
                                databaseOperations.updateInformationStatus(databaseOperations, slistatts.get(position).getId(), teacher_id, "A", date);
                                notifyDataSetChanged();
                            }


                        });
                    } else if (cursor.getString(3).equalsIgnoreCase("A")) {
                        // The reverse toggle: an A badge writes P locally when tapped.
                        holder.pa.setVisibility(View.VISIBLE);
                        holder.pa.setBackgroundColor(Color.parseColor("#E53935"));
                        holder.pa.setText("A");
                        holder.pa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                databaseOperations.updateInformationStatus(databaseOperations, slistatts.get(position).getId(), teacher_id, "P", date);
                                notifyDataSetChanged();
                            }


                        });
                    }
                }
                // Closed on every path that reaches here; if an exception is thrown above, this
                // line is skipped.
                cursor.close();
            } else if (flag.equalsIgnoreCase("view")) {
                // View mode reads the status from the list item without case; A and P get a badge
                // with no click handler.
                if (slistatts.get(position).getStatus().equalsIgnoreCase("a")) {
                    holder.lpa.setVisibility(View.GONE);
                    holder.pa.setVisibility(View.VISIBLE);
                    holder.pa.setBackgroundColor(Color.parseColor("#E53935"));
                    holder.pa.setText("A");

                } else if (slistatts.get(position).getStatus().equalsIgnoreCase("p")) {
                    holder.lpa.setVisibility(View.GONE);
                    holder.pa.setVisibility(View.VISIBLE);
                    holder.pa.setBackgroundColor(Color.parseColor("#017142"));
                    holder.pa.setText("P");
                }else if(slistatts.get(position).getStatus().equalsIgnoreCase("l")){
                    // L is the only status with a tap action in view mode, and it opens the
                    // read-only reason dialog.
                    holder.lpa.setVisibility(View.GONE);
                    holder.pa.setVisibility(View.VISIBLE);
                    holder.pa.setBackgroundColor(Color.parseColor("#fbbd0e"));
                    holder.pa.setText("LE");
                    // The dialog is built on each tap from the list item at this position, so it
                    // shows the reason held when the tap happens.
                    holder.pa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            View reason = LayoutInflater.from(context).inflate(R.layout.custom_reason, null);

                            final TextView yes = (TextView) reason.findViewById(R.id.yes);
                            EditText feedback = (EditText) reason.findViewById(R.id.reason);
                            TextView no = (TextView) reason.findViewById(R.id.no);
                            feedback.setText(slistatts.get(position).getReason());
                            feedback.setEnabled(false);
                            yes.setVisibility(View.GONE);
                            no.setText("OK");

                            AlertDialog.Builder abd = new AlertDialog.Builder(context);
                            abd.setView(reason);
                            abd.setCancelable(false);
                            final AlertDialog dialog1 = abd.create();
                            dialog1.show();

                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                }
                            });
                        }
                    });
                }

            }else if(flag.equalsIgnoreCase("pview")){
                // "pview" renders exactly as "view" does, from the list item's status with the
                // same badges and the same read-only L reason.
                if (slistatts.get(position).getStatus().equalsIgnoreCase("a")) {
                    holder.lpa.setVisibility(View.GONE);
                    holder.pa.setVisibility(View.VISIBLE);
                    holder.pa.setBackgroundColor(Color.parseColor("#E53935"));
                    holder.pa.setText("A");

                } else if (slistatts.get(position).getStatus().equalsIgnoreCase("p")) {
                    holder.lpa.setVisibility(View.GONE);
                    holder.pa.setVisibility(View.VISIBLE);
                    holder.pa.setBackgroundColor(Color.parseColor("#017142"));
                    holder.pa.setText("P");
                }else if(slistatts.get(position).getStatus().equalsIgnoreCase("l")){
                    holder.lpa.setVisibility(View.GONE);
                    holder.pa.setVisibility(View.VISIBLE);
                    holder.pa.setBackgroundColor(Color.parseColor("#fbbd0e"));
                    holder.pa.setText("LE");
                    holder.pa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            View reason = LayoutInflater.from(context).inflate(R.layout.custom_reason, null);

                            final TextView yes = (TextView) reason.findViewById(R.id.yes);
                            EditText feedback = (EditText) reason.findViewById(R.id.reason);
                            TextView no = (TextView) reason.findViewById(R.id.no);
                            feedback.setText(slistatts.get(position).getReason());
                            feedback.setEnabled(false);
                            yes.setVisibility(View.GONE);
                            no.setText("OK");

                            AlertDialog.Builder abd = new AlertDialog.Builder(context);
                            abd.setView(reason);
                            abd.setCancelable(false);
                            final AlertDialog dialog1 = abd.create();
                            dialog1.show();

                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                }
                            });
                        }
                    });
                }
            }

            // Reached only when no exception was thrown, so a missing log entry points to a bind
            // that failed.
            Log.d("Testing:    Bind closed", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        } catch (Exception ex) {
            // The stack trace is the only record of the failure; the row stays as it was left
            // before the exception.
            ex.printStackTrace();
        }
    }

    /**
     * Posts a message for one student to sendNotificationP_v1.php and only logs the reply; no code
     * in this adapter calls it.
     */
    private void sendnoti(String msg,String id){
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("submit", "true");
        mp.put("msg", "" + msg);
        // The type value is fixed at "7" for every message sent through this method.
        mp.put("type","7");
        mp.put("sid",""+id);

        String url = new BaseUrl().getBaseurl()+"sendNotificationP_v1.php";

        // The callback logs the whole reply object, and there is no retry or user feedback.
        new Calls().post(url, mp, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject response) {

                try {
                    Log.d("res", "" + response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * One row per list element; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return slistatts.size();
    }

    /**
     * Uses the position as the id, so ids follow positions and are not tied to a particular
     * student.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, which together with
     * setIsRecyclable(false) means holders are not shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's views: the name, the lpa container that is hidden once a badge shows, the
     * pa badge, and the ps and as views found by id.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView name, a;
        TextView p, pa;
        LinearLayout lpa;


        public Holder(View v) {
            super(v);
            // Lookups are by id in custom_student_list; a missing id gives null, and the later
            // bind then throws into the catch.
            name = (TextView) v.findViewById(R.id.name);
            lpa = (LinearLayout) v.findViewById(R.id.lpa);
            p = (TextView) v.findViewById(R.id.ps);
            a = (TextView) v.findViewById(R.id.as);
            // fpa is the single badge view whose text, color and click handler change with each
            // status.
            pa = (TextView) v.findViewById(R.id.fpa);
        }


    }
}
