/*
 * Find tab fragment that embeds three activities in a TabHost through its own
 * LocalActivityManager, with three custom header buttons above the host. Each header's listener
 * highlights that header and switches the host to a page. Tabs are added as HyActivity,
 * ZyActivity, DkActivity, so header 0 shows tab 2, header 1 shows tab 0 and header 2 shows tab 1.
 * onCreateView must create the manager and dispatchCreate before initViews. onResume, onPause and
 * onDestroyView forward lifecycle events to the manager.
 */
package com.landanor.dakashuo.fragment;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.DkActivity;
import com.landanor.dakashuo.activity.HyActivity;
import com.landanor.dakashuo.activity.ZyActivity;

public class NewMainFindFragment extends Fragment {

    /**
     * Owns the embedded tab activities' lifecycles; the TabHost needs it in setup before
     * Intent-backed tabs can be added.
     */
    LocalActivityManager mgr;

    RelativeLayout rel1;

    RelativeLayout rel2;

    RelativeLayout rel3;

    LinearLayout ll1;

    LinearLayout ll2;

    LinearLayout ll3;

    TextView tv1;

    TextView tv2;

    TextView tv3;

    /**
     * Package-visible so the header listeners can switch pages.
     */
    TabHost tabhost;

    private void setClickListeners() {
        rel1.setOnClickListener(new FindTabOneListener(this));
        rel2.setOnClickListener(new FindTabTwoListener(this));
        rel3.setOnClickListener(new FindTabThreeListener(this));
    }

    /**
     * Resets all three headers to the plain background and grey text, then marks the one at which
     * in the accent color; a value outside 0 to 2 leaves all three plain.
     */
    void highlightTab(int which) {
        ll1.setBackgroundResource(R.drawable.find_bg1);
        ll2.setBackgroundResource(R.drawable.find_bg1);
        ll3.setBackgroundResource(R.drawable.find_bg1);

        tv1.setTextColor(Color.parseColor("#333333"));
        tv2.setTextColor(Color.parseColor("#333333"));
        tv3.setTextColor(Color.parseColor("#333333"));

        switch (which) {
            case 0:
                ll1.setBackgroundResource(R.drawable.find_bg2);
                tv1.setTextColor(Color.parseColor("#FF5A61"));
                break;
            case 1:
                ll2.setBackgroundResource(R.drawable.find_bg2);
                tv2.setTextColor(Color.parseColor("#FF5A61"));
                break;
            case 2:
                ll3.setBackgroundResource(R.drawable.find_bg2);
                tv3.setTextColor(Color.parseColor("#FF5A61"));
                break;
        }
    }

    private void initViews(View v) {
        rel1 = (RelativeLayout) v.findViewById(R.id.rel1);
        rel2 = (RelativeLayout) v.findViewById(R.id.rel2);
        rel3 = (RelativeLayout) v.findViewById(R.id.rel3);
        ll1 = (LinearLayout) v.findViewById(R.id.ll1);
        ll2 = (LinearLayout) v.findViewById(R.id.ll2);
        ll3 = (LinearLayout) v.findViewById(R.id.ll3);
        tv1 = (TextView) v.findViewById(R.id.tv1);
        tv2 = (TextView) v.findViewById(R.id.tv2);
        tv3 = (TextView) v.findViewById(R.id.tv3);
        tabhost = (TabHost) v.findViewById(R.id.tabhost);
        // Tabs whose content is an Intent need setup with a LocalActivityManager; a plain setup()
        // does not allow them.
        tabhost.setup(mgr);
        tabhost.addTab(tabhost
                .newTabSpec("tab3")
                .setIndicator("第三个标签")
                .setContent(new Intent(getActivity(), HyActivity.class)));
        tabhost.addTab(tabhost
                .newTabSpec("tab2")
                .setIndicator("第二个标签")
                .setContent(new Intent(getActivity(), ZyActivity.class)));
        tabhost.addTab(tabhost
                .newTabSpec("tab1")
                .setIndicator("第一个标签")
                .setContent(new Intent(getActivity(), DkActivity.class)));
        // Starts on HyActivity, yet no header is highlighted until a header click or
        // selectFirstTab.
        tabhost.setCurrentTab(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the embedded current activity along with this fragment.
        mgr.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes whether the host is finishing, so the embedded activities can tell a final pause
        // from a temporary one.
        mgr.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the embedded activities along with this view; onCreateView builds a new mgr.
        mgr.dispatchDestroy(getActivity().isFinishing());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The second argument, true, sets single mode, so only the current tab's activity is kept
        // resumed.
        mgr = new LocalActivityManager(getActivity(), true);
        // Restores the embedded activities' saved state; it must come before initViews, whose
        // addTab calls start them.
        mgr.dispatchCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.main_find_fragment_, container, false);
        initViews(v);
        setClickListeners();
        return v;
    }
    /**
     * Shows host tab 0 (HyActivity) and highlights header 1, the same pairing FindTabTwoListener
     * uses; it does nothing before the view exists.
     */
    public void selectFirstTab() {
        if (tabhost != null) {
            tabhost.setCurrentTab(0);
            highlightTab(1);
        }
    }

    /**
     * Sets the second and third header labels and leaves the first unchanged; a label whose view
     * has not been bound yet is skipped.
     */
    public void setLabels(String first, String second) {
        if (tv2 != null) {
            tv2.setText(first);
        }
        if (tv3 != null) {
            tv3.setText(second);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
