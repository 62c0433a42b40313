/*
 * Result code and message are kept in position and caption by overrides that don't call super.
 */
package app.model;

import app.json.BaseResponse;

public class Mark extends BaseResponse {
  int position;
  String caption;

	@Override
	public void setResultCode(int resultCode) {
		this.position = resultCode;
	}

	@Override
	public int getResultCode() {
		return position;
	}

	@Override
	public void setMessage(String message) {
		this.caption = message;
	}

	@Override
	public String getMessage() {
		return caption;
	}

}
