/*
 * Catalog carries a category, a description and a code plus three separate Tag lists (entries,
 * featured and archived). Its result code and message are kept in version and name through
 * overrides of the BaseResponse accessors.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class Catalog extends BaseResponse {
    int version;
    /**
     * Backs getMessage and setMessage, so setting the message replaces the catalog's name.
     */
    String name;
    String code;
    String category;
    String description;
    
    /**
     * All three lists start null and are stored and handed back by reference, so a caller that
     * adds to getEntries() changes this catalog directly.
     */
    ArrayList<Tag> entries;
    ArrayList<Tag> featured;
    ArrayList<Tag> archived;
    
	public String getCategory() {
		return category;
	}

	@Override
	public void setResultCode(int version) {
		this.version = version;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setEntries(ArrayList<Tag> entries) {
		this.entries = entries;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFeatured(ArrayList<Tag> featured) {
		this.featured = featured;
	}

	public void setArchived(ArrayList<Tag> archived) {
		this.archived = archived;
	}

	@Override
	public int getResultCode() {
		return version;
	}

	@Override
	public void setMessage(String message) {
		this.name = message;
	}

	@Override
	public String getMessage() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<Tag> getEntries() {
		return entries;
	}

	public ArrayList<Tag> getFeatured() {
		return featured;
	}

	public String getCode() {
		return code;
	}

	public ArrayList<Tag> getArchived() {
		return archived;
	}
}
