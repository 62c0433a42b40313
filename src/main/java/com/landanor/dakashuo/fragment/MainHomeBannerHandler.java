/*
 * Advances the home ad ViewPager by one page for each message it handles, then updates the
 * indicator dots from the fragment's ad index.
 */
package com.landanor.dakashuo.fragment;

import android.os.Handler;
import android.os.Message;

class MainHomeBannerHandler extends Handler {

    final MainHomeFragment fragment;

    MainHomeBannerHandler(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.adPager.setCurrentItem(1 + fragment.adPager.getCurrentItem());
        // Exactly two ads cycle the dots mod 2, otherwise mod 3; adIndex 4 gives dot 0 with two
        // ads and dot 1 otherwise.
        if ((fragment.adList != null) && (fragment.adList.size() == 2)) {
            fragment.updateDots(this.fragment.adIndex % 2);
            return;
        }
        fragment.updateDots(this.fragment.adIndex % 3);
    }
}
