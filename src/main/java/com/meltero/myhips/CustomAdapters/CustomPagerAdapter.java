/*
 * Supplies ViewPager pages, one per image name. Each page loads base URL + "/upload/" + name
 * through Picasso, resized to 512×512. Tapping a page starts Showimg with the name in the "name"
 * extra. instantiateItem adds each page to the container and destroyItem removes it, so the page's
 * root view is also the key object.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.meltero.myhips.Activities.Showimg;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    String[] images;
    public CustomPagerAdapter(Context context, String[] images) {
        mContext = context;
        this.images=images;
         mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Page count is the array length; a null array makes this throw.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Casting the key means the root of fragment_fragment_images must be a LinearLayout;
        // destroyItem relies on the same.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.fragment_fragment_images, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.img);

        // Resizing to 512×512 caps memory per page whatever the source size, without keeping
        // aspect ratio.
        Picasso.with(mContext).load(new BaseUrl().getBaseurl()+"/upload/"+images[position]).resize(512,512).into(imageView);
        // The page must be attached here because the pager only receives the returned object.
        container.addView(itemView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(mContext,Showimg.class);
                i.putExtra("name",images[position]);
                mContext.startActivity(i);
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page that instantiateItem added and returned.
        container.removeView((LinearLayout) object);
    }
}
