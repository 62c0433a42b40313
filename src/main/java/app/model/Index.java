/*
 * Holds a title and an owner along with two Tag lists, primary and secondary, which are kept
 * apart.
 */
package app.model;

import java.util.ArrayList;

public class Index {
    String title;
    String owner;
    
    /**
     * Both lists are null until set, and they are stored by reference, not copied.
     */
    ArrayList<Tag> primaryTags;
    ArrayList<Tag> secondaryTags;
    
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPrimaryTags(ArrayList<Tag> primaryTags) {
		this.primaryTags = primaryTags;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public void setSecondaryTags(ArrayList<Tag> secondaryTags) {
		this.secondaryTags = secondaryTags;
	}
	public ArrayList<Tag> getPrimaryTags() {
		return primaryTags;
	}
	public ArrayList<Tag> getSecondaryTags() {
		return secondaryTags;
	}
}
