package com.landanor.dakashuo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.DetailAdapter;

import app.model.StringCollection;

import java.util.List;

/**
 * Full-screen picture pager. The "data" extra holds the image URLs and "cur" the picture to show
 * first, counted from 1. Tapping a picture closes the screen.
 */
public class PicsDetailActivity extends BaseActivity {

	/**
	 * Called by the pager adapter when a picture is tapped.
	 */
	public interface OnCompleteListener {
		void onComplete();
	}

	ViewPager viewPager;
	TextView pageIndicator;
	List<String> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picsdetail);

		StringCollection data = (StringCollection) getIntent().getSerializableExtra("data");
		images = data.getItems();
		// 调用方传入的序号从1开始
		int cur = getIntent().getIntExtra("cur", 1);

		viewPager = (ViewPager) findViewById(R.id.gallery);
		pageIndicator = (TextView) findViewById(R.id.page_tv);
		viewPager.setAdapter(new DetailAdapter(this, data.getItems(),
				new PicsDetailCloseListener(this)));
		viewPager.setOnPageChangeListener(new PicsDetailPageIndicatorListener(this));
		viewPager.setCurrentItem(cur - 1);
		// The first page fires no page change, so the label is set here as well.
		pageIndicator.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
	}
}
