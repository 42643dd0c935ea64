/*
 * Lists desk messages in a RecyclerView, one row per entry from the constructor's list, showing
 * each entry's reformatted date and message text in the custom_msg_list layout. Rows have no click
 * handling, and getItemCount and onBindViewHolder both index the same list.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltero.myhips.R;
import com.meltero.myhips.data.desk;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomAdapterDesk extends RecyclerView.Adapter<CustomAdapterDesk.Holder> {

    ArrayList<desk> events=new ArrayList<>();
    Context context;
    public CustomAdapterDesk(Context context, ArrayList<desk> events) {
        this.context=context;
        this.events=events;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder item;
        View view;
        view= LayoutInflater.from(context).inflate(R.layout.custom_msg_list,parent,false);
        item=new Holder(view);
        // Each row keeps its own holder, because it is not recycled and getItemViewType gives
        // every position a distinct type.
        item.setIsRecyclable(false);
        return item;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        try {
            String itemDate=events.get(position).getDate();

            // Converts the stored year-month-day text to the day, the short month name and the
            // year, using the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
            DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date w = null;
            try {
                // itemDate holds the date in yyyy-MM-dd format
                w = readFormat.parse(itemDate);
                String c=sdf.format(w);
                holder.date.setText(c);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String message=events.get(position).getMsg();
            holder.msg.setText(message);
        }
       catch (Exception e){
           e.printStackTrace();
       }
    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Only msg and date are looked up from the inflated view.
     */
    public class Holder extends RecyclerView.ViewHolder{
        TextView txtImgU,msg,date;
        LinearLayout linearLayout;
        public Holder(View itemView) {
            super(itemView);
            msg=(TextView)itemView.findViewById(R.id.msg);
            date=(TextView)itemView.findViewById(R.id.date);
        }
    }
}
