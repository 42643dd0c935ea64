/*
 * Lists stdlist entries by their std name. When a row is tapped, it opens one of four screens,
 * chosen by the flag passed to the constructor, and passes the entry's id as the "id" extra. The
 * flag is compared at tap time, not at bind time. The entry is looked up in the events list
 * through the position captured when the row was bound.
 */
package com.meltero.myhips.CustomAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltero.myhips.Activities.PrincipalAdminHWView;
import com.meltero.myhips.Activities.PrincipalAdminWSView;
import com.meltero.myhips.Activities.PrincipleAttendanceView;
import com.meltero.myhips.Activities.TimeTable;
import com.meltero.myhips.R;
import com.meltero.myhips.data.stdlist;

import java.util.ArrayList;

public class CustomAdapterStds extends RecyclerView.Adapter<CustomAdapterStds.Holder> {

    /**
     * Picks the screen opened on a tap. "Attendance", "homework" and "worksheets", each matched
     * ignoring case, choose their own activities; any other value opens TimeTable.
     */
    String flag = "";
    ArrayList<stdlist> events = new ArrayList<>();
    Context context;

    public CustomAdapterStds(Context context, ArrayList<stdlist> events, String flag) {
        this.context = context;
        this.flag = flag;
        this.events = events;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a separate view type, so the recycled pool cannot
        // hand a holder to a different position.
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_std_list, parent, false);
        Holder holder = new Holder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            holder.name.setText(events.get(position).getStd());
            // The try around this call covers only setting up the row. The onClick body runs
            // later, on a tap, outside that try.
            holder.llstd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The branches are tested in order, and each sends the same "id" extra, so
                    // only the target activity differs between them.
                    if (flag.equalsIgnoreCase("Attendance")) {
                        Intent serviceintent = new Intent(context, PrincipleAttendanceView.class);
                        serviceintent.putExtra("id", events.get(position).getId());
                        context.startActivity(serviceintent);
                    } else if (flag.equalsIgnoreCase("homework")) {
                        Intent serviceintent = new Intent(context, PrincipalAdminHWView.class);
                        serviceintent.putExtra("id", events.get(position).getId());
                        context.startActivity(serviceintent);
                    } else if (flag.equalsIgnoreCase("worksheets")) {
                        Intent serviceintent = new Intent(context, PrincipalAdminWSView.class);
                        serviceintent.putExtra("id", events.get(position).getId());
                        context.startActivity(serviceintent);
                    } else {
                        Intent serviceintent = new Intent(context, TimeTable.class);
                        serviceintent.putExtra("id", events.get(position).getId());
                        context.startActivity(serviceintent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout llstd;

        public Holder(View itemView) {
            super(itemView);
            // The label comes from the stdn view, while taps are caught on the surrounding llstd
            // layout.
            name = (TextView) itemView.findViewById(R.id.stdn);
            llstd = (LinearLayout) itemView.findViewById(R.id.llstd);
        }
    }
}
