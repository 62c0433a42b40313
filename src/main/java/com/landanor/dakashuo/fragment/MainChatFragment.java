/*
 * Shows the chat session list. onCreateView inflates the layout, looks up the list and empty-state
 * views, then creates an empty ChatListAdapter and registers the fragment with ChatManager as a
 * ChatStateListener. Callers then pass data through showChatList, setHasMore and clearChatList,
 * which switch between the list and the empty-state layout. ChatManager reports session creation
 * through onCreateResult, which either opens ChatMessateActivity or shows a toast. The host
 * activity is cast to MainActivity, so the fragment must be attached to one.
 */
package com.landanor.dakashuo.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import util.ToastUtils;

import chat.ChatManager;
import chat.ChatStateListener;
import adapter.ChatListAdapter;
import model.ChatInfo;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.ChatMessateActivity;
import com.landanor.dakashuo.activity.MainActivity;

import java.util.ArrayList;

public class MainChatFragment extends Fragment implements View.OnClickListener, ChatStateListener {
    ListView chatListView;//会话列表
    private ProgressDialog progressDialog;
    private View noDataLayout;//没有会话记录的布局
    private TextView noDataTitle;//没有会话标题
    private TextView noDataContent;//没有会话内容
    ChatListAdapter chatAdapter = null;//适配器
    ChatInfo chatInfo;
    private String sessionTitle;
    private String sessionSubtitle;

    public MainChatFragment() {
    }

    /**
     * The title and content views are looked up inside noDataLayout, not the root view, so that
     * layout must contain both ids.
     */
    private void initViews(View contentView) {
        chatListView = (ListView) contentView.findViewById(R.id.main_chat_listview);
        noDataLayout = contentView.findViewById(R.id.no_data_layout);
        noDataTitle = (TextView) noDataLayout.findViewById(R.id.no_data_title);
        noDataContent = (TextView) noDataLayout.findViewById(R.id.no_data_content);
    }

    private void initList(){
        // The adapter starts with an empty list, and rows arrive later through showChatList.
        chatAdapter = new ChatListAdapter(q(),new ArrayList<ChatInfo>());
        chatListView.setAdapter(chatAdapter);

        //注册会话事件监听器
        ChatManager.getInstance().addListener(this);

        //初始化无数据时候的信息
        noDataTitle.setText("还没有聊天信息。");
        // Only the title line is shown in the empty state.
        noDataContent.setVisibility(View.GONE);


        //设置滚动监听器
        chatListView.setOnScrollListener(new ChatScrollListener(this));
        //设置点击监听
        chatListView.setOnItemClickListener(new ChatItemClickListener(this));
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_chat_fragment, container, false);
        initViews(view);
        // initList uses the views that initViews found, so this order must stay.
        initList();
        return view;
    }
    /**
     * Adds this fragment to ChatManager's listeners, which initList also does when the view is
     * created.
     */
    public void registerListener(){
        ChatManager.getInstance().addListener(this);
    }



    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onCreateResult(int resultCode) {
        // Code 3 dismisses loading and opens the chat message screen, code 4 shows a failure toast
        // and dismisses loading, and any other code does nothing.
        if (resultCode == 3) {
           ((MainActivity)q()).dismissLoading();
            Intent intent = new Intent(q(), ChatMessateActivity.class);
            startActivity(intent);
        } else if (resultCode == 4) {
            ToastUtils.show(q(), "创建会话失败", 0);
            ((MainActivity)q()).dismissLoading();
        }
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示会话列表
     */
    public void showChatList(ArrayList<ChatInfo> chatList ,boolean hasMore) {

        // The empty state appears only when the list is empty and there are no more records. For
        // example, an empty list with hasMore true still goes to the adapter and hides the empty
        // layout.
        if(!hasMore && chatList.size() == 0){
            showNoDataView();
        }else {
            noDataLayout.setVisibility(View.GONE);
            chatAdapter.setChatList(chatList, hasMore);
        }
    }
    /**
     * 设置是否有更多的聊天记录
     */
    public void setHasMore(boolean hasMore) {
        // Requires onCreateView to have run, because chatAdapter stays null until initList.
        chatAdapter.setHasMore(hasMore);
        chatAdapter.notifyDataSetChanged();
    }

    public void clearChatList() {
        // Checked because the adapter does not exist until the view is created.
        if(chatAdapter != null){
            chatAdapter.clear();
        }
    }
    public void showNoDataView() {
        // This only shows the empty layout and leaves the adapter's rows as they are.
        noDataLayout.setVisibility(View.VISIBLE);
    }
}
