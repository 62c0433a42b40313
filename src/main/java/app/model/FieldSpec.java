/*
 * Describes one named value as text, together with its unit, format, source, note and minimum and
 * maximum bounds, plus a tag list. It serves as the item type of ChapterGroup. Each method stores
 * or returns one field as given.
 */
package app.model;

import java.util.ArrayList;
import app.json.BaseResponse;

public class FieldSpec extends BaseResponse {
    String name;
    String value;
    String unit;
    String format;
    String source;
    String note;
    /**
     * The bounds are held as strings. Nothing here compares value with them or requires minValue
     * to be no greater than maxValue.
     */
    String minValue;
    String maxValue;
    ArrayList<String> tags;

    /**
     * Returns the list reference itself, or null when setTags was never called.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getUnit() {
        return unit;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFormat() {
        return format;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSource() {
        return source;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getNote() {
        return note;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMinValue() {
        return minValue;
    }
    
    public String getMaxValue() {
        return maxValue;
    }
}
