/*
 * Shows category grids above a list of experts and routes category picks to other screens. a()
 * inflates the layout, and bindViews() inflates a separate header holding two small grids with
 * titles, which setupViews() adds as the list header. The big grid lives in the main layout and is
 * shown only in search mode. setCategoryData() builds grid adapters from a Catalog with this
 * fragment as their select listener, and onValues() turns a pick into an Intent. Both data setters
 * rely on the views and adapter created in a(), so they must not be called before it.
 */
package com.landanor.dakashuo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.IntPairCallback;
import app.model.Catalog;
import app.model.Item;
import app.model.Tag;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.FindExpertActivity;
import com.landanor.dakashuo.activity.MainActivity;
import com.landanor.dakashuo.activity.SeeCategoryActivity;
import com.landanor.dakashuo.adapter.FocusListAdapter;
import com.landanor.dakashuo.adapter.LeftMenuAdapter;
import com.landanor.dakashuo.widget.GridViewForScrollView;

import java.util.ArrayList;

public class MainFindFragment extends Fragment implements View.OnClickListener, IntPairCallback {
    
	private GridView bigCategoryGrid;
	private GridViewForScrollView smallCategoryGrid1, smallCategoryGrid2;
    ListView hotExpertsList;
    private LinearLayout  headLayout1;
    private LinearLayout  headLayout2;
    private TextView name1Text;
    private TextView name2Text;
    private View headerView;
    /**
     * Both small adapters start with this as their selected position; it stays at its previous
     * value when the catalog code is empty or "null".
     */
    private int poi;
    
    private FocusListAdapter expertAdapter;
    private LeftMenuAdapter bigAdapter, smallAdapter1, smallAdapter2;

    private void bindViews(View view) {
    	// The header is inflated with no parent, so its grids and titles are looked up in
    	// headerView rather than in the fragment's own view.
    	headerView = LayoutInflater.from(q()).inflate(R.layout.main_fragement_find_category_lv_header, null);
    	hotExpertsList = (ListView) view.findViewById(R.id.main_find_fragment_hot_experts_list_lv);
    	bigCategoryGrid = (GridView) view.findViewById(R.id.main_find_fragment_category_big_gv);
    	smallCategoryGrid1 = (GridViewForScrollView) headerView.findViewById(R.id.main_find_fragment_category_small_gv);
    	smallCategoryGrid2 = (GridViewForScrollView) headerView.findViewById(R.id.main_find_fragment_category_small_gv1);
    	headLayout1 = (LinearLayout) headerView.findViewById(R.id.head_ll1);
    	headLayout2 = (LinearLayout) headerView.findViewById(R.id.head_ll2);
    	name1Text = (TextView) headerView.findViewById(R.id.name1_tv);
    	name2Text = (TextView) headerView.findViewById(R.id.name2_tv);
    	
    	hotExpertsList.setOnScrollListener(new HotExpertsScrollListener(this));
    }
    
