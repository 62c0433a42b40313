/*
 * Plain holder for document header text: author, title, subtitle, date and version, all as
 * Strings.
 */
package app.model;

public class Header 
{
	private String author;
	private String title;
	private String subtitle;	
	/**
	 * Date and version are free-form Strings, and nothing here parses or compares them.
	 */
	private String date;
	private String version;
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	
}
