/*
 * Shows notification rows, each with a message and a reformatted date, taken from the list of desk
 * records given to the constructor. onBindViewHolder reads dates written as year-month-day and
 * rewrites them as day, short month name and year. Timestamped debug logs mark the constructor,
 * holder creation, and the start and end of every bind, so the order and timing of these callbacks
 * can be read from the log.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltero.myhips.R;
import com.meltero.myhips.data.desk;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomAdapterNoti extends RecyclerView.Adapter<CustomAdapterNoti.Holder> {

    ArrayList<desk> events=new ArrayList<>();
    Context context;

    public CustomAdapterNoti(Context context, ArrayList<desk> events) {
        // The pattern goes down to milliseconds, so entries from different callbacks can be
        // compared for timing.
        Log.d("Testing: Adapter called",""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        this.context = context;
        this.events = events;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not swapped between positions
        // through the recycled pool.
        return position;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        Log.d("Testing: CreateViewHldr",""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        View view = LayoutInflater.from(context).inflate(R.layout.custom_noti_list, parent, false);
        Holder holder = new Holder(view);
        holder.setIsRecyclable(false);
        Log.d("Testing:  Done ViewHldr",""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Log.d("Testing:  Bind ViewHldr",""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        try {
            String date = events.get(position).getDate();
            // Here "d" prints the day without a leading zero, and "MMM" prints the short month
            // name in the device's default locale. A "05" day therefore shows as "5". New
            // formatter objects are built on every bind.
            SimpleDateFormat outputFormat = new SimpleDateFormat("d MMM yyyy");
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
               String str = outputFormat.format(inputFormat.parse(date));
                holder.date.setText(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.msg.setText(events.get(position).getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("Testing:    Bind closed",""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView msg;
        TextView date;
        public Holder(View itemView) {
            super(itemView);
            msg = (TextView) itemView.findViewById(R.id.msg);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
