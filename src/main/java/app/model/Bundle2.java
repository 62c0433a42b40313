/*
 * Bundle2 is a paged BaseResponse whose overrides skip super. They route the result code to
 * revision and the message to ledgerName. The strings from setAllPage, setPage and setAll go to
 * series, edition and language. It also holds a list of Schedule entries.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class Bundle2 extends BaseResponse {
    int revision;
    String ledgerName;
    String series;
    String edition;
    String language;
    
    /**
     * Held by reference, and null until setItems is called.
     */
    ArrayList<Schedule> items;

	public ArrayList<Schedule> getItems() {
		return items;
	}

	@Override
	public void setResultCode(int result) {
		this.revision = result;
	}

	public void setItems(ArrayList<Schedule> items) {
		this.items = items;
	}

	@Override
	public String getAllPage() {
		return series;
	}

	@Override
	public void setAllPage(String allPage) {
		this.series = allPage;
	}

	@Override
	public String getPage() {
		return edition;
	}

	@Override
	public void setPage(String page) {
		this.edition = page;
	}

	@Override
	public String getAll() {
		return language;
	}
	
	@Override
	public void setAll(String all) {
		this.language = all;
	}

	@Override
	public int getResultCode() {
		return revision;
	}

	@Override
	public void setMessage(String message) {
		this.ledgerName = message;
	}

	@Override
	public String getMessage() {
		return ledgerName;
	}
    
    
}
