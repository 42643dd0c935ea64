/*
 * Backs a GridView of picked bitmaps, each drawn scaled to 512×512 with a delete icon. Deleting
 * removes the bitmap and the entry at the same index in EventActivity.encoded, then redraws the
 * grid. The two lists must therefore stay aligned index for index. The constructor opens the
 * private SharedPreferences file "myhips".
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.meltero.myhips.Activities.EventActivity;
import com.meltero.myhips.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    SharedPreferences.Editor editor;
    FrameLayout frameLayout;
    private Context mContext;
    ArrayList<Bitmap> bitmaps;
    SharedPreferences sharedPreferences;

    GridView gridView;

    FragmentManager fragmentManager;



    public Integer[] mThumbIds;

    // Constructor


    public ImageAdapter(Context c, ArrayList<Bitmap> bitmaps) {

        this.mContext = c;
        this.bitmaps = bitmaps;
        sharedPreferences = mContext.getSharedPreferences("myhips", Context.MODE_PRIVATE);


    }


    @Override
    public int getCount() {
        // Grid size is the bitmap list size.
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View grid;
        // Reuses the recycled cell when one is given and inflates only when none exists.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a null parent the layout root's XML layout parameters are not applied.
            grid = inflater.inflate(R.layout.custom_gallery_item, null);


        } else {
            grid = convertView;
        }
        ImageView imageView = (ImageView) grid
                .findViewById(R.id.imgThumb);
        ImageView delImage = (ImageView) grid
                .findViewById(R.id.delImage);

        // Scales on every bind into a new bitmap of 512×512 without filtering, ignoring aspect
        // ratio; a 1024×768 image becomes square.
        imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmaps.get(position), 512, 512, false));


        // The listener is reset on each bind, so a reused cell deletes its current position.
        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists lose the same index so each bitmap still matches its encoded entry.
                bitmaps.remove(position);
                EventActivity.encoded.remove(position);
                notifyDataSetChanged();
            }
        });


        return grid;
    }

}
