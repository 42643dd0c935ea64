/*
 * Lists one text row per slistatt record, putting that record's getTotalpresent value into the
 * name view of the custom_student_present layout. Holders are created non-recyclable, and each
 * position has its own view type, so every row is bound through its own holder. If binding a row
 * fails, the error is printed and the row keeps the text it was inflated with.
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

public class CustomAdapterPresent extends RecyclerView.Adapter<CustomAdapterPresent.Holder> {

    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferences2;

    ArrayList<slistatt> slistatts;
    String flag="";

    public CustomAdapterPresent(Context context, String flag, ArrayList<slistatt> slistatts) {
        this.context = context;
        this.slistatts = slistatts;
        this.flag=flag;
        sharedPreferences = context.getSharedPreferences("myhips", Context.MODE_PRIVATE);
        sharedPreferences2 = context.getSharedPreferences("mitconis_att", Context.MODE_PRIVATE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because every position is a distinct view type, no holder passes between positions
        // through the recycled pool.
        return position;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_student_present, parent, false);

        Holder holder = new Holder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        try {
            holder.name.setText(slistatts.get(position).getTotalpresent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return slistatts.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name;


        public Holder(View itemView) {
            super(itemView);
            // The view id is name, although the value written into it is the present total.
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
