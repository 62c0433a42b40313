/*
 * Forwards a click to onComplete of the adapter's listener field, read at click time.
 */
package com.landanor.dakashuo.adapter;

import android.view.View;

class DetailFooterClickListener implements View.OnClickListener {
    final DetailAdapter adapter;

    DetailFooterClickListener(DetailAdapter detailAdapter) {
        adapter = detailAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onComplete();
    }
}
