/*
 * Text watcher that trims an EditText's text back to maxLen characters after each change.
 */
package com.landanor.dakashuo.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts the text of an EditText back to at most maxLen characters.
 */
public class MaxLengthWatcher implements TextWatcher {
	private int maxLen;
	private EditText editText;

	public MaxLengthWatcher(Context context, int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 超出最大长度时截掉多余的字，光标放到末尾
		if (s.length() > maxLen) {
			// The delete fires afterTextChanged again; that call finds the length equal to maxLen
			// and does nothing more. Pasting 15 characters with maxLen 10 removes positions 10 to
			// 14.
			s.delete(maxLen, s.length());
			editText.setSelection(s.length());
		}
	}
}
