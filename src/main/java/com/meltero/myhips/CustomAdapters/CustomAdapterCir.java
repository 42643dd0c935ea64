/*
 * Shows a list of circ entries in a RecyclerView, one row per entry, with the date reformatted and
 * the subject text, and opens CAddActivity in view mode when a row's view1 label is tapped.
 * getItemCount and onBindViewHolder both read the constructor's list by index. Rows use the
 * custom_cir_list layout, which CustomAdapterHW also uses; this adapter hides its homework
 * section.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltero.myhips.Activities.CAddActivity;
import com.meltero.myhips.R;
import com.meltero.myhips.data.circ;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomAdapterCir extends RecyclerView.Adapter<CustomAdapterCir.Holder> {

    /**
     * After the constructor runs this is the caller's own list rather than a copy, so the caller
     * must notify the adapter after changing it.
     */
    ArrayList<circ> events=new ArrayList<>();
    Context context;
    public CustomAdapterCir(Context context, ArrayList<circ> events) {
        this.context=context;
        this.events=events;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder item;
        View view;
        view= LayoutInflater.from(context).inflate(R.layout.custom_cir_list,parent,false);
        item=new Holder(view);
        // Together with getItemViewType returning the position, this stops a row's holder from
        // being reused for another entry.
        item.setIsRecyclable(false);
        // CustomAdapterHW shows this section of the shared layout, and circulars hide it.
        item.hw_view.setVisibility(View.GONE);
        return item;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        try {
            String itemDate=events.get(position).getDate();

            // Stored dates are read as year-month-day and shown as the day without a leading zero,
            // the short month name and a four-digit year, in the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
            DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date w = null;
            try {
                w = readFormat.parse(itemDate);
                String c=sdf.format(w);
                holder.date.setText(c);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String message=events.get(position).getSub();
            holder.msg.setText(message);

            holder.view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CAddActivity.class);
                    // The "sub" extra carries getMsg, while the row itself shows getSub.
                    intent.putExtra("sub", events.get(position).getMsg());
                    intent.putExtra("flag", "view");
                    intent.putExtra("img", events.get(position).getImg());
                    intent.putExtra("fl", events.get(position).getFl());
                    context.startActivity(intent);
                }
            });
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

    public class Holder extends RecyclerView.ViewHolder{
        TextView view1,msg,date;
        LinearLayout hw_view;

        public Holder(View itemView) {
            super(itemView);
            view1=(TextView)itemView.findViewById(R.id.view1);
            msg=(TextView)itemView.findViewById(R.id.msg);
            date=(TextView)itemView.findViewById(R.id.date);
            hw_view=(LinearLayout)itemView.findViewById(R.id.hw_view);
        }
    }
}
