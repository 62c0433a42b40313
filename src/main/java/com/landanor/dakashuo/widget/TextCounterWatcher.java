package com.landanor.dakashuo.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Writes the live character count of an EditText into a counter TextView, in the form
 * "字数：" + length + "/" + max. The max is the EditText's maxLength (its LengthFilter); without
 * one, 500 is shown.
 */
public class TextCounterWatcher implements TextWatcher {
	private static final int DEFAULT_MAX = 500;
	private EditText editText;
	private TextView countText;
	private boolean showCount = true;

	public TextCounterWatcher() {
	}

	/**
	 * 绑定输入框和计数的TextView
	 */
	public void bind(Context context, EditText editText, TextView countText) {
		this.editText = editText;
		this.countText = countText;
	}

	/**
	 * 是否显示字数
	 */
	public void setShowCount(boolean showCount) {
		this.showCount = showCount;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!showCount || countText == null) {
			return;
		}
		countText.setText("字数：" + s.length() + "/" + getMaxLength());
	}

	/**
	 * 取输入框的最大长度
	 */
	private int getMaxLength() {
		if (editText != null && editText.getFilters() != null) {
			for (InputFilter filter : editText.getFilters()) {
				if (filter instanceof InputFilter.LengthFilter) {
					return ((InputFilter.LengthFilter) filter).getMax();
				}
			}
		}
		return DEFAULT_MAX;
	}
}
