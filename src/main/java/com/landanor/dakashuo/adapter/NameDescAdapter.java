package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.SessionRecord;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

/**
 * items stays null until setItems is called, and getCount returns 0 while it is null.
 */
public class NameDescAdapter extends BaseAdapter {
    ArrayList<SessionRecord> items;
    LayoutInflater inflater;
    Context context;

    public NameDescAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setItems(ArrayList<SessionRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // The first entry of the list is not shown.
    public int getCount() {
        // A non-null empty list makes this return -1.
        return items == null ? 0 : items.size() - 1;
    }

    /**
     * Uses the raw position without the +1 offset that getView applies, so getItem(0) returns the
     * hidden first entry.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       NameDescHolder holder = null;
       if (null == convertView) {
           convertView = inflater.inflate(R.layout.dk_item_, null);
           holder = new NameDescHolder();
           holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_ll);
           holder.nameText = (TextView) convertView.findViewById(R.id.name);
           holder.descText = (TextView) convertView.findViewById(R.id.dec);
           convertView.setTag(holder);
       } else {
           holder = (NameDescHolder)convertView.getTag();
       }

       // Offset by one to skip the first entry: row 0 shows items[1].
       SessionRecord item = items.get(position + 1);
       holder.nameText.setText(item.getTitle());
       holder.descText.setText(item.getAuthor());
       // The touch listener is rebuilt on every bind so it refers to this row's current item.
       holder.itemLayout.setOnTouchListener(new SelectQuestionTouchListener(this,(holder.itemLayout), item));
       return convertView;
    }
    
    class NameDescHolder {
        LinearLayout itemLayout;
        TextView nameText;
        TextView descText;
    }
}
