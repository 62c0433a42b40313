/*
 * Static guide page whose only behaviour is a back arrow that closes it through
 * LongGuideCloseListener.
 */
package com.landanor.dakashuo.activity;

import android.os.Bundle;
import android.view.View;

import com.landanor.dakashuo.R;

public class LongGuideActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.longguide);

        View backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener( new LongGuideCloseListener(this));
        return;
    }
}
