/*
 * Result code and message are kept in sequence and symbol by overrides that don't call super.
 */
package app.model;

import app.json.BaseResponse;

public class Token extends BaseResponse {
	int sequence;
    String symbol;
    
	@Override
	public void setResultCode(final int resultCode) {
		this.sequence = resultCode;
	}

	@Override
	public int getResultCode() {
		return sequence;
	}

	@Override
	public void setMessage(final String message) {
		this.symbol = message;
	}

	@Override
	public String getMessage() {
		return symbol;
	}    
    
}
