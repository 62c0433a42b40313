/*
 * Flows children left to right and starts a new row when the running row width reaches the
 * available width. onMeasure measures each child unconstrained, computes its rectangle and stores
 * it in childBounds keyed by the child view. onLayout only applies those stored rectangles, so it
 * depends on onMeasure having run for the same children. The measured height is the bottom of the
 * last child placed.
 */
package com.landanor.dakashuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.common.ImageUtils;

import com.landanor.dakashuo.application.HjsApplication;

import java.util.Hashtable;

public class AutoFoldingLineLayout extends LinearLayout {
	int currentLeft;
	int currentRight;
	int currentTop;
	int currentBottom;
	/**
	 * Maps each child View to the ChildBounds computed for it during onMeasure.
	 */
	Hashtable childBounds = new Hashtable();
	private int spacing = 8;
	
	private class ChildBounds {
		
		int left;
		int top;
		int right;
		int bottom;
		
	}
	public AutoFoldingLineLayout(Context context) {
		super(context);
	}

	public AutoFoldingLineLayout(Context context, int color, int width) {
		super(context);
	}

	public AutoFoldingLineLayout(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}
	
	/**
	 * Recursively sums the measured widths of the countInLineBefore children just before
	 * indexOfThisChild, starting from the left padding. With padding 10 and two earlier children
	 * 40 and 60 wide, the result is 110.
	 */
	public int computeLeft(int countInLineBefore, int indexOfThisChild ) {
		if ( countInLineBefore > 0 ) {
			int preLeft = computeLeft(countInLineBefore - 1, indexOfThisChild -1);
			View prev = this.getChildAt(indexOfThisChild  - 1);
			return preLeft + prev.getMeasuredWidth();
		}
		else {
			return getPaddingLeft();
		}
	}

	protected LinearLayout.LayoutParams generateDefaultLayoutParams()
	{
		// Children added without parameters get a 1x1 px default, which onMeasure overrides by
		// measuring them unconstrained.
		return new LinearLayout.LayoutParams(1, 1);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			ChildBounds bounds = (ChildBounds) childBounds.get(child);
			if ( bounds != null ) {
				child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		int currentLineWidth = 0;
		int lineStartIndex = 0;
		currentLeft = 0;
		currentRight = 0;
		// The first row starts 5px below the top.
		currentTop = 5;
		currentBottom = 0;
		int previousLineTop = 0;
		int lineMaxHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// measure(0, 0) passes UNSPECIFIED specs, so each child takes its preferred size
			// whatever the parent width.
			child.measure(0, 0);
			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();
			// The running width includes the child being placed, so a child that reaches exactly
			// maxWidth also wraps.
			currentLineWidth += measuredWidth;
			ChildBounds bounds = new ChildBounds();
			currentLeft = computeLeft(i - lineStartIndex , i);
			currentRight = currentLeft + child.getMeasuredWidth();
			
			// The child that overflows opens the new row at x = 0. That row's top is the previous
			// top, plus the tallest child height in the previous row, plus 9dp.
			if ( currentLineWidth >= maxWidth ) {
				currentLineWidth = measuredWidth;
				lineStartIndex = i;
				currentLeft = 0;
				currentRight = currentLeft + child.getMeasuredWidth();
				currentTop = previousLineTop + lineMaxHeight + ImageUtils.dpToPx(HjsApplication.getInstance().getApplicationContext(),9f);
				lineMaxHeight = 0;
			}
			// The tallest child in the current row sets how far down the next row begins.
			lineMaxHeight = Math.max(lineMaxHeight, measuredHeight);
			currentBottom = currentTop +  child.getMeasuredHeight();
			previousLineTop = currentTop;

			bounds.left = currentLeft;
			bounds.top = currentTop;
			bounds.right = currentRight;
			bounds.bottom = currentBottom;
			childBounds.put(child, bounds);
		}
		
		// The width is always the spec size, whatever the spec mode.
		setMeasuredDimension(maxWidth, currentBottom);
	}

}
