/*
 * Result code and message are kept in rank and label by overrides that don't call super, so the
 * inherited accessors read and write only these two fields.
 */
package app.model;

import app.json.BaseResponse;

public class Badge extends BaseResponse {
	int rank;
    String label;

	@Override
	public void setResultCode(int resultCode) {
		this.rank = resultCode;
	}

	@Override
	public int getResultCode() {
		return rank;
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
