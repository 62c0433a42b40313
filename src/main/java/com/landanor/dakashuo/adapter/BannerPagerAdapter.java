package com.landanor.dakashuo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pager over a fixed list of image views that repeats. Position p shows images.get(p % size), so
 * with 3 images, positions 1 and 4 use the same view. An empty list makes the modulo throw
 * ArithmeticException.
 */
class BannerPagerAdapter extends PagerAdapter {
    private List<ImageView> images;
    
    public BannerPagerAdapter(List<ImageView> images) {
        super();
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(images.get(position%images.size()));
        return images.get(position%images.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view found by the same wrapped index that instantiateItem used to add it.
        container.removeView(images.get(position%images.size()));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Practically endless paging; positions wrap around the image list.
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
