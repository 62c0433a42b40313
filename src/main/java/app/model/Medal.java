/*
 * Result code and message are kept in score and hint by overrides that don't call super.
 */
package app.model;

import app.json.BaseResponse;

public class Medal extends BaseResponse {
	int score;
    String hint;
    
	@Override
	public void setResultCode(int resultCode) {
		this.score = resultCode;
	}

	@Override
	public int getResultCode() {
		return score;
	}

	@Override
	public void setMessage(String message) {
		this.hint = message;
	}

	@Override
	public String getMessage() {
		return hint;
	}
}
