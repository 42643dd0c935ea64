/*
 * Shows stdlist entries as checkboxes labelled with standard and board, and stores the ids of the
 * checked rows, joined with commas, in the "myhips" preferences. Every toggle updates the
 * adapter's pos list and rebuilds the saved string from the whole list. The string is saved under
 * "noti1" when flag is "1" and under "noti2" for any other flag. The first element of a
 * caller-supplied ref list, read at bind time, decides whether each box is shown cleared.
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

public class CustomAdapterStds22 extends RecyclerView.Adapter<CustomAdapterStds22.Holder> {

    ArrayList<stdlist> events=new ArrayList<>();
    Context context;
    String flag;
    /**
     * Holds the checked ids in the order they were ticked. Duplicates are kept, so the same id
     * checked twice appears twice in the saved string until it is unchecked twice.
     */
    ArrayList<String> pos =new ArrayList<>();
    SharedPreferences sharedPreferences;
    /**
     * Owned by the caller and read at index 0 only. Zero leaves boxes as they are, and any other
     * number clears them on bind. An empty list makes the bind throw before the listener is
     * attached.
     */
    ArrayList<Integer>ref=new ArrayList<>();

    public CustomAdapterStds22(Context context, ArrayList<stdlist> events, String flag, ArrayList<Integer> ref) {
        this.context = context;
        this.ref=ref;
        this.events = events;
        this.flag = flag;
        sharedPreferences = context.getSharedPreferences("myhips", Context.MODE_PRIVATE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_std_list2, parent, false);

        Holder holder = new Holder(view);
        // Holders may be recycled here, and the position type still keeps each holder at its own
        // position.
        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        try {
            holder.name.setText(events.get(position).getStd() + " " + events.get(position).getBoard());

            // Clearing happens before this binding's listener is attached, so it does not change
            // pos through that listener.
            if(ref.get(0)!=0){
                holder.name.setChecked(false);
            }

            holder.name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Setting a CompoundButton to the state it already has does not fire the
                        // listener again, so this call changes nothing.
                        holder.name.setChecked(true);
                        pos.add(events.get(position).getId());
                    }
                    else {
                        holder.name.setChecked(false);
                        // With a String argument, remove takes out the first element equal to this
                        // id, and it does nothing if the id is absent.
                        pos.remove(events.get(position).getId());
                    }

                    // The joined value comes from the full pos list each time. Ids "3", "7" and
                    // "12" ticked in that order give "3,7,12", and no ticked ids give "".
                    String selected = "";
                    for (int i = 0; i < pos.size(); i++) {
                        if (selected.length() > 0) {
                            selected = selected + "," +pos.get(i);
                        } else {
                            selected = selected + pos.get(i);
                        }
                    }

                    SharedPreferences.Editor e1 = sharedPreferences.edit();

                    // An exact "1", in any case, writes noti1, and every other flag value writes
                    // noti2, so two lists driven by different flags keep separate selections.
                    if (flag.equalsIgnoreCase("1")) {
                        e1.putString("noti1", selected + "");
                        e1.apply();
                        e1.commit();
                    }

                    else{
                        e1.putString("noti2", selected + "");
                        e1.apply();
                        e1.commit();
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
        CheckBox name;

        public Holder(View itemView) {
            super(itemView);
            name=(CheckBox)itemView.findViewById(R.id.cbc);
        }
    }
}
