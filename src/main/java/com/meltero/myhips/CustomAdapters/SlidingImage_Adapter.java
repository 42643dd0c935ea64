/*
 * Pages through drawable resource ids in a ViewPager, inflating slidingimages_layout for each page
 * and setting that id on its ImageView. saveState returns null and restoreState does nothing, so
 * no pager state is kept across a restore.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltero.myhips.R;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter{


    /**
     * Drawable resource ids, one per page.
     */
    private ArrayList<Integer> IMAGES;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context,ArrayList<Integer> IMAGES) {
        this.context = context;
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        ImageView imageIcon = (ImageView) imageLayout.findViewById(R.id.imageslider);
        // The stored Integer is used as a drawable resource id.
        imageIcon.setImageResource(IMAGES.get(position));
        // Index 0 places the new page first among the container's children.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The returned page view is its own key, so equality matches it.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
