/*
 * Serializable wrapper around one list of strings; the list is null until setItems stores the
 * caller's list itself, not a copy.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StringCollection implements Serializable {
    ArrayList<String> items;

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }
}
