package com.landanor.dakashuo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager over a fixed list of image views that repeats. Position p shows images.get(p % size), so
 * with 3 images, positions 1 and 4 use the same view. An empty list makes the modulo throw
 * ArithmeticException.
 */
class BannerPagerAdapter extends PagerAdapter {
    private List<ImageView> images;
    // Last position each shared view was instantiated for.
    private final Map<View, Integer> boundPositions = new HashMap<>();
    
    public BannerPagerAdapter(List<ImageView> images) {
        super();
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = images.get(position%images.size());
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        boundPositions.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view found by the same wrapped index that instantiateItem used to add it,
        // unless that view has since been instantiated again for another position.
        ImageView view = images.get(position%images.size());
        Integer bound = boundPositions.get(view);
        if (bound == null || bound == position) {
            container.removeView(view);
            boundPositions.remove(view);
        }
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
