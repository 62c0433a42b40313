/*
 * Section is a paged BaseResponse holding Item entries. Its overrides store the result code in
 * level and the message in code. The strings from setAllPage, setPage and setAll go in label,
 * caption and note.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class Section extends BaseResponse {
    int level;
    String code;
    String label;
    String caption;
    String note;
    
    ArrayList<Item> items;

	public ArrayList<Item> getItems() {
		return items;
	}

	@Override
	public void setResultCode(int result) {
		this.level = result;
	}

	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}

	@Override
	public String getAllPage() {
		return label;
	}

	@Override
	public void setAllPage(String allPage) {
		this.label = allPage;
	}

	@Override
	public String getPage() {
		return caption;
	}

	@Override
	public void setPage(String caption) {
		// The parameter is named caption, but it carries the page value from the inherited setPage
		// call.
		this.caption = caption;
	}

	@Override
	public String getAll() {
		return note;
	}

	@Override
	public void setAll(String note) {
		this.note = note;
	}

	@Override
	public int getResultCode() {
		return level;
	}

	@Override
	public void setMessage(String message) {
		this.code = message;
	}

	@Override
	public String getMessage() {
		return code;
	}
}
