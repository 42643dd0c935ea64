/*
 * Shows image thumbnails four to a row in a RecyclerView, in one of two modes chosen by flag. In
 * "add" mode it shows in-memory Bitmaps scaled to 512 by 512; tapping a slot's id view removes
 * that image from both the bitmap list and HWAddActivity.nameihw, updates the sizeImages count and
 * rebinds. In any other mode it loads named images from the server's upload path with Picasso and
 * opens Showimg on tap. getItemCount and onBindViewHolder share the same slot arithmetic, in which
 * row p covers list indices 4p to 4p+3.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltero.myhips.Activities.HWAddActivity;
import com.meltero.myhips.Activities.Showimg;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;

import java.util.ArrayList;

public class CustomAdapterImages extends RecyclerView.Adapter<CustomAdapterImages.Holder> {

    /**
     * Bitmaps used in "add" mode, supplied by the four-argument constructor.
     */
    ArrayList<Bitmap> images=new ArrayList<>();
    /**
     * Image names used in view mode, supplied by the three-argument constructor.
     */
    ArrayList<String> imgs=new ArrayList<>();
    Context context;
    /**
     * Label kept in step with the number of bitmaps after each removal.
     */
    TextView sizeImages;
    String flag;
    /**
     * Sets flag to "view", so only imgs is read and images stays the empty list.
     */
    public CustomAdapterImages(Context context,ArrayList<String> images,TextView sizeImages) {
        this.context=context;
        this.imgs=images;
        this.sizeImages=sizeImages;
        flag="view";
    }

    /**
     * The flag passed here picks the mode. Only the text "add", ignoring case, reads images; any
     * other value reads imgs, which this constructor leaves empty, so such an adapter shows no
     * rows.
     */
    public CustomAdapterImages(Context context,ArrayList<Bitmap> images,TextView sizeImages,String flag) {
        this.context=context;
        this.images=images;
        this.sizeImages=sizeImages;
        this.flag=flag;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder item;
        View view;
        view= LayoutInflater.from(context).inflate(R.layout.custom_images_hw,parent,false);
        item=new Holder(view);
        // Each row keeps its own holder, not recycled and with its own view type, so hidden slots
        // or listeners set for one row never carry over to another.
        item.setIsRecyclable(false);
        return item;
    }
    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        try {
            if (flag.equalsIgnoreCase("add")) {
                {
                if (images.isEmpty()) {
                    //do nothing
                } else {
                    // Image 1
                    if (images.size()> (position * 4) ) {

                        // Makes a new 512 by 512 bitmap on every bind, ignoring the source aspect
                        // ratio, with filtering turned off.
                        Bitmap bitmap = Bitmap.createScaledBitmap(images.get((position * 4)), 512, 512, false);
                        holder.i1.setImageBitmap(bitmap);
                        holder.id1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes by the index computed at bind time and cuts
                                // HWAddActivity.nameihw at the same index, which keeps the two
                                // lists in step as long as they were in step before.
                                // notifyDataSetChanged then rebinds every row, so later images
                                // shift down a slot and the listeners pick up their new indices.
                                images.remove((position * 4));
                                HWAddActivity.nameihw.remove(position * 4);
                                // Shows the remaining bitmap count as text; prepending an empty
                                // string turns the int into a String.
                                sizeImages.setText("" + images.size());
                                notifyDataSetChanged();
                            }
                        });

                    } else {
                        holder.r1.setVisibility(View.GONE);
                    }
                    // Image 2

                    if (images.size()> ((position * 4)+1)) {

                            Bitmap bitmap = Bitmap.createScaledBitmap(images.get(((position * 4) + 1)), 512, 512, false);
                            holder.i2.setImageBitmap(bitmap);
                            holder.id2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    images.remove((position * 4) + 1);
                                    HWAddActivity.nameihw.remove((position * 4) + 1);
                                    sizeImages.setText("" + images.size());
                                    notifyDataSetChanged();
                                }
                            });

                    } else {
                        holder.r2.setVisibility(View.GONE);
                    }

                    // Image 3

                        if (images.size()> ((position * 4)+2)) {

                                Bitmap bitmap = Bitmap.createScaledBitmap(images.get(((position * 4) + 2)), 512, 512, false);
                                holder.i3.setImageBitmap(bitmap);
                                holder.id3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        images.remove((position * 4) + 2);
                                        HWAddActivity.nameihw.remove((position * 4) + 2);
                                        sizeImages.setText("" + images.size());
                                        notifyDataSetChanged();
                                    }
                                });

                        } else {
                            holder.r3.setVisibility(View.GONE);
                        }
