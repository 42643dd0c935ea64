/*
 * Lists sub entries as rows of subject, std and board, with a badge capped at "99+". Unlike the
 * plain subject list, it carries a date given at construction. When type is "1", a tap opens
 * HWLDateActivity; for any other type it opens WSLActivity. Both targets receive the subject id,
 * the type, that date and the shown row text. Rows whose count parses to zero or less only show a
 * toast.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meltero.myhips.Activities.HWLDateActivity;
import com.meltero.myhips.Activities.WSLActivity;
import com.meltero.myhips.R;
import com.meltero.myhips.data.sub;

import java.util.ArrayList;

public class CustomAdapterSubListDate extends RecyclerView.Adapter<CustomAdapterSubListDate.Holder> {
    ArrayList<sub> events=new ArrayList<>();
    Context context;
    String type;
    /**
     * Passed unchanged as the "date" extra on both tap paths. This adapter never reads or formats
     * it.
     */
    String date;
    public CustomAdapterSubListDate(Context context, ArrayList<sub> list, String type, String date) {
        this.context = context;
        this.events = list;
        this.type=type;
        this.date=date;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.custom_sub_list_1 ,parent,false);
        Holder holder= new Holder(view);
        // Recycling is off, so every bound row keeps its own click listener.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int i) {
        try {
            // The label is rebuilt from three getters, and a tap forwards it as subjectName.
            holder.subj.setText(events.get(i).getSub()+" "+events.get(i).getStd()+" "+events.get(i).getBoard());
            // The type is checked once at bind time, which fixes which activity this row opens.
            if(type.equalsIgnoreCase("1")){
                holder.row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The count string is parsed on each tap. A value of "0" or below takes
                        // the toast path.
                        if(Integer.parseInt(events.get(i).getMaxn())>0){
                            Intent intent1=new Intent(context,HWLDateActivity.class);
                            intent1.putExtra("sid",events.get(i).getSubid());
                            intent1.putExtra("type",""+type);
                            intent1.putExtra("date",date);
                            intent1.putExtra("subjectName",""+holder.subj.getText());
                            context.startActivity(intent1);
                        }
                        else{
                            // This is always false inside the "1" branch, so a zero count here
                            // shows the homework message.
                            if(type.equalsIgnoreCase("2")){
                                Toast.makeText(context,"Sorry No Worksheet Uploaded For This Subject.",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context,"Sorry No Homework Uploaded For This Subject.",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }else{
                holder.row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This repeats the count check for the WSLActivity path.
                        if(Integer.parseInt(events.get(i).getMaxn())>0){
                            Intent intent1=new Intent(context,WSLActivity.class);
                            intent1.putExtra("sid",events.get(i).getSubid());
                            intent1.putExtra("type",""+type);
                            // The same stored date goes here as on the HWLDateActivity path.
                            intent1.putExtra("date",date);
                            intent1.putExtra("subjectName",""+holder.subj.getText());
                            context.startActivity(intent1);
                        }
                        else{
                            // A type of "2" names worksheets in the toast. Other non-"1" types
                            // name homework.
                            if(type.equalsIgnoreCase("2")){
                                Toast.makeText(context,"Sorry No Worksheet Uploaded For This Subject.",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context,"Sorry No Homework Uploaded For This Subject.",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            // For example, a count of "100" shows "99+", while "7" shows as given. A non-numeric
            // count throws, and the catch leaves the badge unchanged.
            if(Integer.parseInt(events.get(i).getMaxn())>99){
                holder.badgeView.setText("99+");
            }else{
                holder.badgeView.setText(events.get(i).getMaxn());
            }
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
        // The item id is simply the position.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // The view type equals the position, so no two rows share a type.
        return i;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView subj;
        TextView badgeView;
        private final ConstraintLayout row;
        public Holder(View itemView) {
            super(itemView);
            badgeView=itemView.findViewById(R.id.aa);
            subj=itemView.findViewById(R.id.sub);
            // The ConstraintLayout with id view1 is the part that receives the click.
            row=(ConstraintLayout)itemView.findViewById(R.id.view1);
        }
    }
}
