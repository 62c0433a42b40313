/*
 * Justifies text by inserting spaces into the string rather than by custom drawing. At the first
 * window focus change with text present, justifyText rewraps originalText for the view width, the
 * result becomes the displayed text, and each inserted space position is recorded. On copy, the
 * selected text is fetched by reflection on TextView, and those recorded spaces are removed before
 * it goes to the clipboard. setText keeps originalText in step only until that first
 * justification.
 */
package com.landanor.dakashuo.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CBAlignTextView extends TextView {

    /**
     * Text as supplied before justification; displayText holds the justified copy that is shown.
     */
    private CharSequence originalText;
    private CharSequence displayText;
    private boolean textLaidOut;

    private final char fillChar = ' ';

    /**
     * Shared ASCII and full-width closing punctuation after which extra spaces may be placed.
     */
    private static List<Character> punctuation = new ArrayList<Character>();
    /**
     * The positions are relative to the text returned by justifyText, and the list is reset on every
     * call to it.
     */
    private List<Integer> insertedSpaceIndexes = new ArrayList<Integer>();

    static {
        punctuation.clear();
        punctuation.add(Character.valueOf(','));
        punctuation.add(Character.valueOf('.'));
        punctuation.add(Character.valueOf('?'));
        punctuation.add(Character.valueOf('!'));
        punctuation.add(Character.valueOf(';'));
        punctuation.add(Character.valueOf(')'));
        punctuation.add(Character.valueOf(']'));
        punctuation.add(Character.valueOf('}'));

        punctuation.add(Character.valueOf('，'));
        punctuation.add(Character.valueOf('。'));
        punctuation.add(Character.valueOf('？'));
        punctuation.add(Character.valueOf('！'));
        punctuation.add(Character.valueOf('；'));
        punctuation.add(Character.valueOf('）'));
        punctuation.add(Character.valueOf('｝'));

    }

    public CBAlignTextView(Context context) {
        super(context);
        originalText = "";
        displayText = "";
        textLaidOut = false;
    }

    public CBAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalText = getText();
        displayText = "";
        textLaidOut = false;
    }

    /**
     * Justifies each newline-separated paragraph with justifyLine and joins them with newlines,
     * shifting each paragraph's recorded space positions to where it starts in the joined text.
     */
    private String justifyText(Paint textPaint, String text,
                               int requiredWidth) {
        insertedSpaceIndexes.clear();
        if(text==null || text.length() ==0) return "";
        StringBuilder justifiedText = new StringBuilder();

        String[] paragraphs = text.split("\\n");

        for(String paragraph :paragraphs) {
            // A newline goes before every paragraph and the first is deleted at the end, so
            // paragraphStart, the index of that newline, equals the paragraph's start after
            // deletion. For example, with a first paragraph of 10 characters, the second newline
            // is at 11, and the second paragraph starts at 11 once index 0 is removed.
            justifiedText.append('\n');
            int paragraphStart = justifiedText.length() - 1;
            int firstIndex = insertedSpaceIndexes.size();

           // Lines are fitted to the width inside the padding.
           justifiedText.append(
                   justifyLine( textPaint, paragraph, requiredWidth -
                        this.getPaddingLeft() - this.getPaddingRight()
                   )
           );
            // justifyLine records positions relative to its own paragraph, so they are shifted
            // here into whole-text positions.
            for(int n = firstIndex; n < insertedSpaceIndexes.size(); n++) {
                insertedSpaceIndexes.set(n, insertedSpaceIndexes.get(n) + paragraphStart);
            }

        }

        justifiedText.deleteCharAt(0);
        return justifiedText.toString();
    }

    // Greedy line filling: when a line is full, spaces are inserted after its punctuation
    // and a space is inserted at the break; words are broken anywhere.
    private String justifyLine(Paint textPaint, String line,
                               int requiredWidth) {
        if(line == null || line.length() ==0)
            return "";
        StringBuilder justifiedText = new StringBuilder(line);

        int i = 0;

        float widthOfChinese = textPaint.measureText("中");
        float widthOfSpace = textPaint.measureText(" ");
        // Estimated characters per line from the width of one CJK character, minus one; scanning
        // starts there to skip measuring shorter prefixes. A 300px width with 20px glyphs gives
        // 14.
        int len = (int)(requiredWidth / widthOfChinese) -1;

        for(int j = len; j < justifiedText.length(); j++) {
            // The width of one space is held back because a space is inserted at every break.
            if(textPaint.measureText(justifiedText.substring(i, j+1)) > requiredWidth-widthOfSpace ) { // the line is full
               // Leftover width of the full line i..j-1 that padding spaces may fill.
               float extraWidth = (requiredWidth - widthOfSpace) - textPaint.measureText(justifiedText.substring(i, j));
                List<Integer> punctuationIndexes = new ArrayList<Integer>();
                for(int k =i; k<j; k++) {
                    char charAtK = justifiedText.charAt(k);
                    if(punctuation.contains(charAtK)) {
                        // Stores the index just after the mark, where spaces will go.
                        punctuationIndexes.add(k+1);
                    }
                }
                // extra spaces go after punctuation, never before it
                int numberOfExtraCharsToAdd = (int)(extraWidth / widthOfSpace);

                int numOffset = 0;
                if(punctuationIndexes.size() > 0) {
                    for(int k=0; k<punctuationIndexes.size() &&
                            numberOfExtraCharsToAdd > 0; k++) {
                        // Splits the remaining spaces over the remaining marks using floor
                        // division, so later marks get any surplus: 5 spaces over 2 marks give 2,
                        // then 3.
                        int numToInsert = numberOfExtraCharsToAdd / (punctuationIndexes.size() - k);
                        // numOffset moves the stored index past spaces already inserted on this
                        // line.
                        int currentInsertLocation = punctuationIndexes.get(k) + numOffset;

                        for(int insertPos = 0; insertPos < numToInsert; insertPos ++) {
                            int targetInsertPos = currentInsertLocation + insertPos;
                            justifiedText.insert(targetInsertPos, fillChar);
                            insertedSpaceIndexes.add(targetInsertPos);
                            numOffset++;
                            numberOfExtraCharsToAdd--;
                        }
                    }
                }

                // One more space goes at the break point j, after any padding spaces.
                int targetInsertPos = j + numOffset;
                justifiedText.insert(targetInsertPos, fillChar);
                insertedSpaceIndexes.add(targetInsertPos);
                numOffset ++ ;

                // i moves to the first character of the next line, and the loop's j++ resumes
                // measuring at i + len + 1.
                i = j + numOffset;
                j = i + len;
            }

        }

        return justifiedText.toString();
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    /**
     * Only copy is intercepted; true is returned even when the view is unfocused or reflection
     * fails, and in those cases nothing is copied.
     */
    public boolean onTextContextMenuItem (int id) {
        if (id == android.R.id.copy) {
            if(isFocused()) {
                int selectionStart = getSelectionStart();
                int selectionEnd = getSelectionEnd();
                // Clamped to 0 because the selection getters return -1 when there is no selection.
                int min = Math.max(0, Math.min(selectionStart, selectionEnd));
                int max = Math.max(0, Math.max(selectionStart, selectionEnd));
                try {
                    // The hidden TextView methods are looked up on the direct superclass; if
                    // either is missing, an exception is thrown and caught, and the clipboard is
                    // left unchanged.
                    Class superClass = this.getClass().getSuperclass();
                    Method getTransformedText = superClass.getDeclaredMethod("getTransformedText", int.class, int.class);
                    getTransformedText.setAccessible(true);
                    CharSequence result = (CharSequence) getTransformedText.invoke(this, min, max);
                    Method stopTextActionMode = superClass.getDeclaredMethod("stopSelectionActionMode");
                    stopTextActionMode.setAccessible(true);
                    stopTextActionMode.invoke(this);
                    copyWithoutInsertedSpaces(result.toString());
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        return super.onTextContextMenuItem(id);
    }

    @SuppressLint("NewApi")
    private void copyWithoutInsertedSpaces(String selectedText) {
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // The selection is located in displayText by the first occurrence of the selected string.
        int textShownSpanStart = this.displayText.toString().indexOf(selectedText);
        int textShownSpanEnd = textShownSpanStart + selectedText.length();

        StringBuilder result = new StringBuilder(selectedText);

        // Runs from the last recorded position to the first, so each deletion leaves earlier
        // positions unshifted.
        for(int i = insertedSpaceIndexes.size()-1; i>=0; i--) {
            int spacePosition = insertedSpaceIndexes.get(i);
            if(spacePosition < textShownSpanEnd && spacePosition >= textShownSpanStart) {
                int pos = spacePosition - textShownSpanStart;
                result.deleteCharAt(pos);
            }
        }

        String resultString = result.toString();
        clipboard.setPrimaryClip(ClipData.newPlainText(null,resultString ));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Justification runs once, on the first focus change after the view has a width.
        if (!this.textLaidOut && this.originalText!=null && originalText.length()!=0) {
            this.displayText = this.justifyText(this.getPaint(), this.originalText.toString(), this.getWidth());
            // textLaidOut is set before setText, so the overridden setText keeps the justified
            // text out of originalText.
            this.textLaidOut = true;
            this.setText(displayText);
            // The left padding grows by the width of one space.
            int leftPadding = (int )(this.getPaint().measureText(" ")) + getPaddingLeft();
            int rightPadding = getPaddingRight();
            this.setPadding(leftPadding,getPaddingTop(), rightPadding, getPaddingBottom());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // After justification, originalText stops changing, so getOriginalText keeps returning the
        // text that was justified.
        if (!this.textLaidOut)
            this.originalText = text;
        super.setText(text, type);
    }
}
