/*
 * A BaseResponse holding a list of Summary entries. The result code goes to size and the message
 * to label, through overrides that skip super.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class Group extends BaseResponse {
    /**
     * Only setResultCode writes size and setEntries does not, so size need not match the list's
     * length.
     */
    int size;
    String label;
    ArrayList<Summary> entries;

	public ArrayList<Summary> getEntries() {
		return entries;
	}

	@Override
	public void setResultCode(int resultCode) {
		this.size = resultCode;
	}

	public void setEntries(ArrayList<Summary> entries) {
		this.entries = entries;
	}

	@Override
	public int getResultCode() {
		return size;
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
