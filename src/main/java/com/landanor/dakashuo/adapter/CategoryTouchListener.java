/*
 * Gives touch feedback and navigation for one category name in CategoryAdapter. Pressing tints the
 * text with the adapter's main colour. Lifting starts SeeCategoryActivity with the Tag under
 * "category_data" and restores the dark colour. A cancelled gesture only restores the colour.
 */
package com.landanor.dakashuo.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.model.Tag;

import com.landanor.dakashuo.activity.SeeCategoryActivity;

class CategoryTouchListener implements View.OnTouchListener {

    private final Tag item;
    private final TextView textView;
    final CategoryAdapter adapter;

    CategoryTouchListener(CategoryAdapter categoryAdapter, TextView textView, Tag item) {
        this.adapter = categoryAdapter;
        this.textView = textView;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The codes are MotionEvent.ACTION_DOWN (0), ACTION_UP (1) and ACTION_CANCEL (3); moves
        // and any other actions are ignored.
        switch (event.getAction()) {
            case 0:
                this.textView.setTextColor(this.adapter.mainColor);
                break;
            case 1:
                Intent intent = new Intent(this.adapter.context, SeeCategoryActivity.class);
                intent.putExtra("category_data", this.item);
                this.adapter.context.startActivity(intent);
                this.textView.setTextColor(this.adapter.darkTextColor);
                break;
            case 3:
                this.textView.setTextColor(this.adapter.darkTextColor);
                break;
        }
        // Returning true consumes every event, so this view keeps getting the gesture through to
        // ACTION_UP.
        return true;
    }
}
