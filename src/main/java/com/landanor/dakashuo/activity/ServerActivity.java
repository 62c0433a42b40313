package com.landanor.dakashuo.activity;

import android.os.Bundle;
import android.view.View;

import com.landanor.dakashuo.R;

/**
 * Static service page opened from the personal tab. Only the close button is wired.
 */
public class ServerActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server);

        View backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new ServerCloseClickListener(this));
    }
}
