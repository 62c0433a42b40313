/*
 * Result code and message are kept in weight and colorName by overrides that don't call super.
 */
package app.model;

import app.json.BaseResponse;

public class Ribbon extends BaseResponse {
	int weight;
    String colorName;

	@Override
	public void setResultCode(int result) {
		this.weight = result;
	}

	@Override
	public int getResultCode() {
		return weight;
	}

	@Override
	public void setMessage(String message) {
		this.colorName = message;
	}

	@Override
	public String getMessage() {
		return colorName;
	}
}
