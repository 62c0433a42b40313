/*
 * A BaseResponse with a text body. Its overrides keep the result code in priority and the message
 * in label, while text has its own accessors.
 */
package app.model;

import app.json.BaseResponse;

public class Note extends BaseResponse {
  int priority;
  String label;
  String text;

	public String getText() {
		return text;
	}

	@Override
	public void setResultCode(int resultCode) {
		this.priority = resultCode;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int getResultCode() {
		return priority;
	}

	@Override
	public void setMessage(String message) {
		this.label = message;
	}

	@Override
	public String getMessage() {
		return label;
	}
    
}
