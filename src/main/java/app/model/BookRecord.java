/*
 * Carries the metadata for one book as a serializable response object: identification,
 * publication, file and cover locations, commerce, shelving and authorship details. Each value is
 * a plain field with a getter and setter. Every value except tags and credentials is a String, so
 * prices, ratings and counts arrive as text and callers must parse them. No setter checks or
 * converts its input, and unset fields stay null. This class does not override the result-code or
 * message accessors, so those come from BaseResponse unchanged.
 */
package app.model;

import app.json.BaseResponse;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field declared here, including tags and
 * credentials, and it fails at runtime if the stored Credentials object is not itself
 * serializable. No serialVersionUID is declared, so the runtime computes one from the class shape.
 * Adding or removing a field changes that value and stops instances written before the change from
 * being read.
 */
public class BookRecord extends BaseResponse implements Serializable {
    String isbn;
    String publisher;
    /**
     * Kept as a list reference: setTags stores the caller's list and getTags returns that same
     * list, so a change made through either side is seen by the other.
     */
    ArrayList<String> tags;
    String edition;
    String series;
    String volume;
    /**
     * Typed object rather than text, and held by reference in the same way as tags.
     */
    Credentials credentials;
    String coverUrl;
    String bookTitle;
    String subtitle;
    String translator;
    String illustrator;
    String genre;
    String format;
    /**
     * Held as text like the other size and count fields, so this class enforces no unit or numeric
     * range.
     */
    String size;
    String downloadUrl;
    String previewUrl;
    String ownerId;
    String coverPath;
    String filePath;
    String fileSize;
    String language;
    String pubDate;
    /**
     * rating, reviewCount, ratingCount and viewCount are strings, so a text comparison puts "10"
     * before "9". Sort on parsed values instead.
     */
    String rating;
    String reviewCount;
    /**
     * Price and currency are stored separately, and this class never combines them or checks one
     * against the other.
     */
    String price;
    String currency;
    String stock;
    String shelf;
    String location;
    String status;
    String summary;
    String description;
    String keywords;
    String authorId;
    String authorName;
    String seriesName;
    String copyright;
    String rights;
    String ratingCount;
    /**
     * Stored as given; nothing here derives it from the title or any other field.
     */
    String sortKey;
    String viewCount;
    String updatedBy;

    public String getBookTitle() {
        return bookTitle;
    }

    public void setPreviewUrl(String s) {
        this.previewUrl = s;
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    public void setFormat(String s) {
        this.format = s;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setSize(String s) {
        this.size = s;
    }

    public String getPreviewUrl() {
        return this.previewUrl;
    }

    public void setDownloadUrl(String s) {
        this.downloadUrl = s;
    }

    public String getFormat() {
        return this.format;
    }

    public void setOwnerId(String s) {
        this.ownerId = s;
    }

    public String getSize() {
        return this.size;
    }

    public void setCoverPath(String s) {
        this.coverPath = s;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setFilePath(String s) {
        this.filePath = s;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setFileSize(String s) {
        this.fileSize = s;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setPubDate(String s) {
        this.pubDate = s;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setRating(String s) {
        this.rating = s;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public void setReviewCount(String s) {
        this.reviewCount = s;
    }

    public String getPubDate() {
        return this.pubDate;
    }

    public void setPrice(String s) {
        this.price = s;
    }

    public String getRating() {
        return this.rating;
    }

    public void setCurrency(String s) {
        this.currency = s;
    }

    public String getReviewCount() {
        return this.reviewCount;
    }

    public void setShelf(String s) {
        this.shelf = s;
    }

    public String getPrice() {
        return this.price;
    }

    public void setStock(String s) {
        this.stock = s;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setLocation(String s) {
        this.location = s;
    }

    public String getShelf() {
        return this.shelf;
    }

    public void setStatus(String s) {
        this.status = s;
    }

    public String getStock() {
        return this.stock;
    }

    public void setSummary(String s) {
        this.summary = s;
    }

    public String getLocation() {
        return this.location;
    }

    public void setDescription(String s) {
        this.description = s;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the stored reference, which is null until setCredentials is called.
     */
    public Credentials getCredentials() {
        return this.credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public void setVolume(String s) {
        this.volume = s;
    }

    public String getVolume() {
        return this.volume;
    }

    /**
     * Returns the stored list itself, so it is null until setTags is called and is not a copy
     * afterwards.
     */
    public ArrayList<String> getTags() {
        return this.tags;
    }

    public void setEdition(String s) {
        this.edition = s;
    }

    public void setSeries(String s) {
        this.series = s;
    }

    public String getEdition() {
        return this.edition;
    }
    public void setPublisher(String s) {
        this.publisher = s;
    }
    public String getSeries() {
        return this.series;
    }
    public void setIsbn(String s) {
        this.isbn = s;
    }
    /**
     * Keeps the caller's list without copying it, so later changes the caller makes to that list
     * show up in this record.
     */
    public void setTags(ArrayList<String> s) {
        this.tags = s;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public void setUpdatedBy(String s) {
        this.updatedBy = s;
    }

    public void setSortKey(String s) {
        this.sortKey = s;
    }

    public String getIsbn() {
        return this.isbn;
    }

    public void setViewCount(String s) {
        this.viewCount = s;
    }

    public String getUpdatedBy() {
        return this.updatedBy;
    }
    public void setCopyright(String s) {
        this.copyright = s;
    }

    public String getSortKey() {
        return this.sortKey;
    }

    public void setRights(String s) {
        this.rights = s;
    }

    public String getViewCount() {
        return this.viewCount;
    }

    public void setRatingCount(String s) {
        this.ratingCount = s;
    }

    public String getCopyright() {
        return this.copyright;
    }

    public String getKeywords() {
        return this.keywords;
    }
    
    public void setKeywords(String s) {
        this.keywords = s;
    }

    public String getRights() {
        return this.rights;
    }
    public void setAuthorId(String s) {
        this.authorId = s;
    }

    public String getRatingCount() {
        return this.ratingCount;
    }

    public void setAuthorName(String s) {
        this.authorName = s;
    }

    public String getAuthorId() {
        return this.authorId;
    }

    public void setIllustrator(String s) {
        this.illustrator = s;
    }

    public void setGenre(String s) {
        this.genre = s;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public void setSubtitle(String s) {
        this.subtitle = s;
    }

    public String getIllustrator() {
        return this.illustrator;
    }

    public void setTranslator(String s) {
        this.translator = s;
    }

    public String getGenre() {
        return this.genre;
    }

    public void setCoverUrl(String s) {
        this.coverUrl = s;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Sets the value that getBookTitle returns; no trimming or empty check is applied.
     */
    public void setBookTitle(String s) {
        this.bookTitle = s;
    }

    public String getTranslator() {
        return this.translator;
    }

    public void setSeriesName(String s) {
        this.seriesName = s;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setLanguage(String s) {
        this.language = s;
    }
}
