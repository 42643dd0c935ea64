/*
 * Lists attendance records in a RecyclerView, showing each record's total leave text in the name
 * view of the custom_student_present layout. The constructor stores the list, a flag and two
 * private SharedPreferences files. getItemCount and onBindViewHolder both read the list by
 * position.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltero.myhips.R;
import com.meltero.myhips.data.slistatt;

import java.util.ArrayList;

public class CustomAdapterLeave extends RecyclerView.Adapter<CustomAdapterLeave.Holder> {
    /**
     * This is the caller's own list, read by position, so changes to it need a notify call on the
     * adapter.
     */
    ArrayList<slistatt> slistatts;
    Context context;
    String flag;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferences2;
    public CustomAdapterLeave(Context context, String flag1, ArrayList<slistatt> slistatts1) {
        this.context=context;
        this.slistatts=slistatts1;
        this.flag=flag1;
        sharedPreferences=context.getSharedPreferences("myhips",Context.MODE_PRIVATE);
        sharedPreferences2=context.getSharedPreferences("mitconis_att",Context.MODE_PRIVATE);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder item;
        View view;
        view= LayoutInflater.from(context).inflate(R.layout.custom_student_present,parent,false);
        item=new Holder(view);
        // With getItemViewType returning the position, each row keeps its own holder and is never
        // reused for another record.
        item.setIsRecyclable(false);
        return item;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        try {
            // Any exception while reading the record or setting the text is printed, and the row
            // keeps its inflated text.
            holder.name.setText(slistatts.get(position).getTotalleave());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return slistatts.size();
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
        TextView name;
        public Holder(View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.name);
        }
    }
}
