/*
 * Shows one lesson's name, fee per session and description from a serialized Credentials object
 * passed as the "bean" extra, and closes on the back arrow.
 */
package com.landanor.dakashuo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landanor.dakashuo.R;

import app.model.Credentials;

public class LessonDetailActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_detail);

        // The "bean" extra is required; if it is absent, bean is null and the setText calls below
        // throw NullPointerException.
        Credentials bean = (Credentials) getIntent().getSerializableExtra("bean");

        TextView nameTv = (TextView) findViewById(R.id.name_tv);
        TextView feeTv = (TextView) findViewById(R.id.fy_tv);
        TextView descTv = (TextView) findViewById(R.id.dec_tv);
        nameTv.setText(bean.getPin());
        // For example, salt "200" and password "2" give "费用/课时：200元/2小时".
        feeTv.setText("费用/课时："+bean.getSalt()+"元/"+bean.getPassword()+"小时");
        descTv.setText(bean.getHash());

        View backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener( new LessonDetailCloseListener(this));
        return;
    }
}
