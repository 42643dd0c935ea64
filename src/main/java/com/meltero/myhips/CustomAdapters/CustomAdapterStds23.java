/*
 * Shows one checkbox row per stdlist entry, labelled with its std and board, and keeps the ids of
 * the checked rows in the pos list. Each check or uncheck rebuilds a comma-joined string from pos
 * and stores it under "principal1" in the "myhips" shared preferences. The stored ids therefore
 * follow the order in which rows were ticked. Element 0 of ref is read on each bind and decides
 * whether the row is forced to unchecked before its listener is attached.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meltero.myhips.R;
import com.meltero.myhips.data.stdlist;

import java.util.ArrayList;

public class CustomAdapterStds23 extends RecyclerView.Adapter<CustomAdapterStds23.Holder>{
    ArrayList<stdlist> events=new ArrayList<>();
    /**
     * Ids of the checked rows in the order they were ticked. It starts empty and only the checkbox
     * listeners change it, so it lives as long as this adapter.
     */
    ArrayList<String> pos=new ArrayList<>();
    /**
     * Only element 0 is read. A nonzero value unchecks each row as it is bound.
     */
    ArrayList<Integer> ref=new ArrayList<>();
    Context context;
    SharedPreferences sharedPreferences;
    String flag;
    public CustomAdapterStds23(Context context, ArrayList<stdlist> list, String flag, ArrayList<Integer> ref) {
        this.context = context;
        this.ref=ref;
        this.events = list;
        this.flag=flag;
        sharedPreferences=context.getSharedPreferences("myhips",Context.MODE_PRIVATE);
    }

    /**
     * Holders may be recycled here, unlike the other adapters in this package.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.custom_std_list2,parent,false);
        Holder holder= new Holder(view);
        holder.setIsRecyclable(true);
        return holder;

    }

    @Override
    public void onBindViewHolder(final Holder holder, final int i) {
        try {
            holder.name.setText(events.get(i).getStd()+" "+events.get(i).getBoard());
        // Runs before this bind's listener is attached, so this uncheck does not pass through the
        // new listener or touch pos.
        if(ref.get(0) !=0){
            holder.name.setChecked(false);
        }
        holder.name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                   holder.name.setChecked(true);
                    // The id is appended, so pos keeps tick order.
                    pos.add(events.get(i).getId());
                }
                else{
                    holder.name.setChecked(false);
                    // remove(Object) drops only the first equal id, so an id added twice leaves
                    // one copy behind.
                    pos.remove(events.get(i).getId());
                }
                // Joins pos with commas. For example, ["4","9","2"] gives "4,9,2", and an empty
                // pos gives "", which is what gets stored once every row is unticked.
                String selected="";
                for (int j = 0; j < pos.size(); j++) {
                    if(selected.length()>0){
                        selected=selected+","+pos.get(j);
                    }
                    else{
                        selected=""+pos.get(j);
                    }
                }
                SharedPreferences.Editor editor1=sharedPreferences.edit();
                // Both branches write the same key and value, so flag does not change what is
                // stored.
                if(flag.equalsIgnoreCase("1")){
                    editor1.putString("principal1",""+selected);
                    editor1.apply();
                    editor1.commit();
                }else{
                    editor1.putString("principal1",""+selected);
                    editor1.apply();
                    editor1.commit();
                }
            }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public class Holder extends RecyclerView.ViewHolder {
        CheckBox name;
        public Holder(View itemView) {
            super(itemView);
           // The checkbox carries the row label and its own checked state.
           name=itemView.findViewById(R.id.cbc);
        }
    }
}
