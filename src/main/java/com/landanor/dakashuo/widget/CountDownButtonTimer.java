package com.landanor.dakashuo.widget;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Countdown for the "get verification code" button: while it runs the button is disabled and
 * shows the seconds left; when it finishes (or onFinish is called by hand) the button is enabled
 * again with the text it had when it was bound.
 */
public class CountDownButtonTimer extends CountDownTimer {
	private Button button;
	private CharSequence buttonText;

	public CountDownButtonTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	/**
	 * 绑定倒计时按钮，记下按钮原来的文字
	 */
	public void bindButton(Button button) {
		this.button = button;
		if (button != null) {
			buttonText = button.getText();
		}
	}

	public void setButton(Button button) {
		bindButton(button);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (button == null) {
			return;
		}
		button.setEnabled(false);
		button.setText(millisUntilFinished / 1000 + "秒");
	}

	/**
	 * 倒计时结束，恢复按钮
	 */
	@Override
	public void onFinish() {
		if (button == null) {
			return;
		}
		button.setEnabled(true);
		button.setText(buttonText);
	}
}
