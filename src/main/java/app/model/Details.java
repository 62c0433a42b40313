/*
 * Plain bean of descriptive fields (title, author, summary, genre, publisher, isbn), each a String
 * with a getter and setter and no validation. Query keeps a list of these as its results.
 */
package app.model;

public class Details {
	private String title;
	private String author;
	private String summary;
	private String genre;
	private String publisher;
	/**
	 * The isbn is kept as a String, so any format or separators are preserved exactly as given.
	 */
	private String isbn;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getGenre() {
		return genre;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getIsbn() {
		return isbn;
	}
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
}
