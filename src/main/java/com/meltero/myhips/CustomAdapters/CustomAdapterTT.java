/*
 * Binds ttd timetable entries into rows of either a break layout or a lecture layout. A row whose
 * subject, with spaces removed, contains "break" shows only the break view, with its lec text.
 * Every other row shows the upper-cased subject, the ft and tot times, and the teacher unless the
 * teacher is just "by ". Timestamps with milliseconds are logged at construction, holder creation
 * and binding.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltero.myhips.R;
import com.meltero.myhips.data.ttd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomAdapterTT extends RecyclerView.Adapter<CustomAdapterTT.Holder> {
    ArrayList<ttd> tts=new ArrayList<>();
    Context context;
    public CustomAdapterTT(Context context, ArrayList<ttd> tts) {
        // Debug timing log in dd MMM yyyy HH:mm:ss:SSS form, repeated at each stage below.
        Log.d("Testing: Adapter called","" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        this.context = context;
        this.tts = tts;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("Testing: CreateViewHldr","" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        // Inflates from the parent's context, not the stored one.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_tt,parent,false);
        Holder holder= new Holder(view);
        // Holders are not recycled, so each row starts from the layout's default visibility.
        holder.setIsRecyclable(false);
        Log.d("Testing:  Done ViewHldr","" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        return holder;

    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Log.d("Testing:  Bind ViewHldr","" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        // The match is case-sensitive. "Lunch break" becomes "Lunchbreak" and matches, but "Break"
        // does not.
        if(tts.get(position).getSub().replace(" ","").contains("break")){
            holder.breakk.setVisibility(View.VISIBLE);
            holder.lec.setVisibility(View.GONE);
            // A break row shows the lec value in its own text view.
            holder.tb.setText(tts.get(position).getLec());
        }else{
            holder.breakk.setVisibility(View.GONE);
            holder.lec.setVisibility(View.VISIBLE);
        // A teacher value equal to "by " in any case hides the teacher view. Any other value is
        // written as given.
        if(tts.get(position).getTeacher().equalsIgnoreCase("by ")){
            holder.tec.setVisibility(View.GONE);
        }else{
            holder.tec.setText(tts.get(position).getTeacher());
        }
        // The subject is shown upper-cased; break rows skip this.
        holder.lect.setText(tts.get(position).getSub().toUpperCase());
        holder.ft.setText(tts.get(position).getFt());
        holder.tt.setText(tts.get(position).getTot());
            // Logged only for lecture rows, so break rows leave no closing entry.
            Log.d("Testing:    Bind closed","" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        }
    }
    @Override
    public int getItemCount() {
        return tts.size();
    }

    @Override
    public long getItemId(int i) {
        // Position is used as the id.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Every position gets its own view type.
        return i;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView lect;
        TextView ft;
        TextView tt;
        TextView tec;
        TextView tb;
        LinearLayout lec;
        RelativeLayout breakk;
        public Holder(View itemView) {
            super(itemView);
            tec=itemView.findViewById(R.id.teac);
            tb=itemView.findViewById(R.id.tb);
            lec=itemView.findViewById(R.id.lec);
            breakk=itemView.findViewById(R.id.br);
            lect=itemView.findViewById(R.id.lect);
            ft=itemView.findViewById(R.id.frt);
            tt=itemView.findViewById(R.id.tot);
        }
    }
}
