/*
 * Report is a BaseResponse with text parts (notes, header, footer, signature, summary) and a
 * visibility flag. The inherited result code is stored in count and the message in title, by
 * overrides that skip super.
 */
package app.model;

import app.json.BaseResponse;

public class Report extends BaseResponse {
	/**
	 * Changed only through setResultCode.
	 */
	int count;
    String title;
    String notes;
    String footer;
    String header;
    String signature;
    String summary;
    /**
     * Starts false, so isVisible returns false on a new report until setVisible(true) is called.
     */
    boolean visible=false;
    
    /**
     * get the summary
     */
	public String getSummary() {
		return summary;
	}

	@Override
	public void setResultCode(int resultCode) {
		this.count = resultCode;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * set visible true/false
	 */
	public void setVisible(boolean visible) {
	this.visible =visible;
	}

	public void setFooter(String footer) { this.footer = footer; }

	public boolean isVisible()
	{
		return visible;
	}
	
	@Override
	public int getResultCode() {
		return count;
	}

	@Override
	public void setMessage(String message) {
		// Overwrites title, and there is no separate title setter.
		this.title = message;
	}

	@Override
	public String getMessage() {
		return title;
	}
	  
	public void setHeader(String header) {
		this.header = header;
	}
	
	public String getNotes() {
		return notes;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getFooter() {
		return footer;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public String getHeader() {
		return header;
	}

	public String getSignature() {
		return signature;
	}	
}
