/*
 * Gives a menu row press feedback and reports its selection. Press highlights the text. Release
 * records the position on the adapter, calls the select listener and restores the normal color.
 * Cancel restores the color.
 */
package com.landanor.dakashuo.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.common.Logger;
import app.model.Tag;

class LeftMenuTouchListener implements View.OnTouchListener {

	final LeftMenuAdapter adapter;
	private final TextView textView;
	private final int position;
	private final Tag item;

	LeftMenuTouchListener(LeftMenuAdapter adapter, TextView textView, int position, Tag item) {
		this.adapter = adapter;
		this.textView = textView;
		this.position = position;
		this.item = item;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.debug("HomeLeftMenuLvAdapter", "down");
			this.textView.setTextColor(this.adapter.highlightTextColor);
			break;
		case MotionEvent.ACTION_UP:
			this.adapter.lastClickedPosition = this.position;
			if (this.adapter.selectListener != null) {
				// The placeholder row reports -1 instead of its position, so the listener can tell
				// it apart from a real entry.
				if (TextUtils.equals(this.adapter.emptyText, this.item.getValue())) {
					this.adapter.selectListener.onValues(-1, this.adapter.lessonLevel);
				} else {
					this.adapter.selectListener.onValues(this.position, this.adapter.lessonLevel);
				}
			}
			this.textView.setTextColor(this.adapter.normalTextColor);
			Logger.debug("HomeLeftMenuLvAdapter", "action up");
			break;
		case MotionEvent.ACTION_CANCEL:
			Logger.debug("HomeLeftMenuLvAdapter", "action out side");
			this.textView.setTextColor(this.adapter.normalTextColor);
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.debug("HomeLeftMenuLvAdapter", "move");
			break;
		default:
			break;
		}
		// Returning true consumes every event, which is what lets this view receive the ACTION_UP
		// that follows ACTION_DOWN.
		return true;
	}

}
