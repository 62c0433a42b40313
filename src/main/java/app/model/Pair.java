/*
 * Simple holder for a key and a value, both Strings, used for Order lines and Schedule segments.
 */
package app.model;

public class Pair
{
	private String key;
	private String value;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}	
	
}
