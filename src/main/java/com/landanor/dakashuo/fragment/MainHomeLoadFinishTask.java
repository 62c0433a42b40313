/*
 * Runnable that puts the home list footer into its finished state: the hint shows empty text, the
 * spinner is hidden, pull-to-load is switched off and the retry button appears.
 */
package com.landanor.dakashuo.fragment;

import android.view.View;

class MainHomeLoadFinishTask implements Runnable {
    final MainHomeFragment fragment;

    MainHomeLoadFinishTask(MainHomeFragment paramMainHomeFragment) {
        this.fragment = paramMainHomeFragment;
    }

    @Override
    public void run() {
        // Reads the footer fields bound by MainHomeFooterInitTask, so that task must have run
        // first.
        this.fragment.loadingText.setVisibility(View.VISIBLE);
        this.fragment.loadingText.setText("");
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.listView.setPullLoadEnable(false);
        this.fragment.retryButton.setVisibility(View.VISIBLE);
    }
}
