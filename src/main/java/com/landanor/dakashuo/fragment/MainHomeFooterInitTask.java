/*
 * Runnable that binds the home list's footer retry button, hint text and progress bar into the
 * fragment's shared fields, then asks MainActivity for pending notifications, meet cases and
 * common info.
 */
package com.landanor.dakashuo.fragment;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.MainActivity;

class MainHomeFooterInitTask implements Runnable {
    final MainHomeFragment fragment;

    MainHomeFooterInitTask(MainHomeFragment paramMainHomeFragment) {
        this.fragment = paramMainHomeFragment;
    }

    @Override
    public void run() {
        // The footer views are found through the list view, so this has to run after the footer is
        // attached; MainHomeLoadFinishTask later reads these same fields.
        this.fragment.retryButton = ((Button) this.fragment.listView.findViewById(R.id.xlistview_footer_more_btn));
        // Retry clicks are handled by the fragment's own onClick.
        this.fragment.retryButton.setOnClickListener(this.fragment);
        this.fragment.loadingText = ((TextView) this.fragment.listView.findViewById(R.id.xlistview_footer_hint_textview));
        this.fragment.progressBar = ((ProgressBar) this.fragment.listView.findViewById(R.id.xlistview_footer_progressbar));
        ((MainActivity) fragment.getActivity()).hasPendingNotifications();
        ((MainActivity) fragment.getActivity()).requestMeetCase();
        ((MainActivity) fragment.getActivity()).requestCommonInfo();
    }
}
