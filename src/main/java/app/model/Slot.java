/*
 * Slot is a BaseResponse with label, code, note and location strings. Schedule holds these in its
 * slots list.
 */
package app.model;

import app.json.BaseResponse;

public class Slot extends BaseResponse {
    String label;
    String code;
    String note;
    String location;
    
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;		
	}

	/**
	 * Sets note only, and getMessage is not overridden in this class.
	 */
	public void setNote(String message) {
		this.note = message;
	}

	public String getNote() {
		return note;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}
