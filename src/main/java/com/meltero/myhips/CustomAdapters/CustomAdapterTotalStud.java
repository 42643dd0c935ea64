/*
 * Shows one text row per slistatt entry with its getTotalStud value. The constructor also keeps a
 * flag and opens the "myhips" and "mitconis_att" preference files, but none of the methods shown
 * here read them.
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

public class CustomAdapterTotalStud extends RecyclerView.Adapter<CustomAdapterTotalStud.Holder>{
    /**
     * This list has no default value, so a null list makes getItemCount throw.
     */
    ArrayList<slistatt> slistatts;
    Context context;
    String flag;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferences2;

    public CustomAdapterTotalStud(Context context,String flag, ArrayList<slistatt> list) {
        this.context = context;
        this.slistatts = list;
        this.flag=flag;
        // Both preference files are opened in private mode when the adapter is built.
        sharedPreferences=context.getSharedPreferences("myhips",Context.MODE_PRIVATE);
        sharedPreferences2=context.getSharedPreferences("mitconis_att",Context.MODE_PRIVATE);

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.custom_student_present,parent,false);
        Holder holder= new Holder(view);
        // Recycling is disabled, so each position gets its own holder.
        holder.setIsRecyclable(false);
        return holder;

    }

    @Override
    public void onBindViewHolder(final Holder holder, final int i) {
        try {
            // If the entry or its getter throws, the error is printed and the row keeps its layout
            // text.
            holder.name.setText(slistatts.get(i).getTotalStud());
        }catch (Exception e){
            e.printStackTrace();
        }
        }
    @Override
    public int getItemCount() {
        return slistatts.size();
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the item id.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position gives every row a distinct view type.
        return i;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name;
        public Holder(View itemView) {
            super(itemView);
           name=itemView.findViewById(R.id.name);
        }
    }
}
