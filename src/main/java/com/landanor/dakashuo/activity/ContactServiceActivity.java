/*
 * Shows a static contact screen, and onCreate binds the top bar before setupViews makes the back
 * button visible and sets the title.
 */
package com.landanor.dakashuo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landanor.dakashuo.R;

public class ContactServiceActivity extends BaseActivity {
    private ImageView backIv;
    private TextView titleTv;

    private void hasPendingNotifications() {
        backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
        titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);
    }

    private void setupViews() {
        backIv.setVisibility(View.VISIBLE);
        // The back button's listener gets this activity so it can close the screen.
        backIv.setOnClickListener(new ContactServiceFinishListener(this));
        titleTv.setText("联系我们");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_service);
        hasPendingNotifications();
        setupViews();
    }
}
