/*
 * Lists category tags by name, where each row opens a category screen when touched. setCategories
 * swaps in the data and triggers a redraw. getView binds each row and attaches a
 * CategoryTouchListener. That listener reads this adapter's context and colour fields to tint the
 * text while it is pressed and to start SeeCategoryActivity.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.Tag;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    /**
     * These fields are package-private so CategoryTouchListener can read the colours and context.
     */
    ArrayList<Tag> categories;
    Context context;
    int darkTextColor;
    LayoutInflater inflater;
    int whiteColor;
    int mainColor;

    class ViewHolder {
        TextView nameView;
    }

    public CategoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.darkTextColor = context.getResources().getColor(R.color.dark_text_color);
        this.whiteColor = context.getResources().getColor(R.color.white);
        this.mainColor = context.getResources().getColor(R.color.main_color);
    }

    public void setCategories(ArrayList<Tag> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setCategories is called, the list is null and is reported as empty, so getView is
        // never asked for a row.
        return this.categories == null ? 0 : this.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return this.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.main_fragement_find_category_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.home_left_menu_text_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Tag item = this.categories.get(position);
        holder.nameView.setText(item.getValue());
        TextView nameView = holder.nameView;
        // The text colour is reset to dark on each bind, so a recycled view never keeps the
        // pressed colour from another row.
        nameView.setTextColor(this.darkTextColor);
        // The listener goes on the text view, not on the whole row, so only touches on the name
        // react.
        nameView.setOnTouchListener(new CategoryTouchListener(this, nameView, item));
        return convertView;
    }
}
