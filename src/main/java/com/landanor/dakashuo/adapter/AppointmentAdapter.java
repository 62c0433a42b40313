/*
 * Shows a list of strings as single-choice rows and remembers which row was tapped. getView binds
 * each string to a recycled row view and attaches an AppointmentClickListener. That listener
 * writes the row's position into selectedPosition and refreshes the list, so the tapped row is
 * redrawn with the highlight color and background and every other row with the plain ones. Callers
 * read the choice through getSelectedPosition or getSelectedItem and reset it with clearSelection.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class AppointmentAdapter extends BaseAdapter {
    private ArrayList<String> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-private so AppointmentClickListener can set it; -1 means nothing is selected.
     */
    long selectedPosition = -1;
    private int mainColor;
    private int textColor;

    public AppointmentAdapter(Context context, ArrayList<String> items) {
        super();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        textColor = context.getResources().getColor(R.color.little_text_color);
        mainColor = context.getResources().getColor(R.color.main_color);
    }

    public long getSelectedPosition() {
        return selectedPosition;
    }
    
    /**
     * Returns an empty string instead of null when nothing is selected, for example right after
     * clearSelection.
     */
    public String getSelectedItem() {
        if (selectedPosition >= 0) {
            return items.get((int)selectedPosition);
        }
        
        return "";
    }
    
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       AppointmentHolder holder = null;
       if (null == convertView) {
           convertView = inflater.inflate(R.layout.do_appointment_list_item, null);
           holder = new AppointmentHolder();
           holder.topicText = (TextView)convertView.findViewById(R.id.do_appointment_list_item_topic_tv);
           convertView.setTag(holder);
       } else {
           holder = (AppointmentHolder)convertView.getTag();
       }
       
   	   // Both branches set color and background, because a recycled view may still carry the
   	   // highlight from the position it showed before.
   	   if (selectedPosition == position) {
   		holder.topicText.setTextColor(mainColor);
   		holder.topicText.setBackgroundResource(R.drawable.do_appointment_list_red_bg);
   	   } else {
   		holder.topicText.setTextColor(textColor);
   		holder.topicText.setBackgroundResource(R.drawable.do_appointment_list_gray_bg);
   	   }
       String item = items.get(position);
       holder.topicText.setText(item);
       convertView.setOnClickListener(new AppointmentClickListener(this, position));

       return convertView;
    }
    
    class AppointmentHolder {
        TextView topicText;
    }
}
