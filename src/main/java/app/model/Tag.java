/*
 * A Serializable key/value BaseResponse used in the Catalog and Index Tag lists.
 */
package app.model;

import app.json.BaseResponse;
import java.io.Serializable;

public class Tag extends BaseResponse implements Serializable
{
	/**
	 * Both fields start as empty strings, so the getters return "" rather than null until a setter
	 * stores another value.
	 */
	String key="";
	String value="";

	public String getKey() {
		return key;
	}
	public void setKey(final String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(final String value) {
		this.value = value;
	}
}
