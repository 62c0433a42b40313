/*
 * Runs the home screen: a pull-to-refresh order list whose header holds a rotating ad banner with
 * three page dots, three filter items and a total count, plus a sort menu of three tabs. Data
 * requests go to the hosting MainActivity, and results come back through setItems(), addItems()
 * and setAds(). updateAds() replaces any running scheduler with one that advances adIndex every 3
 * seconds and messages adHandler. The scheduler is started in onStart() and stopped in onStop()
 * and onRefresh(). onCreateView() inflates the header before bindViews() and setupViews() run.
 */
package com.landanor.dakashuo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.Details;
import app.model.Order;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.MainActivity;
import com.landanor.dakashuo.adapter.AdAdapter;
import com.landanor.dakashuo.adapter.HomeItemAdapter;
import com.landanor.dakashuo.widget.XListView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainHomeFragment extends Fragment implements View.OnClickListener, XListView.OnLoadMoreListener {
	XListView listView;
	RelativeLayout topRel;
	TextView numText;
	LinearLayout topItem1, topItem2, topItem3;
	private ImageView dotView1, dotView2, dotView3;
	Button retryButton;
	TextView loadingText;
	ProgressBar progressBar;
	HomeItemAdapter listAdapter = null;
	View menuLayout;
	private TextView activeTab, meetTab, timeTab;
	private int selectedColor, textColor, grayColor;
	LayoutInflater inflater;
	/**
	 * The sort starts as "0", a tab sets it to "1", "2" or "3", and onRefresh() reuses it.
	 */
	private String currentSort = "0";
	private View loadProgress;
	private View topLayout;
	ViewPager adPager;
	AdAdapter adAdapter;
	ArrayList<Details> adList;
	/**
	 * adIndex is written by the scheduler thread in AdRotateTask and by the main thread in
	 * PageChangeListener.
	 */
	int adIndex = 0;
	private ScheduledExecutorService adScheduler;
	/**
	 * Created at field initialization, so it binds to the Looper of the thread that constructs the
	 * fragment.
	 */
	private Handler adHandler = new MainHomeBannerHandler(this);

	private void updateAds() {
		// Shutting down first keeps at most one rotation schedule alive.
		if (adScheduler != null) {
			adScheduler.shutdown();
			adScheduler = null;
		}

		// With no ads the banner is hidden and no scheduler is started.
		if (adList == null || adList.size() == 0) {
			topRel.setVisibility(View.GONE);
			return;
		} else {
			if (adList.size() == 1) {
				dotView1.setVisibility(View.GONE);
				dotView2.setVisibility(View.GONE);
				dotView3.setVisibility(View.GONE);
			} else if (adList.size() == 2) {
				dotView1.setVisibility(View.VISIBLE);
				dotView2.setVisibility(View.VISIBLE);
				dotView3.setVisibility(View.GONE);
			} else {
				dotView1.setVisibility(View.VISIBLE);
				dotView2.setVisibility(View.VISIBLE);
				dotView3.setVisibility(View.VISIBLE);
			}
		}

		adAdapter.setAds(adList);
		topRel.setVisibility(View.VISIBLE);
		adScheduler = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after 1 s and then every 3 s; with 3 ads, adIndex goes 0→1→2→0.
		adScheduler.scheduleAtFixedRate(new AdRotateTask(), 1, 3, TimeUnit.SECONDS);
	  }
	
	private void setupViews() {
		activeTab.setOnClickListener(this);
		meetTab.setOnClickListener(this);
		timeTab.setOnClickListener(this);
		listAdapter = new HomeItemAdapter(getActivity(), new ArrayList<Order>());
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new MainHomeItemClickListener(this));

		listView.setOnScrollListener(new MainHomeScrollStateListener(this));
		selectedColor = getActivity().getResources().getColor(R.color.main_color);
		textColor = getActivity().getResources().getColor(R.color.little_text_color);
		grayColor = getActivity().getResources().getColor(R.color.dark_gray);
	}

	void updateDots(int index) {
		// Every dot is reset before the current one is highlighted, so an index above 2 leaves
		// none highlighted.
		dotView1.setImageResource(R.drawable.d1);
		dotView2.setImageResource(R.drawable.d1);
		dotView3.setImageResource(R.drawable.d1);

		switch (index) {
		case 0:
			dotView1.setImageResource(R.drawable.d2);
			break;
		case 1:
			dotView2.setImageResource(R.drawable.d2);
			break;
		case 2:
			dotView3.setImageResource(R.drawable.d2);
			break;
		}
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
			// A manual swipe moves adIndex, so the next tick continues from the page the user
			// chose.
			adIndex = index;
		}

		@Override
		public void onPageScrollStateChanged(int pos) {
			
		}

		@Override
		public void onPageScrolled(int pos, float f1, int pos1) {
			
		}
	}
	
	private void bindViews(View view) {
		// The header views come from topLayout, so it must be inflated before this runs, as it is
		// in onCreateView().
		adPager = (ViewPager) topLayout.findViewById(R.id.vp);
		topRel = (RelativeLayout) topLayout.findViewById(R.id.home_top_rel);
		topItem1 = (LinearLayout) topLayout.findViewById(R.id.home_top_ll1);
		topItem2 = (LinearLayout) topLayout.findViewById(R.id.home_top_ll2);
		topItem3 = (LinearLayout) topLayout.findViewById(R.id.home_top_ll3);
		numText = (TextView) topLayout.findViewById(R.id.num_tv);
		
		topItem1.setOnClickListener(new MainHomeFilterOneListener(this));
		
		topItem2.setOnClickListener(new MainHomeFilterTwoListener(this));
		
		topItem3.setOnClickListener(new ThirdTopItemClickListener(this));
		
		dotView1 = (ImageView) topLayout.findViewById(R.id.iv1);
		dotView2 = (ImageView) topLayout.findViewById(R.id.iv2);
		dotView3 = (ImageView) topLayout.findViewById(R.id.iv3);
		adAdapter = new AdAdapter(getActivity());
		adPager.setAdapter(adAdapter);
		adPager.setOnPageChangeListener(new PageChangeListener());
		
		// The header is added here, before setupViews() calls setAdapter(), as older ListView
		// versions require.
		listView = (XListView) view.findViewById(R.id.main_listview);
		listView.setOnLoadMoreListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.addHeaderView(topLayout);
		
		menuLayout = view.findViewById(R.id.main_home_top_menu_ll);
		activeTab = (TextView) view.findViewById(R.id.main_menu_most_active_tv);
		meetTab = (TextView) view.findViewById(R.id.main_home_most_meet_tv);
		timeTab = (TextView) view.findViewById(R.id.main_home_most_time_tv);
		loadProgress = view.findViewById(R.id.main_load_progress);
		// Posting defers the footer setup until after onCreateView() has returned.
		listView.post(new MainHomeFooterInitTask(this));
	}
	
	void sendFindBroadcast(String tag) {
		Intent intent = new Intent();
		// The broadcast action comes from a string resource, and the tag travels as the "tag"
		// extra.
		intent.setAction(getActivity().getString(R.string.FIND_PERFORM));
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		intent.putExtras(bundle);
		getActivity().sendBroadcast(intent);
	}

	public void stopRefresh() {
		if (listView != null) {
			listView.stopRefresh();
		}
	}
	
	@Override
	public void onLoadMore() {
		loadingText.setVisibility(View.VISIBLE);
		loadingText.setText("\u52a0\u8f7d\u4e2d...");
		((MainActivity) getActivity()).requestHomeData(null);
		progressBar.setVisibility(View.INVISIBLE);
	}
	
    public void postRefresh() {
    	// The Handler binds to the calling thread's Looper, so this must be called from a thread
    	// that has one.
    	Handler handler = new Handler();
    	handler.post(new MainHomeLoadFinishTask(this));
    }
    
    public void stopLoadMore() {
    	if (listView != null) {
    		listView.stopLoadMore();
    	}
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_home_fragement, container, false);
		this.inflater = LayoutInflater.from(getActivity());
		// The header is inflated with no parent, and bindViews() depends on it existing.
		this.topLayout = this.inflater.inflate(R.layout.home_top_layout, null);
		bindViews(view);
		setupViews();
		return view;
	}

	public void clearAds() {
		// adList is the same object passed to setAds(), so clearing it also empties the caller's
		// list; updateAds() then hides the banner and stops rotation.
		if (adList != null) {
			adList.clear();
			updateAds();
		}
	}

	public void setAds(ArrayList<Details> ads) {
		adList = ads;
		updateAds();
	}

	public void setItems(ArrayList<Order> orders, boolean addNew) {
		// Pull-to-load is turned on for a non-empty batch but never turned off here.
		if (orders.size() > 0) {
			listView.setPullLoadEnable(true);
		}

		// A fresh list (addNew) resets the footer and hides the retry button before the adapter
		// gets the data.
		if (addNew) {
			if (listView != null) {
				listView.setFooterReset(true);
			}
			if (retryButton != null) {
				retryButton.setVisibility(View.GONE);
			}
		}

		listAdapter.appendData(orders, addNew);
	}

	public void hideLoading() {
		if (loadProgress != null && loadProgress.getVisibility() == View.VISIBLE)
			loadProgress.setVisibility(View.GONE);
	}

	public void showLoading() {
		if (loadProgress != null)
			loadProgress.setVisibility(View.VISIBLE);
	}

	public void setEmptyText(String empty) {
		listAdapter.logAdImageItem(empty);
	}

	public void addItems(ArrayList<Order> orders) {
		listAdapter.setItems(orders);

	}

	public void scrollToTop() {
		listView.setSelection(0);
	}

	@Override
	public void onClick(View view) {
		if (view == activeTab) {
			// Each tab highlights itself, greys the other two, scrolls to the top, resets paging,
			// requests its sort and remembers it.
			activeTab.setTextColor(selectedColor);
			timeTab.setTextColor(grayColor);
			meetTab.setTextColor(grayColor);
			listView.setSelection(0);
			((MainActivity) getActivity()).resetHomePaging();
			((MainActivity) getActivity()).requestHomeData("1");
			currentSort = "1";
		} else if (view == meetTab) {
			meetTab.setTextColor(selectedColor);
			activeTab.setTextColor(grayColor);
			timeTab.setTextColor(grayColor);
			listView.setSelection(0);
			((MainActivity) getActivity()).resetHomePaging();
			((MainActivity) getActivity()).requestHomeData("2");
			currentSort = "2";
		} else if (view == timeTab) {
			timeTab.setTextColor(selectedColor);
			activeTab.setTextColor(grayColor);
			meetTab.setTextColor(grayColor);
			listView.setSelection(0);
			((MainActivity) getActivity()).resetHomePaging();
			((MainActivity) getActivity()).requestHomeData("3");
			currentSort = "3";
		} else if (view == retryButton) {
			((MainActivity) getActivity()).selectChatTab();

		}
		// The menu closes after any click, including views that match no branch.
		menuLayout.setVisibility(View.GONE);
	}

	public void setTotalNum(String totalNum) {
		if (numText != null) {
			numText.setText(totalNum);
		}
	}
	
	public void toggleMenu() {
        if(menuLayout.getVisibility() == View.VISIBLE)
                menuLayout.setVisibility(View.GONE);
        else
                menuLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onActivityCreated(Bundle saveBundle) {
		super.onActivityCreated(saveBundle);
	}
	
	public void hideMenu() {
        if(menuLayout.getVisibility() == View.VISIBLE)
                menuLayout.setVisibility(View.GONE);
        
	}
    
    @Override
    public void onRefresh() {
    	((MainActivity) getActivity()).resetHomePaging();
		((MainActivity) getActivity()).requestHomeData(currentSort);
		((MainActivity) getActivity()).requestMeetCase();
		
		// Rotation is not restarted here; it restarts on the next setAds(), clearAds() or
		// onStart().
		adIndex = 0;
    	
    	if (adScheduler != null) {
    		adScheduler.shutdown();
    		adScheduler = null;
    	}
    	
    }
    
    @Override
    public void onStart() {
    	// Before setAds() has run, adList is null, so this only hides the banner.
    	updateAds();
    	super.onStart();
    }
    
    @Override
    public void onStop() {
    	// Stopping here keeps the banner from ticking while the fragment is not visible.
    	if (adScheduler != null) {
    		adScheduler.shutdown();
    		adScheduler = null;
    	}
    	
    	super.onStop();
    }

	private class AdRotateTask implements Runnable {
		@Override
		public void run() {
			synchronized (adPager) {
				// The index wraps with the ad count; for example, with 3 ads index 2 becomes 0.
				adIndex = (adIndex +1) % adList.size();
				adHandler.obtainMessage().sendToTarget();
			}
		}
	}
}
