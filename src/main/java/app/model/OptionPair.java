/*
 * Serializable option entry with key, value, label, hint and caption strings. Each accessor stores
 * or returns one field exactly as given.
 */
package app.model;

import java.io.Serializable;
import app.json.BaseResponse;

public class OptionPair extends BaseResponse implements Serializable {
    /**
     * Starts null like the other fields, and nothing here requires a key or value to be present or
     * keys to be unique within a list.
     */
    String key;
    String value;
    String label;
    String hint;
    String caption;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }
}