    private void setupViews() {
    	bigCategoryGrid.setOnItemClickListener(new BigCategoryItemClickListener(this));
    	
    	// The header is added before setAdapter(), as older ListView versions require.
    	hotExpertsList.addHeaderView(headerView);
    	
    	hotExpertsList.setOnItemClickListener(new ExpertResultClickListener(this));
    	
    	expertAdapter = new FocusListAdapter(q());
    	hotExpertsList.setAdapter(expertAdapter);
    	
    	hotExpertsList.setOnItemClickListener(new ExpertItemClickListener(this));
    }
    
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.main_find_fragment, container, false);
    	bindViews(view);
    	setupViews();
    	
    	return view;
    }
    
    @Override
    public void d(Bundle saveBundle) {
    	super.d(saveBundle);
    }
    
	public boolean isBigGridShown() {
		// Returns false while the views are not yet bound.
		return bigCategoryGrid != null && bigCategoryGrid.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void onClick(View view) {
	}

	public void reset() {
		
	}
	
	@Override
	public void onValues(int key, int source) {
		// A key of -1 opens the expert finder with the source as a decimal string extra, so source
		// 2 gives "2"; any other key is a position in smallAdapter1 when the source is 1, and in
		// smallAdapter2 otherwise.
		if (key == -1) {
			final Intent intent = new Intent(q(), FindExpertActivity.class);
			intent.putExtra("poi", new StringBuilder().append(source).toString());
			a(intent);
		} else {
			// bigAdapter is built with source 1 from the same entries as smallAdapter1, so its
			// positions index that adapter.
			Tag data = (source == 1) ? (Tag) smallAdapter1.getItem(key) : (Tag) smallAdapter2.getItem(key);
			Intent intent = new Intent(smallCategoryGrid1.getContext(), SeeCategoryActivity.class);
			intent.putExtra("category_data", data);
			a(intent);
		}
	}
	   
	public void setCategoryData(final Catalog catalog) {
		setPoi(catalog.getCode());
		// An empty or null section is only hidden; an adapter left from an earlier call stays set.
		if (catalog.getEntries() == null || catalog.getEntries().size() == 0) {
			headLayout1.setVisibility(View.GONE);
		} else {
			headLayout1.setVisibility(View.VISIBLE);
			name1Text.setText(catalog.getCategory());
			smallAdapter1 = new LeftMenuAdapter(q(), catalog.getEntries(), 1);
			smallAdapter1.setSelectListener(this);
			smallAdapter1.setSelectedPosition(poi);
			smallCategoryGrid1.setAdapter(smallAdapter1);
		}
		
		if (catalog.getFeatured() == null || catalog.getFeatured().size() == 0) {
			headLayout2.setVisibility(View.GONE);
		} else {
			headLayout2.setVisibility(View.VISIBLE);
			name2Text.setText(catalog.getDescription());
			smallAdapter2 = new LeftMenuAdapter(q(), catalog.getFeatured(), 2);
			smallAdapter2.setSelectListener(this);
			smallAdapter2.setSelectedPosition(poi);
			smallCategoryGrid2.setAdapter(smallAdapter2);
		}
		
		// The big grid is rebuilt on every call with no preselected position.
		bigAdapter = new LeftMenuAdapter(q(), catalog.getEntries(), 1);
		bigAdapter.setSelectListener(this);
		bigCategoryGrid.setAdapter(bigAdapter);
	}
	
	/**
	 * This is set only by the three-argument setExpertList(); the two-argument overload leaves it
	 * unchanged.
	 */
	MainActivity.ResultCallback mActivityCallback;
	   	
	public void setExpertList(ArrayList<Item> list, MainActivity.ResultCallback callback,
			boolean isSp) {
		expertAdapter.setTopics(list, isSp);
		mActivityCallback = callback;
	}
	
	public void setExpertList(ArrayList<Item> list, boolean isSp) {
		expertAdapter.setTopics(list, isSp);
	}

	public void onRefreshDone() {
	}
	
	public void setPoi(String poi) {
		// The literal "null" is treated like an empty code; any other non-numeric code makes
		// parseInt throw NumberFormatException, while "3" gives 3.
		if(!TextUtils.isEmpty(poi) && !"null".equals(poi))
			this.poi = Integer.parseInt(poi);
	}

	public void enterSearchMode() {
		// The cast below requires the host to be a MainActivity.
		bigCategoryGrid.setVisibility(View.VISIBLE);

		final MainActivity activity = (MainActivity) q();
		activity.showSearchTopBar();

		q().findViewById(R.id.top_bar_left_menu_iv).setVisibility(View.GONE);
	}
	
	public void exitSearchMode() {
		// Only the grid is null-checked; the top-bar lookups assume the host layout holds those
		// ids.
		if (bigCategoryGrid != null)
			bigCategoryGrid.setVisibility(View.GONE);
		q().findViewById(R.id.top_bar_left_menu_iv).setVisibility(View.VISIBLE);
		q().findViewById(R.id.search_layout).setVisibility(View.GONE);
		q().findViewById(R.id.top_bar_right_search_iv).setVisibility(View.GONE);
	}

	public void clearAdapters() {
		
		// An adapter is null when its section was never filled, so only existing adapters reset
		// their selection.
		if(smallAdapter1 != null)
			smallAdapter1.resetSelection();
		
		if(smallAdapter2 != null)
			smallAdapter2.resetSelection();
		
		if(bigAdapter != null)
			bigAdapter.resetSelection();
	}
}