// Image 4

                        if (images.size()> ((position * 4)+3)) {

                                Bitmap bitmap = Bitmap.createScaledBitmap(images.get(((position * 4) + 3)), 512, 512, false);
                                holder.i4.setImageBitmap(bitmap);
                                holder.id4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        images.remove((position * 4) + 3);
                                        HWAddActivity.nameihw.remove((position * 4) + 3);
                                        sizeImages.setText("" + images.size());
                                        notifyDataSetChanged();
                                    }
                                });
                        } else {
                            holder.r4.setVisibility(View.GONE);
                        }

                    }
                }
            } else {
                Log.d("a",""+position);
                // View images
                if (imgs.isEmpty()) {
                    //do nothing

                    Log.d("a",""+position);
                } else {

                // Image 1
                    if (imgs.size()> (position * 4) ) {
                        Log.d("a",""+(position * 4));
                        // Picasso loads and sets the image asynchronously, so the slot may stay
                        // blank until the download finishes.
                        Picasso.with(context)
                                .load(new BaseUrl().getBaseurl() + "/upload/"+imgs.get(position*4))
                                .into(holder.i1);
                        // The index is fixed at bind time for the tap handler, which passes the
                        // same name to Showimg under the "name" extra.
                        final int firstPos=position * 4;
                        holder.i1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context,Showimg.class);
                                intent.putExtra("name",imgs.get(firstPos));
                                context.startActivity(intent);
                            }
                        });
                        // View mode offers no removal, so the id view that removes images in add
                        // mode is hidden.
                        holder.id1.setVisibility(View.GONE);

                    } else {
                        holder.r1.setVisibility(View.GONE);
                    }
                    // Image 2

                    if (imgs.size()> ((position * 4)+1)) {
                        Log.d("a",""+((position * 4)+1));
                        Picasso.with(context)
                                .load(new BaseUrl().getBaseurl() + "/upload/"+imgs.get(1+(position*4)))
                                .into(holder.i2);
                        final int secondPos=1+(position*4);
                        holder.i2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context,Showimg.class);
                                intent.putExtra("name",imgs.get(secondPos));
                                context.startActivity(intent);
                            }
                        });
                        holder.id2.setVisibility(View.GONE);

                    } else {
                        holder.r2.setVisibility(View.GONE);
                    }

                    // Image 3

                    if (imgs.size()> ((position * 4)+2)) {
                        Log.d("a",""+((position * 4)+2)+"");
                        Picasso.with(context)
                                .load(new BaseUrl().getBaseurl() + "/upload/"+imgs.get(2+(position*4)))
                                .into(holder.i3);
                        final int thirdPos=2+(position*4);
                        holder.i3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context,Showimg.class);
                                intent.putExtra("name",imgs.get(thirdPos));
                                context.startActivity(intent);
                            }
                        });
                        holder.id3.setVisibility(View.GONE);

                    } else {
                        holder.r3.setVisibility(View.GONE);
                    }
                    // Image 4

                    if (imgs.size()> ((position * 4)+3)) {
                        Log.d("a",""+((position * 4)+3));
                        Picasso.with(context)
                                .load(new BaseUrl().getBaseurl() + "/upload/"+imgs.get(3+(position*4)))
                                .into(holder.i4);
                        final int fourthPos=3+(position*4);
                        holder.i4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context,Showimg.class);
                                intent.putExtra("name",imgs.get(fourthPos));
                                context.startActivity(intent);
                            }
                        });
                        holder.id4.setVisibility(View.GONE);
                    } else {
                        holder.r4.setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rounds the list size divided by four up, so a partly filled last row still counts: 0 items
     * give 0 rows, 8 give 2 and 9 give 3. The list counted follows the same flag test as
     * onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        int count=0;
        if(flag.equalsIgnoreCase("add")){
            if(images.isEmpty()){
                count=0;
            }
            else{
                if(images.size()%4==0){
                    count=images.size()/4;
                }
                else {
                    count=(images.size()/4)+1;
                }
            }
        }
        else {

            if (imgs.isEmpty()) {
                count = 0;
            } else {
                if (imgs.size() % 4 == 0) {
                    count = imgs.size() / 4;
                } else {
                    count = (imgs.size() / 4) + 1;
                }
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView never hands a
     * holder built for one row to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds four slots, each with a container r, the image i, and the id view that removes the
     * image in add mode.
     */
    public class Holder extends RecyclerView.ViewHolder{
        RelativeLayout r1,r2,r3,r4;
        ImageView i1,i2,i3,i4;
        ImageView id1,id2,id3,id4;
        public Holder(View itemView) {
            super(itemView);
            r1=(RelativeLayout)itemView.findViewById(R.id.r1);
            r2=(RelativeLayout)itemView.findViewById(R.id.r2);
            r3=(RelativeLayout)itemView.findViewById(R.id.r3);
            r4=(RelativeLayout)itemView.findViewById(R.id.r4);
            i1=(ImageView) itemView.findViewById(R.id.i1);
            i2=(ImageView) itemView.findViewById(R.id.i2);
            i3=(ImageView) itemView.findViewById(R.id.i3);
            i4=(ImageView) itemView.findViewById(R.id.i4);
            id1=(ImageView) itemView.findViewById(R.id.id1);
            id2=(ImageView) itemView.findViewById(R.id.id2);
            id3=(ImageView) itemView.findViewById(R.id.id3);
            id4=(ImageView) itemView.findViewById(R.id.id4);
        }
    }
}
