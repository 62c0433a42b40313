/*
 * Pauses image loading during scrolls through PauseOnScrollListener. When scrolling stops with the
 * first row visible, it fetches older chat messages from ChatManager. Each EMMessage becomes a
 * Config that holds a side marker chosen by the sender, the parsed body and a formatted time. The
 * batch is then prepended to the KefuActivity chat adapter.
 */
package com.landanor.dakashuo.activity;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.easemob.chat.EMMessage;

import app.common.ChatManager;
import app.common.ImageUtils;
import app.config.ApiConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import app.model.Config;

import java.util.ArrayList;
import java.util.List;

class KefuScrollListener extends PauseOnScrollListener {

    final KefuActivity activity;

    KefuScrollListener(KefuActivity activity, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Calling the superclass first keeps image loading paused and resumed by scroll state.
        super.onScrollStateChanged(view, scrollState);
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                activity.messageListView.getLastVisiblePosition();
                activity.messageListView.getCount();
                // scrolled to the top: load older messages
                if (activity.messageListView.getFirstVisiblePosition() == 0) {
                    // Transcript mode is turned off before older rows are prepended, so the list
                    // does not jump to the bottom while they arrive.
                    activity.messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                    List<EMMessage> messages = ChatManager.getInstance().loadMoreMessages(activity);
                    // A null result prepends nothing. An empty list prepends an empty batch.
                    if (messages != null) {
                        ArrayList<Config> values = new ArrayList<Config>();
                        for (int i = 0; i < messages.size(); i++) {
                            EMMessage message = messages.get(i);
                            String from = message.getFrom();
                            Config config = new Config();
                            // The sender picks the side. Messages from KEFU_USER_NAME get
                            // LEVEL_ADVANCED and all others get LEVEL_BASIC.
                            if (TextUtils.equals(ApiConstants.KEFU_USER_NAME, from)) {
                                config.setPort(Config.LEVEL_ADVANCED);
                            } else {
                                config.setPort(Config.LEVEL_BASIC);
                            }
                            config.setProtocol(activity.parseContent(message.getBody().toString()));
                            // The raw message time goes through ImageUtils.formatTime, the same
                            // formatter used for the host string of newly sent entries.
                            config.setHost(ImageUtils.formatTime(message.getMsgTime()));
                            values.add(config);
                        }
                        // Entries keep the order in which loadMoreMessages returned them and are
                        // added as a single batch.
                        activity.chatAdapter.prependMessages(values);
                    }
                }
                break;
        }
    }

}
