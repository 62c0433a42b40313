/*
 * Shows a pageable list of BookRecord entries as rows with a circular cover image, keywords,
 * title, status, shelf text and a fixed name label. loadExperts either replaces the contents, when
 * asked to start over, or appends the next batch, and refreshes the list in both cases. The list
 * passed to the constructor is the one changed, so the caller sees the same additions and clears.
 * getView recycles rows through ExpertMeetHolder and rebinds every field on each call.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.BookRecord;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.asyncimage.AsyncImageView;

import java.util.ArrayList;

public class ExpertMeetAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<BookRecord> experts;
    private long selectedId = 0;
    private int mainColor;
    private int textColor;

    
    public ExpertMeetAdapter(Context context, ArrayList<BookRecord> experts) {
        super();
        this.context = context;
        this.experts = experts;
        inflater = LayoutInflater.from(this.context);
        textColor = context.getResources().getColor(R.color.little_text_color);
        mainColor = context.getResources().getColor(R.color.main_color);
    }
    
    public long getSelectedId() {
        return selectedId;
    }

    /**
     * With isFromStart true, existing [a, b] plus data [c] gives [c]; with false it gives [a, b,
     * c].
     */
    public void loadExperts(ArrayList<BookRecord> data, boolean isFromStart) {
        if (isFromStart) {
            experts.clear();
        }
        
        experts.addAll(data);
        notifyDataSetChanged();
    }

    public int getCount() {
        return experts.size();
    }

    public Object getItem(int position) {
        return experts.get(position);
    }

    /**
     * The id is just the position, so after a reload ids follow rows, not records.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       ExpertMeetHolder holder = null;
       if (null == convertView) {
           convertView = inflater.inflate(R.layout.expert_meet_list_item, null);
           holder = new ExpertMeetHolder();
           holder.topicText = (TextView)convertView.findViewById(R.id.meet_list_topic_tv);
           holder.iconImage = (AsyncImageView)convertView.findViewById(R.id.expert_meet_list_icon_iv);
           holder.nameText = (TextView) convertView.findViewById(R.id.expert_meet_list_item_name_tv);
           holder.statusText = (TextView) convertView.findViewById(R.id.expert_meet_list_item_status_tv);
           holder.timeText = (TextView) convertView.findViewById(R.id.expert_meet_list_item_time_tv);
           holder.nameFlagText = (TextView) convertView.findViewById(R.id.expert_meet_list_item_name_flag_tv);
           convertView.setTag(holder);
       } else {
           holder = (ExpertMeetHolder)convertView.getTag();
       }

       // Every text and the image are set on each bind, so nothing from the row's earlier record
       // stays visible after recycling.
       BookRecord expert = experts.get(position);
       holder.topicText.setText(expert.getKeywords());
       holder.nameText.setText(expert.getBookTitle());
       holder.statusText.setText(expert.getStatus());
       holder.timeText.setText(expert.getShelf());
       holder.nameFlagText.setText("大咖：");
       holder.iconImage.loadCircle(expert.getCoverUrl(), R.drawable.main_personal_unlogin, true);
       // rootView is never assigned from the layout
       if (holder.rootView != null) {
           holder.rootView.setVisibility(View.VISIBLE);
       }

       return convertView;
    }
    
    /**
     * Holds the child views found once when a row is inflated; stored as the row's tag and read
     * back when the row is recycled.
     */
    class ExpertMeetHolder {
        AsyncImageView iconImage;
        TextView topicText;
        TextView nameText;
        TextView statusText;
        TextView timeText;
        TextView nameFlagText;
        View rootView;
    }

}
