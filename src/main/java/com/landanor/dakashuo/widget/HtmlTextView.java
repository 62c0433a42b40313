/*
 * Converts its own text from HTML markup into styled text once, just before its first draw, by
 * passing the plain string through Html.fromHtml in onPreDraw. htmlApplied stops later passes, so
 * text set after that draw is shown as given.
 */
package com.landanor.dakashuo.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

	private boolean htmlApplied = false;
	
	public HtmlTextView(Context context) {
		super(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onPreDraw() {
		if(!this.htmlApplied) {
			this.setText(Html.fromHtml(this.getText().toString()));
			this.htmlApplied = true;
		}
		return super.onPreDraw();
	}

}
