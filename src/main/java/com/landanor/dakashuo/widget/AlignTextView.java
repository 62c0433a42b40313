/*
 * Draws text character by character using its own line breaking. onLayout splits the text on
 * newlines, wraps each paragraph by measured width into lines, and grows the view height to fit
 * any extra lines. onDraw then places each character, stretching inner lines to the full width and
 * positioning each paragraph's last line by the chosen alignment. Wrapping runs only once, guarded
 * by needsLayout, so text set afterwards is not rewrapped; onDraw draws nothing from lines until a
 * layout pass has filled them.
 */
package com.landanor.dakashuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlignTextView extends TextView {
    private List<String> lines = new ArrayList<String>();
    /**
     * Indexes into lines of each paragraph's last line; those lines are not stretched and use
     * alignment instead.
     */
    private List<Integer> justifiedLineIndexes = new ArrayList<Integer>();
    private float lineHeight;
    private int maxWidth;
    private Alignment alignment = Alignment.ALIGN_LEFT;
    private boolean needsLayout = true;

    public enum Alignment
    {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    public AlignTextView(Context context)
    {
        super(context);
        super.setTextIsSelectable(false);
    }

    public AlignTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        super.setTextIsSelectable(false);
    }

    private void wrapParagraph(Paint paint, String paragraph)
    {
        if (paragraph.length() == 0)
            lines.add("\n");
        else
        {
            StringBuffer line = new StringBuffer("");
            int i = 0, start = 0;
            while (i < paragraph.length())
            {
                // Measures start..i inclusive, and when adding char i would exceed maxWidth, the
                // current line is flushed and char i begins the next one. For example, with
                // maxWidth 100 and 30px characters, chars 0-2 measure 90, char 3 makes 120, so a
                // 3-character line is emitted.
                if (paint.measureText(paragraph.substring(start, i + 1)) > maxWidth)
                {
                    lines.add(line.toString());
                    line = new StringBuffer();
                    start = i;
                }
                line.append(paragraph.charAt(i++));
            }
            if (line.length() > 0)
                lines.add(line.toString());
            // Records the paragraph's last line so onDraw aligns it rather than stretching it.
            justifiedLineIndexes.add(lines.size() - 1);
        }
    }
    
    public void setAlignment(Alignment alignment)
    {
        this.alignment = alignment;
        invalidate();
    }

    protected void onDraw(Canvas canvas)
    {
        TextPaint textPaint = this.getPaint();
        textPaint.setColor(this.getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        Layout l = getLayout();
        if(l==null)
            return;

        maxWidth = this.getMeasuredWidth();

        lineHeight = metrics.descent - metrics.ascent;
        // Line height follows the layout's spacing settings: (descent - ascent) times the
        // multiplier, plus the extra spacing.
        lineHeight = l.getSpacingMultiplier() * lineHeight + l.getSpacingAdd();

        float currentHeight = this.getTextSize(), offset;

        // When this gravity bit is clear, the first baseline is pushed down by half the gap
        // between lineHeight and the text size.
        if ((this.getGravity() & 0x1000) == 0)
            offset = currentHeight + ((lineHeight - currentHeight) / 2);
        else
            offset = currentHeight;

        int leftPadding = getPaddingLeft(), rightPadding = getPaddingRight();

        maxWidth = maxWidth - leftPadding - rightPadding;

        for (int i = 0; i < lines.size(); i++)
        {
            // Baseline of line i, spaced by the computed lineHeight from the first offset.
            currentHeight = i * lineHeight + offset;
            String line = (String) lines.get(i);
            float textLeft = (float) leftPadding;
            float lineWidth = textPaint.measureText(line);
            float diffWidth = (float) maxWidth - lineWidth;
            // Spreads the leftover width evenly over the gaps between characters; for example, 4
            // characters 80px wide in a 100px area get 20/3 px per gap.
            float wordSpacing = diffWidth / (line.length() - 1);
            // A paragraph's last line gets no stretch: center shifts it by half the leftover
            // width, right by the whole leftover.
            if (justifiedLineIndexes.contains(i))
            {
                wordSpacing = 0f;
                if (this.alignment == Alignment.ALIGN_CENTER)
                    textLeft += diffWidth / 2;
                else if (this.alignment == Alignment.ALIGN_RIGHT)
                    textLeft += diffWidth;
            }
            for (int j = 0; j < line.length(); j++)
            {
                String letter = line.substring(j, j+1);
                float separationSpace = wordSpacing * j;
                // Each character's x is the measured width of the prefix before it plus j gaps, so
                // kerning within the prefix is preserved.
                float w = textPaint.measureText(line.substring(0, j));
                canvas.drawText(letter, separationSpace + w + textLeft, currentHeight, textPaint);
            }
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (needsLayout)
        {
            maxWidth = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            String text = this.getText().toString();
            TextPaint textPaint = this.getPaint();
            lines.clear();
            justifiedLineIndexes.clear();
            String[] paragraphs = text.split("\\n");
            for (String paragraph : paragraphs)
                wrapParagraph(textPaint, paragraph);
            // Extra height is the TextView line height times the number of lines beyond those the
            // built-in layout made; 5 wrapped lines against 4 adds one line height.
            int addHeight = this.getLineHeight() * (lines.size() - this.getLineCount());
            this.setHeight(this.getHeight() + addHeight);
            needsLayout = false;
        }
    }
}
